/*
 * Collects a medical record from four fields and sends it as one text message to the doctor whose
 * id arrives in the "docid" extra. submit validates the fields, joins them into labelled sections
 * and sends them through NettyChatManager. A TYPE_RECORD message is stored locally only after the
 * send succeeds. If the insert succeeds, the stored Msg is returned under "condition" with
 * RESULT_OK and the screen finishes; NewShowMsgActivity then merges it into its list.
 */
package com.talbeza.healson.msg;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import com.talbeza.healson.base.BaseActivity;
import com.talbeza.healson.db.msg.Msg;
import com.talbeza.healson.db.msg.MsgDBServer;
import com.talbeza.healson.db.msg.MsgData;
import com.talbeza.healson.db.msg.MsgSingle;
import com.talbeza.healson.db.user.UserCache;
import com.talbeza.healson.netty.NettyChatManager;
import com.talbeza.healson.socket.MessageStateInterface;
import com.talbeza.health.R;
import com.sbl.helper.util.UtilToast;

import java.text.SimpleDateFormat;

public class PatientConditionMsgActivity extends BaseActivity {
    private TextView commitBtn;
    private EditText titleEdit;
    private EditText desEdit;
    private EditText treatEdit;
    private EditText hopeEdit;
    private UserCache user;
    private MsgDBServer msgServer;
    private int docid;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

        setContentView(R.layout.activity_msg_patient_condition);

        //初始化数据库控制器
        msgServer=MsgDBServer.getInstance(this);
        user=getNowUser();
        // A missing extra gives -1, and the commit button then refuses to submit and shows a
        // toast.
        docid=getIntent().getIntExtra("docid",-1);
        initView();
    }

    private void initView(){
        registerBackBtn();
        setActivityTitle("发送病历消息");
        titleEdit=findViewById(R.id.et_title);
        desEdit=findViewById(R.id.et_des);
        treatEdit=findViewById(R.id.et_treat);
        hopeEdit=findViewById(R.id.et_hope);

        commitBtn=findViewById(R.id.btn_commit);
        commitBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (docid>=0)submit();
                else showToast("医生信息错误");
            }
        });



    }

    /**
     * The title is required and limited to 20 characters, and the description is required and
     * limited to 512. Past history and hoped-for help are optional, also limited to 512, and added
     * only when non-empty. All lengths are measured after trimming, and the first failed check
     * shows its toast and stops.
     */
    public void submit(){
        String title=titleEdit.getText().toString().trim();
        if(TextUtils.isEmpty(title)){
            showToast("标题不能为空");
            return;
        }
        if (title.length()>20){
            showToast("标题最大长度为20");
            return;
        }
        String des=desEdit.getText().toString().trim();
        if(TextUtils.isEmpty(des)){
            showToast("病情描述不能为空");
            return;
        }
        if(des.length()>512){
            showToast("病情描述内容过长，最多512个字符!");
            return;
        }
        // With only a title T and a description D, the text is the title label, a newline, two
        // spaces and T, then a newline, the description label, a newline, two spaces and D.
        final StringBuilder sb=new StringBuilder();
        sb.append("标题:"+"\n");
        sb.append("  "+title);
        sb.append("\n病情描述:"+"\n");
        sb.append("  "+des);

        String treat=treatEdit.getText().toString().trim();
        if(treat.length()>512){
            showToast("过往病史内容过长，最多512个字符!");
            return;
        }
        if(!TextUtils.isEmpty(treat)){
            sb.append("\n过往病历:"+"\n");
            sb.append("  "+treat);
        }

        String hope=hopeEdit.getText().toString().trim();
        if(hope.length()>512){
            showToast("期望帮助内容过长，最多512个字符!");
            return;
        }
        if(!TextUtils.isEmpty(hope)){
            sb.append("\n期望帮助:"+"\n");
            sb.append("  "+hope);
        }


        showLoading();
        // sb is final so the success callback can store exactly the text that was sent.
        NettyChatManager.getInstance().sendMessage(String.valueOf(docid), sb.toString(), new MessageStateInterface() {
            @Override
            public void success() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            dismissLoading();
                            MsgSingle sentMsg = new MsgSingle();
                            // An empty store returns -1: the first id is 1 (an id of 0 would count as a failed insert).
                            sentMsg.setId(msgServer.queryLastMessage()==-1?1:msgServer.queryLastMessage()+1);
                            // Stored as TYPE_RECORD rather than TYPE_CHAT, already marked read,
                            // with both dates set to now.
                            sentMsg.setType(MsgData.TYPE_RECORD);
                            sentMsg.setTitle("普通消息");
                            sentMsg.setContent(sb.toString());
                            //from patient
                            sentMsg.setFromUID(user.getId());
                            sentMsg.setToUID(docid);
                            sentMsg.setStatus(MsgData.STATUS_READ);
                            sentMsg.setReadDate(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(System.currentTimeMillis()));
                            sentMsg.setOperateDate(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(System.currentTimeMillis()));
                            Msg newMsg=Msg.convertMsgSingle(sentMsg);
                            newMsg.setLocal(1);
                            // If the insert does not report a positive result, the screen stays
                            // open and no result is set.
                            if(msgServer.insert(newMsg)>0){
                                Intent intent=new Intent();
                                intent.putExtra("condition",newMsg);
                                setResult(RESULT_OK,intent);
                                finish();
                            }

                        }catch (Exception e){
                            // Catches failures while building or storing the message after the
                            // network send has succeeded.
                            dismissLoading();
                            UtilToast.show("发送失败，请稍后重试");

                        }

                    }
                });


            }

            // A failed send only hides the loading dialog, leaving the fields as typed.
            @Override
            public void fail(int code) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        dismissLoading();
                    }
                });
            }
        });

    }
}
