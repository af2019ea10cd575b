/*
 * Shows a full-screen card for the call described by the CallIdleInfo parcel in the launching
 * intent, with the caller's name or number, the current time, a contact photo and buttons to add a
 * contact, block the number, redial or tag it as spam. handleIntent binds every view and listener
 * from that parcel, on create and again for each new intent, then either loads an express ad into
 * the ad container or centres the card and fades it in straight away. fadeInCard then places the
 * first valid promo card under the card and slides both into place. reportSpamCall posts a JSON
 * report to a remotely configured URL. The Handler, the block-list observer, the ad view and the
 * entrance animator are shared across these paths, and onDestroy releases all of them.
 */
package com.apps.power.clean.security.master;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.ContentObserver;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.provider.ContactsContract;
import android.support.graphics.drawable.VectorDrawableCompat;
import android.support.percent.PercentRelativeLayout;
import android.telephony.PhoneNumberUtils;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bridazo.test.module.callassistant.callidlealert.CallIdleActivityHelper;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class CallIdleAlertActivity extends LanguageActivity {
    private View menuButton;
    private View closeButton;
    private View hideTagButton;

    private ImageView avatarView;
    private TextView numberText;
    private TextView headerText;
    private TextView timeText;

    private View tagButton;
    private TextView tagLabel;
    private View blockButton;
    private View addContactButton;
    private ImageView addContactIcon;
    private ImageView blockIcon;

    private RelativeLayout panel;
    private RelativeLayout tagPanel;
    private View tagInputPanel;
    private EditText tagEditText;

    /**
     * Created only when handleIntent decides to show an ad, so it stays null otherwise; onDestroy
     * checks for that before releasing it.
     */
    private ExpressAdWrapperView adView;
    /**
     * Package-visible so adjustCardLayout and fadeInCard can reposition the card and the container
     * below it; the container holds either the express ad or a promo view.
     */
    LinearLayout cardLayout;
    RelativeLayout adContainer;

    /**
     * Set on the first tag click so the automatic "Spam" report goes out once per bound call;
     * handleIntent resets it to false for each new call.
     */
    private boolean tagShown;

    /**
     * Built during field initialisation, so it posts to the thread that creates the activity; the
     * photo update, the delayed keyboard and the delayed entrance animation all run through it,
     * and onDestroy clears its queue.
     */
    private Handler handler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_call_idle_alert);

        // The transparent status bar is applied only from KitKat upward; older versions keep the
        // default bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            StatusBarHelper.setTransparent(this);
        }

        View cardPanel = findViewById(R.id.ca_layout_card_panel);
        // On small screens the card panel gets 8 dp of horizontal padding and none vertically,
        // which overrides any padding the layout set.
        if (DonePageLauncher.isSmallScreen()) {
            int padding = BitmapUtils.dpToPx(8);
            cardPanel.setPadding(padding, 0, padding, 0);
        }

        findViewById(R.id.ca_layout_root).setBackgroundDrawable(getResources().getDrawable(R.drawable.ca_clarity_default_drawable));

        cardLayout = (LinearLayout) findViewById(R.id.ca_layout_card_content);
        adContainer = (RelativeLayout) findViewById(R.id.ca_layout_ad_container);

        menuButton = findViewById(R.id.ca_btn_menu);
        menuButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // No popup is attached while the activity is finishing, since its window is going
                // away.
                if (!isFinishing()) {
                    View popupMenuView = LayoutInflater.from(CallIdleAlertActivity.this).inflate(R.layout.ca_layout_popup_menu, null);
                    popupMenuView.findViewById(R.id.ca_btn_power_cleaner_call_assistant_turn_off).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            EventTracker.logEvent("CallAss_Alert_TurnOff_Clicked");
                            // Turns the call reminder, which brings this alert after calls, off and closes the alert.
                            DeviceUtils.setCallReminderEnabled(CallIdleAlertActivity.this, false);
                            finish();
                        }
                    });

                    popupMenuView.findViewById(R.id.ca_btn_power_cleaner_call_assistant_settings);

                    final PopupWindow popupMenu = new PopupWindow(popupMenuView, LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                    popupMenu.setTouchable(true);
                    // A non-null background is what lets outside touches dismiss a PopupWindow on
                    // older Android versions; without it setOutsideTouchable has no effect there.
                    popupMenu.setBackgroundDrawable(new BitmapDrawable());
                    popupMenu.setOutsideTouchable(true);
                    // The menu drops below the menu button and is shifted 40 dp to the left.
                    popupMenu.showAsDropDown(menuButton, -BitmapUtils.dpToPx(40), 0);
                }
            }
        });
        closeButton = findViewById(R.id.ca_btn_close);
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        hideTagButton = findViewById(R.id.ca_btn_hide_tag_button);
        hideTagButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The hide button hides itself as well as collapsing the tag panel, and nothing
                // here shows either one again.
                hideTagButton.setVisibility(View.INVISIBLE);
                tagPanel.setVisibility(View.GONE);
            }
        });

        avatarView = (ImageView) findViewById(R.id.ca_img_avatar);
        numberText = (TextView) findViewById(R.id.ca_txt_number);
        headerText = (TextView) findViewById(R.id.ca_txt_header);
        timeText = (TextView) findViewById(R.id.ca_txt_time);

        tagButton = findViewById(R.id.ca_btn_tag);
        tagLabel = (TextView) findViewById(R.id.ca_txt_tag);
        blockButton = findViewById(R.id.ca_btn_block_add);
        addContactButton = findViewById(R.id.ca_btn_contact_add);
        addContactIcon = (ImageView) findViewById(R.id.ca_img_contact_add);
        blockIcon = (ImageView) findViewById(R.id.ca_img_block);
        panel = (RelativeLayout) findViewById(R.id.ca_layout_bottom_panel);
        tagPanel = (RelativeLayout) findViewById(R.id.ca_layout_tag_panel);
        tagInputPanel = findViewById(R.id.ca_layout_tag_input);
        tagEditText = (EditText) findViewById(R.id.ca_et_tag_input);
        tagEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Accepts the keyboard's Done action or a hardware Enter key; event is null for
                // IME actions, hence the null check. Returning true consumes the action, so the
                // keyboard closes without any other default handling.
                if (actionId == EditorInfo.IME_ACTION_DONE
                        || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
                    InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(tagEditText.getWindowToken(), 0);
                    return true;
                }
                return false;
            }
        });

        // Watches the block-list preference key; any change, such as the one the Block dialog's OK
        // can cause, reaches contactsObserver, which toasts and closes the alert.
        BlockListManager.registerObserver(contactsObserver, "PREF_KEY_BLACK_LIST");

        handleIntent();
    }

    /**
     * Its Handler is on the main looper, so onChange runs on the UI thread, where the Toast and
     * finish belong.
     */
    private ContentObserver contactsObserver = new ContentObserver(new Handler(Looper.getMainLooper())) {
        @Override
        public final void onChange(boolean b) {
            super.onChange(b);
            Toast.makeText(getApplicationContext(), R.string.add_contact_success, Toast.LENGTH_SHORT).show();
            finish();
        }
    };

    private CardListener blacklistListener = new CardListener() {
        @Override
        public final void onContentClicked(String cardType) {
            finish();
        }
    };

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // handleIntent reads getIntent(), so the new intent must be stored first; otherwise a
        // reused alert would redraw the previous call.
        setIntent(intent);

        handleIntent();
    }

    /**
     * Rebinds every listener and icon on each call, so a reused activity always reflects the
     * newest call. Without a CallIdleInfo extra the activity just finishes.
     */
    private void handleIntent() {
        Intent intent = getIntent();
        final CallIdleActivityHelper.CallIdleInfo callIdleInfo = intent.getParcelableExtra("EXTRA_CALL_IDLE_INFO");

        if (callIdleInfo != null) {
            String name = callIdleInfo.displayName;
            final String number = callIdleInfo.phoneNumber;

            VectorDrawableCompat addContactVector;
            // An empty display name means the number has no contact entry: the number is shown and
            // the add button opens the contacts insert screen. With a name, the name is shown and
            // the button only logs the click.
            if (TextUtils.isEmpty(name)) {
                numberText.setText(number);
                addContactVector = VectorDrawableCompat.create(getResources(), R.drawable.ca_ic_add_found, null);
                addContactButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        EventTracker.logEvent("CallAss_Alert_Button_Clicked", "ButtonType", "Contact");

                        // Opens the system insert-contact screen with the caller's number
                        // prefilled as a mobile phone.
                        Intent intent = new Intent("android.intent.action.INSERT", Uri.withAppendedPath(Uri.parse("content://com.android.contacts"), "contacts"));
                        intent.setType("vnd.android.cursor.dir/person");
                        intent.setType("vnd.android.cursor.dir/contact");
                        intent.setType("vnd.android.cursor.dir/raw_contact");
                        intent.putExtra("phone_type", ContactsContract.CommonDataKinds.Phone.TYPE_MOBILE);
                        intent.putExtra("phone", number);
                        // The insert screen starts only if some activity resolves the intent, and
                        // a launch exception is only printed; the alert closes in every case.
                        if(IntentUtils.isIntentResolvable(intent)) {
                            try {
                                startActivity(intent);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }

                        finish();
                    }
                });
            } else {
                numberText.setText(name);
                addContactVector = VectorDrawableCompat.create(getResources(), R.drawable.ca_ic_add_already, null);
                addContactButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        EventTracker.logEvent("CallAss_Alert_Button_Clicked", "ButtonType", "Contact");
                    }
                });
            }

            addContactIcon.setImageDrawable(addContactVector);

            // Formats the current clock time, not the call time, in 24-hour form with the default
            // locale; for example a quarter past nine in the evening becomes "21:15".
            SimpleDateFormat format = new SimpleDateFormat("HH:mm");
            String time = format.format(System.currentTimeMillis());
            timeText.setText(getString(R.string.ca_tail_time, time));

            // Scans the whole block list; PhoneNumberUtils.compare matches numbers loosely, so
            // separators such as spaces or dashes don't stop a match.
            boolean inBlackList = false;
            for (String i : BlockListManager.getBlackList()) {
                if (PhoneNumberUtils.compare(i, number)) {
                    inBlackList = true;
                    break;
                }
            }

            VectorDrawableCompat blockVector;
            // An already-blocked number gets the unblock icon, but its click only logs the event.
            if (inBlackList) {
                blockVector = VectorDrawableCompat.create(getResources(), R.drawable.ca_ic_unblock, null);
                blockButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        EventTracker.logEvent("CallAss_Alert_Button_Clicked", "ButtonType", "Block");
                    }
                });
            } else {
                blockVector = VectorDrawableCompat.create(getResources(), R.drawable.ca_ic_block, null);
                blockButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        EventTracker.logEvent("CallAss_Alert_Button_Clicked", "ButtonType", "Block");
                        // OK wraps the number in a one-element list for addToBlackList; Cancel
                        // does nothing beyond closing the dialog.
                        DialogInterface.OnClickListener ok = new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                List<String> list = new ArrayList<>();
                                list.add(number);
                                BlockListManager.addToBlackList(list);
                            }
                        };
                        DialogInterface.OnClickListener cancel = new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                            }
                        };
                        BaseDialog.AlertDialogBuilder builder = new BaseDialog.AlertDialogBuilder(CallIdleAlertActivity.this);
                        builder.params.title = builder.params.context.getText(R.string.block_list_dialog_title);
                        builder.params.message = builder.params.context.getText(R.string.block_list_dialog_msg);
                        builder.setPositiveButton(android.R.string.ok, ok)
                                .setNegativeButton(android.R.string.cancel, cancel);

                        // Any failure while building or showing the dialog is swallowed, and the
                        // click then has no visible effect.
                        try {
                            BaseDialog alertDialog = builder.create();
                            // Outside touches cannot dismiss the dialog, so the user has to pick
                            // OK or Cancel.
                            alertDialog.setCanceledOnTouchOutside(false);
                            showDialog(alertDialog);
                        } catch (Exception e) {
                        }
                    }
                });
            }

            blockIcon.setImageDrawable(blockVector);

            // The photo URI is looked up on a worker thread, keeping the contacts query off the UI
            // thread, and the ImageView is updated through the handler on the UI thread. A post
            // still pending when the activity is destroyed is dropped by onDestroy.
            Thread loadingImageThread = new Thread(new Runnable() {
                @Override
                public void run() {
                    final String contactPhotoUri = CallAssistantUtils.getContactPhotoUri(number);

                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            CallAssistantUtils.loadContactPhoto(avatarView, contactPhotoUri);
                        }
                    });
                }
            });
            loadingImageThread.start();

            // Each new call starts with the tag input hidden and the first-click report not yet
            // sent.
            tagInputPanel.setVisibility(View.GONE);
            tagShown = false;
            // A missing duration extra defaults to 0, which counts as no ended call.
            boolean callEnded = getIntent().getLongExtra("EXTRA_CALL_DURATION", 0) > 0;
            // Tag mode needs all three: a duration above 0, the remote IfShowIcon flag (false when
            // absent) and the call assistant turned on. For example, a 45-second call with the
            // flag missing falls back to the redial button.
            boolean isTagViewMode = callEnded
                    && RemoteConfigReader.getBoolean(false, "Application", "Modules", "CallAssistant", "SpamCall", "IfShowIcon")
                    && CallAssistantUtils.isCallAssistantEnabled();
            if (isTagViewMode) {
                tagLabel.setText(R.string.call_assistant_recognized_number);
                ((ImageView) findViewById(R.id.ca_img_tag)).setImageResource(R.drawable.ca_ic_report);
                tagButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        EventTracker.logEvent("CallAss_Alert_Button_Clicked", "ButtonType", "Tag");

                        // The first click sends an automatic report with an empty tag, which
                        // reportSpamCall turns into "Spam", without any toast; later clicks only
                        // reopen the input.
                        if (!tagShown) {
                            tagShown = true;
                            reportSpamCall(CallIdleAlertActivity.this, number, "", false);
                        }

                        tagInputPanel.setVisibility(View.VISIBLE);

                        tagEditText.requestFocus();

                        // The keyboard is forced open 300 ms after the field takes focus; the
                        // pending runnable is removed in onDestroy if the alert closes first.
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                                imm.showSoftInput(tagEditText, InputMethodManager.SHOW_FORCED);
                                imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 1);
                            }
                        }, 300);
                    }
                });

                findViewById(R.id.ca_btn_tag_upload).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Blank or whitespace-only input is rejected with a toast, while valid
                        // input is sent untrimmed with result toasts on. In both cases the
                        // keyboard is hidden and the field cleared.
                        if (TextUtils.isEmpty(tagEditText.getText().toString().trim())) {
                            EventTracker.logEvent("CallAss_Alert_Tag_UploadClicked", "TagValue", "Null");
                            ToastUtils.showToast(getString(R.string.call_assistant_please_enter_values));
                        } else {
                            String tag = tagEditText.getText().toString();
                            EventTracker.logEvent("CallAss_Alert_Tag_UploadClicked", "TagValue", tag);
                            reportSpamCall(CallIdleAlertActivity.this, number, tag, true);
                            tagInputPanel.setVisibility(View.GONE);
                        }
                        ((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(tagEditText.getWindowToken(), 0);

                        tagEditText.setText("");

                    }
                });
            } else {
                // Outside tag mode the same button redials the number and closes the alert.
                tagButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        EventTracker.logEvent("CallAss_Alert_Button_Clicked", "ButtonType", "Call");

                        CallAssistantUtils.placeCall(number);
                        finish();
                    }
                });
            }

            // The ad opportunity is recorded before the gate below, so it is counted even when no
            // ad is shown.
            ExpressAdManagerWrapper.recordFrontChance("CallIdleAlert");
            AdManager.init();
            // An ad appears only when the user is not ad-free, external ads are not hidden for
            // CallAssistant and the alert is needed; otherwise the card is centred and faded in at
            // once.
            if (!AdManager.isAdFree() && !ExternalAdsUtils.shouldHideExternalAds("CallAssistant") && CallAssistantUtils.needsCallAssistantAlert()) {
                ViewGroup adWrapper = (ViewGroup) findViewById(R.id.ca_layout_ad_container);
                adWrapper.setVisibility(View.VISIBLE);

                adView = new ExpressAdWrapperView(this, "CallIdleAlert");
                adView.setAutoSwitchAd(0);
                adView.setBackgroundResource(R.drawable.ca_card_bottom_bg);
                adView.setExpressAdViewListener(new ExpressAdWrapperView.ExpressAdWrapperListener() {
                    @Override
                    public void onAdShown2() {
                        EventTracker.logEvent("CallAss_Alert_Ads_Viewed", "SceneType", "Call",
                                "FromUserPresent", getIntent().getBooleanExtra("EXTRA_FROM_USER_PRESENT", false) ? "True" : "False");
                    }

                    @Override
                    public void onAdClicked2() {
                        EventTracker.logEvent("CallAss_Alert_Ads_Clicked");
                    }
                });
                // A load error falls back to the no-ad path of centring and fading in the card; a
                // successful load does nothing more here.
                adView.load(new AdLoadCallback.Listener() {
                    @Override
                    public void onAdLoadFinished(AdError error) {
                        if (error != null) {
                            adjustCardLayout();
                            fadeInCard();
                        }
                    }

                    @Override
                    public void onAdLoaded() {
                    }
                });
                // Clearing the container first keeps a repeated handleIntent from stacking several
                // ad views.
                adWrapper.removeAllViews();
                adWrapper.addView(adView, ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);
                ExpressAdManagerWrapper.recordExpressChance("CallIdleAlert");
                adView.reset();
            } else {
                adjustCardLayout();
                fadeInCard();
            }

            overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);

            // IfContact is "YES" when the call info carried a display name and "No" otherwise;
            // ViewType mirrors the tag or redial choice made above.
            EventTracker.logEvent("CallAss_Alert_Viewed", true, "SceneType", "Call", "IfContact", TextUtils.isEmpty(name) ? "No" : "YES",
                    "ViewType", isTagViewMode ? "Tag" : "Recall",
                    "FromUserPresent", intent.getBooleanExtra("EXTRA_FROM_USER_PRESENT", false) ? "True" : "False",
                    "osversion", String.valueOf(Build.VERSION.SDK_INT),
                    "UiType", " orgin");
        } else {
            finish();
        }
    }

    // Sends the number with its tag to the spam call report server, if one is configured
    static void reportSpamCall(final Context context, String number, String tag, final boolean showResult) {
        // An empty URL, which is also the default when the config has none, turns reporting off
        // silently.
        String reportUrl = RemoteConfigReader.getString("", "Application", "CallAssistant", "SpamCallReportUrl");
        if (TextUtils.isEmpty(reportUrl)) {
            return;
        }
        // With no network only explicit uploads (showResult true) get a toast; the automatic
        // first-click report fails silently.
        if (!NetworkUtils.isNetworkAvailable(context)) {
            if (showResult) {
                ToastUtils.showToast(context.getString(2131821312));
            }
            return;
        }

        JSONObject reportJson = new JSONObject();
        try {
            String countryCode = "";
            // The country code comes from the SIM's ISO code in upper case, then the network's,
            // then the default locale's country; a SIM code "us" becomes "US".
            TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            if (telephonyManager != null) {
                countryCode = telephonyManager.getSimCountryIso().toUpperCase();
                if (TextUtils.isEmpty(countryCode)) {
                    countryCode = telephonyManager.getNetworkCountryIso().toUpperCase();
                }
            }
            if (TextUtils.isEmpty(countryCode)) {
                countryCode = Locale.getDefault().getCountry();
            }

            // The tags array always holds exactly one entry: "Spam" for an empty tag, otherwise
            // the user's text.
            JSONArray tags = new JSONArray();
            if (TextUtils.isEmpty(tag)) {
                tags.put("Spam");
            } else {
                tags.put(tag);
            }
            reportJson.put("phone_number", number);
            reportJson.put("country_code", countryCode);
            reportJson.put("tags", tags);
            reportJson.put("unique_id", ConfigStorage.getDeviceId(context));
            reportJson.put("app_id", RemoteConfigReader.getString("YOUR_APP_ID", "libCommons", "AppID"));
            reportJson.put("bundle_id", context.getPackageName());
            reportJson.put("app_version", "1.2.8");
            reportJson.put("os", "android");
            reportJson.put("os_version", Build.VERSION.RELEASE);
            new StringBuilder("start report json:").append(reportJson.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The POST runs asynchronously; a success toast appears only for explicit uploads, and a
        // failure gives the user no message.
        HttpConnection connection = new HttpConnection(reportUrl, HttpConnection.Method.POST, reportJson);
        connection.setConnectionListener(new HttpConnection.ConnectionListener() {
            @Override
            public void onConnectionFinished(HttpConnection httpConnection) {
                if (showResult) {
                    ToastUtils.showToast(context.getString(2131821284, context.getString(2131820652)));
                }
            }

            @Override
            public void onConnectionFailed(HttpConnection httpConnection, HttpError error) {
                new StringBuilder("report  onConnectionFailed, hsError:").append(error.toString());
            }
        });
        connection.startAsync();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back closes the alert and consumes the key; every other key gets the default handling.
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                finish();
                return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        // The observer registered in onCreate is detached when the activity is destroyed.
        ContentObserver observer = contactsObserver;
        PreferenceStore.unregisterObserver(AppContext.getContext(), observer);

        if (adView != null) {
            adView.release();
        }

        // Cancels an entrance animation still running, so it doesn't keep animating views of a
        // destroyed activity.
        if (enterAnimator != null) {
            enterAnimator.cancel();
        }
        // A null token removes every pending runnable: the photo update, the delayed keyboard and
        // the delayed entrance animation.
        handler.removeCallbacksAndMessages(null);

        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The fade transition is applied when leaving as well as when the alert appears in
        // handleIntent.
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Every stop finishes the activity, so an alert that goes into the background is not kept
        // for a later return.
        finish();
    }

    /**
     * Holds the latest entrance animation so onDestroy can cancel it; it stays null until a promo
     * view is placed.
     */
    AnimatorSet enterAnimator;

    /**
     * Stretches the panel to full height and centers the card vertically. tagPanel is given a copy of
     * the ad container's params, now centered and with its BELOW anchor cleared (0 removes the
     * rule); a shared instance would let one view's layout overwrite the other's position.
     */
    void adjustCardLayout() {
        PercentRelativeLayout percentLayout = (PercentRelativeLayout) findViewById(R.id.ca_layout_card_panel);
        ViewGroup.LayoutParams params = percentLayout.getLayoutParams();
        params.height = ViewGroup.LayoutParams.MATCH_PARENT;
        percentLayout.setLayoutParams(params);

        // The card gets a copy of its own params with CENTER_VERTICAL added, so it sits in the
        // middle of the now full-height panel.
        PercentRelativeLayout.LayoutParams params2 = new PercentRelativeLayout.LayoutParams(cardLayout.getLayoutParams());

        params2.addRule(RelativeLayout.CENTER_VERTICAL);
        cardLayout.setLayoutParams(params2);
        // These are the ad container's live params, so the height and rule changes also land in
        // adContainer's own params object before tagPanel receives its copy.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) adContainer.getLayoutParams();
        layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        layoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
        layoutParams.addRule(RelativeLayout.BELOW, 0);
        tagPanel.setLayoutParams(new RelativeLayout.LayoutParams(layoutParams));
    }

    /**
     * Returns the view's top edge in window coordinates, the second entry that getLocationInWindow
     * fills.
     */
    private static int getLocationY(View view) {
        int location[] = new int[2];
        view.getLocationInWindow(location);
        return location[1];
    }

    void fadeInCard() {
        // Fades the card from transparent to opaque over 240 ms; the listener added right after
        // start still receives the end callback.
        ObjectAnimator animator = ObjectAnimator.ofFloat(cardLayout, "alpha", 0f, 1f).setDuration(240);
        animator.start();
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                View promoView = null;
                PromoContentManager promoContentManager = PromoContentManager.getInstance();
                Map promoParams = PromoContentManager.getPriorityConfig();
                PromoContentCard availableContent = null;
                // Pick the first promo content that can be shown
                for (Object content : (ArrayList) promoContentManager.listeners.orderBy(promoParams).items) {
                    if (((PromoContentCard) content).isValid()) {
                        availableContent = (PromoContentCard) content;
                        break;
                    }
                }
                // The choice is stored on the manager even when it is null, which replaces any
                // earlier selection.
                promoContentManager.promoContent = availableContent;
                if (promoContentManager.promoContent != null) {
                    promoView = promoContentManager.promoContent.getView();
                }

                // Without a promo view nothing more happens and the card stays where the fade left
                // it.
                if (promoView != null) {
                    adContainer.removeAllViews();
                    adContainer.addView(promoView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT));
                    adContainer.setVisibility(View.VISIBLE);

                    // Bringing the card to the front lets it draw over the container while the two
                    // slide past each other.
                    cardLayout.bringToFront();

                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // Runs 320 ms after the promo view is added, so both views have been
                            // measured before their heights and positions are read.
                            int screenHeight = BitmapUtils.getScreenHeight();
                            int cardLayoutY = getLocationY(cardLayout);
                            int dismissViewY = getLocationY(adContainer);
                            int cardLayoutHeight = cardLayout.getHeight();
                            int dismissViewHeight = adContainer.getHeight();
                            int margin = getResources().getDimensionPixelSize(R.dimen.ca_common_padding_16);
                            // The space left after the card, the container and one margin is split
                            // evenly above and below. Example: screen 1920, card 600, container
                            // 400, margin 48 gives 872 and a target top of 436.
                            int availableHeight = screenHeight - cardLayoutHeight - dismissViewHeight - margin;

                            int targetY = availableHeight / 2;
                            // Translation is relative to the current position; with the card's top
                            // at 660 and a target of 436, it moves by -224.
                            ObjectAnimator cardLayoutAnimator = ObjectAnimator.ofFloat(cardLayout, "translationY", 0, targetY - cardLayoutY);
                            cardLayoutAnimator.setInterpolator(new EaseInterpolator());

                            // The container's target top sits one margin below the card: 436 + 600
                            // + 48 = 1084, so a container at 1300 moves by -216.
                            targetY = targetY + cardLayoutHeight + margin;
                            ObjectAnimator dismissViewAnimator = ObjectAnimator.ofFloat(adContainer, "translationY", 0, targetY - dismissViewY);
                            dismissViewAnimator.setInterpolator(new EaseInterpolator());

                            // While it slides, the container also fades in from 0 and grows from
                            // 95 % to full size; all five animations share the 480 ms duration.
                            ObjectAnimator alphaAnimator = ObjectAnimator.ofFloat(adContainer, "alpha", 0f, 1f);
                            alphaAnimator.setInterpolator(new LinearInterpolator());

                            ObjectAnimator xAnimator = ObjectAnimator.ofFloat(adContainer, "scaleX", 0.95f, 1f);
                            xAnimator.setInterpolator(new LinearInterpolator());

                            ObjectAnimator yAnimator = ObjectAnimator.ofFloat(adContainer, "scaleY", 0.95f, 1f);
                            yAnimator.setInterpolator(new LinearInterpolator());

                            AnimatorSet animatorSet = new AnimatorSet();
                            animatorSet.playTogether(cardLayoutAnimator, dismissViewAnimator, alphaAnimator, xAnimator, yAnimator);
                            animatorSet.setDuration(480);
                            enterAnimator = animatorSet;
                            enterAnimator.start();
                        }
                    }, 320);
                }
            }
        });
    }

    @Override
    protected final int getActivityTheme() {
        return R.style.CallIdleAlertActivityTheme;
    }
}
