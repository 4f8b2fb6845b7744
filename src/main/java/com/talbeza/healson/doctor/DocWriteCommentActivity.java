/*
 * Comment form for one doctor-patient service, identified by the "dprid" intent extra. On submit,
 * the three star ratings, the anonymous flag and the URL-encoded text are posted as a form string
 * through a Loader. Success sets RESULT_OK and clears the form, while failure shows the server
 * message.
 */
package com.talbeza.healson.doctor;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RatingBar;

import com.talbeza.healson.base.BaseActivity;
import com.talbeza.healson.data.GloableValue;
import com.talbeza.healson.load.EmptyRequest;
import com.talbeza.healson.load.Loader;
import com.talbeza.healson.net.HttpOperation;
import com.talbeza.health.R;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * 写评论的页面
 *
 */
public class DocWriteCommentActivity extends BaseActivity {
    /**
     * Read from the intent with a default of -1; submission is allowed only when it is positive.
     */
    private int dprid ;
    private RatingBar reRating;
    private RatingBar meRating;
    private RatingBar seRating;
    private EditText commEdit;
    private CheckBox anonymousCheck;
    private Button submitBtn;
    private Loader<EmptyRequest> commLoader;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_doc_comment_write);
        setActivityTitle("提交评论");
        registerBackBtn();
        dprid = getIntent().getIntExtra("dprid",-1);
        reRating = (RatingBar)findViewById(R.id.rb_recommend);
        meRating = (RatingBar)findViewById(R.id.rb_medical);
        seRating = (RatingBar)findViewById(R.id.rb_service);
        commEdit = (EditText)findViewById(R.id.et_comment);
        anonymousCheck = (CheckBox)findViewById(R.id.cb_anonymous);
        submitBtn =(Button)findViewById(R.id.btn_submit);
        submitBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dprid > 0){
                    submit();
                }else{
                    showToast("评价状态错误");
                }

            }
        });
    }

    private void submit(){
        // Ratings are truncated to whole numbers, so 3.5 stars is sent as 3.
        int re = (int)reRating.getRating();
        int me = (int)meRating.getRating();
        int se = (int)seRating.getRating();
        // Sent as 1 for anonymous and 0 otherwise, the same values DocCommentItemHolder reads
        // back.
        int ano = anonymousCheck.isChecked()?1:0;
        String text = commEdit.getText().toString();
        // Only null or zero-length text is rejected; whitespace-only text still goes through.
        if (TextUtils.isEmpty(text)){
            showToast("请输入评论内容");
            return;
        }
        // A new loader is created on each submit, and both callbacks check that the field is still
        // set before touching the UI.
        commLoader = new Loader<EmptyRequest>() {
            @Override
            public void onSuccess(EmptyRequest resp) {
                super.onSuccess(resp);
                if (commLoader!=null){
                    dismissLoading();
                    showToast("提交成功");
                    // Marks the result for the caller and resets every input; the activity itself
                    // stays open.
                    setResult(RESULT_OK);
                    reRating.setRating(0);
                    meRating.setRating(0);
                    seRating.setRating(0);
                    anonymousCheck.setChecked(false);
                    commEdit.setText("");
                }
            }

            @Override
            public void onError(String err) {
                super.onError(err);
                if (commLoader!=null){
                    dismissLoading();
                    showToast(err);
                }
            }
        };

        String url = HttpOperation.BASE_URL_INIT+ GloableValue.URL_DOC_COMMENT;
        // encode the free text so '&', '=' or '+' cannot alter the form parameters
        String content;
        try {
            content = URLEncoder.encode(text, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            // Falls back to the raw text if the UTF-8 charset is reported as unsupported.
            content = text;
        }
        // The remaining values are plain integers, so only the comment text needs encoding.
        String param =  "doctorPatientServiceID="+dprid+"&recommendLevel="+re
                +"&medicalLevel="+me+"&serviceAttitude="+se
                +"&content="+content+"&isAnonymous="+ano;
        // The loading indicator is dismissed in both onSuccess and onError.
        showLoading();
        commLoader.loadAssessByPostAsync(url,param);

    }
}
