/*
 * Profile completion step that receives a list of relations in the intent under "relations". After
 * a successful save it opens the add-relation screen when that list is non-empty, otherwise the
 * main screen, and then closes. Leaving without saving, by the title-bar back button or the back
 * key, signs the user out. Auto-login is switched off, the stored user key and application state
 * are cleared, and the login screen opens.
 */
package com.talbeza.healson.more.info;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.KeyEvent;

import com.talbeza.healson.HealsonApplication;
import com.talbeza.healson.data.SharedData;
import com.talbeza.healson.login.LoginActivity;
import com.talbeza.healson.login.bean.RelationBean;
import com.talbeza.healson.main.AddRelationActivity;
import com.talbeza.healson.main.HealsonTwo;

import java.util.ArrayList;

/**
 * 个人中心
 */
public class UserInfoCompletionActivity extends UserInfoBaseActivity {
    private ArrayList<RelationBean> relationBeans;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Null when the intent carries no such extra; saveSuccess treats that like an empty list.
        relationBeans = getIntent().getParcelableArrayListExtra("relations");
    }

    @Override
    protected void back() {
        super.back();
        clearDatas();
    }

    private void clearDatas() {
        SharedPreferences shared = SharedData.getShared(this);
        SharedData.setAutoLogin(shared, false);
        SharedData.removeForUserKey(shared);
        HealsonApplication.clear();
        startActivity(new Intent(this,LoginActivity.class));
        close();
    }

    @Override
    protected void saveSuccess() {
        super.saveSuccess();
        if(relationBeans != null && relationBeans.size() > 0){
            goRelationPage(relationBeans);
        }else{
            goMainPage();
        }
        close();
    }

    private void goRelationPage(ArrayList<RelationBean> relations){
        Intent intent = new Intent(this,AddRelationActivity.class);
        intent.putParcelableArrayListExtra("relations",relations);
        startActivity(intent);
        finish();
    }
    private void goMainPage(){
        startActivity(new Intent(this,HealsonTwo.class));
        finish();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning true consumes the key, so the default back handling does not run and
        // clearDatas replaces it.
        if(keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN){
            clearDatas();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
