/*
 * Shows the log of blocked calls grouped by day and lets the user pick entries to take out of that
 * log. loadCallLogs reads BlockListManager's blocked-call records and the contact list on a worker
 * thread. It builds one DateCard per formatted day, each holding one CallBlockToggleItem per
 * number, and posts the result to the FlexibleAdapter on the UI thread. The button handler walks
 * the adapter's cards, drops the checked rows and any card left empty, then hands their records to
 * BlockListManager.removeBlockedCalls. onResume stamps the last-shown time that
 * IncomingCallBlocker reads when it counts newly blocked calls for its notification.
 */
package com.apps.power.clean.security.master;

import android.content.Context;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.os.Build;
import android.os.Bundle;
import android.support.graphics.drawable.VectorDrawableCompat;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.telephony.PhoneNumberUtils;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;

import eu.davidea.flexibleadapter.common.SmoothScrollLinearLayoutManager;

import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

public class CallBlockerActivity extends BaseActivity2 {
    /**
     * Filled only by the update that loadCallLogs posts; its headers are DateCard instances, which
     * the button handler casts to.
     */
    private FlexibleAdapter<AbstractListItem> adapter;

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Runs after super, so the slide-right animation replaces the default exit transition of
        // the finishing screen.
        overridePendingTransition(R.anim.activity_slide_right_in, R.anim.activity_slide_right_out);
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_call_blocker);
        getWindow().setBackgroundDrawable(null);
        // The analytics source comes from the extra that IncomingCallBlocker's notification intent
        // sets to true; any other launch counts as coming from the main page.
        if (getIntent().getBooleanExtra("EXTRA_FROM_NOTIFICATION", false)) {
            Analytics.logEvent("Notification_CallAss_Block_Clicked");
            Analytics.logEvent("CallAss_BlockCall_Viewed", new String[]{"From", "Notification"});
        } else {
            Analytics.logEvent("CallAss_BlockCall_Viewed", new String[]{"From", "CallAssMainPage"});
        }
        final Toolbar toolbar = (Toolbar) findViewById(R.id.dx);
        toolbar.setTitleTextColor(ColorCompat.getColor(this, R.color.ba));
        toolbar.setTitle(getResources().getString(R.string.k7));
        VectorDrawableCompat navIcon = VectorDrawableCompat.create(getResources(), R.drawable.np, null);
        if (navIcon != null) {
            navIcon.setColorFilter(ColorCompat.getColor(this, R.color.ba), PorterDuff.Mode.SRC_ATOP);
            toolbar.setNavigationIcon(navIcon);
        }

        setSupportActionBar(toolbar);
        getDelegate().getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // The load starts before adapter exists, but its result is posted back to this UI thread,
        // which is still inside onCreate. So the adapter is assigned before the posted
        // updateDataSet runs; keep adapter creation in this synchronous path.
        loadCallLogs();
        adapter = new FlexibleAdapter<>(null);
        adapter.enableScrollAnimation().enableReverseScrollAnimation().enableInitialAnimation().setAnimationInterpolator(new EaseInterpolator());
        final SmoothScrollLinearLayoutManager smoothScrollLinearLayoutManager = new SmoothScrollLinearLayoutManager(this);
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.e9);
        recyclerView.setLayoutManager(smoothScrollLinearLayoutManager);
        recyclerView.setItemAnimator(new ListItemAnimator());
        recyclerView.setAdapter(adapter);
        final View findViewById = findViewById(R.id.e7);
        findViewById.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public final boolean onTouch(final View view, final MotionEvent motionEvent) {
                // Shows the pressed state on touch and returns false, so the event still reaches
                // the click listener.
                view.setPressed(true);
                return false;
            }
        });
        findViewById.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(final View view) {
                Analytics.logEvent("CallAss_MainPage_Button_Clicked", new String[]{"From", "BlockCalls"});
                List<CallAssistantUtils.CallRecordKey> list = new ArrayList<>();
                // Records from every checked row across all cards are gathered into one list, so
                // the block log is updated by a single call after the screen has changed.
                for (Object header : adapter.getHeaderItems()) {
                    List<CallBlockToggleItem> items = ((DateCard) header).getItems();
                    for (int size = items.size() - 1; size >= 0; size--) {
                        CallBlockToggleItem callBlockToggleItem = items.get(size);
                        if (callBlockToggleItem.checked) {
                            // The row's own records, as loadCallLogs read them from the block log.
                            list.addAll(callBlockToggleItem.records);
                            // The position is read before removal. Once the card has no rows left,
                            // the removed row was its only one, so the entry just above that
                            // position is the card's header and is removed as well.
                            int position = adapter.getPositionOf(callBlockToggleItem);
                            adapter.removeItem(callBlockToggleItem);
                            callBlockToggleItem.dateCard.items.remove(callBlockToggleItem);
                            if (callBlockToggleItem.dateCard.items.size() == 0) {
                                adapter.removeItem(position - 1);
                            }
                        }
                    }
                }

                adapter.notifyDataSetChanged();
                BlockListManager.removeBlockedCalls(list);
            }
        });
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // An intent delivered to the already running screen, such as the notification's, rebuilds
        // the list from the current block log.
        loadCallLogs();
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem menuItem) {
        // That item id routes through onBackPressed so the slide transition plays; the event still
        // goes on to super.
        if (menuItem.getItemId() == 16908332) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(menuItem);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Saved on every return to the screen; when this time is from today, IncomingCallBlocker
        // counts only calls blocked after it.
        PreferenceStore.getInstance(AppContext.getContext(), "optimizer_call_assistant").put("PREF_KEY_CALL_BLOCKER_ACTIVITY_LAST_SHOWN_TIME", System.currentTimeMillis());
    }

    @Override
    protected final void applyToolbarColor() {
        if (Build.VERSION.SDK_INT >= 19) {
            StatusBarHelper.setTransparent(this);
            StatusBarHelper.setStatusBarTint(this);
            // Keep the content below the translucent status bar
            findViewById(R.id.dv).setPadding(0, StatusBarHelper.getStatusBarHeight((Context) this), 0, 0);
        }
    }

    private void loadCallLogs() {
        new Thread((Runnable) (() -> {
            // Runs off the UI thread because both the block log and the contact list are read
            // here; nothing in this lambda touches views until the final post.
            List<CallAssistantUtils.CallRecordKey> callLogs = BlockListManager.getBlockedCalls();
            List<CallAssistantUtils.ContactInfo> allContacts = CallAssistantUtils.getAllContacts();
            List<AbstractListItem> dateLabelCollections = new ArrayList<>();
            String anotherString;
            String name;
            String photoUri;
            for (CallAssistantUtils.CallRecordKey callRecordKey : callLogs) {
                Date date = new Date(callRecordKey.timestamp);
                // The formatted day string is the grouping key, so two records share a card only
                // when their dates format identically in the default locale; the time string
                // becomes the row subtitle.
                String format = DateFormat.getDateInstance(3).format(date);
                String format2 = DateFormat.getTimeInstance(3).format(date);
                anotherString = callRecordKey.suffix;
                boolean dateFound = false;
                // The fixed key for hidden numbers is shown as a localized label; the row keeps
                // the stored records for the button handler.
                if (TextUtils.equals(anotherString, "PRIVATE_NUMBER")) {
                    anotherString = getString(R.string.ed);
                }
                // Reset for each record. The first contact whose number PhoneNumberUtils.compare
                // matches supplies name and photo; with no match, the row title falls back to the
                // number or label.
                name = "";
                photoUri = "";
                for (CallAssistantUtils.ContactInfo contactInfo : allContacts) {
                    if (PhoneNumberUtils.compare(contactInfo.phoneNumber, anotherString)) {
                        name = contactInfo.displayName;
                        photoUri = contactInfo.photoUri;
                        break;
                    }
                }
                // Looks for an existing card for this day. Inside it, a row whose tag compares
                // equal gets its count raised and the record appended; otherwise a new row is
                // added to that card.
                Iterator<AbstractListItem> iterator2 = dateLabelCollections.iterator();
                while (true) {
                    if (!iterator2.hasNext()) {
                        break;
                    }
                    DateCard dateCard = (DateCard) iterator2.next();
                    String text = dateCard.dateText;
                    if (text == null) {
                        text = "";
                    }
                    if (TextUtils.equals(text, format)) {
                        dateFound = true;
                        boolean numberFound = false;
                        for (CallBlockToggleItem callBlockToggleItem : dateCard.getItems()) {
                            if (PhoneNumberUtils.compare(callBlockToggleItem.getTag(), anotherString)) {
                                // Merged rows keep the subtitle of the first record seen for that
                                // number that day. Example: records for one number at 09:00 and
                                // 10:00 on the same day give one row with two records, its count
                                // raised once, subtitled with whichever time came first in the
                                // log.
                                ++callBlockToggleItem.count;
                                callBlockToggleItem.records.add(callRecordKey);
                                numberFound = true;
                                break;
                            }
                        }
                        if (!numberFound) {
                            CallBlockToggleItem callBlockToggleItem2 = new CallBlockToggleItem();
                            if (TextUtils.isEmpty(name)) {
                                callBlockToggleItem2.title = anotherString;
                            } else {
                                callBlockToggleItem2.title = name;
                            }
                            callBlockToggleItem2.tag = anotherString;
                            callBlockToggleItem2.subtitle = format2;
                            callBlockToggleItem2.checkAreaClickable = false;
                            callBlockToggleItem2.photoUri = photoUri;
                            dateCard.addItem(callBlockToggleItem2);
                            // The back reference lets the button handler remove the row from its
                            // card and detect when the card empties.
                            callBlockToggleItem2.dateCard = dateCard;
                            callBlockToggleItem2.records.add(callRecordKey);
                            break;
                        }
                    }
                }
                // No card has this day yet, so a new card with a single row is appended; cards
                // therefore appear in the order their days first occur in the block log.
                if (!dateFound) {
                    DateCard dateCard2 = new DateCard(callRecordKey.timestamp);
                    CallBlockToggleItem callBlockToggleItem2;
                    callBlockToggleItem2 = new CallBlockToggleItem();
                    if (TextUtils.isEmpty(name)) {
                        callBlockToggleItem2.title = anotherString;
                    } else {
                        callBlockToggleItem2.title = name;
                    }
                    callBlockToggleItem2.tag = anotherString;
                    callBlockToggleItem2.subtitle = format2;
                    callBlockToggleItem2.checkAreaClickable = false;
                    callBlockToggleItem2.photoUri = photoUri;
                    dateCard2.addItem(callBlockToggleItem2);
                    callBlockToggleItem2.dateCard = dateCard2;
                    callBlockToggleItem2.records.add(callRecordKey);
                    dateLabelCollections.add(dateCard2);
                }
            }
            runOnUiThread(() -> adapter.updateDataSet(dateLabelCollections));
        })).start();
    }
}
