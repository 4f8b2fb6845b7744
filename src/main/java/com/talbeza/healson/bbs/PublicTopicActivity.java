/*
 * Lets the user write a forum topic: pick a section from a dialog, enter a title and content,
 * optionally attach a picture from the camera or a file picker, then publish. The sections arrive
 * as a parcelable list in the "tabs" extra. The chosen section id, the picture Uri and the
 * photoPath flag are kept in fields that the publish button reads. Publishing shows a loading
 * dialog and hands everything to SubmitTopicLoader. That loader's success or failure callback
 * dismisses the dialog, and success also closes the screen.
 */
package com.talbeza.healson.bbs;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.talbeza.healson.base.BaseActivity;
import com.talbeza.healson.data.Config;
import com.talbeza.healson.entry.TabCategory;
import com.talbeza.healson.loader.SubmitTopicLoader;
import com.talbeza.healson.net.HttpOperation;
import com.talbeza.healson.util.SaveBitmap;
import com.talbeza.healson.widget.ChoosePicDlg;
import com.talbeza.healson.widget.CommonLoadDlg;
import com.talbeza.healson.widget.TopicSectionDlg;
import com.talbeza.health.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class PublicTopicActivity extends BaseActivity implements
        SubmitTopicLoader.SubmitTopicListener {
    /**
     * The two request codes let onActivityResult tell a camera result from a file-picker result.
     */
    private final int CAPTURE_IMAGE_ACTIVITY_REQUEST_CODE = 100;
    private final int FILE_IMAGE_ACTIVITY_REQUEST_CODE = 101;
    private ImageView mImgView;
    private Button mSectionView;
    private EditText mTitleView;
    private EditText mContentView;
    private Context mContext;
    private CommonLoadDlg mLoadDlg;
    private ArrayList<TabCategory> mSections;
    private SubmitTopicLoader mLoader;
    /**
     * -1 means no section has been chosen yet; the publish button refuses to submit until
     * showSectionDlg replaces it with a real category id.
     */
    private int mSectionId = -1;
    /**
     * Stays null until a picture is chosen and is passed to the loader as is, so a topic can be
     * published without a picture.
     */
    private Uri mImgUrl = null;
    /**
     * Flag passed to the loader describing how mImgUrl was obtained: 1 after a camera capture
     * saved to a file, 0 after the file picker and by default.
     */
    private int photoPath = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_public_topic);

        setActivityTitle(R.string.public_topic);
        registerBackBtn();

        mContext = this;
        // Null if the starter sent no "tabs" extra; the list goes unchanged into TopicSectionDlg.
        mSections = getIntent().getParcelableArrayListExtra("tabs");

        mImgView = (ImageView) findViewById(R.id.pic);
        mSectionView = (Button) findViewById(R.id.tsection);
        mTitleView = (EditText) findViewById(R.id.ttitle);
        mContentView = (EditText) findViewById(R.id.tcontent);

        if (mLoader == null) {
            mLoader = new SubmitTopicLoader(getApplicationContext(), this);
        }

        mSectionView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showSectionDlg();
            }
        });

        mImgView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                showChooseDlg();
            }
        });

        Button button = (Button) findViewById(R.id.btn_public);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The checks run in a fixed order (section, title, content, network), and the
                // first that fails shows its toast and stops the submit.
                if (mSectionId == -1) {
                    showToast(R.string.hint_topic);
                    return;
                }

                String title = mTitleView.getText().toString();
                if (TextUtils.isEmpty(title)) {
                    showToast(R.string.title_null);
                    return;
                }

                String content = mContentView.getText().toString();
                if (TextUtils.isEmpty(content)) {
                    showToast(R.string.content_null);
                    return;
                }

                if (!HttpOperation.isNetworkAvailable(getApplicationContext())) {
                    showToast(R.string.no_net);
                    return;
                }

                // The publish time is formatted as year-month-day hour:minute:second in the
                // device's default time zone.
                long currentTime = System.currentTimeMillis();
                SimpleDateFormat sdf = new SimpleDateFormat(
                        "yyyy-MM-dd HH:mm:ss");
                Date date = new Date(currentTime);
                String publish_date = sdf.format(date);
                // The loading dialog opened here is closed only by SubmitTopicSuccess,
                // SubmitTopicFailed or onDestroy.
                showLoading();
                mLoader.loadSubmitTopicByAsync(mSectionId, title, content,
                        mImgUrl, Config.getInstance(getApplicationContext())
                                .getUsrName(), publish_date, photoPath);
            }
        });
    }

    @Override
    public void SubmitTopicSuccess() {
        dismissLoading();
        showToast(R.string.public_ok);
        finish();
    }

    @Override
    public void SubmitTopicFailed() {
        dismissLoading();
        this.showToast(R.string.public_failed);
    }

    @Override
    protected void onDestroy() {
        // Dismissing here covers the screen being destroyed while a submit is still running.
        dismissLoading();
        super.onDestroy();
    }

    /**
     * Each of the dialog's two buttons starts its own activity for a result with its own request
     * code, then closes the dialog.
     */
    private void showChooseDlg() {
        ChoosePicDlg dlg = new ChoosePicDlg(this);
        dlg.setCameraButton(new ChoosePicDlg.OnChooseBtnClickListener() {
            @Override
            public void onClick(ChoosePicDlg dlg) {
                Intent photo = new Intent(
                        MediaStore.ACTION_IMAGE_CAPTURE);
                startActivityForResult(photo,
                        CAPTURE_IMAGE_ACTIVITY_REQUEST_CODE);
                dlg.dismiss();
            }
        });

        dlg.setFileButton(new ChoosePicDlg.OnChooseBtnClickListener() {
            @Override
            public void onClick(ChoosePicDlg dlg) {
                Intent file = new Intent();
                file.setType("image/*");
                file.setAction(Intent.ACTION_GET_CONTENT);
                startActivityForResult(file,
                        FILE_IMAGE_ACTIVITY_REQUEST_CODE);
                dlg.dismiss();
            }
        });

        dlg.show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any other result code, such as a cancel, leaves the current picture and photoPath
        // untouched.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == CAPTURE_IMAGE_ACTIVITY_REQUEST_CODE) {
                // A camera intent given no output location returns only a small bitmap in the
                // "data" extra, which is saved to a file here.
                Bundle extras = data.getExtras();
                if (extras != null) {
                    Bitmap bit = (Bitmap) extras.get("data");
                    String addr;
                    Date date = new Date();
                    // Millisecond precision in the file name gives successive captures distinct
                    // files, for example topicPic plus seventeen digits plus ".jpg".
                    SimpleDateFormat formate =new SimpleDateFormat("yyyyMMddHHmmssSSS");
                    addr = SaveBitmap.saveBitmap("topicPic"+formate.format(date)+".jpg",bit);
                    mImgUrl = Uri.parse(addr);
                    mImgView.setImageURI(mImgUrl);
                    photoPath = 1;
                }
            } else if (requestCode == FILE_IMAGE_ACTIVITY_REQUEST_CODE) {
                // The picker's Uri is turned into a file path by the loader for decoding. An
                // inSampleSize of 2 decodes at half width and height; for example, 4000x3000
                // becomes 2000x1500.
                mImgUrl = data.getData();
                BitmapFactory.Options opts = new BitmapFactory.Options();
                opts.inSampleSize=2;
                Bitmap img = BitmapFactory.decodeFile(mLoader.getAbsolutePath(mContext, mImgUrl), opts);
                mImgView.setImageBitmap(img);
                photoPath = 0;
            }
        }
    }

    /**
     * Tapping a row stores that category's id for submission and shows its name on the section
     * button.
     */
    private void showSectionDlg() {
        final TopicSectionDlg dlg = new TopicSectionDlg(this, mSections);
        dlg.getListView().setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                    long id) {
                TabCategory category = dlg.getAdapter().getItem(position);
                String content = category.getName();
                mSectionId = category.getId();
                mSectionView.setText(content);
                dlg.dismiss();
            }
        });
        dlg.show();
    }

}
