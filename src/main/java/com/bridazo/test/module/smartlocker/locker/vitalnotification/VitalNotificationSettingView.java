/*
 * Builds the smart locker's vital-notification settings screen once its layout is inflated.
 * onFinishInflate wires several parts: a close button and the back key, which go to the listener
 * given to setOnClickEventListener; a switch bound to SmartLockerPrefs' enabled flag; a quiet-time
 * row that opens a full-screen popup with two 24-hour TimePickers; and a RecyclerView of installed
 * apps. The app list is built once from the installed-app source and a content provider's
 * unblocked list, sorted, and handed to AppListAdapter. Each row switch in the adapter adds its
 * package to, or removes it from, that provider list.
 */
package com.bridazo.test.module.smartlocker.locker.vitalnotification;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.res.Resources;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.TimePicker;

import com.apps.power.clean.security.master.AppContext;
import com.apps.power.clean.security.master.AppInfoLookup;
import com.apps.power.clean.security.master.BitmapUtils;
import com.apps.power.clean.security.master.ColorCompat;
import com.apps.power.clean.security.master.ColorHelper;
import com.apps.power.clean.security.master.ImageLoader;
import com.apps.power.clean.security.master.OrganizerPrefs;
import com.apps.power.clean.security.master.PreferenceStore;
import com.apps.power.clean.security.master.ProviderCalls;
import com.apps.power.clean.security.master.SmartLockerPrefs;
import com.apps.power.clean.security.master.VitalNotificationClickListener;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

public class VitalNotificationSettingView extends RelativeLayout {
  private RecyclerView         appRecyclerView;
  /**
   * Null until setOnClickEventListener is called; both places that use it check for null first.
   */
  private VitalNotificationClickListener clickListener;
  private Switch               enableSwitch;

  public VitalNotificationSettingView(Context context) {
    super(context);
  }

  public VitalNotificationSettingView(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  public VitalNotificationSettingView(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
  }

  /**
   * Walks the children depth-first, collecting NumberPicker children and descending only into
   * LinearLayout children. The first nested LinearLayout that yields any picker ends the search,
   * and its list is returned in place of whatever was collected so far. A null group gives an
   * empty list.
   */
  private List<NumberPicker> findNumberPickers(ViewGroup viewGroup) {
    List<NumberPicker> npList = new ArrayList();
    if (viewGroup != null) {
      int count = viewGroup.getChildCount();
      for (int i = 0; i < count; i++) {
        View child = viewGroup.getChildAt(i);
        if (child instanceof NumberPicker) {
          npList.add((NumberPicker) child);
        } else if (child instanceof LinearLayout) {
          List<NumberPicker> result = findNumberPickers((ViewGroup) child);
          if (result.size() > 0) {
            return result;
          }
        }
      }
    }
    return npList;
  }

  /**
   * Gives each picker found under fl a 40dp-wide, wrap-content-high (-2) LinearLayout slot with
   * 2dp side margins, so the hour and minute wheels sit narrow and close together.
   */
  private void applyPickerLayout(FrameLayout fl) {
    List np = findNumberPickers(fl);
    Iterator it = np.iterator();
    while (it.hasNext()) {
      NumberPicker picker = (NumberPicker) it.next();
      android.widget.LinearLayout.LayoutParams params = new android.widget.LinearLayout.LayoutParams(BitmapUtils.dpToPx(40), -2);
      params.setMargins(BitmapUtils.dpToPx(2), 0, BitmapUtils.dpToPx(2), 0);
      picker.setLayoutParams(params);
    }
  }

  /**
   * Recolors one NumberPicker by reflecting on its declared private fields, and sets the same
   * color on each child cast as an EditText. The work repeats once per child. A missing field or
   * denied access is printed and that pass is skipped.
   */
  private static void tintPicker(NumberPicker picker) {
    int dividerNum = picker.getChildCount();
    int textColor = AppContext.getContext().getResources().getColor(2131099788);
    // The divider color is wrapped in a ColorDrawable because the field it replaces holds a
    // drawable, not a color.
    ColorDrawable row = new ColorDrawable(ColorCompat.getColor(AppContext.getContext(), 2131099854));
    for (int i = 0; i < dividerNum; i++) {
      View child = picker.getChildAt(i);
      // Recolor the wheel text and the selection divider through NumberPicker's private fields
      try {
        Field f = picker.getClass().getDeclaredField("mSelectorWheelPaint");
        Field pickerField = picker.getClass().getDeclaredField("mSelectionDivider");
        // Private fields must be made accessible before get or set, or IllegalAccessException is
        // thrown.
        f.setAccessible(true);
        ((Paint) f.get(picker)).setColor(textColor);
        ((EditText) child).setTextColor(textColor);
        pickerField.setAccessible(true);
        pickerField.set(picker, row);
        // Redraws so the new paint and divider show without waiting for another layout pass.
        picker.invalidate();
      } catch (NoSuchFieldException e) {
        e.printStackTrace();
      } catch (IllegalAccessException e) {
        e.printStackTrace();
      }
    }
  }

  /**
   * The inner hour and minute pickers carry framework ids, so the ids are resolved from system
   * resources in the android package rather than from the app's R class.
   */
  private static void tintTimePicker(TimePicker picker) {
    Resources system = Resources.getSystem();
    int hourNumberPickerId = system.getIdentifier("hour", "id", "android");
    int minuteNumberPickerId = system.getIdentifier("minute", "id", "android");
    NumberPicker hourNumberPicker = (NumberPicker) picker.findViewById(hourNumberPickerId);
    NumberPicker minuteNumberPicker = (NumberPicker) picker.findViewById(minuteNumberPickerId);
    tintPicker(hourNumberPicker);
    tintPicker(minuteNumberPicker);
  }

  private List<AppInfo> getAllAppsInfo() {
    List<AppInfo> appInfos = new ArrayList();
    List<String> unblockedList = new ArrayList();
    // The provider returns a bundle listing the packages marked unblocked; if it returns null, the
    // list stays empty and every app starts blocked.
    Bundle bundle = ProviderCalls.call(OrganizerPrefs.getUri(AppContext.getContext()), "METHOD_GET_UNBLOCKED_APP_LIST", null, null);
    if (bundle != null) {
      unblockedList = bundle.getStringArrayList("EXTRA_APP_PACKAGE_NAME_LIST");
    }

    for (ApplicationInfo app : AppInfoLookup.AppInfoSource.getInstance().getInstalledApps()) {
      // This app's own package is left out of the list.
      if (!app.packageName.equals(getContext().getPackageName())) {
        String name = AppInfoLookup.AppInfoSource.getInstance().getAppLabel(app);
        // Apps with no readable label are skipped, so the comparator's label compare never sees
        // null.
        if (!TextUtils.isEmpty(name)) {
          AppInfo inst = new AppInfo();
          inst.label = name;
          inst.packageName = app.packageName;
          inst.unblocked = unblockedList.contains(app.packageName);
          appInfos.add(inst);
        }
      }
    }
    // Sorts unblocked apps first, then by label ignoring case. For example, Zoom (unblocked), Beta
    // and alpha (both blocked) end up as Zoom, alpha, Beta.
    Collections.sort(appInfos, new Comparator<AppInfo>() {
      @Override
      public int compare(AppInfo left,
                         AppInfo right) {
        if (left.unblocked && !right.unblocked) {
          return -1;
        } else if (!left.unblocked && right.unblocked) {
          return 1;
        }
        return left.label.compareToIgnoreCase(right.label);
      }
    });
    return appInfos;
  }

  /**
   * Runs after the layout's children exist, so every findViewById below can resolve. The app list
   * is built here, synchronously, before the adapter is set.
   */
  @Override
  protected void onFinishInflate() {
    super.onFinishInflate();
    findViewById(2131362293).setBackgroundColor(ColorHelper.getThemeColor());
    findViewById(2131363829).setOnClickListener(new OnClickListener() {
      public void onClick(View v) {
        if (VitalNotificationSettingView.this.clickListener != null) {
          VitalNotificationSettingView.this.clickListener.onCloseClicked();
        }
      }
    });
    ((ScrollView) findViewById(2131363924)).smoothScrollTo(0, 0);
    // Each click inflates a fresh picker layout, so no picker state carries over between openings.
    findViewById(2131363930).setOnClickListener(new OnClickListener() {
      public void onClick(View v) {
        View layout = LayoutInflater.from(AppContext.getContext()).inflate(2131493083, null);
        final TimePicker startPicker = (TimePicker) layout.findViewById(2131361988);
        final TimePicker endPicker = (TimePicker) layout.findViewById(2131361987);
        tintTimePicker(startPicker);
        tintTimePicker(endPicker);
        // The pickers start at the stored range; cancelling therefore leaves the stored range as
        // it was.
        SmartLockerPrefs.TimeRange range = SmartLockerPrefs.getTimeRange();
        startPicker.setCurrentHour(range.startHour);
        startPicker.setCurrentMinute(range.startMinute);
        endPicker.setCurrentHour(range.endHour);
        endPicker.setCurrentMinute(range.endMinute);

        applyPickerLayout(startPicker);
        applyPickerLayout(endPicker);
        // 24-hour mode makes the wheels show the same 0 to 23 hour values that getCurrentHour
        // returns and the range stores.
        startPicker.setIs24HourView(true);
        endPicker.setIs24HourView(true);
        // -1 by -1 is MATCH_PARENT in both directions. Focusable true lets the popup take touches
        // and the back key, and gravity 17 centers it.
        final PopupWindow popupWindow = new PopupWindow(layout, -1, -1, true);
        popupWindow.showAtLocation(VitalNotificationSettingView.this, 17, 0, 0);
        
        // Confirm updates the summary text from the pickers, saves the range's string form under
        // the wake-screen key, then dismisses. For example, start 22:30 and end 7:00 reach the
        // format string as 22, 30, 7, 0.
        layout.findViewById(2131363801).setOnClickListener(new OnClickListener() {
          public void onClick(View view) {
            ((TextView) VitalNotificationSettingView.this.findViewById(2131361990))
                .setText(VitalNotificationSettingView.this.getContext().
                    getString(2131821422, startPicker.getCurrentHour(), startPicker.getCurrentMinute(),
                    endPicker.getCurrentHour(), endPicker.getCurrentMinute()));
            SmartLockerPrefs.TimeRange range = new SmartLockerPrefs.TimeRange(startPicker.getCurrentHour(),
                startPicker.getCurrentMinute(), endPicker.getCurrentHour(), endPicker.getCurrentMinute());
            PreferenceStore.getInstance(AppContext.getContext(), "PREF_FILE_SMART_LOCKER").
                putString("PREF_KEY_WAKE_SCREEN_DURATION", range.toString());
            popupWindow.dismiss();
          }
        });
        // Cancel only dismisses; nothing is saved and the summary text is unchanged.
        layout.findViewById(2131363800).setOnClickListener(new OnClickListener() {
          public void onClick(View view) {
            if (popupWindow != null) {
              popupWindow.dismiss();
            }
          }
        });
      }
    });
    appRecyclerView = (RecyclerView) findViewById(2131363912);
    appRecyclerView.setAdapter(new AppListAdapter(getAllAppsInfo()));
    appRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
    // With nested scrolling off, the list moves with the outer ScrollView instead of scrolling on
    // its own.
    appRecyclerView.setNestedScrollingEnabled(false);
    enableSwitch = (Switch) findViewById(2131361989);
    // The switch starts from the stored flag, and each change writes the new state back
    // immediately.
    enableSwitch.setChecked(SmartLockerPrefs.isEnabled());
    enableSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      public void onCheckedChanged(CompoundButton compoundButton,
                                   boolean checked) {
        enableSwitch.setChecked(checked);
        SmartLockerPrefs.setEnabled(checked);
      }
    });
    // Fills the summary from the stored range, using the same format string as the confirm button.
    SmartLockerPrefs.TimeRange r = SmartLockerPrefs.getTimeRange();
    ((TextView) findViewById(2131361990)).setText(getContext().
        getString(2131821422, r.startHour, r.startMinute, r.endHour, r.endMinute));
  }

  /**
   * Back is consumed only when a listener is set, and is forwarded as onEmptyAreaClicked. Any
   * other key, or back with no listener, returns false so the event keeps propagating.
   */
  @Override
  public boolean onKeyDown(int keyCode,
                           KeyEvent event) {
    switch (keyCode) {
      case 4: // KEYCODE_BACK
        if (clickListener != null) {
          clickListener.onEmptyAreaClicked();
          return true;
        }
        return false;
      default:
        return false;
    }
  }

  /**
   * Replaces any earlier listener; passing null turns off close and back handling.
   */
  public void setOnClickEventListener(VitalNotificationClickListener vitalNotificationClickListener) {
    clickListener = vitalNotificationClickListener;
  }

  /**
   * Mutable row model. The row switch flips unblocked in place, so the sort order is only rebuilt
   * when the view is inflated again.
   */
  final class AppInfo {
    String  label;
    String  packageName;
    boolean unblocked;
  }

  /**
   * Holds the icon, label and switch views of one row, looked up once when the row is inflated.
   */
  final class AppViewHolder extends RecyclerView.ViewHolder {
    private ImageView appIcon;
    private TextView  appName;
    private Switch    mSwitch;

    private AppViewHolder(View itemView) {
      super(itemView);
      appIcon = (ImageView) itemView.findViewById(2131363910);
      appName = (TextView) itemView.findViewById(2131363911);
      mSwitch = (Switch) itemView.findViewById(2131363913);
    }
  }

  /**
   * Keeps its own copy of the list it is given, so later changes to the caller's list do not reach
   * the rows.
   */
  final class AppListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private List<AppInfo> appInfos;

    private AppListAdapter(List<AppInfo> apps) {
      appInfos = new ArrayList<>();
      appInfos.addAll(apps);
    }

    public int getItemCount() {
      return appInfos.size();
    }

    public void onBindViewHolder(RecyclerView.ViewHolder vh,
                                 int position) {
      final AppInfo info = appInfos.get(position);
      ImageLoader.with(VitalNotificationSettingView.this.getContext()).load(info.packageName).into(((AppViewHolder) vh).appIcon);
      ((AppViewHolder) vh).appName.setText(info.label);
      final AppViewHolder holder = (AppViewHolder) vh;
      holder.mSwitch.setChecked(info.unblocked);
      // A recycled holder gets its listener replaced on each bind, so a click always acts on the
      // AppInfo bound at this position.
      holder.mSwitch.setOnClickListener(new OnClickListener() {
        public void onClick(View view) {
          // Flips the flag and sets the switch from it, then sends the provider an add or remove
          // call carrying the package name. The call's result is not checked.
          info.unblocked = !info.unblocked;
          holder.mSwitch.setChecked(info.unblocked);
          Bundle bundle = new Bundle();
          bundle.putString("EXTRA_APP_PACKAGE_NAME", info.packageName);
          if (info.unblocked) {
            ProviderCalls.call(OrganizerPrefs.getUri(AppContext.getContext()), "METHOD_ADD_APP_TO_UNBLOCK_LIST", null, bundle);
            return;
          }
          ProviderCalls.call(OrganizerPrefs.getUri(AppContext.getContext()), "METHOD_REMOVE_APP_FROM_UNBLOCK_LIST", null, bundle);
        }
      });
    }

    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent,
                                             int viewType) {
      // Inflated against parent without attaching, so RecyclerView attaches it itself and the
      // parent's layout params still apply.
      return new AppViewHolder(LayoutInflater.from(parent.getContext()).inflate(2131493152, parent, false));
    }
  }
}
