/*
 * Runs the second step of password recovery. It takes the phone number passed in the "phonenum"
 * extra, reads the new password twice and posts the phone and password to the retrieve-password
 * URL. onSubmit first checks that the phone is not empty and both fields are filled. It then
 * checks that each field passes PatternUtil.isPasswordValue2 and that the two match. The first
 * failed check shows a toast and stops, and a successful update closes the screen.
 */
package com.talbeza.healson;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.talbeza.healson.base.BaseActivity;
import com.talbeza.healson.data.GloableValue;
import com.talbeza.healson.load.EmptyRequest;
import com.talbeza.healson.load.LoadConfig;
import com.talbeza.healson.load.Loader;
import com.talbeza.healson.net.HttpOperation;
import com.talbeza.healson.util.PatternUtil;
import com.talbeza.health.R;
import com.sbl.helper.util.UtilToast;

/**
 * 忘记密码 确认信息
 */
public class ForgetPasswordConfirmActivity extends BaseActivity {

    private Context mContext = this;
    private Button btn_submit;
    private EditText et_newpwd,et_confirmpwd;

    private Loader<EmptyRequest> submitLoader;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forget_pwd_confirm);
        setActivityTitle(R.string.forget_pwd2_title);
        registerBackBtn();

        btn_submit = (Button)findViewById(R.id.btn_submit);
        et_newpwd = (EditText)findViewById(R.id.et_newpwd);
        et_confirmpwd = (EditText)findViewById(R.id.et_confirmpwd);

        btn_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onSubmit();
            }
        });
    }

    public void onSubmit(){
        // Requires the launching intent to carry extras. ForgetPasswordActivity supplies
        // "phonenum" when it starts this screen.
        String phonenum = getIntent().getExtras().getString("phonenum");
        String password = et_newpwd.getText().toString().trim();
        String confirmpwd = et_confirmpwd.getText().toString().trim();
        if(phonenum.equals("")){
            UtilToast.show(getString(R.string.forget_pwd2_phone_empty));
            return;
        }
        // When both fields are empty, only the new-password message is shown.
        if(password.equals("") || confirmpwd.equals("")){
            if(password.equals("")){
                UtilToast.show(getString(R.string.forget_pwd2_new_pwd_empty));
            }else{
                UtilToast.show(getString(R.string.forget_pwd2_comfirm_pwd_empty));
            }
            return;
        }

        if(!PatternUtil.isPasswordValue2(password)){
            UtilToast.show(getString(R.string.upwd_len));
            return;
        }

        if(!PatternUtil.isPasswordValue2(confirmpwd)){
            UtilToast.show(getString(R.string.upwd_len));
            return;
        }

        if(!confirmpwd.equals(password)){
            UtilToast.show(getString(R.string.forget_pwd2_comfirm_pwd_error));
            return;
        }
        submit(phonenum,password);

    }

    /**
     * 提交数据
     * @param phone
     * @param password
     */
    private void submit(String phone,String password){
        // A new loader is created on each submit and replaces the one held in the field that the
        // callbacks check.
        submitLoader = new Loader<EmptyRequest>(){
            @Override
            public void onSuccess(EmptyRequest obj) {
                super.onSuccess(obj);
                if (submitLoader == null) return;
                dismissLoading();
                showToast(R.string.forget_pwd2_update_pwd_success);
                finish();
            }

            @Override
            public void onError(String error) {
                super.onError(error);
                if (submitLoader == null) return;
                dismissLoading();
                showToast(R.string.forget_pwd2_update_pwd_error);
            }
        };
        String url = HttpOperation.BASE_URL_RES + GloableValue.URL_RETRIEVE_PWD ;
        LoadConfig config = LoadConfig.getInstance().setSaveCache(false);
        // The request body is built by plain concatenation in the form "phonenum=" + phone +
        // "&newpassword=" + password.
        submitLoader.loadAssessByPostAsync(url,"phonenum="+phone+"&newpassword="+password,
                null,config);
    }
}
