/*
 * Shows a list of attachment images in a swipeable pager, opening at the position the caller
 * passed, and lets the user delete photos that are only stored locally. Each deletion moves the
 * attachment from photoPath into delPaths. delPaths is then handed back as the activity result
 * under "del_attachs" on toolbar back, on system back, or when the last photo is removed.
 * Attachments with an id above zero are loaded from their path as given and cannot be deleted. All
 * others are treated as local files. The pager's adapter reads photoPath live and returns
 * POSITION_NONE, so each removal rebuilds the pages.
 */
package com.talbeza.healson.photo;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.talbeza.healson.base.BaseActivity;
import com.talbeza.healson.db.record.Attach;
import com.talbeza.health.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

import photoview.PhotoView;

public class ShowPhotoActivity extends BaseActivity {

    /**
     * Attachments the user removed during this session; delPhotos returns them to the caller, and
     * an empty list is still returned.
     */
    private ArrayList<Attach> delPaths;
    private ImageLoader imageLoader;
    /**
     * The attachments currently shown; the adapter reads this list directly, so removing from it
     * and then notifying is how a page disappears.
     */
    private List<Attach> photoPath;
    /**
     * customize options for a single display call.
     */
    private DisplayImageOptions options;
    private PagerAdapter adapter;
    private ViewPager pager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_detection_record_show_photo);
        // The toolbar back action only stores the result, so deletions reach the caller however
        // the screen is left.
        registerBackBtn(new OnBackListener() {

            @Override
            public void onBack() {
                delPhotos();
            }
        });
        setActivityTitle("病历图片");
        delPaths = new ArrayList<>();
        // The caller must supply this extra; the adapter calls size() on the list, so a missing
        // extra leaves nothing to show.
        photoPath = getIntent().getParcelableArrayListExtra("photo_attachs");
        // Falls back to the first photo when no position is passed.
        int position = getIntent().getIntExtra("position", 0);

        pager = (ViewPager)findViewById(R.id.vp);

        imageLoader = ImageLoader.getInstance();

        // One drawable serves as the loading, empty-URI and failure image; bitmaps are cached in
        // memory and on disk, and EXIF orientation is applied.
        options = new DisplayImageOptions.Builder().showStubImage(R.drawable.ic_launcher)
                .showImageForEmptyUri(R.drawable.ic_launcher).showImageOnFail(R.drawable.ic_launcher).cacheInMemory(true).cacheOnDisk(true)
                .considerExifParams(true).build();

        adapter = new PhotoAdapter();
        pager.setAdapter(adapter);

        // The adapter must be set first so that the requested page exists to select.
        pager.setCurrentItem(position);

        setActivityRightText("删除", new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                showDelDialog();
            }
        });
    }

    private void showDelDialog() {
        final int currentItem = pager.getCurrentItem();
        // A positive id marks an attachment that is already saved remotely; the toast refuses the
        // delete before any dialog opens.
        if (photoPath.get(currentItem).getId() > 0) {
            showToast("该照片已保存至云端，无法删除");
            return;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("删除");
        builder.setMessage("是否删除该张病历图片");
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Reads the current page again at confirmation time instead of reusing currentItem
                // captured when the dialog opened.
                int position = pager.getCurrentItem();
                delPaths.add(photoPath.get(position));
                photoPath.remove(position);
                dialog.dismiss();
                // Deleting the only remaining photo ends the screen, after the result has been
                // stored.
                if (photoPath.size() == 0) {
                    delPhotos();
                    ShowPhotoActivity.this.finish();
                } else {
                    // Because getItemPosition returns POSITION_NONE, this call discards and
                    // re-creates every page from the shortened list.
                    adapter.notifyDataSetChanged();
                    // Keeps the selection in range: with 3 photos, deleting index 2 leaves size 2,
                    // so index 1 is shown; deleting index 0 keeps index 0, which is now the former
                    // second photo.
                    if (position >= photoPath.size()) {
                        pager.setCurrentItem(position - 1);
                    } else {
                        pager.setCurrentItem(position);
                    }
                }
            }
        });
        builder.show();
    }

    /**
     * Builds one zoomable PhotoView per page straight from photoPath, so it always reflects the
     * list's current contents.
     */
    private class PhotoAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return photoPath.size();
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View)object);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            PhotoView view = new PhotoView(ShowPhotoActivity.this);
            view.setScaleType(ImageView.ScaleType.FIT_CENTER);
            if (photoPath.get(position).getId() > 0) {
                imageLoader.displayImage(photoPath.get(position).getPath(), view, options);
            } else {
                imageLoader.displayImage("file://" + photoPath.get(position).getPath(), view, options);
            }
            container.addView(view);
            // Lets the pager take over the swipe once the image is at its edge, so paging still
            // works while zoomed.
            view.setAllowParentInterceptOnEdge(true);
            return view;
        }

        @Override
        public int getItemPosition(Object object) {
            // Forces the pager to rebuild pages after a deletion
            return POSITION_NONE;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

    }

    /**
     * The result is stored before super handles the back press and closes the screen.
     */
    @Override
    public void onBackPressed() {
        delPhotos();
        super.onBackPressed();
    }

    /**
     * Always reports RESULT_OK; calling it more than once just overwrites the result with the same
     * list.
     */
    private void delPhotos() {
        Intent intent = new Intent();
        intent.putParcelableArrayListExtra("del_attachs", delPaths);
        setResult(RESULT_OK, intent);
    }
}
