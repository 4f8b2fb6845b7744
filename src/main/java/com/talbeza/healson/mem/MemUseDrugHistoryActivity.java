/*
 * Shows a member's drug records grouped under each of their diseases and lets the user add or
 * delete entries. onCreate groups the incoming drug records by matching each record's mmhId to a
 * disease record id, and stores the groups in map by disease type. Each disease gets one inflated
 * block, tagged with its disease type, that holds its drug rows and an "add" row. Add and delete
 * requests go through two lazily built Loaders. On success the matching list in map is updated and
 * only that disease's block is rebuilt, and RESULT_OK is set so the caller can tell that data
 * changed. delDrugId carries the id of the pending delete from the request to its response.
 */
package com.talbeza.healson.mem;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talbeza.healson.base.BaseActivity;
import com.talbeza.healson.data.GloableValue;
import com.talbeza.healson.db.dict.DictServer;
import com.talbeza.healson.db.dict.Dictionary;
import com.talbeza.healson.load.EmptyRequest;
import com.talbeza.healson.load.LoadConfig;
import com.talbeza.healson.load.Loader;
import com.talbeza.healson.net.HttpOperation;
import com.talbeza.healson.util.StrUtils;
import com.talbeza.health.R;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class MemUseDrugHistoryActivity extends BaseActivity {

    private List<Dictionary> datas;
    /**
     * Diseases passed in by the caller; they set the order of the blocks and are used to find the
     * disease that a new drug record belongs to.
     */
    private ArrayList<MemberMedicalHistory> medicalHistories;
    private int mid;

    private Loader<EmptyRequest> delLoader;
    private Loader<UseDrugHistory> submitLoader;
    /**
     * Disease type to that disease's drug records, kept in sync with the screen after each add or
     * delete.
     */
    private Map<String,List<UseDrugHistory>> map;
    /**
     * Disease type to disease record; submit reads its id to send as mmhid.
     */
    private HashMap<String,MemberMedicalHistory> medicalMap;
    /**
     * Dictionary code to display name, used to build the label of each "add" row.
     */
    private Map<String,String> dictMap;

    private LinearLayout contentLayout;

    private AddUsedrugDialog usedrugDialog;

    /**
     * Id of the drug record whose delete request is in flight; 0 means none, and it is reset to 0
     * after either callback.
     */
    private int delDrugId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mem_use_drug_history);
        DictServer dictServer= DictServer.getInstance(this);
        datas=dictServer.queryByTitle("JBLX");
        Intent intent=getIntent();
        medicalHistories=intent.getParcelableArrayListExtra("medicalHistories");
        ArrayList<UseDrugHistory> histories=intent.getParcelableArrayListExtra("histories");
        mid=intent.getIntExtra("mid",-1);
        dictMap=new HashMap<>();
        for(Dictionary d:datas){
            // A duplicated code keeps the last name seen.
            dictMap.put(d.getCodeNo(),d.getCodeName());
        }
        map=new HashMap<>();
        medicalMap=new HashMap<>();
        // Every disease gets an entry, an empty list when no drug record matches, so later add and
        // delete steps find a list to change.
        for(MemberMedicalHistory mh:medicalHistories){
            List<UseDrugHistory> useDrugHistories=new ArrayList<>();
            for(UseDrugHistory h:histories){
                // Each drug record is compared with every disease, so a record whose mmhId matches
                // no disease is not shown.
                if(h.getMmhId()==mh.getId()){
                    useDrugHistories.add(h);
                }
            }
            medicalMap.put(mh.getDiseaseType(),mh);
            map.put(mh.getDiseaseType(), useDrugHistories);
        }
        registerBackBtn();
        setActivityTitle("用药史");
        initView();
    }
    private void initView() {
        contentLayout=(LinearLayout)findViewById(R.id.ll_content);
        fillData();
    }

    private void fillData(){
        for(MemberMedicalHistory h:medicalHistories){
            View itemView= LayoutInflater.from(this).inflate(R.layout.item_mem_usedrug_history_content,contentLayout,false);
            LinearLayout llContent=(LinearLayout)itemView.findViewById(R.id.ll_usedrug_item_content);
            fillUsedrugItem(h,llContent);
            // The tag lets fillMedicalItem find this block again by disease type when it has to be
            // redrawn.
            itemView.setTag(h.getDiseaseType());
            contentLayout.addView(itemView);
        }
    }

    /**
     * Draws one disease block: with no drugs there is only the "add" row, with its title icon
     * shown; otherwise there is one row per drug with a delete button, and then the "add" row.
     */
    private void fillUsedrugItem(MemberMedicalHistory medicalHistory,LinearLayout parent){
        List<UseDrugHistory> h=map.get(medicalHistory.getDiseaseType());
        if(h==null || h.isEmpty()){
            fillUsedrugHeadItem(parent,medicalHistory,true);
        }else{
            for(final UseDrugHistory hi:h){
                View itemView=LayoutInflater.from(this).inflate(R.layout.item_mem_usedrug_history,parent,false);
                TextView tvDrgName=(TextView)itemView.findViewById(R.id.tv_drug_name);
                TextView tvdosageNum=(TextView)itemView.findViewById(R.id.tv_dosage_num);
                LinearLayout llDel=(LinearLayout)itemView.findViewById(R.id.ll_drug_del);
                // Null name or dosage is shown as empty text rather than the string "null".
                tvDrgName.setText(StrUtils.defIfNull(hi.getDrugName(),""));
                tvDrgName.setTextColor(Color.rgb(0x36,0x36,0x36));
                tvdosageNum.setText(StrUtils.defIfNull(hi.getDosageNum(),""));
                llDel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        showDelDialog(hi);
                    }
                });
                parent.addView(itemView);
            }
            // the title icon is only shown when the list is empty
            fillUsedrugHeadItem(parent,medicalHistory,false);
        }
    }
    /**
     * Asks for confirmation before deleting; the record id is captured here so the positive button
     * deletes exactly this entry.
     */
    private void showDelDialog(final UseDrugHistory h){
        AlertDialog.Builder builder=new AlertDialog.Builder(this);
        builder.setTitle("删除");
        builder.setMessage("是否删除（"+h.getDrugName()+"）");
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        final int id=h.getId();
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                delUsedrug(id);
            }
        });
        builder.show();
    }
    /**
     * Reuses the drug-row layout for the "add" entry, labelled with the disease's dictionary name,
     * or two spaces when the code is not in the dictionary.
     */
    private void fillUsedrugHeadItem(LinearLayout parent,MemberMedicalHistory medicalHistory,boolean isTop){
        View view=LayoutInflater.from(this).inflate(R.layout.item_mem_usedrug_history,parent,false);
        ImageView ivDrgTitle=(ImageView)view.findViewById(R.id.iv_drg_title);
        TextView tvDrgName=(TextView)view.findViewById(R.id.tv_drug_name);
        TextView tvdosageNum=(TextView)view.findViewById(R.id.tv_dosage_num);
        LinearLayout llDrgDel=(LinearLayout)view.findViewById(R.id.ll_drug_del);
        tvDrgName.setText("添加"+StrUtils.defIfNull(dictMap.get(medicalHistory.getDiseaseType()),"  ")+"用药");
        tvdosageNum.setText("");
        // INVISIBLE rather than GONE keeps the row the same width as the drug rows above it.
        llDrgDel.setVisibility(View.INVISIBLE);
        if(!isTop){
            ivDrgTitle.setVisibility(View.INVISIBLE);
        }
        final String type=medicalHistory.getDiseaseType();
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showAddDialog(type);
            }
        });
        parent.addView(view);
    }
    /**
     * 显示添加对话框
     * */
    private void showAddDialog(String diseaseType){
        // One dialog is built lazily and shared by all diseases; showDialog resets its fields and
        // disease type each time.
        if(usedrugDialog==null){
            usedrugDialog=new AddUsedrugDialog(this);
        }
        usedrugDialog.showDialog(diseaseType);
    }
    /**
     * 提交添加请求
     * */
    private void submit(String diseaseType,String name,String num){
        if(mid<=0){
            showToast("会员信息不正确");
            return;
        }
        // The disease id stays 0 only when diseaseType is null; a known type with no record or a
        // non-positive id stops here with a toast.
        int id=0;
        if(diseaseType!=null){
            MemberMedicalHistory h=medicalMap.get(diseaseType);
            if(h==null || h.getId()<=0){
                showToast("疾病信息错误");
                return;
            }else{
                id=h.getId();
            }
        }
        try {
            initSubmitLoader();
            String uploadUrl=HttpOperation.BASE_URL+GloableValue.URL_MEMBER_INFO_USEDRUG_HISTORY_UPLOAD_WITH_RESULT;
            // Name and dosage are URL-encoded as UTF-8 because they are free text typed by the
            // user.
            String values="mmhid="+id+"&drugName="+ URLEncoder.encode(name,"UTF-8")+"&dosageNum="+URLEncoder.encode(num,"UTF-8");
            showLoading();
            LoadConfig config=LoadConfig.getInstance().setCache(false).setCheckLogin(true);
            submitLoader.loadAssessByPostAsync(uploadUrl,values,this,config);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }
    /**
     * 删除用药
     * */
    private void delUsedrug(int id){
        if(mid<=0){
            showToast("会员信息不正确");
            return;
        }
        initDelLoader();
        // Stored before the request because the delete response carries no data, and delSuccess
        // needs the id to find which entry to remove.
        delDrugId=id;
        String url=HttpOperation.BASE_URL+GloableValue.URL_MEMBER_INFO_USEDRUG_HISTORY_DEL;
        String values="id="+id;
        showLoading();
        LoadConfig config=LoadConfig.getInstance().setCache(false).setCheckLogin(true);
        delLoader.loadAssessByPostAsync(url,values,this,config);
    }
    private void initSubmitLoader(){
        if(submitLoader==null){
            submitLoader=new Loader<UseDrugHistory>(this){
                @Override
                public void onSuccess(UseDrugHistory data) {
                    super.onSuccess(data);
                    if(submitLoader!=null){
                        dismissLoading();
                        // The add dialog is closed only on success, so on error it stays open with
                        // the typed values for another try.
                        usedrugDialog.dismissDialog();
                        submitSuccess(data);
                        // Marks the result as changed so the calling screen can refresh its copy
                        // of the data.
                        MemUseDrugHistoryActivity.this.setResult(Activity.RESULT_OK);
                    }
                }

                @Override
                public void onError(String info) {
                    super.onError(info);
                    if(submitLoader!=null){
                        dismissLoading();
                        showToast(info);
                    }
                }
            };
        }
    }
    private void initDelLoader(){
        if(delLoader==null){
            delLoader=new Loader<EmptyRequest>(this){
                @Override
                public void onSuccess(EmptyRequest data) {
                    super.onSuccess(data);
                    if(delLoader!=null){
                        dismissLoading();
                        showToast("删除成功");
                        delSuccess();
                        MemUseDrugHistoryActivity.this.setResult(Activity.RESULT_OK);
                        delDrugId=0;
                    }
                }

                @Override
                public void onError(String info) {
                    super.onError(info);
                    if(delLoader!=null){
                        dismissLoading();
                        showToast(info);
                        delDrugId=0;
                    }
                }
            };
        }
    }
    /**
     * Finds the deleted record by searching every disease's list for delDrugId and stops at the
     * first match; nothing happens if no list holds it.
     */
    private void delSuccess(){
        if(delDrugId<=0){
            return;
        }
        UseDrugHistory delHistory=null;
        String type=null;
        Set<String> keys=map.keySet();
        boolean find=false;
        for(String key:keys){
            List<UseDrugHistory> list=map.get(key);
            for(UseDrugHistory h:list){
                if(h.getId()==delDrugId){
                    find=true;
                    type=key;
                    delHistory=h;
                    break;
                }
            }
            if(find){
                break;
            }
        }
        if(type==null){
            return;
        }
        MemberMedicalHistory medicalHistory=medicalMap.get(type);
        if(medicalHistory!=null){
            delUsedrugData(medicalHistory,delHistory);
        }
    }
    private void delUsedrugData(MemberMedicalHistory medicalHistory,UseDrugHistory delH){
        List<UseDrugHistory> h=map.get(medicalHistory.getDiseaseType());
        // Removes by equals, using the same object found in the list, then redraws only that
        // disease's block.
        h.remove(delH);
        fillMedicalItem(medicalHistory);
    }
    /**
     * Finds the block tagged with this disease type, clears it and redraws it; if several children
     * carry the tag, the last one is used.
     */
    private void fillMedicalItem(MemberMedicalHistory medicalHistory){
        View itemView=null;
        for(int i=0;i<contentLayout.getChildCount();i++){
            View view=contentLayout.getChildAt(i);
            String tag=(String)view.getTag();
            if(medicalHistory.getDiseaseType().equals(tag)){
                itemView=view;
            }
        }
        if(itemView==null){
            return;
        }
        // The block is redrawn only when the tagged view is a LinearLayout; otherwise the list
        // changes but the screen does not.
        if(itemView instanceof LinearLayout){
            LinearLayout ll=(LinearLayout)itemView;
            ll.removeAllViews();
            fillUsedrugItem(medicalHistory,ll);
        }
    }
    /**
     * Appends the saved record to its disease's list, so the new drug appears after the existing
     * ones, just above the "add" row.
     */
    private void addUsedrugData(MemberMedicalHistory medicalHistory,UseDrugHistory h){
        List<UseDrugHistory> histories=map.get(medicalHistory.getDiseaseType());
        histories.add(h);
        fillMedicalItem(medicalHistory);
    }
    /**
     * Finds the owning disease from the mmhId of the server's returned record, so a response with
     * no matching disease leaves the screen unchanged.
     */
    private void submitSuccess(UseDrugHistory h){
        if(h==null){
            return;
        }
        MemberMedicalHistory selectMedical=null;
        for(MemberMedicalHistory mh:medicalHistories){
            if(mh.getId()==h.getMmhId()){
                selectMedical=mh;
                break;
            }
        }
        if(selectMedical==null){
            return;
        }
        addUsedrugData(selectMedical,h);
    }


    /**
     * Reusable add-drug dialog that remembers which disease it was opened for and checks the input
     * before calling the activity's submit.
     */
    private class AddUsedrugDialog{

        private EditText drugNameEdit;
        private EditText dosageNumEdit;
        private Button okBtn;
        private Button cancelBtn;

        private AlertDialog dialog;
        private String diseaseType;

        public AddUsedrugDialog(Context context) {
            init(context);
        }
        private void init(Context context){
            AlertDialog.Builder builder=new AlertDialog.Builder(context);
            View view= View.inflate(context,R.layout.dialog_mem_add_usedrug,null);
            builder.setView(view);
            drugNameEdit=(EditText)view.findViewById(R.id.et_drug_name);
            dosageNumEdit=(EditText)view.findViewById(R.id.et_dosage_num);
            okBtn=(Button)view.findViewById(R.id.btn_dialog_ok);
            cancelBtn=(Button)view.findViewById(R.id.btn_dialog_cancel);
            dialog=builder.create();
            okBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // diseaseType is null only after clearData, so this guards against a click
                    // reaching the button after the dialog has been reset.
                    if(diseaseType==null){
                        MemUseDrugHistoryActivity.this.showToast("疾病信息错误");
                        return;
                    }
                    String drugName=drugNameEdit.getText().toString();
                    if(StrUtils.isBlank(drugName)){
                        MemUseDrugHistoryActivity.this.showToast("请输入药品名称");
                        return;
                    }
                    String dosageNum=dosageNumEdit.getText().toString();
                    // Both fields must be non-blank; the first empty one stops the submit with its
                    // own toast.
                    if(StrUtils.isBlank(dosageNum)){
                        MemUseDrugHistoryActivity.this.showToast("请输入剂量及用法");
                        return;
                    }
                    MemUseDrugHistoryActivity.this.submit(diseaseType,drugName,dosageNum);
                }
            });
            cancelBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(dialog!=null && dialog.isShowing()){
                        dismissDialog();
                    }
                }
            });
        }

        /**
         * Clearing first means no text typed for another disease is carried over into this one.
         */
        public void showDialog(String diseaseType) {
            clearData();
            this.diseaseType=diseaseType;
            dialog.show();
        }
        private void clearData(){
            diseaseType=null;
            drugNameEdit.setText("");
            dosageNumEdit.setText("");
        }
        /**
         * Also clears the fields and the disease type, so a later OK click with no disease set is
         * rejected by the check above.
         */
        public void dismissDialog(){
            clearData();
            dialog.dismiss();
        }
    }
}
