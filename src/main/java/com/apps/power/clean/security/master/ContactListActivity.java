/*
 * Contact screen that runs in a mode taken from EXTRA_MODE_TYPE. In modes 1 and 3 it lists every
 * device contact with checkboxes, and the button adds the checked numbers to the white list (1) or
 * the black list (3) and then closes. Mode 4 lists the white list read-only: tapping a row opens a
 * dialog that can call the number or remove it, and the button offers to pick from contacts or
 * type a number. Both of those screens are started with request code 1111, and onActivityResult
 * reloads the list when they return. loadItems builds the rows on a worker thread and hands them
 * to the adapter on the main thread.
 */
package com.apps.power.clean.security.master;

import android.content.Context;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.support.graphics.drawable.VectorDrawableCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.telephony.PhoneNumberUtils;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import java.text.Collator;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class ContactListActivity extends BaseActivity2 {
    /**
     * Created in onCreate just after the first loadItems call; the worker thread only reaches it
     * from code posted to the main thread.
     */
    private ContactListAdapter adapter;

    @Override
    public final int getThemeResId() {
        return R.style.ThemeOverlay_AppCompat_Dark_ActionBar;
    }

    @Override
    protected final void applyToolbarColor() {
        // From KitKat on, the status bar is made transparent and the app bar is padded by its
        // height, so the toolbar sits below it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            StatusBarHelper.setTransparent(this);
            StatusBarHelper.setTransparent(this);
            View abl = findViewById(R.id.abl);
            abl.setPadding(0, StatusBarHelper.getStatusBarHeight((Context) this), 0, 0);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both screens launched from this one use 1111, and the white list is reloaded whatever
        // the result code, because they write to it directly.
        if (requestCode == 1111) {
            loadItems(4);
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_contact_list);
        getWindow().setBackgroundDrawable(null);
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitleTextColor(ColorCompat.getColor(this, R.color.toolbar_text));
        // With no extra the mode is 0: no title is set, loadItems builds an empty list, and the
        // button only closes the screen.
        final int mode = getIntent().getIntExtra("EXTRA_MODE_TYPE", 0);
        switch (mode) {
            case 1:
            case 3:
                toolbar.setTitle(getResources().getString(R.string.contact_list));
                break;
            case 4:
                EventTracker.logEvent("CallAss_MainPage_WhiteList_Viewed");
                toolbar.setTitle(getResources().getString(R.string.white_list));
                break;
        }
        final Drawable drawable = VectorDrawableCompat.create(getResources(), R.drawable.ic_back_black_24dp, null);
        if (drawable != null) {
            drawable.setColorFilter(ColorCompat.getColor(this, R.color.toolbar_text), PorterDuff.Mode.SRC_ATOP);
            toolbar.setNavigationIcon(drawable);
        }
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // Calling this before the adapter exists works because the results are applied through
        // runOnUiThread, which from the worker thread posts to the main thread, and that cannot
        // run until onCreate has returned.
        loadItems(mode);
        // Rows are read-only with click-to-dialog only for the white list; every other mode gets
        // checkboxes.
        adapter = new ContactListAdapter(mode == 4);
        final RecyclerView rv = findViewById(R.id.rv);
        final RecyclerView.LayoutManager lm = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        rv.setLayoutManager(lm);
        rv.setAdapter(adapter);
        adapter.listener = new ContactListAdapter.OnItemClickListener() {
            @Override
            public final void onItemClick(final String name, final String phoneNumber, final String photoUri) {
                BlockedCallDialog dialog = new BlockedCallDialog(ContactListActivity.this, name, phoneNumber, photoUri);
                dialog.layoutMode = 1;
                dialog.listener = new BlockedCallDialog.OnBlockedCallActionListener() {
                    @Override
                    public final void onCloseClicked() {
                        dismissDialog();
                    }

                    // Calls the tapped number, then closes the dialog.
                    @Override
                    public final void onActionClicked() {
                        CallAssistantUtils.placeCall(phoneNumber);
                        dismissDialog();
                    }

                    @Override
                    public final void onDetailsClicked() {
                        // Removes the tapped number from the white list; numbers match by
                        // PhoneNumberUtils.compare, so differently formatted copies of one number
                        // count as equal.
                        String number = phoneNumber;
                        if (!TextUtils.isEmpty(number)) {
                            // Remove the first matching entry and store the list again
                            List<String> whiteList = BlockListManager.getWhiteList();
                            for (String whiteNumber : whiteList) {
                                if (PhoneNumberUtils.compare(whiteNumber, number)) {
                                    whiteList.remove(whiteNumber);
                                    // Leaving the for-each right after the removal avoids the
                                    // ConcurrentModificationException its iterator would throw on
                                    // the next step.
                                    break;
                                }
                            }
                            // The list is stored as one string joined with "@"; for example
                            // ["111", "222"] is saved as "111@222".
                            BlockListManager.PreferenceStore.putString("PREF_KEY_WHITE_LIST", TextUtils.join("@", whiteList));
                        }
                        // Reloads and closes even when the number is empty and nothing was
                        // removed.
                        loadItems(4);
                        dismissDialog();
                    }
                };
                showDialog(dialog);
            }
        };
        View v = findViewById(R.id.fab);
        v.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public final boolean onTouch(View view, MotionEvent motionEvent) {
                // Sets the pressed state for visual feedback; returning false lets the click
                // listener below still receive the tap.
                view.setPressed(true);
                return false;
            }
        });
        v.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                if (mode == 4) {
                    EventTracker.logEvent("CallAss_MainPage_Button_Clicked", new String[]{"From", "WhiteList"});
                    ConfirmDialog confirmDialog = new ConfirmDialog(ContactListActivity.this, 1);
                    confirmDialog.listener = new ConfirmDialog.ConfirmListener() {
                        @Override
                        public final void onDismiss() {
                            Intent intent = new Intent(ContactListActivity.this, NumberInputActivity.class);
                            intent.putExtra(NumberInputActivity.EXTRA_IS_BLACK_LIST_MODE, false);
                            startActivityForResult(intent, 1111);
                            dismissDialog();
                        }

                        @Override
                        public final void onConfirm() {
                            // Confirming opens this screen again in mode 1, where the picked
                            // contacts are added to the white list; returning triggers the 1111
                            // reload.
                            Intent intent = new Intent(ContactListActivity.this, ContactListActivity.class);
                            intent.putExtra("EXTRA_MODE_TYPE", 1);
                            startActivityForResult(intent, 1111);
                            dismissDialog();
                        }
                    };
                    showDialog(confirmDialog);
                } else {
                    List<String> numberList = new ArrayList<>();
                    final ContactListAdapter adapter = ContactListActivity.this.adapter;
                    // Works on a copy of the rows. Only checked rows with a non-empty number are
                    // collected, and each row's selected must be non-null because equals is called
                    // on it.
                    ArrayList<CallAssistantUtils.ContactInfo> items = new ArrayList<>(adapter.items);
                    for (CallAssistantUtils.ContactInfo info : items) {
                        if (info.selected.equals(Boolean.TRUE) && !TextUtils.isEmpty(info.phoneNumber)) {
                            numberList.add(info.phoneNumber);
                        }
                    }
                    // Mode 1 adds to the white list and mode 3 to the black list; any other mode
                    // adds nothing, but the screen still closes.
                    switch (mode) {
                        case 1:
                            BlockListManager.addToWhiteList(numberList);
                            break;
                        case 3:
                            BlockListManager.addToBlackList(numberList);
                            break;
                    }
                    onBackPressed();
                }
            }
        });
        TextView noItemView = findViewById(R.id.tv_alert_no_contact);
        // The empty-state text is always the white-list hint; its visibility is not changed here.
        noItemView.setText(getString(R.string.add_numbers_as_white_list));
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Each call starts its own thread, so overlapping calls can finish in any order, and the one
     * that finishes last decides what the adapter shows.
     */
    private void loadItems(final int mode) {
        final Thread t = new Thread(new Runnable() {
            @Override
            public final void run() {
                final List<CallAssistantUtils.ContactInfo> list = new ArrayList<>();
                switch (mode) {
                    case 1:
                    case 3:
                        List<CallAssistantUtils.ContactInfo> contactList = CallAssistantUtils.getAllContacts();
                        // Orders contacts by each one's toString under the default-locale
                        // Collator, so letters sort the way the user's language expects, not by
                        // raw character codes.
                        Collections.sort(contactList, new Comparator<CallAssistantUtils.ContactInfo>() {
                            @Override
                            public final int compare(CallAssistantUtils.ContactInfo contact, CallAssistantUtils.ContactInfo contact2) {
                                return Collator.getInstance().compare(contact.toString(), contact2.toString());
                            }
                        });
                        list.addAll(contactList);
                        break;
                    case 4:
                        List<String> blackNumberList = BlockListManager.getWhiteList();
                        List<CallAssistantUtils.ContactInfo> contactList2 = CallAssistantUtils.getAllContacts();
                        List<CallAssistantUtils.ContactInfo> contactList3 = new ArrayList<>();
                        // For each stored white-list number, the first device contact with a
                        // matching number gives the name and photo. With no match the number
                        // itself becomes the name and the photo stays empty, so an unknown 5551234
                        // shows as 5551234. The cost is numbers times contacts comparisons.
                        for (String number : blackNumberList) {
                            String name = "";
                            String photo = "";
                            for (CallAssistantUtils.ContactInfo contact : contactList2) {
                                if (PhoneNumberUtils.compare(contact.phoneNumber, number)) {
                                    name = contact.displayName;
                                    photo = contact.photoUri;
                                    break;
                                }
                            }
                            if (TextUtils.isEmpty(name)) {
                                name = number;
                            }
                            CallAssistantUtils.ContactInfo blackListInfo = new CallAssistantUtils.ContactInfo();
                            blackListInfo.displayName = name;
                            blackListInfo.phoneNumber = number;
                            blackListInfo.photoUri = photo;
                            contactList3.add(blackListInfo);
                        }
                        Collections.sort(contactList3, new Comparator<CallAssistantUtils.ContactInfo>() {
                            @Override
                            public final int compare(CallAssistantUtils.ContactInfo contact, CallAssistantUtils.ContactInfo contact2) {
                                return Collator.getInstance().compare(contact.toString(), contact2.toString());
                            }
                        });
                        list.addAll(contactList3);
                        break;
                }
                runOnUiThread(new Runnable() {
                    @Override
                    public final void run() {
                        final ContactListAdapter adapter = ContactListActivity.this.adapter;
                        final List<CallAssistantUtils.ContactInfo> items = list;
                        // Runs on the main thread, so adapter.items is only changed on the same
                        // thread that binds rows from it.
                        adapter.items.clear();
                        adapter.items.addAll(items);
                        adapter.notifyDataSetChanged();
                    }
                });
            }
        });
        t.start();
    }
}
