/*
 * Shows a swipeable set of image files passed in by the launching intent, starting at a given
 * index, with a header describing the current image. The header is derived from the file path
 * alone: the file name up to its first underscore is looked up as a package name for a display
 * name and icon, and the file's last-modified time becomes the shown time. updateHeader runs at
 * creation and on each page change. The delete item removes the current file and drops its path
 * from the adapter's list, then either finishes when none remain or refreshes the pager and
 * header.
 */
package com.apps.power.super_.clean.security.master;

import com.apps.power.clean.security.master.*;
import com.apps.power.clean.security.master.BaseDialog;
import android.support.v7.app.ActionBar;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.view.Menu;
import android.view.MenuItem;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bridazo.test.module.appprotect.intruderselfie.ImageViewPager;
import com.bridazo.test.module.appprotect.intruderselfie.IntruderPhotoManager;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;

public class ImageViewerActivity extends PasswordGuardActivity {
    private ImageView photoView;
    private TextView nameView;
    private TextView timeView;
    private ViewGroup photoContainer;
    private TextView infoView;
    private ImagePagerAdapter adapter;
    private ImageViewPager pager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_viewer);
        Intent intent = getIntent();
        // This list goes straight into the adapter, which keeps the same object, so the deletions
        // below edit it in place.
        ArrayList<String> paths = intent.getStringArrayListExtra("INTENT_EXTRA_IMAGE_LIST");
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setToolbar(toolbar);
        ActionBar actionBar = getDelegate().getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        toolbar.setNavigationIcon(R.drawable.vector_back_arrow);
        toolbar.setTitle(getString(R.string.intruder_selfie_image_viewer_title));
        photoView = (ImageView) findViewById(R.id.photo);
        nameView = (TextView) findViewById(R.id.intruder_name);
        timeView = (TextView) findViewById(R.id.intruder_time);
        photoContainer = (ViewGroup) findViewById(R.id.detail_card);
        infoView = (TextView) findViewById(R.id.no_detail_info);
        adapter = new ImagePagerAdapter(this, paths, ImageView.ScaleType.CENTER_CROP);
        pager = (ImageViewPager) findViewById(R.id.image_viewer_pager);
        pager.setAdapter(adapter);
        // With no index extra the viewer opens on the first image.
        pager.setCurrentItem(intent.getIntExtra("INTENT_EXTRA_IMAGE_INDEX", 0));
        pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int arg0) {
            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {
            }

            @Override
            public void onPageSelected(int arg0) {
                updateHeader();
            }
        });
        // The listener was added after setCurrentItem, so it never reported the starting page;
        // this call fills the header for it.
        updateHeader();
    }

    /**
     * Does nothing when the list is empty.
     */
    private void updateHeader() {
        if (!adapter.paths.isEmpty()) {
            String photoPath = adapter.getPath(pager.getCurrentItem());
            // Example: "/a/b/pkg.name_123.jpg" gives the file name "pkg.name_123.jpg" and then
            // "pkg.name"; a name with no underscore is used whole, extension included.
            String[] fileNames = photoPath.split("/");
            String fileName = fileNames[fileNames.length - 1];
            String appPkgName = fileName.split("_")[0];
            String intruderName = ((AppInfoLookup.AppInfoSource) null).getInstance().getAppName(appPkgName);
            // Falls back to a fixed string when the lookup gives null or an empty name.
            if (TextUtils.isEmpty(intruderName)) {
                intruderName = getString(R.string.str_null_name);
            }
            nameView.setText(intruderName);
            // The icon is loaded by package name, not by the photo path, with the intruder icon
            // shown until it loads.
            ImageLoader.with(this).load(appPkgName).placeholder(R.mipmap.ic_main_intruder_icon).into(photoView);
            File photoFile = new File(photoPath);
            Calendar calendar = Calendar.getInstance();
            // File.lastModified returns 0 for a missing file, so such a photo shows the epoch time
            // in the local zone.
            long photoTimestamp = photoFile.lastModified();
            calendar.setTimeInMillis(photoTimestamp);
            // Twelve-hour time with an AM/PM marker, two spaces, then day/month/year.
            String time = DateFormat.format("hh:mm a  dd/MM/yyyy", calendar).toString();
            if (TextUtils.isEmpty(time)) {
                timeView.setText("");
            } else {
                timeView.setText(time);
            }
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_virus, menu);
        // The set-password item from this menu resource is hidden, and the toggle item is reused
        // as the delete action.
        menu.findItem(R.id.menu_item_set_password).setVisible(false);
        MenuItem delete = menu.findItem(R.id.menu_item_toggle);
        delete.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
            @Override
            public final boolean onMenuItemClick(MenuItem item) {
                final BaseDialog dialog = new BaseDialog.AlertDialogBuilder(ImageViewerActivity.this).setTitle(getString(R.string.intruder_selfie_delete_title)).setMessage(getString(R.string.intruder_selfie_delete_msg)).setPositiveButton(getString(R.string.common_delete), new DialogInterface.OnClickListener() {
                    @Override
                    public final void onClick(DialogInterface dialog, int which) {
                        // If the list is already empty there is nothing to delete, so the screen
                        // simply closes.
                        if (adapter.getPhotoCount() == 0) {
                            finish();
                        } else {
                            IntruderPhotoManager.getInstance();
                            // The file is deleted before the path is removed, so getCurrentItem
                            // still indexes the photo being deleted.
                            IntruderPhotoManager.deletePhoto(adapter.getPath(pager.getCurrentItem()));
                            // getCurrentItem returns an int, so this is List.remove by index; the
                            // same index then refers to the following image.
                            adapter.paths.remove(pager.getCurrentItem());
                            if (adapter.getPhotoCount() == 0) {
                                finish();
                            } else {
                                // The pager reads the new count only after this notification, and
                                // the adapter's item-position result marks every page as changed
                                // so they are rebuilt.
                                adapter.notifyDataSetChanged();
                                updateHeader();
                                // Dismissed only here; the other branches finish the activity
                                // instead.
                                dialog.dismiss();
                            }
                        }
                    }
                }).setNegativeButton(getString(R.string.common_cancel), new DialogInterface.OnClickListener() {
                    @Override
                    public final void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                }).create();
                showDialog(dialog);
                return true;
            }
        });
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                // The toolbar's up arrow closes the viewer.
                finish();
                break;
            default:
                break;
        }
        return super.onOptionsItemSelected(item);
    }
}
