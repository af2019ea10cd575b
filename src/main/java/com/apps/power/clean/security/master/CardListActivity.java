/*
 * Settings list screen. onCreate builds a list of sections: first a settings section holding a
 * language item and a mode item, then any sections that the shared SettingsSectionsManager's
 * provider supplies. It hands that list to a SectionedAdapter shown in a vertical RecyclerView.
 * onResume rebinds every row so each item re-reads its state, and onDestroy calls release on each
 * adapter item so items that queued dialogs can dismiss them.
 */
package com.apps.power.clean.security.master;

import android.os.Bundle;
import android.support.graphics.drawable.VectorDrawableCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;

import java.util.ArrayList;
import java.util.List;

public class CardListActivity extends ToolbarActivity {

  private RecyclerView cardList;
  private SectionedAdapter adapter;

  @Override
  protected final void applyToolbarColor() {
    // Colors only the status bar, using the theme blue.
    StatusBarHelper.setStatusBarColor(this, ColorCompat.getColor(this, R.color.colorThemeBlue));
  }

  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_card_list);
    Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
    toolbar.setTitleTextColor(ColorCompat.getColor(this, R.color.colorWhite));
    toolbar.setTitle(getString(R.string.feature_settings_center_label));
    toolbar.setNavigationIcon(VectorDrawableCompat.create(getResources(), R.drawable.vd_back, null));
    setSupportActionBar(toolbar);
    // getSupportActionBar is non-null here only because setSupportActionBar ran on the line
    // before.
    getSupportActionBar().setDisplayHomeAsUpEnabled(true);

    SettingsSectionsManager settingsSectionsManager = SettingsSectionsManager.getInstance();

    List<Section> section = new ArrayList<>();
    Section settingsSection = new Section(R.string.header_settings_label);
    // Both items are inner classes of the manager, so they are created through its instance; each
    // gets the byte argument 0.
    settingsSection.addItem(settingsSectionsManager.new LanguageItem((byte) 0));
    settingsSection.addItem(settingsSectionsManager.new ModeSettingItem((byte) 0));
    section.add(settingsSection);
    SettingsSectionsManager.SectionsProvider sectionsProvider = settingsSectionsManager.sectionsProvider;
    // The provider is optional; when it is unset, only the built-in settings section is shown.
    if (sectionsProvider != null) {
      section.addAll(sectionsProvider.getSections());
    }
    List<Section> sections = null;
    // The list already holds the settings section, so its size is at least 1 and a non-null list
    // reaches the adapter.
    if (section.size() > 0) {
      sections = section;
    }
    adapter = new SectionedAdapter(this, sections);
    cardList = (RecyclerView) findViewById(R.id.cardList);
    cardList.setLayoutManager(new LinearLayoutManager(this));
    cardList.setAdapter(adapter);
  }

  @Override protected void onDestroy() {
    super.onDestroy();

    // release lets each item dismiss dialogs it still holds, so they are closed together with this
    // activity.
    if (adapter.items.size() > 0) {
      for (AdapterItem item : adapter.items) {
        item.release();
      }
    }
  }

  @Override public boolean onOptionsItemSelected(MenuItem item) {
    if (item.getItemId() == android.R.id.home) {
      finish();
      return true;
    }
    return super.onOptionsItemSelected(item);
  }

  @Override protected void onResume() {
    super.onResume();
    // Forces every row to rebind, so toggles re-read stored states that may have changed while
    // another screen was on top.
    adapter.notifyDataSetChanged();
  }

}
