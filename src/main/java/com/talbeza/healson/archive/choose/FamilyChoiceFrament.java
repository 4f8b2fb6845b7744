/*
 * Shows a list whose first row is the signed-in user and whose other rows are the given family
 * members, and highlights the row whose id equals checkFid. A tap returns that person's details to
 * the calling screen as the activity result and finishes the activity. A long press offers edit,
 * delete or "关注" (care) actions, and the delete and care actions send POST requests through Loader
 * instances. Row 0 always maps to user and row n to families.get(n - 1), and the adapter, the
 * click handlers and the dialogs all share that offset. The list and adapter are only created in
 * getViewLayout, so onResume, setRelations and setUser rely on it having run first.
 */
package com.talbeza.healson.archive.choose;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talbeza.healson.Constant;
import com.talbeza.healson.archive.CalendarUtils;
import com.talbeza.healson.base.BaseFrg;
import com.talbeza.healson.counter.holder.CtxUtils;
import com.talbeza.healson.data.GloableValue;
import com.talbeza.healson.db.dict.Dictionary;
import com.talbeza.healson.db.user.UserCache;
import com.talbeza.healson.load.EmptyRequest;
import com.talbeza.healson.load.LoadConfig;
import com.talbeza.healson.load.Loader;
import com.talbeza.healson.login.bean.RelationBean;
import com.talbeza.healson.more.info.UserInfoActivity;
import com.talbeza.healson.net.HttpOperation;
import com.talbeza.healson.util.PatternUtil;
import com.talbeza.health.R;

import java.util.List;

/**
 * 成员
 */
public class FamilyChoiceFrament extends BaseFrg implements AdapterView.OnItemClickListener,AdapterView.OnItemLongClickListener{

    private ListView listView;
    private FamilyAdapter adapter;
    //user信息
    private UserCache user;
    //选中的fid
    private int checkFid;
    //数据源
    private List<RelationBean> families;
    /**
     * Relation dictionary used by getCodeName to turn a member's relationtype code into the
     * relation label shown in each row.
     */
    private List<Dictionary> familyDicts;
    private List<Dictionary> levelDicts;

    /**
     * Holds the current delete request; its callbacks only touch the UI while this field is
     * non-null.
     */
    private Loader<EmptyRequest> delLoader;
    /**
     * Holds the current care request; its callbacks only touch the UI while this field is
     * non-null.
     */
    private Loader<EmptyRequest> careLoader;

    /**
     * Keeps the given list references as they are, so later changes to those lists show up on the
     * next adapter refresh.
     */
    public FamilyChoiceFrament(UserCache user,int fid,List<RelationBean> families,List<Dictionary> familyDicts,List<Dictionary> levelDicts){
        this.user = user;
        this.checkFid = fid;
        this.families = families;
        this.familyDicts = familyDicts;
        this.levelDicts = levelDicts;
    }
    //根据code 获取字词
    private String getCodeName(String codeno,List<Dictionary> dicts){
        // Linear scan with a case-insensitive match, and the first matching entry wins. If no
        // entry matches, the method returns "", so an unknown relation code shows an empty
        // relation label.
        for(Dictionary dictionary:dicts){
            if(dictionary.getCodeNo().equalsIgnoreCase(codeno)){
                return dictionary.getCodeName();
            }
        }
        return "";
    }

    //item 使用
    private static class ViewHolder{
        private TextView nameText;//姓名
        private TextView careText;//关注
        private TextView ageText;//年龄
        private TextView hgtText;//身高
        private TextView ralText;//关系
        private TextView sexText;//性别
        private ImageView checkImage;//选中
        private RelativeLayout contentLayout;
    }

    /** 重新刷新 */
    @Override
    public void onResume() {
        super.onResume();
        // Redraws the rows when the user comes back, for example after UpdateFamilyActivity or
        // UserInfoActivity was opened from a long press.
        adapter.notifyDataSetChanged();
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, final int position, long id) {
        // Row 0 is the user, who can only be edited. Other rows index families with position - 1,
        // so row 3 maps to families.get(2).
        if(position != 0 ){
            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
            builder.setTitle(families.get(position - 1).getFusername());
            // The value of which follows this array: 0 edits, 1 deletes and 2 opens the care
            // dialog.
            builder.setItems(new String[]{"修改", "删除","关注"}, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    if (which == 0) {// 修改
                        Intent i = new Intent(getActivity(), UpdateFamilyActivity.class);
                        RelationBean relation = families.get(position - 1);
                        i.putExtra("name", relation.getFusername());
                        i.putExtra("sex",relation.getFusersex());
                        i.putExtra("birthday",relation.getFuserbrithday());
                        i.putExtra("level",relation.getFuserlevel());
                        i.putExtra("height",relation.getFuserheight());
                        i.putExtra("realtion", relation.getRelationtype());
                        i.putExtra("rid",relation.getFrelationuid());
                        i.putExtra("fid", relation.getId());
                        // Started from the activity rather than the fragment, so the result with
                        // UPDATE_FAMILY_REUQEST goes to the activity's onActivityResult.
                        getActivity().startActivityForResult(i, FamilyChoiceActivity.UPDATE_FAMILY_REUQEST);
                    } else if (which == 1) {//删除
                        dialog.dismiss();
                        RelationBean relation = families.get(position - 1);
                        showDeleteDialog(relation);
                    }else if(which == 2){//关注
                        RelationBean bean = families.get(position - 1);
                        showConnectionDialog(bean.getId());
                    }
                }
            });
            builder.show();
        }else{
            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
            builder.setTitle(user.getShowName());
            builder.setItems(new String[]{"修改"}, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    if (which == 0) {// 修改
                        Intent i = new Intent(getActivity(), UserInfoActivity.class);
                        getActivity().startActivityForResult(i, FamilyChoiceActivity.UPDATE_FAMILY_REUQEST);
                    }
                }
            });
            builder.show();
        }
        // Returning true consumes the long press, so the list does not also run onItemClick and
        // close the screen.
        return true;
    }
    //选择关注
    private void showConnectionDialog(final int fid){
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_guanlianqiqing,null);
        builder.setView(view);

        final EditText mPhoneEt = (EditText)view.findViewById(R.id.dialog_qinqing_phone_et);
        final EditText mLiuYanEt = (EditText)view.findViewById(R.id.dialog_qinqing_liuyan_et);
        Button button = (Button)view.findViewById(R.id.dialog_qinqing_sure_tv);
        Button cancelBtn = (Button)view.findViewById(R.id.dialog_qinqing_cancle_tv);

        // The dialog is created before the buttons are wired up, so both button listeners can
        // dismiss this same instance.
        final AlertDialog mDialog = builder.create();
        cancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(mDialog != null && mDialog.isShowing()){
                    mDialog.dismiss();
                }
            }
        });
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String phone = mPhoneEt.getText().toString().trim();
                String liuyan = mLiuYanEt.getText().toString().trim();
                // The checks run in order: not empty, exactly 11 characters, not the user's own
                // number (Constant.USERNAME), then the PatternUtil pattern. A 10-digit entry stops
                // at the second check, and only input that passes every check is sent.
                if(phone.length() == 0){
                    showToast("手机号不能为空！");
                }else if(phone.length() != 11){
                    showToast("手机号为11位！");
                }else if(phone.equals(Constant.USERNAME)){
                    showToast("亲情号码不能是本人手机号！");
                }else if(!PatternUtil.patternPhoneNumber(phone)){
                    showToast("请填入正确的手机号！");
                }else{
                    // The dialog is handed on so it closes only after a successful send; after an
                    // error it stays open for correction.
                    connectPhone(mDialog,fid,phone,liuyan);
                }
            }
        });
        mDialog.show();
    }

    //发送关注请求
    private void connectPhone(final AlertDialog dialog, final int fid, String phone, String message){
        showLoading();
        careLoader = new Loader<EmptyRequest>(){
            @Override
            public void onSuccess(EmptyRequest emptyRequest) {
                super.onSuccess(emptyRequest);
                // If careLoader has been cleared, the loading indicator and toast are skipped.
                if(careLoader != null){
                    dismissLoading();
                    showToast("关注请求发送成功");
                    if(dialog != null && dialog.isShowing()){
                        dialog.dismiss();
                    }
                }
            }
            @Override
            public void onError(String message) {
                super.onError(message);
                if(careLoader != null){
                    dismissLoading();
                    showToast(message);
                }
            }
        };
        //上传请求
        String url = HttpOperation.BASE_URL + GloableValue.URL_ADD_QINGQIN_PHONE;
        // No cached result is read or saved for this request, and login is checked.
        LoadConfig config = LoadConfig.getInstance().setCache(false).setCacheResult(false).setCheckLogin(true).setSaveCache(false);
        showLoading();
        // The form body carries the member id, with the phone and message passed through
        // Uri.encode so characters such as & or Chinese text cannot break the key=value pairs.
        careLoader.loadAssessByPostAsync(
                url,
                "id=" + fid + "&username=" + Uri.encode(phone) + "&message="+ Uri.encode(message) ,
                getActivity(),
                config
        );
    }

    //item点击事件
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The returned extras describe the chosen person. Row 0 sends fid 0, the same value that
        // marks the user's own row as selected, and it sends no rid.
        Intent i = new Intent();
        if(position == 0){
            i.putExtra("fid", 0);
            i.putExtra("name", user.getShowName());
            i.putExtra("birthday", user.getBrithday());
            // The height is cast to int before it becomes a string, so a height of 172.6 is sent
            // as "172".
            i.putExtra("height", (int) user.getHeight() + "");
            i.putExtra("createDate", user.getCreateDate());
            i.putExtra("sex", user.getSex() + "");
            i.putExtra("headPhotoURL", user.getHeadPhotoURL());
        }else{
            RelationBean relation = families.get(position - 1);
            i.putExtra("rid", relation.getFrelationuid());
            i.putExtra("fid", relation.getId());
            i.putExtra("name", relation.getFusername());
            i.putExtra("birthday", relation.getFuserbrithday());
            i.putExtra("height", (int) relation.getFuserheight() + "");
            i.putExtra("createDate", relation.getOperateDate());
            i.putExtra("sex", relation.getFusersex() + "");
            // Family members are returned with an empty photo URL, while the user's own row passes
            // user.getHeadPhotoURL().
            i.putExtra("headPhotoURL","");
        }
        // setResult must come before finish, or the caller receives no data. The caller matches
        // CHOOSE_FAMILY_RESULT to accept it.
        getActivity().setResult(FamilyChoiceActivity.CHOOSE_FAMILY_RESULT, i);
        getActivity().finish();
    }

    //删除成功后回传本人信息
    private void deleteUserSucess(){
        // Sets the user as the pending result without finishing, so if the screen is closed after
        // a delete the caller switches back to the user. Unlike onItemClick, the height is not
        // cast to int here and no headPhotoURL or rid is set.
        Intent i = new Intent();
        i.putExtra("fid",0);
        i.putExtra("name", user.getShowName());
        i.putExtra("birthday",user.getBrithday());
        i.putExtra("height", user.getHeight() + "");
        i.putExtra("createDate", user.getCreateDate());
        i.putExtra("sex", user.getSex() + "");
        getActivity().setResult(FamilyChoiceActivity.CHOOSE_FAMILY_RESULT, i);
    }

    @Override
    public int getViewLayoutId() {
        // No layout resource is given; the view is built in code in getViewLayout.
        return 0;
    }

    /**
     * 设置家庭成员
     */
    public void setRelations(List<RelationBean> relations){
        // Swaps in the new list and redraws it. The adapter must already exist, so this method
        // needs getViewLayout to have run.
        this.families = relations;
        adapter.notifyDataSetChanged();
    }

    public void setUser(UserCache user){
        this.user = user;
        adapter.notifyDataSetChanged();
    }

    private class FamilyAdapter extends BaseAdapter{

        @Override
        public int getCount() {
            // One extra row for the user, so an empty families list still shows a single row.
            return families.size() + 1;
        }

        @Override
        public Object getItem(int position) {
            if(position == 0 ){
                return user;
            }
            return families.get(position - 1);

        }

        @Override
        public long getItemId(int position) {
            // The id is simply the position, so it carries no member id.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;
            if(convertView == null ){
                convertView = CtxUtils.inflate(R.layout.item_family_choice);
                holder = new ViewHolder();
                holder.careText = (TextView) convertView.findViewById(R.id.tv_care);
                holder.nameText = (TextView)convertView.findViewById(R.id.tv_name);
                holder.ageText = (TextView) convertView.findViewById(R.id.tv_age);
                holder.hgtText = (TextView)convertView.findViewById(R.id.tv_height);
                holder.ralText = (TextView)convertView.findViewById(R.id.tv_relation);
                holder.sexText = (TextView)convertView.findViewById(R.id.tv_sex);
                holder.contentLayout = (RelativeLayout)convertView.findViewById(R.id.rl_content);
                holder.checkImage = (ImageView)convertView.findViewById(R.id.iv_icon_user_now);
                convertView.setTag(holder);
            }else{
                holder = (ViewHolder)convertView.getTag();
            }
            // A recycled row may still hold the selected look of another position, so the
            // background and check icon are reset before each row is bound.
            holder.contentLayout.setBackgroundResource(R.drawable.archive_user_choice_normal_bg);
            holder.checkImage.setVisibility(View.GONE);
            String sex = "";
            if (position == 0) {
                holder.nameText.setText(user.getShowName());
                holder.ageText.setText(CalendarUtils.countAge(user.getBrithday()) + "岁");
                holder.hgtText.setText((int)user.getHeight() + "cm");

                // For the user, the string "null" shows "未知", "1" shows "女" and any other value
                // shows "男".
                if("null".equals(user.getSex())){
                    sex = "未知";
                }else {
                    sex = "1".equals(user.getSex()) ? "女" : "男";
                }
                holder.careText.setVisibility(View.GONE);
                holder.sexText.setText(sex);
                holder.ralText.setText("本人");
                if(checkFid == 0){
                    holder.contentLayout.setBackgroundResource(R.drawable.archive_user_choice_bg);
                    holder.checkImage.setVisibility(View.VISIBLE);
                }
            }else{
                final RelationBean info = families.get(position - 1);
                holder.nameText.setText(info.getFusername());
                holder.ageText.setText(CalendarUtils.countAge(info.getFuserbrithday()) + "岁");
                holder.hgtText.setText((int)info.getFuserheight() + "cm");
                holder.careText.setVisibility(View.VISIBLE);
                // The value is concatenated with "" so the comparison works whatever type
                // getFusersex returns: "1" shows "女" and anything else shows "男", with no unknown
                // case.
                sex = "1".equals(info.getFusersex() + "") ? "女" : "男";

                holder.sexText.setText(sex);
                holder.ralText.setText(getCodeName(info.getRelationtype(), familyDicts));

                // A member row is highlighted when its id equals checkFid, while the user's row
                // uses checkFid == 0.
                if(checkFid == info.getId()){
                    holder.contentLayout.setBackgroundResource(R.drawable.archive_user_choice_bg);
                    holder.checkImage.setVisibility(View.VISIBLE);
                }
                // The listener is set again on every bind so a recycled row opens the care dialog
                // for its current member.
                holder.careText.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        showConnectionDialog(info.getId());
                    }
                });
            }
            return convertView;
        }
    }

    // 删除 弹框
    private void showDeleteDialog(final RelationBean info) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle("删除");
        builder.setMessage("确认删除家庭成员:" + info.getFusername() + "?");
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                showLoading();
                delLoader = new Loader<EmptyRequest>(){
                    @Override
                    public void onSuccess(EmptyRequest emptyRequest) {
                        super.onSuccess(emptyRequest);
                        if(delLoader != null){
                            showToast("删除成功");
                            dismissLoading();
                            // Resetting the selection to 0 moves the highlight to the user's row,
                            // which matches the result set by deleteUserSucess.
                            if(checkFid == info.getId()){
                                checkFid = 0;
                            }
                            ((FamilyChoiceActivity) getActivity()).loadFamilyUsers();
                            deleteUserSucess();
                        }
                    }
                    @Override
                    public void onError(String message) {
                        super.onError(message);
                        if(delLoader != null){
                            dismissLoading();
                            showToast(message);
                        }
                    }
                };
                String url = HttpOperation.BASE_URL + "/familyhealth/deleteMember/";
                int fusid = info.getId();
                showLoading();
                // Unlike the care request, this request does not turn off setCache or
                // setCacheResult.
                LoadConfig config = LoadConfig.getInstance().setCheckLogin(true).setSaveCache(false);
                delLoader.loadAssessByPostAsync(url,"id=" + fusid,getActivity(),config);
            }
        });
        builder.show();
    }

    @Override
    public View getViewLayout(LayoutInflater inflater, ViewGroup container) {
        // Built in code with the context from CtxUtils. This fragment handles both item clicks and
        // long clicks.
        listView = new ListView(CtxUtils.getCtx());
        adapter = new FamilyAdapter();
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
        listView.setOnItemLongClickListener(this);
        return listView;
    }

    @Override
    public void initView(View v) {

    }

    @Override
    public void fillData() {
    }
}
