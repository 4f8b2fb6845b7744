/*
 * Lets a member mark, for each disease type in the "JBLX" dictionary, which relatives (father,
 * mother, siblings, children) have had it, then posts the choices to the server. onCreate loads
 * the dictionary entries, reads the member id and existing histories from the intent, and indexes
 * those histories by disease type in a map. fillData builds one clickable row per dictionary
 * entry, and each row opens a multi-choice dialog that edits the map entry in place. submit
 * serialises the non-empty entries in dictionary order and sends them through a lazily created
 * Loader, whose callbacks either reopen the member info screen or re-enable the submit button.
 */
package com.talbeza.healson.mem;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talbeza.healson.base.BaseActivity;
import com.talbeza.healson.data.GloableValue;
import com.talbeza.healson.db.dict.DictServer;
import com.talbeza.healson.db.dict.Dictionary;
import com.talbeza.healson.load.EmptyRequest;
import com.talbeza.healson.load.LoadConfig;
import com.talbeza.healson.load.Loader;
import com.talbeza.healson.net.HttpOperation;
import com.talbeza.healson.util.HealLog;
import com.talbeza.health.R;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/***
 *  家族史页面
 */
public class MemFamilyMedicalHistoryActivity extends BaseActivity {

    private  LinearLayout contentLayout;
    private List<Dictionary> datas;

    private ArrayList<FamilyMedicalHistory> histories;
    /**
     * Keyed by disease type code and shared by the dialog, which writes to it, and submit, which
     * reads from it; an entry is added the first time a row's dialog opens.
     */
    private Map<String,FamilyMedicalHistory> map;
    /**
     * Defaults to -1 when the extra is absent, which submit rejects because it requires a value
     * above zero.
     */
    private int mid;
    private Loader<EmptyRequest> submitLoader;
    private Button submitBtn;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mem_medical_history);
        datas = DictServer.getInstance(this).queryByTitle("JBLX");
        histories = getIntent().getParcelableArrayListExtra("histories");
        mid = getIntent().getIntExtra("mid",-1);
        map = new HashMap<>();
        // If two histories share a disease type, the later one replaces the earlier one in the
        // map.
        for(FamilyMedicalHistory history : histories){
            map.put(history.getDiseaseType(),history);
        }
        registerBackBtn();
        setActivityTitle("家族史");
        initView();
    }

    private void initView() {
        contentLayout = findViewById(R.id.ll_content);
        submitBtn = findViewById(R.id.btn_submit);
        submitBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                submit();
            }
        });

        fillData();
    }

    private void fillData() {
        for(final Dictionary dictionary : datas){
            View view = LayoutInflater.from(this).inflate(R.layout.item_mem_family_medical_history,contentLayout,false);
            TextView titleTv = view.findViewById(R.id.tv_title);
            // This local variable shadows the page container field, which is why the row is added
            // through this.contentLayout below.
            RelativeLayout contentLayout = view.findViewById(R.id.rl_content);
            titleTv.setText(dictionary.getCodeName());
            // Captured as a final local so that each row's listener opens the dialog for its own
            // disease type.
            final String diseaseType = dictionary.getCodeNo();
            contentLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    showDialog(diseaseType);
                }
            });
            this.contentLayout.addView(view);
        }
    }


    private void showDialog(final String diseaseType){
        AlertDialog.Builder builder = new AlertDialog.Builder(this);

        String[] selectItems = {"父亲", "母亲", "兄弟姐妹","子女"};

        FamilyMedicalHistory familyMedicalHistory = map.get(diseaseType);
        // An empty entry is created and stored before the dialog is built, because the checkbox
        // listener looks the entry up with map.get and would otherwise get null.
        if(familyMedicalHistory==null){
            familyMedicalHistory = new FamilyMedicalHistory();
            familyMedicalHistory.setDiseaseType(diseaseType);
            map.put(diseaseType,familyMedicalHistory);
        }

        // Any status above zero counts as ticked. The order must match selectItems, because the
        // listener maps indices 0 to 3 to father, mother, siblings and children.
        boolean[] status = {familyMedicalHistory.getFatherStatus()>0,familyMedicalHistory.getMotherStatus()>0
        ,familyMedicalHistory.getBrotherStatus()>0,familyMedicalHistory.getChildrenStatus()>0};

        builder.setMultiChoiceItems(selectItems, status, new DialogInterface.OnMultiChoiceClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i, boolean b) {
                // Each tick is written to the shared entry at once, so closing the dialog keeps
                // every change and there is no cancel that restores the old values.
                FamilyMedicalHistory h = map.get(diseaseType);
                if(i==0){
                    h.setFatherStatus(b?1:0);

                }else if(i==1){
                    h.setMotherStatus(b?1:0);
                }else if(i==2){
                    h.setBrotherStatus(b?1:0);
                }else if(i==3){
                    h.setChildrenStatus(b?1:0);
                }
            }
        });


            builder.setPositiveButton("关闭", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });
            builder.show();

    }

    private void submit() {
        if(mid<=0){
            showToast("会员信息不正确");
            return;
        }

        StringBuffer sb = new StringBuffer();
        for(Dictionary dictionary : datas){
            FamilyMedicalHistory history = map.get(dictionary.getCodeNo());
            if(history==null){
                continue;
            }
            int father = history.getFatherStatus();
            int mother = history.getMotherStatus();
            int brother = history.getBrotherStatus();
            int children = history.getChildrenStatus();
            // Entries with nothing ticked are skipped, so a row that was opened but left blank is
            // not sent.
            if(father<=0&&mother<=0&&brother<=0&&children<=0){
                continue;
            }

            // For example, code A with father and children ticked followed by code B with only
            // mother ticked builds "A,1,0,0,1@B,0,1,0,0@"; the trailing "@" is removed before
            // sending.
            sb.append(dictionary.getCodeNo())
                    .append(",")
                    .append(father)
                    .append(",")
                    .append(mother)
                    .append(",")
                    .append(brother)
                    .append(",")
                    .append(children)
                    .append("@");
        }

        if(sb.length()>0){
            sb.deleteCharAt(sb.length()-1);
            try {
                initSubmitLoader();
                // The button stays disabled while the request runs to block repeated submissions;
                // only onError turns it back on.
                submitBtn.setEnabled(false);
                String url = HttpOperation.BASE_URL
                        +GloableValue.URL_MEMBER_INFO_FAMILY_MEDICAL_HISTORY_UPLOAD;
                HealLog.debugLog(sb.toString());
                // The record string is URL-encoded because it is placed in a form-style body.
                String str = "mid="+mid+"&diseasefamilystatus="+ URLEncoder.encode(sb.toString(),"UTF-8");
                showLoading();
                LoadConfig config = LoadConfig.getInstance()
                        .setCache(false)
                        .setCheckLogin(true);

                submitLoader.loadAssessByPostAsync(url,str,this,config);
            } catch (UnsupportedEncodingException e) {
                // The JVM always supports UTF-8, so this branch is not reached in practice.
                e.printStackTrace();
            }
        }else{
            // This is reached when there are no dictionary entries or when every entry has all
            // four statuses at zero.
            showToast("请至少选择一项");
        }
    }


    private void initSubmitLoader(){
        // The loader is created on the first submit and reused after that, so its callbacks refer
        // to this activity's views.
        if(submitLoader == null){
            submitLoader = new Loader<EmptyRequest>(this){

                @Override
                public void onSuccess(EmptyRequest request) {
                    super.onSuccess(request);
                    if(submitLoader!=null){
                        dismissLoading();
                        // On success this opens the member info screen with a refresh flag; this
                        // activity is not finished here.
                        Intent intent = new Intent(MemFamilyMedicalHistoryActivity.this,MemInfoActivity.class);
                        intent.putExtra("familyMedicalHistoryRefresh",true);
                        startActivity(intent);
                    }

                }

                @Override
                public void onError(String error) {
                    super.onError(error);
                    if(submitLoader!=null){
                        dismissLoading();
                        showToast(error);
                        submitBtn.setEnabled(true);
                    }
                }
            };
        }
    }
}
