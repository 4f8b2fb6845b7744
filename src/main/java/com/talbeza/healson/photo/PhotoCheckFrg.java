/*
 * Holds an ordered list of Attach records in paths, which PhotoAdapter shows in a four-column grid
 * built in code. In editable mode the extra last cell opens ChoosePicDlg. The camera or gallery
 * result is written to a new file and appended as a local Attach. Tapping a photo sends a copy of
 * the list to ShowPhotoActivity, and entries returned in del_attachs are removed by matching id
 * and path. The list is kept through recreation in the saved state, and the host fills and reads
 * it with addPaths and getPaths.
 */
package com.talbeza.healson.photo;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.talbeza.healson.db.record.Attach;
import com.talbeza.healson.widget.ChoosePicDlg;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 病历图片的一栏（病历记录、检测结果或化验结果）：显示标题和图片表格。
 * 可编辑时最后一格用来拍照或从相册添加图片；点图片打开 ShowPhotoActivity 查看，删除的图片从本栏去掉。
 * Local photos (id 0) are copied into the app's files under mdcrecd/; cloud photos (id > 0) are
 * shown from their URL.
 */
public class PhotoCheckFrg extends Fragment {
    /**
     * Tell the three started activities apart in onActivityResult.
     */
    private static final int REQUEST_CAMERA = 1;
    private static final int REQUEST_FILE = 2;
    private static final int REQUEST_SHOW = 3;
    private static final String KEY_TITLE = "title";
    private static final String KEY_TYPE = "type";
    private static final String KEY_READ_ONLY = "readOnly";
    private static final String KEY_PATHS = "paths";

    /**
     * Shared by the adapter, the click handler and the result handling; getPaths hands out this
     * same list, so the host sees later changes.
     */
    private ArrayList<Attach> paths = new ArrayList<>();
    /**
     * Null until onCreateView runs, which is why addPaths checks it.
     */
    private PhotoAdapter adapter;

    /**
     * The platform recreates fragments through this constructor; the title, type and read-only
     * flag then come back with the arguments.
     */
    public PhotoCheckFrg() {
    }

    /**
     * @param title    栏目标题
     * @param type     栏目类型：1 病历记录，2 检测结果，3 化验结果
     * @param readOnly 只查看，不能添加或删除图片
     */
    public PhotoCheckFrg(String title, int type, boolean readOnly) {
        // Kept in the arguments rather than in fields, so they survive recreation.
        Bundle args = new Bundle();
        args.putString(KEY_TITLE, title);
        args.putInt(KEY_TYPE, type);
        args.putBoolean(KEY_READ_ONLY, readOnly);
        setArguments(args);
    }

    /** Adds photos to this part; a null list adds nothing. */
    public void addPaths(List<Attach> attachs) {
        if (attachs != null) {
            paths.addAll(attachs);
        }
        // addPaths may run before the view exists; the grid then picks up the list when the
        // adapter is created.
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    /** The photos of this part, in the order shown. */
    public List<Attach> getPaths() {
        return paths;
    }

    private boolean isReadOnly() {
        // A fragment without arguments is editable.
        return getArguments() != null && getArguments().getBoolean(KEY_READ_ONLY);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            ArrayList<Attach> saved = savedInstanceState.getParcelableArrayList(KEY_PATHS);
            if (saved != null) {
                // Replaces the list rather than merging with it, so only the saved photos remain.
                paths = saved;
            }
        }
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putParcelableArrayList(KEY_PATHS, paths);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        Context context = inflater.getContext();
        // For example, density 2 gives 20px padding, 10px grid spacing and 144px cells.
        float density = context.getResources().getDisplayMetrics().density;
        int padding = (int) (10 * density);

        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setPadding(padding, padding, padding, padding);
        layout.setBackgroundColor(Color.WHITE);

        TextView titleText = new TextView(context);
        titleText.setText(getArguments() == null ? "" : getArguments().getString(KEY_TITLE));
        titleText.setTextColor(Color.rgb(0x33, 0x33, 0x33));
        titleText.setTextSize(16);
        layout.addView(titleText);

        GridView gridView = new FullGridView(context);
        gridView.setNumColumns(4);
        gridView.setHorizontalSpacing(padding / 2);
        gridView.setVerticalSpacing(padding / 2);
        gridView.setPadding(0, padding, 0, 0);
        adapter = new PhotoAdapter((int) (72 * density));
        gridView.setAdapter(adapter);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Positions below paths.size() are photos. The position equal to it is the add
                // cell, which exists only when editable, so read-only mode never opens the
                // chooser.
                if (position < paths.size()) {
                    showPhoto(position);
                } else {
                    choosePhoto();
                }
            }
        });
        layout.addView(gridView);
        return layout;
    }

    private void showPhoto(int position) {
        Intent intent = new Intent(getActivity(), ShowPhotoActivity.class);
        // A copy is sent, so the viewer works on a snapshot, and deletions come back only through
        // the result.
        intent.putParcelableArrayListExtra("photo_attachs", new ArrayList<>(paths));
        intent.putExtra("position", position);
        startActivityForResult(intent, REQUEST_SHOW);
    }

    private void choosePhoto() {
        ChoosePicDlg dlg = new ChoosePicDlg(getActivity());
        dlg.setCameraButton(new ChoosePicDlg.OnChooseBtnClickListener() {
            @Override
            public void onClick(ChoosePicDlg dlg) {
                // With no output file given, the camera returns a small Bitmap in the "data"
                // extra, which onActivityResult reads.
                startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), REQUEST_CAMERA);
                dlg.dismiss();
            }
        });
        dlg.setFileButton(new ChoosePicDlg.OnChooseBtnClickListener() {
            @Override
            public void onClick(ChoosePicDlg dlg) {
                Intent file = new Intent(Intent.ACTION_GET_CONTENT);
                file.setType("image/*");
                startActivityForResult(file, REQUEST_FILE);
                dlg.dismiss();
            }
        });
        dlg.show();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled picks and results without data add or remove nothing.
        if (resultCode != Activity.RESULT_OK || data == null) {
            return;
        }
        if (requestCode == REQUEST_SHOW) {
            if (!isReadOnly()) {
                removeDeleted(data.<Attach>getParcelableArrayListExtra("del_attachs"));
            }
            return;
        }
        try {
            // Only a path at this point: the file is written later, so early returns leave nothing
            // on disk.
            File file = newPhotoFile();
            if (requestCode == REQUEST_CAMERA) {
                Bundle extras = data.getExtras();
                Bitmap bitmap = extras == null ? null : (Bitmap) extras.get("data");
                if (bitmap == null) {
                    return;
                }
                OutputStream out = new FileOutputStream(file);
                try {
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
                } finally {
                    out.close();
                }
            } else if (requestCode == REQUEST_FILE) {
                Uri uri = data.getData();
                if (uri == null) {
                    return;
                }
                // openInputStream may give null, which copy turns into an IOException and so into
                // the toast below.
                copy(requireContext().getContentResolver().openInputStream(uri), file);
            } else {
                return;
            }
            Attach attach = new Attach();
            attach.setId(Attach.TYPE_LOCAL);
            attach.setPath(file.getAbsolutePath());
            addPaths(Collections.singletonList(attach));
        } catch (IOException e) {
            e.printStackTrace();
            Toast.makeText(getActivity(), "图片保存失败", Toast.LENGTH_SHORT).show();
        }
    }

    private void removeDeleted(List<Attach> deleted) {
        if (deleted == null || deleted.isEmpty()) {
            return;
        }
        for (Attach del : deleted) {
            for (int i = 0; i < paths.size(); i++) {
                Attach a = paths.get(i);
                // Each deleted entry removes at most one item, the first one with the same id and
                // an equal path; two equal items therefore need two deleted entries to disappear.
                if (a.getId() == del.getId() && a.getPath() != null && a.getPath().equals(del.getPath())) {
                    paths.remove(i);
                    break;
                }
            }
        }
        adapter.notifyDataSetChanged();
    }

    private File newPhotoFile() {
        File dir = new File(requireContext().getFilesDir(), "mdcrecd");
        if (!dir.exists()) {
            // The folder sits in the app's private files and is created on first use.
            dir.mkdirs();
        }
        int type = getArguments() == null ? 0 : getArguments().getInt(KEY_TYPE);
        // For a 化验结果 part (type 2), the file is named mdc_2_<current millis>.jpg.
        return new File(dir, "mdc_" + type + "_" + System.currentTimeMillis() + ".jpg");
    }

    /**
     * Both streams are closed even when reading or writing fails; copying stops at the first read
     * that returns 0 or less.
     */
    private static void copy(InputStream in, File file) throws IOException {
        if (in == null) {
            throw new IOException("no image data");
        }
        OutputStream out = new FileOutputStream(file);
        try {
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
        } finally {
            out.close();
            in.close();
        }
    }

    /** 图片格子，可编辑时多出最后一个添加格。 */
    private class PhotoAdapter extends BaseAdapter {
        /**
         * Side length of a cell in pixels.
         */
        private final int size;

        PhotoAdapter(int size) {
            this.size = size;
        }

        @Override
        public int getCount() {
            // The extra cell is the add button.
            return paths.size() + (isReadOnly() ? 0 : 1);
        }

        @Override
        public Object getItem(int position) {
            return position < paths.size() ? paths.get(position) : null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ImageView imageView;
            if (convertView instanceof ImageView) {
                imageView = (ImageView) convertView;
            } else {
                imageView = new ImageView(parent.getContext());
                imageView.setLayoutParams(new AbsListView.LayoutParams(size, size));
                imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                imageView.setBackgroundColor(Color.rgb(0xF0, 0xF0, 0xF0));
            }
            // Cancels a pending load, so a recycled view does not get an older image.
            ImageLoader.getInstance().cancelDisplayTask(imageView);
            if (position < paths.size()) {
                Attach attach = paths.get(position);
                // Cloud photos (id > 0) load from their stored URL, and local ones from the file
                // path.
                String uri = attach.getId() > 0 ? attach.getPath() : "file://" + attach.getPath();
                ImageLoader.getInstance().displayImage(uri, imageView);
            } else {
                // Add cell: it returns early so the icon stays centred instead of cropped.
                imageView.setScaleType(ImageView.ScaleType.CENTER);
                imageView.setImageResource(android.R.drawable.ic_input_add);
                return imageView;
            }
            // Reset, because a recycled view may have been the add cell set to CENTER.
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            return imageView;
        }
    }

    /** A grid that shows all its rows, for use inside a scrolling page. */
    private static class FullGridView extends GridView {
        FullGridView(Context context) {
            super(context);
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            // AT_MOST with a very large size makes GridView measure its full content height; the
            // shift keeps the size clear of the two bits where MeasureSpec stores the mode.
            super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
        }
    }
}
