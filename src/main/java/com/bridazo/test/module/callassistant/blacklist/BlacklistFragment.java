/*
 * Shows the call-blocking screen: a section of blocking switches and a section of blacklisted
 * numbers, each matched to a contact where possible, in one RecyclerView. onCreateView starts a
 * background load, builds the adapter, adds an ad row unless the app is ad-free, and registers a
 * ContentObserver on the black-list key that reloads the list on each change. loadItems builds
 * both sections on a worker thread and hands them to the adapter on the UI thread. The add button
 * opens a ConfirmDialog that leads to manual number entry or to the contact list. onDestroyView
 * cancels any pending ad load, releases loaded ads and unregisters the observer.
 */
package com.bridazo.test.module.callassistant.blacklist;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.database.ContentObserver;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.telephony.PhoneNumberUtils;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.apps.power.clean.security.master.AbstractListItem;
import com.apps.power.clean.security.master.AdManager;
import com.apps.power.clean.security.master.AppContext;
import com.apps.power.clean.security.master.BlackListAdItem;
import com.apps.power.clean.security.master.BlockListManager;
import com.apps.power.clean.security.master.BlockedCallDialog;
import com.apps.power.clean.security.master.CallAssistantUtils;
import com.apps.power.clean.security.master.CallAssistantUtils.ContactInfo;
import com.apps.power.clean.security.master.CategorySection;
import com.apps.power.clean.security.master.CleanOptionItem;
import com.apps.power.clean.security.master.ConfirmDialog;
import com.apps.power.clean.security.master.ContactListActivity;
import com.apps.power.clean.security.master.EaseInterpolator;
import com.apps.power.clean.security.master.EventTracker;
import com.apps.power.clean.security.master.HandlerUtils;
import com.apps.power.clean.security.master.ListItemAnimator;
import com.apps.power.clean.security.master.NativeAdManager;
import com.apps.power.clean.security.master.NativeAdWrapper;
import com.apps.power.clean.security.master.NumberInputActivity;
import com.apps.power.clean.security.master.PreferenceStore;
import com.apps.power.clean.security.master.FlexibleAdapter;
import com.apps.power.clean.security.master.SettingsToolbarActivity;
import com.bridazo.test.view.FlashButton;

import eu.davidea.flexibleadapter.common.SmoothScrollLinearLayoutManager;

import java.text.Collator;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

public class BlacklistFragment extends Fragment {
    /**
     * Host activity, cast in onAttach; every dialog and screen this fragment opens goes through
     * it, so the host must be a SettingsToolbarActivity or the cast throws.
     */
    SettingsToolbarActivity activity;
    private FlexibleAdapter<AbstractListItem> adapter;
    private ContentObserver contentObserver;
    /**
     * Ad row, kept so onDestroyView can cancel its loader and release its ads; it stays null when
     * the app is ad-free.
     */
    private BlackListAdItem dataSource;
    /**
     * Starts true and is cleared on the first visible hint, so the viewed event is logged at most
     * once per fragment instance.
     */
    private boolean userVisibleHintPending = true;

    public void onAttach(Activity activity) {
        this.activity = (SettingsToolbarActivity) activity;
        super.onAttach(activity);
    }

    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        View inflate = layoutInflater.inflate(2131493095, null);
        // The load starts before the adapter exists, but its result is posted to the UI thread
        // with runOnUiThread, and that post cannot run until this method, already on the UI
        // thread, has returned and assigned the adapter.
        loadItems(true);
        this.adapter = new FlexibleAdapter<>(null);
        this.adapter.enableScrollAnimation().enableReverseScrollAnimation().enableInitialAnimation().setAnimationInterpolator(new EaseInterpolator());
        NativeAdManager.recordFrontChance("CallAssistantBlackList");
        AdManager.init();
        // The ad row goes in first, only when the app is not ad-free, and before the loaded
        // sections arrive.
        if (!AdManager.isAdFree()) {
            this.dataSource = new BlackListAdItem();
            this.adapter.addItem(this.dataSource);
        }
        FlexibleAdapter sectionAdapter = this.adapter;
        RecyclerView recyclerView = (RecyclerView) inflate.findViewById(2131362619);
        recyclerView.setLayoutManager(new SmoothScrollLinearLayoutManager(this.activity));
        recyclerView.setItemAnimator(new ListItemAnimator());
        recyclerView.setAdapter(sectionAdapter);
        // The Handler is made here on the UI thread, so onChange arrives there; each change starts
        // a fresh loadItems thread with the first-load flag off.
        this.contentObserver = new ContentObserver(new Handler()) {
            public final void onChange(boolean z) {
                super.onChange(z);
                BlacklistFragment.this.loadItems(false);
            }
        };
        BlockListManager.registerObserver(this.contentObserver, "PREF_KEY_BLACK_LIST");
        ((TextView) inflate.findViewById(2131362091)).setText(this.activity.getString(2131821944));
        View findViewById = inflate.findViewById(2131362617);
        // Marks the view pressed for feedback, then returns false so the touch still reaches the
        // click listener below.
        findViewById.setOnTouchListener(new View.OnTouchListener() {
            public final boolean onTouch(View view, MotionEvent motionEvent) {
                view.setPressed(true);
                return false;
            }
        });
        findViewById.setOnClickListener(new View.OnClickListener() {
            public final void onClick(View view) {
                EventTracker.logEvent("CallAss_MainPage_Button_Clicked", new String[]{"From", "BlackList"});
                ConfirmDialog confirmDialog = new ConfirmDialog(BlacklistFragment.this.activity, 0);
                // Dismissing the dialog leads to manual number entry in black-list mode;
                // confirming opens the contact list with mode 3. In both cases the activity then
                // closes its dialog.
                confirmDialog.listener = new ConfirmDialog.ConfirmListener() {
                    @Override
                    public final void onDismiss() {
                        Intent intent = new Intent(BlacklistFragment.this.activity, NumberInputActivity.class);
                        intent.putExtra("EXTRA_IS_BLACK_LIST_MODE", true);
                        BlacklistFragment.this.startActivity(intent);
                        BlacklistFragment.this.activity.dismissDialog();
                    }

                    @Override
                    public final void onConfirm() {
                        Intent intent = new Intent(BlacklistFragment.this.activity, ContactListActivity.class);
                        intent.putExtra("EXTRA_MODE_TYPE", 3);
                        BlacklistFragment.this.startActivity(intent);
                        BlacklistFragment.this.activity.dismissDialog();
                    }
                };
                BlacklistFragment.this.activity.showDialog(confirmDialog);
            }
        });
        return inflate;
    }

    /**
     * Logs the viewed event the first time the fragment becomes visible to the user; later hints
     * do nothing.
     */
    public void setUserVisibleHint(boolean z) {
        super.setUserVisibleHint(z);
        if (getUserVisibleHint()) {
            if (this.userVisibleHintPending) {
                this.userVisibleHintPending = false;
                EventTracker.logEvent("CallAss_MainPage_BlackList_Viewed");
            }
        }
    }

    /**
     * Stops a pending ad load, logging it as cancelled, and releases every loaded ad. It also
     * unregisters the observer so that changes after the view is gone start no further reloads.
     */
    public void onDestroyView() {
        super.onDestroyView();
        if (this.dataSource != null) {
            BlackListAdItem blackListAdItem = this.dataSource;
            if (blackListAdItem.adLoader != null) {
                blackListAdItem.adLoader.cancel();
                EventTracker.logEvent("App_ManyInOne_Status", new String[]{"Content", "CallAssistantBlackList", "Action", "Load", "Result", "Cancel"});
            }
            for (NativeAdWrapper nativeAdWrapper : blackListAdItem.ads) {
                nativeAdWrapper.ad.release();
            }
        }
        PreferenceStore.unregisterObserver(AppContext.getContext(), this.contentObserver);
    }

    /**
     * Builds the settings section and the black-list section off the UI thread, then replaces the
     * adapter's data on the UI thread. The flag is true only for the first load from onCreateView.
     */
    private void loadItems(final boolean z) {
        new Thread(new Runnable() {
            public final void run() {
                List arrayList = new ArrayList();
                CategorySection categorySection = new CategorySection("CATEGORY_DATE");
                // Only on the first load: if the first-time preference is still true, it is
                // cleared and the section stays expanded; otherwise the section starts collapsed.
                // Reloads skip this and leave the section's own default.
                if (z) {
                    if (PreferenceStore.getInstance(AppContext.getContext(), "optimizer_call_assistant").getBoolean("PREF_KEY_IS_FIRST_TIME_SHOWN", true)) {
                        BlockListManager.PreferenceStore.putBoolean("PREF_KEY_IS_FIRST_TIME_SHOWN", false);
                    } else {
                        categorySection.setExpanded(false);
                    }
                }
                // Row 1 mirrors the private-number setting; toggling it writes the new value
                // straight to the preference and logs the change.
                CleanOptionItem cleanOptionItem = new CleanOptionItem(1);
                categorySection.addItem(cleanOptionItem);
                cleanOptionItem.title = BlacklistFragment.this.activity.getString(2131821437);
                cleanOptionItem.subtitle = BlacklistFragment.this.activity.getString(2131820705);
                cleanOptionItem.checked = BlockListManager.PreferenceStore.getBoolean("PREF_KEY_BLOCK_PRIVATE_NUMBERS");
                cleanOptionItem.listener = new CleanOptionItem.Listener() {
                    @Override
                    public final void onItemClick(CleanOptionItem cleanOptionItem) {
                    }

                    @Override
                    public final void onActionClick() {
                    }

                    @Override
                    public final void onToggle(boolean z) {
                        BlockListManager.PreferenceStore.putBoolean("PREF_KEY_BLOCK_PRIVATE_NUMBERS", z);
                        EventTracker.logEvent("CallAss_MainPage_Switch_Clicked", new String[]{"SwitchType", "Private", "TurnType", String.valueOf(z)});
                    }
                };
                // Row 2 mirrors the unknown-number setting.
                cleanOptionItem = new CleanOptionItem(2);
                categorySection.addItem(cleanOptionItem);
                cleanOptionItem.title = BlacklistFragment.this.activity.getString(2131821963);
                cleanOptionItem.subtitle = BlacklistFragment.this.activity.getString(2131821962);
                cleanOptionItem.checked = BlockListManager.PreferenceStore.getBoolean("PREF_KEY_BLOCK_UNKNOWN_NUMBERS");
                cleanOptionItem.listener = new CleanOptionItem.Listener() {
                    @Override
                    public final void onItemClick(CleanOptionItem cleanOptionItem) {
                    }

                    @Override
                    public final void onActionClick() {
                    }

                    @Override
                    public final void onToggle(boolean z) {
                        EventTracker.logEvent("CallAss_MainPage_Switch_Clicked", new String[]{"SwitchType", "Contact", "TurnType", String.valueOf(z)});
                        // Only when the switch is turned on and there are no contacts does it show
                        // a notice naming the app, because blocking unknown numbers would then
                        // block every caller.
                        if (z && CallAssistantUtils.hasNoContacts()) {
                            PackageManager packageManager = BlacklistFragment.this.activity.getPackageManager();
                            ApplicationInfo applicationInfo = null;
                            try {
                                // If the package cannot be found the exception is ignored and the
                                // label falls back to an empty string.
                                applicationInfo = packageManager.getApplicationInfo(HandlerUtils.getPackageName(), 0);
                            } catch (PackageManager.NameNotFoundException e) {
                            }
                            String applicationLabel;
                            if (applicationInfo != null) {
                                applicationLabel = (String) packageManager.getApplicationLabel(applicationInfo);
                            } else {
                                applicationLabel = "";
                            }
                            View inflate = View.inflate(AppContext.getContext(), 2131493080, null);
                            ((TextView) inflate.findViewById(2131362397)).setText(BlacklistFragment.this.activity.getString(2131821317));
                            ((TextView) inflate.findViewById(2131362389)).setText(BlacklistFragment.this.activity.getString(2131821318, new Object[]{applicationLabel}));
                            final AlertDialog create = new AlertDialog.Builder(BlacklistFragment.this.activity).setView(inflate).create();
                            FlashButton flashButton = (FlashButton) inflate.findViewById(2131362388);
                            flashButton.setOnClickListener(new View.OnClickListener() {
                                public final void onClick(View view) {
                                    BlacklistFragment.this.activity.dismissDialog();
                                }
                            });
                            // The button flashes five times to draw attention; pressing it only
                            // closes the dialog.
                            flashButton.setRepeatCount(5);
                            flashButton.startFlash();
                            BlacklistFragment.this.activity.showDialog(create);
                        }
                        // The setting is saved after the notice, whether or not the notice was
                        // shown.
                        BlockListManager.PreferenceStore.putBoolean("PREF_KEY_BLOCK_UNKNOWN_NUMBERS", z);
                    }
                };
                // Row 3 mirrors the block-all setting and saves it on toggle.
                cleanOptionItem = new CleanOptionItem(3);
                categorySection.addItem(cleanOptionItem);
                cleanOptionItem.title = BlacklistFragment.this.activity.getString(2131820594);
                cleanOptionItem.subtitle = BlacklistFragment.this.activity.getString(2131820593);
                cleanOptionItem.checked = BlockListManager.PreferenceStore.getBoolean("PREF_KEY_BLOCK_ALL_NUMBERS");
                cleanOptionItem.listener = new CleanOptionItem.Listener() {
                    @Override
                    public final void onItemClick(CleanOptionItem cleanOptionItem) {
                    }

                    @Override
                    public final void onActionClick() {
                    }

                    @Override
                    public final void onToggle(boolean z) {
                        BlockListManager.PreferenceStore.putBoolean("PREF_KEY_BLOCK_ALL_NUMBERS", z);
                        EventTracker.logEvent("CallAss_MainPage_Switch_Clicked", new String[]{"SwitchType", "AllCalls", "TurnType", String.valueOf(z)});
                    }
                };
                // Row 4 has no switch state; its action opens the contact list with mode 4.
                cleanOptionItem = new CleanOptionItem(4);
                categorySection.addItem(cleanOptionItem);
                cleanOptionItem.title = BlacklistFragment.this.activity.getString(2131822004);
                cleanOptionItem.subtitle = BlacklistFragment.this.activity.getString(2131822003);
                cleanOptionItem.listener = new CleanOptionItem.Listener() {
                    @Override
                    public final void onItemClick(CleanOptionItem cleanOptionItem) {
                    }

                    @Override
                    public final void onToggle(boolean z) {
                    }

                    @Override
                    public final void onActionClick() {
                        Intent intent = new Intent(BlacklistFragment.this.activity, ContactListActivity.class);
                        intent.putExtra("EXTRA_MODE_TYPE", 4);
                        BlacklistFragment.this.startActivity(intent);
                    }
                };
                // For each blacklisted number, a ContactInfo is made with that number, and the
                // contact's name and photo are added when a contact matches.
                CategorySection categorySection2 = new CategorySection("CATEGORY_BLACKLIST");
                List blackList = BlockListManager.getBlackList();
                List allContacts = CallAssistantUtils.getAllContacts();
                List arrayList2 = new ArrayList();
                Iterator it = blackList.iterator();
                while (it.hasNext()) {
                    ContactInfo contactInfo;
                    String str = (String) it.next();
                    ContactInfo contactInfo2 = new ContactInfo();
                    contactInfo2.phoneNumber = str;
                    Iterator it2 = allContacts.iterator();
                    // Take the name and photo of the first contact whose number matches
                    while (true) {
                        contactInfo = contactInfo2;
                        if (!it2.hasNext()) {
                            break;
                        }
                        contactInfo2 = (ContactInfo) it2.next();
                        // PhoneNumberUtils.compare tolerates formatting differences, so a stored
                        // number and a contact number written with other separators can still
                        // match.
                        if (PhoneNumberUtils.compare(contactInfo2.phoneNumber, str)) {
                            contactInfo.displayName = contactInfo2.displayName;
                            contactInfo.photoUri = contactInfo2.photoUri;
                            break;
                        }
                        contactInfo2 = contactInfo;
                    }
                    // With no matching contact, the number itself becomes the display name, so no
                    // row has an empty title.
                    if (TextUtils.isEmpty(contactInfo.displayName)) {
                        contactInfo.displayName = str;
                    }
                    // Skips an entry equal to one already added, as decided by ContactInfo.equals,
                    // so two stored numbers that resolve to the same entry give one row.
                    if (!arrayList2.contains(contactInfo)) {
                        arrayList2.add(contactInfo);
                    }
                }
                // Orders entries with the default-locale Collator on their toString text.
                Collections.sort(arrayList2, new Comparator() {
                    public final int compare(Object obj, Object obj2) {
                        ContactInfo contactInfo = (ContactInfo) obj;
                        ContactInfo contactInfo2 = (ContactInfo) obj2;
                        return Collator.getInstance().compare(contactInfo.toString(), contactInfo2.toString());
                    }
                });
                Iterator it3 = arrayList2.iterator();
                while (it3.hasNext()) {
                    ContactInfo contactInfo3 = (ContactInfo) it3.next();
                    // Each number becomes a type-0 row that links back to its section, so the
                    // dialog's remove action can take it out of that section's item list.
                    CleanOptionItem cleanOptionItem2 = new CleanOptionItem(0);
                    cleanOptionItem2.title = contactInfo3.displayName;
                    cleanOptionItem2.subtitle = contactInfo3.phoneNumber;
                    cleanOptionItem2.iconPath = contactInfo3.photoUri;
                    categorySection2.addItem(cleanOptionItem2);
                    cleanOptionItem2.section = categorySection2;
                    cleanOptionItem2.listener = new CleanOptionItem.Listener() {
                        @Override
                        public final void onActionClick() {
                        }

                        @Override
                        public final void onToggle(boolean z) {
                        }

                        @Override
                        public final void onItemClick(final CleanOptionItem cleanOptionItem) {
                            // A null title or icon path is replaced with an empty string before
                            // the dialog is built.
                            BlockedCallDialog blockedCallDialog = new BlockedCallDialog(BlacklistFragment.this.activity, cleanOptionItem.title != null ? cleanOptionItem.title : "", cleanOptionItem.getSubtitleOrEmpty(), cleanOptionItem.iconPath != null ? cleanOptionItem.iconPath : "");
                            blockedCallDialog.layoutMode = 1;
                            blockedCallDialog.listener = new BlockedCallDialog.OnBlockedCallActionListener() {
                                @Override
                                public final void onDetailsClicked() {
                                    // Removes the row from its section and the number from the
                                    // stored black list, then closes the dialog.
                                    cleanOptionItem.section.items.remove(cleanOptionItem);
                                    BlockListManager.removeFromBlackList(cleanOptionItem.getSubtitleOrEmpty());
                                    BlacklistFragment.this.activity.dismissDialog();
                                }

                                @Override
                                public final void onCloseClicked() {
                                    BlacklistFragment.this.activity.dismissDialog();
                                }

                                @Override
                                public final void onActionClicked() {
                                    // Calls the row's number, which is held in its subtitle, then
                                    // closes the dialog.
                                    CallAssistantUtils.placeCall(cleanOptionItem.getSubtitleOrEmpty());
                                    BlacklistFragment.this.activity.dismissDialog();
                                }
                            };
                            BlacklistFragment.this.activity.showDialog(blockedCallDialog);
                        }
                    };
                }
                arrayList.add(categorySection);
                arrayList.add(categorySection2);
                // The new sections are handed to the adapter on the UI thread, because the
                // RecyclerView's adapter must not be changed from this worker thread.
                BlacklistFragment.this.activity.runOnUiThread(new Runnable() {
                    public final void run() {
                        BlacklistFragment.this.adapter.updateDataSet(arrayList);
                    }
                });
            }
        }).start();
    }
}
