/*
 * Shows the chat between the current user and one doctor, passed in as the "doctor" extra, as a
 * pull-to-refresh list backed by the local message store. Loaded messages are held in msgIds, kept
 * sorted ascending, and in msgMap, which maps each id to its Msg. The adapter reads rows only
 * through these two, so every id in msgIds needs a map entry. The first page is loaded in
 * onCreate, further pages on each pull, and an EventBus RefreshMessage reloads the newest page. A
 * text sent through NettyChatManager, or a record returned by PatientConditionMsgActivity, is
 * saved locally and added to the same two collections.
 */
package com.talbeza.healson.msg;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.TextView;

import com.talbeza.healson.HealsonApplication;
import com.talbeza.healson.archive.CalendarUtils;
import com.talbeza.healson.archive.UserUtils;
import com.talbeza.healson.base.BaseActivity;
import com.talbeza.healson.db.msg.Msg;
import com.talbeza.healson.db.msg.MsgDBServer;
import com.talbeza.healson.db.msg.MsgData;
import com.talbeza.healson.db.msg.MsgSingle;
import com.talbeza.healson.db.user.UserCache;
import com.talbeza.healson.doctor.info.DoctorInfo;
import com.talbeza.healson.netty.NettyChatManager;
import com.talbeza.healson.socket.MessageStateInterface;
import com.talbeza.healson.socket.RefreshMessage;
import com.talbeza.healson.widget.MListView;
import com.talbeza.health.R;
import com.sbl.helper.util.UtilToast;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class NewShowMsgActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Request code for PatientConditionMsgActivity; onActivityResult acts only on a result that
     * carries it together with RESULT_OK.
     */
    private static final int REQUEST_PATIENT_CONDITION = 100;

    private UserCache user;
    private DoctorInfo doctor;
    private List<Msg> dateMsgs = new ArrayList<>();
    private MListView listView;
    private TextView sendText;
    private EditText sendEdit;


    private MsgDBServer msgServer;
    /**
     * Id-to-message lookup used by the adapter; loadHistoryMsg, addNewMsgs and onActivityResult
     * also check it before adding an id, so those paths never list an id twice.
     */
    private Map<Integer,Msg> msgMap;
    /**
     * Display order of the rows: adapter position i shows msgMap.get(msgIds.get(i)), and sorting
     * this list with IntegerComparator orders the rows by id.
     */
    private List<Integer> msgIds;
    /**
     * Created on first use in addNewMsgs or onActivityResult.
     */
    private IntegerComparator comparator;
    private BaseAdapter adapter;

    /**
     * Page size passed to the store on every history load.
     */
    private int pageSize=50;
    /**
     * Patient avatar resource, resolved once in onCreate and handed to every MsgPatientHolder.
     */
    private int headImgId;

    /**
     * initView has to run before the head image and the first load, because it sets user,
     * msgServer, msgIds and msgMap, which those steps use.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //进入页面时始终隐藏软键盘
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        setContentView(R.layout.activtiy_msg_show);

        doctor = getIntent().getExtras().getParcelable("doctor");
        // Registered before initView runs, which is why onRefreshMessage checks user and msgServer for null.
        EventBus.getDefault().register(this);
        initView();

        registerBackBtn();
        setActivityTitle("消息");
        setActivityRightText("病历",this);
        setActivityTitle(doctor.getRealName());
        // A null sex is passed on as null rather than being concatenated into the text "null".
        headImgId=UserUtils.getUserHeadPic(user.getSex()==null?null:user.getSex()+"",user.getBrithday(),R.drawable.male_20);

        // Records the open chat partner in the application for as long as this screen lives;
        // onDestroy sets it back to -1.
        HealsonApplication.currentMsgUSerID=doctor.getUid();

        // A return of -1 from queryLastMessage means the store holds no messages, so there is
        // nothing to load; otherwise the first page is requested from the last stored id.
        if(msgServer.queryLastMessage()==-1){
            showToast("没有更多数据了...");
        }else{
            loadHistoryMsg(msgServer.queryLastMessage(),pageSize);
        }


    }

    /**
     * 从本地数据库加载历史消息
     */
    private  void loadHistoryMsg(int currentPos,int count){
        // Asks the store for a page of count rows between the user and the doctor, passing
        // currentPos + 1 as the position; a query exception is swallowed and leaves the page
        // empty. New ids are added to msgIds and msgMap here, so the duplicate check in addNewMsgs
        // then adds nothing. That call only sorts, refreshes and, given position 0, scrolls to the
        // bottom.
        dateMsgs.clear();
        List<Msg> tempList=new ArrayList<>();
        List<Msg> orgList=new ArrayList<>();
        showLoading();
        try {
            orgList= msgServer.queryMsgsByToUID(user.getId(),doctor.getUid(),currentPos+1,count);
            dismissLoading();
        }catch (Exception e){
            dismissLoading();
        }

        for (Msg msg:orgList){
            if(!msgMap.containsKey(msg.getId())){
                msgIds.add(msg.getId());
                msgMap.put(msg.getId(),msg);
            }
        }
        tempList.addAll(orgList);
        msgServer.updateReadStatusList(orgList);
        if(!tempList.isEmpty()){
            addNewMsgs(0,tempList);

        }else {
            // An empty page, including one left by a failed query, only shows the no-more-data
            // toast; stopRefresh still runs below.
            showToast("没有更多数据了...");
        }
        stopRefresh();
    }

    /**
     * The collections are created before the adapter is attached, because the adapter reads msgIds
     * for getCount.
     */
    private void initView() {

        msgIds=new ArrayList<>();
        msgMap=new HashMap<>();
        //初始化当前用户
        user = getNowUser();
        //初始化集合
        dateMsgs = new ArrayList<>();

        //初始化数据库控制器
        msgServer=MsgDBServer.getInstance(getApplicationContext());


        sendEdit=findViewById(R.id.et_send);
        sendText=findViewById(R.id.tv_send);
        listView=findViewById(R.id.lv);

        // Only pull-down loading is enabled; the onLoadMore callback below is left empty.
        listView.setPullRefreshEnable(true);
        listView.setPullLoadEnable(false);
        listView.setXListViewListener(new MListView.IXListViewListener() {
            @Override
            public void onRefresh() {
                // With nothing shown yet, a pull retries the initial load; otherwise it loads more
                // from the smallest loaded id. The empty-store branch calls stopRefresh itself
                // because no load method runs to do it.
                if(msgIds.size()==0){

                    if(msgServer.queryLastMessage()==-1){
                        showToast("没有更多数据了...");
                        stopRefresh();
                    }else {
                        loadHistoryMsg(msgServer.queryLastMessage(),pageSize);
                    }

                }else {
                    loadMorHistoryMsg();
                }


            }

            @Override
            public void onLoadMore() {

            }
        });
        adapter = new MsgAdapter();
        listView.setAdapter(adapter);
        if(msgIds.size()>0){
            listView.setSelection(msgIds.size()-1);//scroll to bottom
        }
        sendText.setOnClickListener(this);
    }


    /**
     * Uses msgIds.get(0), which is the smallest loaded id because the list is kept sorted, as the
     * position for the next page. A query exception is swallowed and treated as an empty page. The
     * page size is passed to addNewMsgs as the scroll target. For example, when 50 fetched ids all
     * lie below the previous first id, they take positions 0 to 49, and selecting 50 plus the
     * header count brings the previously first row to the top.
     */
    private  void loadMorHistoryMsg(){
        dateMsgs.clear();
        List<Msg> tempList=new ArrayList<>();
        List<Msg> orgList=new ArrayList<>();
        showLoading();
        try {
            // msgIds is non-empty here because onRefresh calls this method only when it has
            // entries.
            orgList= msgServer.queryMsgsByToUID(user.getId(),doctor.getUid(),msgIds.get(0),pageSize);
            dismissLoading();
        }catch (Exception e){
            dismissLoading();
        }

        int localDateSize=orgList.size();
        if(orgList.size()==0){
            showToast("没有更多数据了...");
        }else {  for (Msg msg:orgList){
            msgIds.add(msg.getId());
            msgMap.put(msg.getId(),msg);
        }
            tempList.addAll(orgList);
            msgServer.updateReadStatusList(orgList);

            if(!tempList.isEmpty()){
                addNewMsgs(localDateSize,tempList);

            }
        }
        stopRefresh();
    }
    /**
     * Each refresh path ends here, so the pull header is stopped and labelled with the current
     * time as HH:mm:ss.
     */
    private void stopRefresh(){
        listView.setRefreshTime(CalendarUtils.getFormatTime("HH:mm:ss", new Date()));
        listView.stopRefresh();
    }

    /**
     * The send button and the record action in the title bar are both refused with a toast unless
     * the doctor's local type is DOC_TYPE_NOW.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_send:
                sendMsg();
                break;
            case R.id.ll_title_right_text:
                if(doctor.getDocTypeLocal()!=DoctorInfo.DOC_TYPE_NOW) {
                    showToast("您的服务已过期！");
                    return;
                }
                Intent intent = new Intent(NewShowMsgActivity.this, PatientConditionMsgActivity.class);
                intent.putExtra("docid",doctor.getUid());
                startActivityForResult(intent, REQUEST_PATIENT_CONDITION);
                break;
            default:
                break;
        }
    }

    /**
     * The text is trimmed before the checks, so whitespace-only input counts as empty, and
     * anything over 512 characters after trimming is rejected. The message is stored and shown
     * only after the network send succeeds. A failed send leaves the typed text in the box.
     */
    private void sendMsg() {
        if(doctor.getDocTypeLocal()!=DoctorInfo.DOC_TYPE_NOW) {
            showToast("您的服务已过期！");
            return;
        }
        final String msgStr = sendEdit.getText().toString().trim();
        if (msgStr.equals("")) {
            showToast("消息不能为空");
            return;
        }

        if(msgStr.length()>512){
            showToast("消息内容过长，最多512个字符!");
            return;
        }


        showLoading();
        NettyChatManager.getInstance().sendMessage(String.valueOf(doctor.getUid()), msgStr, new MessageStateInterface() {
            @Override
            public void success() {
                // Both callbacks switch to the UI thread with runOnUiThread before they touch the
                // loading dialog, the toasts or the list.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            dismissLoading();
                            MsgSingle sentMsg = new MsgSingle();
                            // The local id is one past the value queryLastMessage returns, or 1
                            // for an empty store; for example, a last id of 41 gives 42.
                            if (msgServer.queryLastMessage() == -1) {
                                sentMsg.setId(1);
                            } else {
                                sentMsg.setId(msgServer.queryLastMessage() + 1);
                            }
                            sentMsg.setType(MsgData.TYPE_CHAT);
                            sentMsg.setTitle("普通消息");
                            sentMsg.setContent(msgStr);
                            //from patient
                            sentMsg.setFromUID(user.getId());
                            sentMsg.setToUID(doctor.getUid());
                            // A sent message is stored as already read, with both dates set to now
                            // in yyyy-MM-dd HH:mm:ss format.
                            sentMsg.setStatus(MsgData.STATUS_READ);
                            sentMsg.setReadDate(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(System.currentTimeMillis()));
                            sentMsg.setOperateDate(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(System.currentTimeMillis()));
                            Msg newMsg = Msg.convertMsgSingle(sentMsg);
                            newMsg.setLocal(1);
                            // The row is shown only if the insert reports a positive result, and
                            // the new id is appended without sorting. The catch covers a local
                            // save failure after the network send has already gone through.
                            if (msgServer.insert(newMsg) > 0) {
                                msgIds.add(newMsg.getId());
                                msgMap.put(newMsg.getId(), newMsg);
                                updateMsg();
                            }

                        }catch (Exception e){
                            dismissLoading();
                            showToast("消息已发送，但本地保存失败");
                        }
                    }

                });


            }

            @Override
            public void fail(int code) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        dismissLoading();
                        UtilToast.show("发送失败，请稍后重试");
                    }
                });
            }
        });

    }

    /**
     * Clears the input and scrolls to the last message row; with 3 messages and 1 header view, the
     * selected position is 3 - 1 + 1 = 3.
     */
    private void updateMsg() {
        adapter.notifyDataSetChanged();
        //进入底部edittext清空
        sendEdit.setText("");
        listView.setSelection(msgIds.size()-1+listView.getHeaderViewsCount());
    }

    /**
     * The bottom check is taken before the record is added, so the list follows the new row only
     * if the user was already at the end. An id already in msgMap is not added twice, and msgIds
     * is re-sorted so the record falls into place by id.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if(requestCode==REQUEST_PATIENT_CONDITION&&resultCode==RESULT_OK){
            boolean islast=isListViewLast();
            Msg msg=data.getParcelableExtra("condition");
            if(!msgMap.containsKey(msg.getId())){
                msgIds.add(msg.getId());
                msgMap.put(msg.getId(), msg);
            }
            if(comparator==null){
                comparator=new IntegerComparator();
            }
            Collections.sort(msgIds,comparator);
            adapter.notifyDataSetChanged();
            if(islast)listView.setSelection(msgIds.size()-1+listView.getHeaderViewsCount());
        }
    }

    /**
     * True when the last or the second-to-last message row is visible. With 10 messages and 1
     * header, the message rows are positions 1 to 10 and the threshold is 10 - 1 + 1 - 2 = 8, so a
     * last visible position of 9 or more counts.
     */
    private boolean isListViewLast() {

        return listView.getLastVisiblePosition() > msgIds.size()-1+listView.getHeaderViewsCount()-2;
    }

    /**
     * Unregisters from EventBus and clears the application's chat partner id that onCreate set.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        HealsonApplication.currentMsgUSerID=-1;
        EventBus.getDefault().unregister(this);
    }

    /**
     * Merges the list without duplicating ids, sorts msgIds ascending and refreshes the adapter. A
     * lastPosition of 0 scrolls to the last message; any other value selects that position plus
     * the header count.
     */
    private  void addNewMsgs(int lastPosition,List<Msg> msgList){
        for (Msg msg:msgList){
            if(!msgMap.containsKey(msg.getId())){
                msgIds.add(msg.getId());
                msgMap.put(msg.getId(), msg);
            }
        }
        if(comparator==null){
            comparator=new IntegerComparator();
        }
        Collections.sort(msgIds,comparator);
        adapter.notifyDataSetChanged();
        if(lastPosition==0)listView.setSelection(msgIds.size()-1+listView.getHeaderViewsCount());
        else listView.setSelection(lastPosition+listView.getHeaderViewsCount());

    }

    /**
     * Delivered on the main thread. Any event with a positive size reloads the newest page, and
     * the id check in loadHistoryMsg keeps rows already shown from being duplicated.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRefreshMessage(RefreshMessage msg) {
        if(user==null||msgServer==null)return;
        if(msg.size>0&&msgServer.queryLastMessage()!=-1) loadHistoryMsg(msgServer.queryLastMessage(),pageSize);
    }
    /**
     * 自定义比较类
     */
    private class IntegerComparator implements Comparator<Integer> {

        /**
         * Orders ids ascending by comparing them rather than subtracting, so ids far apart cannot
         * overflow the result.
         */
        @Override
        public int compare(Integer integer1, Integer integer2) {
            if (integer1 < integer2) {
                return -1;
            } else if (integer1 > integer2) {
                return 1;
            } else {
                return 0;
            }
        }
    }

    /**
     * Uses two row layouts: a message whose sender id equals the doctor's uid gets MsgDocHolder,
     * and any other message gets MsgPatientHolder. Reporting two view types makes the list pass
     * getView only recycled views of the same type, which the casts of view.getTag() depend on.
     */
    private class MsgAdapter extends BaseAdapter {

        private static final int TYPE_DOCTOR = 0;

        private static final int TYPE_PATIENT = 1;

        private static final int TYPE_COUNT = 2;

        @Override
        public int getViewTypeCount() {
            return TYPE_COUNT;
        }

        @Override
        public int getItemViewType(int position) {

            if(msgMap.get(msgIds.get(position)).getFromUID()==doctor.getUid())return TYPE_DOCTOR;
            return TYPE_PATIENT;
        }


        @Override
        public int getCount() {
            return msgIds.size();
        }

        @Override
        public Object getItem(int i) {
            return msgMap.get(msgIds.get(i));
        }

        /**
         * The row position serves as the item id.
         */
        @Override
        public long getItemId(int i) {
            return i;
        }

        /**
         * Each holder receives the previous message (null for the first row) together with the
         * current one. A new holder is built when no view is recycled; otherwise the holder stored
         * in the recycled view's tag is reused.
         */
        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            final int type=getItemViewType(i);
            Msg beforeMsg;
            if(i==0){
                beforeMsg=null;
            }else {
                beforeMsg=msgMap.get(msgIds.get(i-1));
            }
            Msg nextMsg=msgMap.get(msgIds.get(i));
            if(type==TYPE_DOCTOR){
              MsgDocHolder holder=null;
              if(view==null){
                  holder=new MsgDocHolder(doctor);
              }else {
                  holder= (MsgDocHolder) view.getTag();
              }
              holder.setData(new Msg[]{beforeMsg,nextMsg});
                return holder.getContentView();
            }else {
             MsgPatientHolder holder=null;
              if(view==null){
                  holder=new MsgPatientHolder(headImgId);
              }else {
                  holder= (MsgPatientHolder) view.getTag();

              }
              holder.setData(new Msg[]{beforeMsg,nextMsg});
                return holder.getContentView();

            }
        }
    }
}
