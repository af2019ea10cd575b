/*
 * Shows a call alert as a bottom sheet over a transparent activity for the number passed in the
 * intent. It offers actions to call, text, report, block or unblock that number, and to add it as
 * a contact when no name was given. showCallAlert does all the work: it reads the number and
 * optional name from the intent, builds the dialog, wires each button, checks the number against
 * the block list and starts a background lookup of the contact photo. onCreate and onNewIntent
 * both call it, so a reused instance rebuilds the alert for the latest intent. Most actions log an
 * analytics event and a topic event, then finish the activity with no transition animation.
 */
package com.apps.power.clean.security.master;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.ContactsContract;
import android.support.design.widget.BottomSheetBehavior;
import android.support.design.widget.BottomSheetDialog;
import android.telephony.PhoneNumberUtils;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bridazo.test.view.LottieView;

import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class CallSpamAlertActivity extends BaseActivity {
    /**
     * Number from the latest intent. The listeners read this field when they are clicked, so they
     * act on whatever showCallAlert stored last.
     */
    private String phoneNumber;
    /**
     * Whether the number is on the block list. showCallAlert recomputes it, and the block button
     * flips it after each toggle.
     */
    private boolean blocked = false;
    /**
     * Created during construction on the main thread and used to bring the photo result back to
     * it. onDestroy drops any post still pending.
     */
    private Handler handler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (Build.VERSION.SDK_INT >= 19) {
            StatusBarHelper.setTransparent(this);
        }
        // Zero for both resources turns off the opening animation, so the alert appears at once.
        overridePendingTransition(0, 0);
        showCallAlert();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Keeps the new intent, so a reused activity rebuilds the alert for the new call.
        setIntent(intent);
        showCallAlert();
    }

    @Override
    protected final int getActivityTheme() {
        return R.style.theme_transparent_call_alert;
    }

    /**
     * Finishes without showing anything when there is no intent or when the number extra is null
     * or empty.
     */
    private void showCallAlert() {
        Intent intent = getIntent();
        if (intent == null) {
            finish();
        } else {
            phoneNumber = intent.getStringExtra("EXTRA_KEY_NUMBER");
            if (TextUtils.isEmpty(phoneNumber)) {
                finish();
                return;
            }

            // May be null or empty, which selects the unnamed-caller layout further down.
            String userName = intent.getStringExtra("EXTRA_KEY_USER_NAME");
            BottomSheetDialog saveMoneyDialog = new BottomSheetDialog(this);
            View dialogContent = LayoutInflater.from(CallSpamAlertActivity.this).inflate(R.layout.call_alert_dialog_two, null);
            saveMoneyDialog.setContentView(dialogContent);
            // A touch outside the sheet does not close it. Only the back key, the close button and
            // the action buttons end the alert.
            saveMoneyDialog.setCanceledOnTouchOutside(false);
            saveMoneyDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
                @Override
                public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                    // Reacting only to ACTION_UP handles each back press once. Returning true
                    // stops the dialog's default dismissal.
                    if (keyCode == KeyEvent.KEYCODE_BACK
                            && event.getAction() == KeyEvent.ACTION_UP) {
                        Analytics.logEvent("CallAss_Alert_TurnOff_Clicked", new String[]{"CloseMethod", "back"});
                        AutopilotEventLogger.logTopicEvent("SPAM_CALL_REPORT_TOPIC_ID", "alert_back_click");
                        finish();
                        overridePendingTransition(0, 0);
                        return true;
                    }
                    return false;
                }
            });
            // Keep the bottom sheet expanded: a drag snaps it straight back to the expanded state
            try {
                // If the parent is not a ViewGroup or has no BottomSheetBehavior, the exception is
                // caught and the sheet keeps its default drag behavior.
                ViewGroup wrappedView = (ViewGroup) dialogContent.getParent();
                wrappedView.setBackgroundResource(R.drawable.card_bg_no_interpolate);
                final BottomSheetBehavior behavior = BottomSheetBehavior.from(wrappedView);
                behavior.setBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {
                    @Override
                    public final void onStateChanged(View bottomSheet, int state) {
                        if (state == BottomSheetBehavior.STATE_DRAGGING) {
                            behavior.setState(BottomSheetBehavior.STATE_EXPANDED);
                        }
                    }

                    @Override
                    public final void onSlide(View bottomSheet, float slideOffset) {
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
            showDialog(saveMoneyDialog);
            Analytics.logEvent("CallAss_Alert_Viewed", new String[]{"UiType", "new"});
            AutopilotEventLogger.logTopicEvent("SPAM_CALL_REPORT_TOPIC_ID", "callass_alert_viewed");
            // Declared final so that the photo runnable can set it later.
            final ImageView contactImage = (ImageView) dialogContent.findViewById(R.id.contact_head_icon);
            ImageView addContactImage = (ImageView) dialogContent.findViewById(R.id.boost_notification_add_contact);
            TextView uniqueNumberText = (TextView) dialogContent.findViewById(R.id.boost_notification_name);
            TextView phoneNumberText = (TextView) dialogContent.findViewById(R.id.boost_notification_phone_number);
            TextView currentTimeText = (TextView) dialogContent.findViewById(R.id.boost_notification_time);
            View closeButton = dialogContent.findViewById(R.id.iv_boost_notification_close);
            closeButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Analytics.logEvent("CallAss_Alert_TurnOff_Clicked", new String[]{"CloseMethod", "closebutton"});
                    AutopilotEventLogger.logTopicEvent("SPAM_CALL_REPORT_TOPIC_ID", "alert_close_click");
                    finish();
                    overridePendingTransition(0, 0);
                }
            });
            View callButton = dialogContent.findViewById(R.id.call_button);
            callButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Analytics.logEvent("CallAss_Alert_Button_Clicked", new String[]{"ButtonType", "call"});
                    AutopilotEventLogger.logTopicEvent("SPAM_CALL_REPORT_TOPIC_ID", "alert_call_click");
                    // placeCall receives the number held in the field when the button is clicked.
                    CallAssistantUtils.placeCall(phoneNumber);
                    finish();
                    overridePendingTransition(0, 0);
                }
            });

            View messageButton = dialogContent.findViewById(R.id.message_button);
            messageButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Analytics.logEvent("CallAss_Alert_Button_Clicked", new String[]{"ButtonType", "message"});
                    AutopilotEventLogger.logTopicEvent("SPAM_CALL_REPORT_TOPIC_ID", "alert_sms_click");
                    // An smsto: URI opens a messaging app with the number as the recipient. If no
                    // app can handle it, the exception is caught and the activity still finishes.
                    Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:" + phoneNumber));
                    try {
                        startActivity(intent);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    finish();
                    overridePendingTransition(0, 0);
                }
            });


            View reportButton = dialogContent.findViewById(R.id.report_button);
            reportButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Analytics.logEvent("CallAss_Alert_Button_Clicked", new String[]{"ButtonType", "report"});
                    AutopilotEventLogger.logTopicEvent("SPAM_CALL_REPORT_TOPIC_ID", "alert_report_click");
                    // Opens the report screen with the number in a new task. The alert finishes
                    // whether or not the start succeeds.
                    Intent intent = new Intent(CallSpamAlertActivity.this, SpamCallReportActivity.class);
                    intent.putExtra("EXTRA_KEY_NUMBER", phoneNumber);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    try {
                        startActivity(intent);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    finish();
                }
            });

            // For an unnamed caller, the number becomes the title, the second line is hidden and
            // the add-contact icon is shown.
            if (TextUtils.isEmpty(userName)) {
                uniqueNumberText.setText(phoneNumber);
                phoneNumberText.setVisibility(View.GONE);
                addContactImage.setVisibility(View.VISIBLE);
                addContactImage.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        try {
                            Analytics.logEvent("CallAss_Alert_Button_Clicked", new String[]{"ButtonType", "contact"});
                            AutopilotEventLogger.logTopicEvent("SPAM_CALL_REPORT_TOPIC_ID", "alert_contact_click");
                            // An insert intent on the contacts provider, with the number filled in
                            // as a mobile phone.
                            Intent addContactIntent = new Intent(Intent.ACTION_INSERT,
                                    Uri.withAppendedPath(Uri.parse("content://com.android.contacts"), "contacts"));
                            addContactIntent.setType("vnd.android.cursor.dir/person");
                            addContactIntent.setType("vnd.android.cursor.dir/contact");
                            addContactIntent.setType("vnd.android.cursor.dir/raw_contact");
                            addContactIntent.putExtra(ContactsContract.Intents.Insert.PHONE_TYPE, ContactsContract.CommonDataKinds.Phone.TYPE_MOBILE);
                            addContactIntent.putExtra(ContactsContract.Intents.Insert.PHONE, phoneNumber);
                            startActivity(addContactIntent);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        finish();
                        overridePendingTransition(0, 0);
                    }
                });
            } else {
                // For a named caller, the name is the title and the raw, unformatted number sits
                // on the second line.
                addContactImage.setVisibility(View.GONE);
                phoneNumberText.setVisibility(View.VISIBLE);
                String formatPhoneNumber = phoneNumber;
                phoneNumberText.setText(formatPhoneNumber);
                uniqueNumberText.setText(userName);
            }

            // Shows when the alert was built, in 24-hour form: for example, 14:05 at five past two
            // in the afternoon.
            currentTimeText.setText(new SimpleDateFormat("HH:mm", Locale.getDefault()).format(System.currentTimeMillis()));

            // check if blocked
            blocked = false;
            // PhoneNumberUtils.compare matches numbers that differ only in formatting, so a stored
            // entry written with separators still matches. The loop stops at the first match.
            for (String number : BlockListManager.getBlackList()) {
                if (PhoneNumberUtils.compare(number, phoneNumber)) {
                    blocked = true;
                    break;
                }
            }

            // block button
            final LottieView lottieView = (LottieView) dialogContent.findViewById(R.id.lottie_view);
            // The starting animation follows the current state: the unblock file when the number
            // is blocked, the block file otherwise.
            String lottiePath = "lottie/switch_to_block.json";
            if (blocked) {
                lottiePath = "lottie/switch_to_unblock.json";
            }
            new StringBuilder("isNumberInBlockList: ").append(blocked);
            lottieView.setLottiePath(lottiePath);

            View lottieButton = dialogContent.findViewById(R.id.block_button);

            lottieButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The animation is chosen from the state before the toggle, then the list is
                    // changed, and blocked is flipped last. For example, an unblocked number plays
                    // switch_to_block and is added to the list, and blocked becomes true so the
                    // next click unblocks it.
                    String lottiePath = "lottie/switch_to_block.json";
                    if (blocked) {
                        lottiePath = "lottie/switch_to_unblock.json";
                    }
                    lottieView.setLottiePath(lottiePath);
                    lottieView.playAnimation();
                    if (blocked) {
                        Analytics.logEvent("CallAss_Alert_Button_Clicked", new String[]{"ButtonType", "unblock"});
                        AutopilotEventLogger.logTopicEvent("SPAM_CALL_REPORT_TOPIC_ID", "alert_unblock_click");
                        BlockListManager.removeFromBlackList(phoneNumber);
                    } else {
                        Analytics.logEvent("CallAss_Alert_Button_Clicked", new String[]{"ButtonType", "block"});
                        AutopilotEventLogger.logTopicEvent("SPAM_CALL_REPORT_TOPIC_ID", "alert_block_click");
                        // addToBlackList takes a list, so the single number is wrapped in one.
                        List<String> blockList = new ArrayList<>();
                        blockList.add(phoneNumber);
                        BlockListManager.addToBlackList(blockList);
                    }
                    blocked = !blocked;
                }
            });

            // The photo lookup runs on the shared executor, off the main thread.
            ExecutorHolder.getInstance().executor.execute(new Runnable() {
                @Override
                public void run() {
                    final String contactPhotoUri = CallAssistantUtils.getContactPhotoUri(phoneNumber);
                    if (!TextUtils.isEmpty(contactPhotoUri)) {
                        // Views may only be touched on the main thread, so decoding and display
                        // are posted back through handler, and only when a photo URI was found.
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                // try-with-resources closes the stream. Exceptions from opening,
                                // decoding or rounding are caught and leave the head icon
                                // unchanged.
                                try (InputStream in = getContentResolver().openInputStream(Uri.parse(contactPhotoUri))) {
                                    Bitmap bitmap = BitmapFactory.decodeStream(in);
                                    contactImage.setImageBitmap(ScreenUtils.createRoundBitmap(bitmap));
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        });
                    }
                }
            });
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes any photo post still queued, so it never runs after the activity is destroyed.
        handler.removeCallbacksAndMessages(null);
    }
}
