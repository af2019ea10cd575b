/*
 * Language picker. onCreate maps the saved language code to the display label used in the
 * languages string array, then lists every label with the current one highlighted and flagged.
 * Tapping a row saves the matching language and country codes through LanguageUtils and closes the
 * screen. The two switches work as inverses over the same label strings, and a label reaches the
 * click switch only by exact text. The labels in R.array.languages must therefore match the
 * strings here character for character, or a tap saves nothing.
 */
package com.apps.power.clean.security.master;

import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.graphics.drawable.VectorDrawableCompat;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

// 切换语言弹出
public class LanguageSelectActivity extends ToolbarActivity {

    /**
     * Display label of the current language. Each row compares its text against it, and a click
     * updates it just before finish.
     */
    private String selectedLanguage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final String[] labels;
        // A switch on a null String throws NullPointerException, so the saved language must be
        // non-null here.
        switch (LanguageUtils.getSavedLanguage()) {
            case "ja":
                selectedLanguage = "日本語";
                break;
            case "ar":
                selectedLanguage = "العربية";
                break;
            case "vi":
                selectedLanguage = "Tiếng Việt";
                break;
            case "hi":
                selectedLanguage = "हिंदी";
                break;
            case "de":
                selectedLanguage = "Deutsch";
                break;
            // Java's Locale can report Indonesian as "in", so both codes map to one label; the
            // click handler saves only "id".
            case "in":
            case "id":
                selectedLanguage = "Indonesia";
                break;
            case "ru":
                selectedLanguage = "русский";
                break;
            case "tr":
                selectedLanguage = "Türkçe";
                break;
            case "it":
                selectedLanguage = "Italiano";
                break;
            case "fr":
                selectedLanguage = "Français";
                break;
            // Chinese is split by saved country: "CN" gives the simplified label, and any other or
            // absent country gives the traditional one, since TextUtils.equals compares null
            // safely.
            case "zh":
                selectedLanguage = TextUtils.equals(LanguageUtils.getSavedCountry(), "CN") ? "中文" : "繁體中文";
                break;
            case "ko":
                selectedLanguage = "한국어";
                break;
            case "th":
                selectedLanguage = "ไทย";
                break;
            case "nl":
                selectedLanguage = "Dutch";
                break;
            case "pt":
                selectedLanguage = "Português";
                break;
            case "es":
                selectedLanguage = "Español";
                break;
            // Any code not listed above, including "en", falls back to the English label.
            default:
                selectedLanguage = "English";
                break;
        }
        // The content view is set after the label lookup, which needs no views, and before any
        // findViewById below.
        setContentView(R.layout.activity_language_select);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitleTextColor(ColorCompat.getColor(this, R.color.colorWhite));
        toolbar.setTitle(getString(R.string.feature_settings_center_label));
        // Uses the black back drawable and tints it white, so the arrow matches the white title.
        Drawable backIcon = VectorDrawableCompat.create(getResources(), R.drawable.vd_back_black, null);
        backIcon.setColorFilter(ColorCompat.getColor(this, R.color.colorWhite), PorterDuff.Mode.SRC_ATOP);
        toolbar.setNavigationIcon(backIcon);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        ListView languageList = (ListView) findViewById(R.id.languageList);
        // Labels come from resources and their order fixes the row order; the final array is
        // captured by the anonymous adapter below.
        labels = getResources().getStringArray(R.array.languages);
        languageList.setAdapter(new BaseAdapter() {
            @Override
            public final int getCount() {
                return labels.length;
            }

            @Override
            public final Object getItem(int position) {
                return labels[position];
            }

            @Override
            public final long getItemId(int position) {
                return position;
            }

            @Override
            public final View getView(int position, View convertView, ViewGroup parent) {
                LanguageViewHolder languageViewHolder;
                // ViewHolder pattern: a recycled row takes its holder from the view tag instead of
                // looking up its child views again.
                if (convertView == null) {
                    convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_language_list, parent, false);
                    languageViewHolder = new LanguageViewHolder();
                    languageViewHolder.label = (TextView) convertView.findViewById(R.id.label);
                    languageViewHolder.flag = (ImageView) convertView.findViewById(R.id.flagImage);
                    convertView.setTag(languageViewHolder);
                } else {
                    languageViewHolder = (LanguageViewHolder) convertView.getTag();
                }
                languageViewHolder.label.setText(labels[position]);
                // The text just set is compared with selectedLanguage; for example, if the saved
                // code is "fr", only the row labelled "Français" gets the theme color, and every
                // other row gets translucent black.
                if (TextUtils.equals(languageViewHolder.label.getText(), selectedLanguage)) {
                    languageViewHolder.label.setTextColor(ColorHelper.getThemeColor());
                } else {
                    languageViewHolder.label.setTextColor(getResources().getColor(R.color.colorBlackTrans70));
                }
                // The flag follows the same match; INVISIBLE rather than GONE keeps the flag's
                // space, so labels line up in every row.
                languageViewHolder.flag.setVisibility(TextUtils.equals(languageViewHolder.label.getText(), selectedLanguage) ?
                    View.VISIBLE : View.INVISIBLE);
                return convertView;
            }
        });
        languageList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override public final void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Reads the label from the clicked row's tag, so this relies on getView having set
                // a holder tag on every row.
                LanguageViewHolder holder = (LanguageViewHolder) view.getTag();
                selectedLanguage = holder.label.getText().toString();
                // Reverse of the lookup in onCreate: each label yields a language code plus a
                // country code. The country is left empty except for Chinese, where "CN" and "HK"
                // separate the simplified label from the traditional one.
                switch (selectedLanguage) {
                    case "日本語":
                        LanguageUtils.saveLanguage("ja", "");
                        break;
                    case "العربية":
                        LanguageUtils.saveLanguage("ar", "");
                        break;
                    case "Tiếng Việt":
                        LanguageUtils.saveLanguage("vi", "");
                        break;
                    case "हिंदी":
                        LanguageUtils.saveLanguage("hi", "");
                        break;
                    case "Deutsch":
                        LanguageUtils.saveLanguage("de", "");
                        break;
                    case "Indonesia":
                        // Indonesian is always saved as "id", which onCreate maps back to the same
                        // label as "in".
                        LanguageUtils.saveLanguage("id", "");
                        break;
                    case "русский":
                        LanguageUtils.saveLanguage("ru", "");
                        break;
                    case "Türkçe":
                        LanguageUtils.saveLanguage("tr", "");
                        break;
                    case "Italiano":
                        LanguageUtils.saveLanguage("it", "");
                        break;
                    case "Français":
                        LanguageUtils.saveLanguage("fr", "");
                        break;
                    case "中文":
                        LanguageUtils.saveLanguage("zh", "CN");
                        break;
                    case "繁體中文":
                        LanguageUtils.saveLanguage("zh", "HK");
                        break;
                    case "한국어":
                        LanguageUtils.saveLanguage("ko", "");
                        break;
                    case "ไทย":
                        LanguageUtils.saveLanguage("th", "");
                        break;
                    case "Dutch":
                        LanguageUtils.saveLanguage("nl", "");
                        break;
                    case "Português":
                        LanguageUtils.saveLanguage("pt", "");
                        break;
                    case "Español":
                        LanguageUtils.saveLanguage("es", "");
                        break;
                    // There is no default branch, so a label that matches none of these cases
                    // saves nothing; finish still runs after any tap.
                    case "English":
                        LanguageUtils.saveLanguage("en", "");
                        break;
                }
                finish();
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Holder cached in each row's tag, pairing the label text with the flag image that marks the
     * current language.
     */
    final class LanguageViewHolder {
        TextView label;
        ImageView flag;
    }

}
