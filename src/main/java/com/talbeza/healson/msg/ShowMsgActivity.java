/*
 * Shows the chat thread between the signed-in user and the one doctor passed in the launching
 * Intent. Unread messages from that doctor are read from the local message database and marked
 * read, then older pages come from the server on each pull-down refresh. Sent messages, condition
 * records returned by a child screen and database pushes delivered through update are merged into
 * the same id list and map. The adapter draws each row from msgIds and msgMap, choosing a doctor
 * or patient layout by sender. The database observer is registered only between onResume and
 * onPause.
 */
package com.talbeza.healson.msg;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.TextView;

import com.talbeza.healson.archive.CalendarUtils;
import com.talbeza.healson.archive.UserUtils;
import com.talbeza.healson.base.BaseActivity;
import com.talbeza.healson.data.GloableValue;
import com.talbeza.healson.db.msg.Msg;
import com.talbeza.healson.db.msg.MsgDBServer;
import com.talbeza.healson.db.msg.MsgData;
import com.talbeza.healson.db.msg.MsgObserver;
import com.talbeza.healson.db.msg.MsgSingle;
import com.talbeza.healson.db.user.UserCache;
import com.talbeza.healson.doctor.info.DoctorInfo;
import com.talbeza.healson.load.Loader;
import com.talbeza.healson.net.HttpOperation;
import com.talbeza.healson.widget.MListView;
import com.talbeza.health.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ShowMsgActivity extends BaseActivity implements View.OnClickListener, MsgObserver {
    /**
     * Request code that onActivityResult matches to take the condition record back from
     * PatientConditionMsgActivity.
     */
    private static final int REQUEST_PATIENT_CONDITION = 100;
    private DoctorInfo doctor;
    private MListView listView;
    private EditText sendEdit;
    private TextView sendText;
    private UserCache user;
    /**
     * Row order for the adapter; each id here must also be a key in msgMap, or getView gets a null
     * message.
     */
    private List<Integer> msgIds;
    /**
     * Message for each displayed id; every merge path checks membership here to avoid showing one
     * id twice.
     */
    private Map<Integer, Msg> msgMap;
    private IntegerComparator comparator;
    private MsgDBServer msgServer;
    private Loader<MsgSingle> sendMsgLoader;
    private BaseAdapter adapter;
    /**
     * Drawable id for the patient avatar, worked out once in onCreate from the user's sex and
     * birthday, with male_20 as the fallback.
     */
    private int headImgId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        setContentView(R.layout.activtiy_msg_show);
        // The launching Intent must carry a DoctorInfo under "doctor"; initData, the title and
        // every send check read it.
        doctor = getIntent().getExtras().getParcelable("doctor");
        initData();
        registerBackBtn();
        setActivityTitle("消息");
        setActivityRightText("病历", this);
        // Set after the fixed title, so the doctor's real name is what the title bar ends up
        // showing.
        setActivityTitle(doctor.getRealName());
        headImgId = UserUtils.getUserHeadPic(user.getSex() == null ? null : user.getSex() + "", user.getBrithday(), R.drawable.male_20);
        // Runs after initData so the adapter starts with the unread messages already collected and
        // can scroll to the last one.
        initView();
    }

    private void initData() {
        msgIds = new ArrayList<Integer>();
        msgMap = new HashMap<Integer, Msg>();
        user = getNowUser();
        msgServer = MsgDBServer.getInstance(getApplicationContext());
        List<Msg> unReads = msgServer.queryUnreadMsgsByToUIDAndFromUID(user.getId(), doctor.getUid());
        for (Msg msg : unReads) {
            // Only chat and record messages sent by this doctor are shown; other unread messages
            // are skipped here.
            if (msg.getType() == MsgData.TYPE_CHAT || msg.getType() == MsgData.TYPE_RECORD) {
                if (msg.getFromUID() == doctor.getUid()) {
                    msgIds.add(msg.getId());
                    msgMap.put(msg.getId(), msg);
                }
            }
        }
        // Marks every queried unread message read, including the ones the filter above skipped.
        msgServer.updateReadStatusList(unReads);
        // The server paging offset starts past the messages already taken from the database, so
        // they are not fetched again as the first page.
        unReadOffset = msgIds.size();
        // The loader must exist before loadHistoryMsg, which uses it; the first history page is
        // requested right away.
        msgLoader = new HositoryLoader();
        loadHistoryMsg();
    }

    private void initView() {
        sendEdit = (EditText) findViewById(R.id.et_send);
        sendText = (TextView) findViewById(R.id.tv_send);
        listView = (MListView) findViewById(R.id.lv);
        // Pulling down loads older history; loading at the bottom is turned off, so onLoadMore
        // does nothing.
        listView.setPullRefreshEnable(true);
        listView.setPullLoadEnable(false);
        listView.setXListViewListener(new MListView.IXListViewListener() {
            @Override
            public void onRefresh() {
                loadHistoryMsg();
            }

            @Override
            public void onLoadMore() {

            }
        });
        adapter = new MsgAdapter();
        listView.setAdapter(adapter);
        if (msgIds.size() > 0) {
            listView.setSelection(msgIds.size() - 1 + listView.getHeaderViewsCount());
        }
        sendText.setOnClickListener(this);
    }

    /**
     * Paging state: pageNo counts pages that brought new messages and unReadOffset is set once in
     * initData.
     */
    private int maxPageSize = 30;
    private int pageNo = 0;
    private int unReadOffset;

    /**
     * The pageIndex sent is a record offset, not a page number: with 5 unread and pageSize 30, the
     * first request asks for 5, the next for 35, then 65.
     */
    private void loadHistoryMsg() {
        StringBuilder sb = new StringBuilder();
        sb.append(HttpOperation.BASE_URL_INIT)
                .append(GloableValue.URL_MSG_GET_BY_PAGE)
                .append("?pageIndex=")
                .append(pageNo * maxPageSize + unReadOffset)
                .append("&pageSize=")
                .append(maxPageSize)
                .append("&targetUID=")
                .append(doctor.getUid());
        msgLoader.loadAssessByAsync(sb.toString());
    }

    private void stopRefresh() {
        // Stamps the refresh header with the current time as HH:mm:ss before closing it.
        listView.setRefreshTime(CalendarUtils.getFormatTime("HH:mm:ss", new Date()));
        listView.stopRefresh();
    }

    private HositoryLoader msgLoader;

    /**
     * Handles a history page: it keeps only messages between this user and this doctor, merges
     * them above the current list and advances the page.
     */
    private class HositoryLoader extends Loader<MsgPage> {
        @Override
        public void onSuccess(MsgPage data) {
            super.onSuccess(data);
            List<Msg> temp = new ArrayList<>();
            // The id of the message now at the top, used as the anchor so the view stays on it
            // after older rows are added; 0 means the list was empty.
            int id = msgIds.isEmpty() ? 0 : msgIds.get(0);
            for (Msg msg : data.getDatas()) {
                // Messages from the user to the doctor are taken only if not shown yet; messages
                // from the doctor are taken either way, and addNewMsgs drops repeats.
                if (!msgMap.containsKey(msg.getId())) {
                    if (msg.getFromUID() == user.getId() && msg.getToUID() == doctor.getUid()) {
                        temp.add(msg);
                        continue;
                    }
                }
                if (msg.getFromUID() == doctor.getUid() && msg.getToUID() == user.getId()) {
                    temp.add(msg);
                    continue;
                }
            }
            // pageNo advances only when the page held a matching message, so an empty page shows
            // the no-more-data toast and the next pull asks for the same offset.
            if (!temp.isEmpty()) {
                addNewMsgs(id, temp);
                pageNo++;
            } else {
                showToast("没有更多数据了...");
            }
            stopRefresh();
        }

        @Override
        public void onError(String msg) {
            dismissLoading();
            showToast(msg);
            listView.stopRefresh();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_send:
                sendMsg();
                break;
            case R.id.ll_title_right_text:
                // The condition screen opens only while the doctor's service type is DOC_TYPE_NOW.
                if (doctor.getDocTypeLocal() != DoctorInfo.DOC_TYPE_NOW) {
                    showToast("您的服务已过期！");
                    return;
                }
                Intent intent = new Intent(ShowMsgActivity.this, PatientConditionMsgActivity.class);
                intent.putExtra("docid", doctor.getUid());
                startActivityForResult(intent, REQUEST_PATIENT_CONDITION);
                break;
        }
    }

    private void sendMsg() {
        // Checks run in order: current service, non-empty text after trimming, then a
        // 512-character limit.
        if (doctor.getDocTypeLocal() != DoctorInfo.DOC_TYPE_NOW) {
            showToast("您的服务已过期！");
            return;
        }
        String value = sendEdit.getText().toString().trim();
        if (value.equals("")) {
            showToast("消息不能为空");
            return;
        }
        if (value.length() > 512) {
            showToast("消息内容过长，最多512个字符!");
            return;
        }
        // Created on the first send and reused for later sends.
        if (sendMsgLoader == null) {
            sendMsgLoader = new Loader<MsgSingle>() {
                @Override
                public void onSuccess(MsgSingle data) {
                    super.onSuccess(data);
                    dismissLoading();
                    Msg msg = Msg.convertMsgSingle(data);
                    // The server's copy is flagged local and saved; it joins the list only if the
                    // insert returned a positive value, and it is appended without re-sorting.
                    msg.setLocal(1);
                    if (msgServer.insert(msg) > 0) {
                        msgIds.add(msg.getId());
                        msgMap.put(msg.getId(), msg);
                        updateMsg();
                    }
                }

                @Override
                public void onError(String msg) {
                    super.onError(msg);
                    dismissLoading();
                    showToast(msg);
                }
            };
        }
        int fromUserId = user.getId();
        int toUserId = doctor.getUid();
        showLoading("正在发送");
        StringBuilder sb = new StringBuilder();
        sb.append(HttpOperation.BASE_URL_INIT)
                .append(GloableValue.URL_MSG_SEND);
        // Posted as a form body with type=1; the text is URL-encoded with Uri.encode so characters
        // such as & or = cannot break the fields.
        sendMsgLoader.loadAssessByPostAsync(sb.toString(), "fromUID=" + fromUserId + "&toUID=" + toUserId + "&type=1" + "&content=" + Uri.encode(value));
    }

    /**
     * After a successful send, clears the input and scrolls to the last row, counting header
     * views.
     */
    private void updateMsg() {
        adapter.notifyDataSetChanged();
        sendEdit.setText("");
        listView.setSelection(msgIds.size() - 1 + listView.getHeaderViewsCount());
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Paired with onPause so database pushes reach update only while this screen is in the
        // foreground.
        if (msgServer != null) {
            msgServer.registerObserver(this);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (msgServer != null) {
            msgServer.unregisterObserver(this);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_PATIENT_CONDITION && resultCode == RESULT_OK) {
            // Read before the list changes, so the view follows the new record only if the user
            // was already at the bottom.
            boolean isLast = isListViewLast();
            Msg msg = data.getParcelableExtra("condition");
            // An id already shown is not added again, but the list is still sorted and refreshed.
            if (!msgMap.containsKey(msg.getId())) {
                msgIds.add(msg.getId());
                msgMap.put(msg.getId(), msg);
            }
            if (comparator == null) {
                comparator = new IntegerComparator();
            }
            Collections.sort(msgIds, comparator);
            adapter.notifyDataSetChanged();
            if (isLast) {
                listView.setSelection(msgIds.size() - 1 + listView.getHeaderViewsCount());
            }
        }
    }

    /**
     * True when the last visible position is one of the final two message rows: with 10 messages
     * and 1 header the limit is 10-1+1-2=8, so positions 9 or 10 count.
     */
    private boolean isListViewLast() {
        return listView.getLastVisiblePosition() > msgIds.size() - 1 + listView.getHeaderViewsCount() - 2;
    }

    /**
     * Observer callback: it keeps new chat or record messages from this doctor to this user, marks
     * only those read and re-sorts the ids.
     */
    @Override
    public void update(List<Msg> datas) {
        boolean isLast = isListViewLast();
        List<Msg> temp = new ArrayList<>();
        for (Msg msg : datas) {
            if (!msgMap.containsKey(msg.getId())) {
                if ((msg.getType() == MsgData.TYPE_CHAT || msg.getType() == MsgData.TYPE_RECORD) && msg.getToUID() == user.getId() && msg.getFromUID() == doctor.getUid()) {
                    msgIds.add(msg.getId());
                    msgMap.put(msg.getId(), msg);
                    temp.add(msg);
                }
            }
        }
        if (comparator == null) {
            comparator = new IntegerComparator();
        }
        Collections.sort(msgIds, comparator);
        msgServer.updateReadStatusList(temp);
        adapter.notifyDataSetChanged();
        if (isLast) {
            listView.setSelection(msgIds.size() - 1 + listView.getHeaderViewsCount());
        }
    }

    /**
     * Adds the messages not shown yet, sorts the ids and restores the position: if anchor id 50
     * was row 0 and 30 older ids were added, it moves to index 30 plus the header views.
     */
    private void addNewMsgs(int id, List<Msg> temp) {
        for (Msg msg : temp) {
            if (!msgMap.containsKey(msg.getId())) {
                msgIds.add(msg.getId());
                msgMap.put(msg.getId(), msg);
            }
        }
        if (comparator == null) {
            comparator = new IntegerComparator();
        }
        Collections.sort(msgIds, comparator);
        adapter.notifyDataSetChanged();
        if (id == 0) {
            listView.setSelection(msgIds.size() - 1 + listView.getHeaderViewsCount());
        } else {
            listView.setSelection(msgIds.indexOf(id) + listView.getHeaderViewsCount());
        }
    }

    /**
     * Orders ids by ascending numeric value, so rows are shown in id order.
     */
    private class IntegerComparator implements Comparator<Integer> {
        @Override
        public int compare(Integer v1, Integer v2) {
            if (v1 < v2) {
                return -1;
            } else if (v1 > v2) {
                return 1;
            } else {
                return 0;
            }
        }
    }

    private class MsgAdapter extends BaseAdapter {
        private static final int TYPE_DOCTOR = 0;
        private static final int TYPE_PATIENT = 1;
        private static final int TYPE_COUNT = 2;

        @Override
        public int getItemViewType(int position) {
            // The row type depends only on the sender; anything not sent by the doctor uses the
            // patient layout.
            Msg msg = msgMap.get(msgIds.get(position));
            if (msg.getFromUID() == doctor.getUid()) {
                return TYPE_DOCTOR;
            }
            return TYPE_PATIENT;
        }

        @Override
        public int getViewTypeCount() {
            return TYPE_COUNT;
        }

        @Override
        public int getCount() {
            return msgIds.size();
        }

        @Override
        public Object getItem(int position) {
            return msgMap.get(msgIds.get(position));
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View v, ViewGroup parent) {
            int type = getItemViewType(position);
            switch (type) {
                case TYPE_DOCTOR: {
                    MsgDocHolder holder;

                    if (v == null) {
                        holder = new MsgDocHolder(doctor);
                    } else {
                        holder = (MsgDocHolder) v.getTag();
                    }
                    // Each holder gets the previous message and the current one as a pair, with
                    // null as the previous message for the first row.
                    Msg msg = position == 0 ? null : msgMap.get(msgIds.get(position - 1));
                    Msg msg2 = msgMap.get(msgIds.get(position));
                    holder.setData(new Msg[]{msg, msg2});
                    return holder.getContentView();
                }
                case TYPE_PATIENT: {
                    MsgPatientHolder holder;

                    if (v == null) {
                        holder = new MsgPatientHolder(headImgId);
                    } else {
                        holder = (MsgPatientHolder) v.getTag();
                    }
                    Msg msg = position == 0 ? null : msgMap.get(msgIds.get(position - 1));
                    Msg msg2 = msgMap.get(msgIds.get(position));
                    holder.setData(new Msg[]{msg, msg2});
                    return holder.getContentView();
                }
            }
            // Reached only for a type other than the two above, which getItemViewType never
            // returns.
            return null;
        }
    }
}
