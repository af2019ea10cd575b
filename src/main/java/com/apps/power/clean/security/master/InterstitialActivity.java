package com.apps.power.clean.security.master;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.SwitchCompat;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CompoundButton;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.apps.power.super_.clean.security.master.ImageViewerActivity;
import com.bridazo.test.module.appprotect.intruderselfie.IntruderPhotoManager;

import java.util.ArrayList;
import java.util.List;

/**
 * Intruder selfie page: turns the photo of whoever keeps entering a wrong password on or off and
 * shows the photos taken so far; a photo opens in ImageViewerActivity.
 */
public class InterstitialActivity extends AppLockBaseActivity {
    private final ArrayList<String> photoPaths = new ArrayList<>();
    private PhotoAdapter adapter;
    private TextView emptyView;
    private SwitchCompat selfieSwitch;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_intruder_selfie);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setTitle(getString(R.string.intruder_selfie_title));
        }
        selfieSwitch = (SwitchCompat) findViewById(R.id.intruder_selfie_switch);
        selfieSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                AppLockSettings.setIntruderSelfieEnabled(isChecked);
                // The photo needs the camera, so turning it on asks for it when missing.
                if (isChecked && ContextCompat.checkSelfPermission(InterstitialActivity.this, Manifest.permission.CAMERA)
                        != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions(InterstitialActivity.this, new String[]{Manifest.permission.CAMERA}, 0);
                }
            }
        });
        emptyView = (TextView) findViewById(R.id.intruder_empty_text);
        GridView grid = (GridView) findViewById(R.id.intruder_photo_grid);
        adapter = new PhotoAdapter();
        grid.setAdapter(adapter);
        grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                startActivity(new Intent(InterstitialActivity.this, ImageViewerActivity.class)
                        .putStringArrayListExtra("INTENT_EXTRA_IMAGE_LIST", new ArrayList<>(photoPaths))
                        .putExtra("INTENT_EXTRA_IMAGE_INDEX", position));
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        selfieSwitch.setChecked(AppLockSettings.isIntruderSelfieEnabled());
        photoPaths.clear();
        List<IntruderPhotoManager.IntruderPhoto> photos = IntruderPhotoManager.getInstance().getPhotos();
        for (IntruderPhotoManager.IntruderPhoto photo : photos) {
            photoPaths.add(photo.path);
        }
        adapter.notifyDataSetChanged();
        emptyView.setVisibility(photoPaths.isEmpty() ? View.VISIBLE : View.GONE);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    final class PhotoAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return photoPaths.size();
        }

        @Override
        public Object getItem(int position) {
            return photoPaths.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ImageView imageView = convertView instanceof ImageView ? (ImageView) convertView : new ImageView(InterstitialActivity.this);
            int size = parent.getWidth() > 0 ? parent.getWidth() / 3 : AppLockManager.dpToPx(100);
            imageView.setLayoutParams(new android.widget.AbsListView.LayoutParams(size, size));
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inSampleSize = 8;
            Bitmap bitmap = BitmapFactory.decodeFile(photoPaths.get(position), options);
            imageView.setImageBitmap(bitmap);
            return imageView;
        }
    }
}
