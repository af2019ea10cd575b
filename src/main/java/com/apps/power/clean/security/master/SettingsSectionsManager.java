/*
 * Holds a process-wide singleton with a pluggable SectionsProvider and defines two settings rows,
 * language and mode. The language row shows the saved language by name and opens the language
 * picker. The mode row shows whether auto booster is on and opens a two-choice dialog; the
 * listener classes save the choice and refresh the adapter when the dialog closes.
 */
package com.apps.power.clean.security.master;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.TypefaceSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RadioButton;
import android.widget.TextView;

import java.util.List;

public class SettingsSectionsManager {
    /**
     * Volatile so that the double-checked locking in getInstance never hands out a partly built
     * instance.
     */
    private static volatile SettingsSectionsManager instance;
    /**
     * Set from outside; this class only stores it.
     */
    public SectionsProvider sectionsProvider;

    public interface SectionsProvider {
        List<Section> getSections();
    }

    /**
     * Settings row that shows the saved language and opens LanguageSelectActivity when tapped.
     */
    final public class LanguageItem implements AdapterItem {
        private LanguageItem() {
        }

        public LanguageItem(byte unused) {
            this();
        }

        public final RecyclerView.ViewHolder createViewHolder(Context context) {
            return new ActionViewHolder(ActionViewHolder.createView(context));
        }

        public final void bindViewHolder(final Context context, SectionedAdapter adapter, RecyclerView.ViewHolder holder) {
            if (holder instanceof ActionViewHolder) {
                ActionViewHolder viewholder = (ActionViewHolder) holder;
                viewholder.titleView.setText(context.getResources().getString(2131821828));
                TextView tv = viewholder.subtitleView;
                String displayLanguage;
                // Maps the saved language code to that language's own name; "in" and "id" both
                // give Indonesia, and any code not listed falls back to English.
                switch (LanguageUtils.getSavedLanguage()) {
                    case "ar":
                        displayLanguage = "العربية";
                        break;
                    case "de":
                        displayLanguage = "Deutsch";
                        break;
                    case "en":
                        displayLanguage = "English";
                        break;
                    case "es":
                        displayLanguage = "Español";
                        break;
                    case "fr":
                        displayLanguage = "Français";
                        break;
                    case "hi":
                        displayLanguage = "हिंदी";
                        break;
                    case "in":
                    case "id":
                        displayLanguage = "Indonesia";
                        break;
                    case "it":
                        displayLanguage = "Italiano";
                        break;
                    case "ja":
                        displayLanguage = "日本語";
                        break;
                    case "ko":
                        displayLanguage = "한국어";
                        break;
                    case "nl":
                        displayLanguage = "Dutch";
                        break;
                    case "pt":
                        displayLanguage = "Português";
                        break;
                    case "ru":
                        displayLanguage = "русский";
                        break;
                    case "th":
                        displayLanguage = "ไทย";
                        break;
                    case "tr":
                        displayLanguage = "Türkçe";
                        break;
                    case "vi":
                        displayLanguage = "Tiếng Việt";
                        break;
                    case "zh":
                        // Chinese gets the first name only when the saved country is CN; any other
                        // country, including none, gets the second.
                        if (TextUtils.equals("CN", LanguageUtils.getSavedCountry())) {
                            displayLanguage = "中文";
                            break;
                        }
                        displayLanguage = "繁體中文";
                        break;
                    default:
                        displayLanguage = "English";
                        break;
                }
                tv.setText(displayLanguage);
                viewholder.container.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public final void onClick(View v) {
                        Intent intent = new Intent(context, LanguageSelectActivity.class);
                        // 268435456 is Intent.FLAG_ACTIVITY_NEW_TASK, which startActivity needs
                        // when the context is not an activity.
                        intent.addFlags(268435456);
                        context.startActivity(intent);
                    }
                });
            }
        }

        public final boolean isVisible() {
            return true;
        }

        public final int getViewType() {
            // Shares its view type with ModeSettingItem, since both bind an ActionViewHolder.
            return ActionViewHolder.getLayoutId();
        }

        public final void release() {
        }
    }

    /**
     * Settings row showing whether auto booster is on; tapping it opens a dialog that lets the
     * user switch modes.
     */
    final public class ModeSettingItem implements AdapterItem<RecyclerView.ViewHolder> {
        /**
         * The last dialog this row opened, kept so that release() can close it; each tap replaces
         * it.
         */
        BaseDialog dialog;

        private ModeSettingItem() {
        }

        public ModeSettingItem(byte unused) {
            this();
        }

        @Override
        public final RecyclerView.ViewHolder createViewHolder(Context context) {
            return new ActionViewHolder(ActionViewHolder.createView(context));
        }

        @Override
        public final void bindViewHolder(final Context context, final SectionedAdapter adapter, RecyclerView.ViewHolder holder) {
            if (holder instanceof ActionViewHolder) {
                ActionViewHolder viewholder = (ActionViewHolder) holder;
                viewholder.titleView.setText(context.getResources().getString(2131821824));
                TextView tv = viewholder.subtitleView;
                String modeString;
                // The subtitle is read from the stored setting at every bind, which is how
                // ModeSettingDismissListener's refresh shows a saved change.
                if (AutoBoosterUtils.isAutoBoosterOpened(context)) {
                    modeString = context.getString(2131821819);
                } else {
                    modeString = context.getString(2131821823);
                }
                tv.setText(modeString);
                viewholder.container.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public final void onClick(View v) {
                        BaseDialog.AlertDialogBuilder builder = new BaseDialog.AlertDialogBuilder(context);
                        builder.setTitle(context.getString(2131821822));
                        View inflate = LayoutInflater.from(context).inflate(2131493375, null);
                        RadioButton radioButton = (RadioButton) inflate.findViewById(2131363322);
                        RadioButton radioButton2 = (RadioButton) inflate.findViewById(2131363321);
                        View viewById = inflate.findViewById(2131362900);
                        View viewById2 = inflate.findViewById(2131362902);
                        // The dialog opens with radioButton2 checked when auto booster is on and
                        // radioButton checked when it is off; if either radio is missing, neither
                        // is set.
                        if (radioButton != null && radioButton2 != null) {
                            if (AutoBoosterUtils.isAutoBoosterOpened(context)) {
                                radioButton2.setChecked(true);
                                radioButton.setChecked(false);
                            } else {
                                radioButton.setChecked(true);
                                radioButton2.setChecked(false);
                            }
                        }
                        builder.setView(inflate);
                        String positive_Button_txt = context.getString(2131821379);
                        SpannableString spannableString = new SpannableString(positive_Button_txt);
                        // 33 is Spanned.SPAN_EXCLUSIVE_EXCLUSIVE; the medium typeface covers the
                        // whole button label.
                        spannableString.setSpan(new TypefaceSpan("sans-serif-medium"), 0, positive_Button_txt.length(), 33);
                        // Save reads radioButton2, the radio that stands for auto booster on.
                        builder.setPositiveButton(spannableString, new ModeSettingSaveListener(ModeSettingItem.this, radioButton2, context));
                        String negative_Button_txt = context.getString(2131820757);
                        SpannableString negativeSpannableString = new SpannableString(negative_Button_txt);
                        negativeSpannableString.setSpan(new TypefaceSpan("sans-serif-medium"), 0, negative_Button_txt.length(), 33);
                        builder.setNegativeButton(negativeSpannableString, new ModeSettingCancelListener(ModeSettingItem.this));
                        // Stored before show() so that release() can reach the dialog while it is
                        // open.
                        ModeSettingItem.this.dialog = builder.create();
                        // Radios are passed as (radioButton2, radioButton), so a click on viewById
                        // checks radioButton2 and a click on viewById2 checks radioButton.
                        ModeSettingItem.this.dialog.setOnShowListener(new ModeSettingShowListener(ModeSettingItem.this, radioButton2, radioButton, viewById, viewById2, context));
                        // Refreshes the list on every close, whether the user saved, cancelled or
                        // dismissed the dialog.
                        ModeSettingItem.this.dialog.setOnDismissListener(new ModeSettingDismissListener(ModeSettingItem.this, adapter));
                        ModeSettingItem.this.dialog.show();
                    }
                });
            }
        }

        @Override
        public final boolean isVisible() {
            return true;
        }

        @Override
        public final int getViewType() {
            return ActionViewHolder.getLayoutId();
        }

        @Override
        public final void release() {
            // Closes an open dialog and drops the reference; calling it again does nothing.
            if (this.dialog != null) {
                if (this.dialog.isShowing()) {
                    this.dialog.dismiss();
                }
                this.dialog = null;
            }
        }
    }

    private SettingsSectionsManager() {
    }

    /**
     * Double-checked locking: the lock is taken only while instance is still null, and the second
     * check stops two threads from each creating one.
     */
    public static SettingsSectionsManager getInstance() {
        if (instance == null) {
            synchronized (SettingsSectionsManager.class) {
                if (instance == null) {
                    instance = new SettingsSectionsManager();
                }
            }
        }
        return instance;
    }
}
