/*
 * Holds the shared logic for glucose-entry screens: it loads the condition dictionary, shows it as
 * a list of time slots whose selection lives in checkedPos, and posts a reading to the server.
 * Subclasses gather the value, pill choice, condition and time, then call uploadData. On success
 * the loader shows a toast, hands the archive URLs for the user or relation to cacheServer.ovdue,
 * calls the uploadSuccess hook and finishes the activity. fillData must run before the adapter is
 * shown, since the adapter reads dictionaries. EnableHandler lets a subclass schedule unlock
 * without holding the fragment strongly.
 */
package com.talbeza.healson.detection.glucose;

import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.talbeza.healson.Constant;
import com.talbeza.healson.archive.rebuild.bean.BloodGlucoseSimpleBean;
import com.talbeza.healson.base.BaseFrg;
import com.talbeza.healson.data.GloableValue;
import com.talbeza.healson.db.cache.Url;
import com.talbeza.healson.db.cache.UrlCacheServer;
import com.talbeza.healson.db.dict.DictServer;
import com.talbeza.healson.db.dict.Dictionary;
import com.talbeza.healson.db.user.UserCache;
import com.talbeza.healson.detection.device.Device;
import com.talbeza.healson.load.EmptyRequest;
import com.talbeza.healson.load.Loader;
import com.talbeza.healson.login.bean.RelationBean;
import com.talbeza.healson.net.HttpOperation;
import com.talbeza.health.R;

import java.lang.ref.WeakReference;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public abstract class GlucoseDetectionFrg extends BaseFrg implements GlucoseCoditionViewHolder.ConditioinListener {
    /**
     * The what code of the delayed message that EnableHandler turns into an unlock call.
     */
    protected static final int MSG_SAVE_UNLOCKED=102;

    /**
     * Slot boundaries, indexed by the same position as dictionaries and as getTimeLevel's result;
     * each end time is the next begin time, and the last slot wraps to 00:00.
     */
    protected String[] beginTimes= {"00:00", "06:00", "09:00", "12:00", "15:00", "18:00", "21:00"};
    protected String[] endTimes= {"06:00", "09:00", "12:00", "15:00", "18:00", "21:00", "00:00"};

    protected List<Dictionary> dictionaries;

    protected ConditionAdapter adapter;
    /**
     * Index of the selected condition slot; -1 means none has been chosen yet, until
     * initCheckedPos or a click sets it.
     */
    protected int checkedPos=-1;

    private Loader<EmptyRequest> uploadLoader;

    protected UserCache user;
    protected RelationBean relation;
    protected UrlCacheServer cacheServer;

    protected EnableHandler handler;

    public GlucoseDetectionFrg(UserCache user,RelationBean relation,UrlCacheServer cacheServer){
        this.user=user;
        this.relation=relation;
        this.cacheServer=cacheServer;
        handler=new EnableHandler(this);
        adapter=new ConditionAdapter();
    }

    @Override
    public void fillData() {
        // Loads the condition entries by their dictionary title; the adapter's item count and any
        // lookup by checkedPos read this list, so it must be set before the list is shown.
        dictionaries=DictServer.getInstance(getActivity()).queryByTitle("XTJCTJ");
    }

    /**
     * Unpacks the bean's fields into the string-based overload; the bean's check_date is sent as
     * the check time.
     */
    protected void uploadData(BloodGlucoseSimpleBean simpleBean, Device d){ // 上传数据
        uploadData(simpleBean.getHavepill(),simpleBean.getCondition(),
                simpleBean.getGlucose(),simpleBean.getCheck_date(),d);
    }

    protected void uploadData(String havepill, String condition, float glucose,String checkTime,Device d){
        // The loader is built once and reused for later uploads, so its callbacks read the current
        // relation, user and cacheServer fields at the time they run.
        if(uploadLoader==null){
            uploadLoader=new Loader<EmptyRequest>(){
                @Override
                public void onError(String errorStr) {
                    super.onError(errorStr);
                    if(uploadLoader!=null) {
                        dismissLoading();
                        showToast(errorStr);
                    }
                }

                @Override
                public void onSuccess(EmptyRequest request) {
                    super.onSuccess(request);
                    if(uploadLoader!=null) {
                        dismissLoading();
                        showToast("保存成功！");
                        if(relation==null){
                            // With no relation the ids are passed as 0, 0 for the user's own
                            // records; the relation branch passes its id and frelationuid instead.
                            cacheServer.ovdue(Url.getArchiveTimesUrl(null,user.getId(),0, 0, Constant.ORGID),"");
                            cacheServer.ovdue(Url.getArchiveGlucoseUrl(Calendar.getInstance(),user.getId(),0, 0),"");
                        }else{
                            cacheServer.ovdue(Url.getArchiveTimesUrl(null,user.getId(),relation.getId(), relation.getFrelationuid(), Constant.ORGID),"");
                            cacheServer.ovdue(Url.getArchiveGlucoseUrl(Calendar.getInstance(),user.getId(),relation.getId(), relation.getFrelationuid()),"");
                        }
                        // The subclass hook runs before the activity is finished.
                        uploadSuccess();
                        getActivity().finish();
                    }
                }
            };
        }
        String url= HttpOperation.BASE_URL+GloableValue.UPDATE_BLOOD_GLUCOSE;
        StringBuilder builder=new StringBuilder();
        // Builds a form body by hand: values are joined as they stand, glucose uses Float's
        // default text (5.6f gives 5.6), and the fid/relationuid part and the optional deviceID go
        // at the end.
        builder.append("havepill=").append(havepill)
                .append("&condition=").append(condition)
                .append("&glucose=").append(glucose)
                .append("&check_date=").append(checkTime)
                .append(getFidAndRidParams());
        if(d!=null){
            builder.append("&deviceID=").append(d.getId());
        }
        uploadLoader.loadAssessByPostAsync(url,builder.toString());
    }

    protected void uploadSuccess(){}

    /**
     * Returns the parameters that identify whose reading this is: empty for the user, "&fid=5" for
     * relation id 5 with no positive frelationuid, or "&fid=5&relationuid=8" when frelationuid is
     * 8.
     */
    protected String getFidAndRidParams(){
        if(relation!=null){
            if(relation.getFrelationuid()>0){
                return "&fid="+relation.getId()+"&relationuid="+relation.getFrelationuid();
            }else{
                return "&fid="+relation.getId();
            }
        }else{
            return "";
        }
    }

    /**
     * Maps the checked radio button to the pill flag sent as havepill; with neither button checked
     * it returns null, which StringBuilder then appends as the text "null".
     */
    protected String getPillCondition(RadioGroup radioGroup) {
        int checkedId=radioGroup.getCheckedRadioButtonId();
        if(checkedId==R.id.rb_no_pill){
            return "tnot";
        }else if(checkedId==R.id.rb_take_pill){
            return "tyes";
        }else{
            return null;
        }
    }

    @Override
    public void onItemClick(int position) { // 点击了condition时间
        // Rebinding every item lets each holder compare its own position with the new checkedPos
        // and redraw its selection.
        checkedPos=position;
        adapter.notifyDataSetChanged();
    }

    /**
     * Hook called by EnableHandler when MSG_SAVE_UNLOCKED arrives; empty here.
     */
    protected void unlock(){}

    /**
     * Selects the slot that contains the given time and scrolls the list to it; e.g. 14:30 gives
     * hour 14, slot 3 (12:00-15:00). The adapter argument is not read, so callers refresh the list
     * themselves.
     */
    protected void initCheckedPos(Date date, RecyclerView.LayoutManager layoutManager,ConditionAdapter adapter){
        // 根据时间初始化点击位置
        Calendar timeCalendar=Calendar.getInstance();
        timeCalendar.setTime(date);
        int checkedPos=getTimeLevel(timeCalendar.get(Calendar.HOUR_OF_DAY),
                timeCalendar.get(Calendar.MINUTE),timeCalendar.get(Calendar.SECOND));
        if(checkedPos>=0&&checkedPos<=6) {
            this.checkedPos = checkedPos;
            layoutManager.scrollToPosition(checkedPos);
        }
    }

    /**
     * Selects the first dictionary entry whose code number equals conditionNo; with no match
     * checkedPos keeps its previous value. Requires dictionaries to be loaded.
     */
    protected void initCheckedPos(String conditionNo){ // 根据条件编号初始化点击位置
        for(int i=0;i<dictionaries.size();i++){
            if(dictionaries.get(i).getCodeNo().equals(conditionNo)){
                checkedPos=i;
                break;
            }
        }
    }

    /**
     * Only the hour decides the slot; minute and second are accepted but not read. Hours outside
     * 0-23 fall through to slot 0.
     */
    private int getTimeLevel(int hour, int minute, int second) {
        // 根据时间的小时得到所处的位置
        if(hour>=0&&hour<6){
            return 0;
        }else if(hour>=6&&hour<9){
            return 1;
        }else if(hour>=9&&hour<12){
            return 2;
        }else if(hour>=12&&hour<15){
            return 3;
        }else if(hour>=15&&hour<18){
            return 4;
        }else if(hour>=18&&hour<21){
            return 5;
        }else if(hour>=21&&hour<=23){
            return 6;
        }

        return 0;
    }

    protected class ConditionAdapter extends RecyclerView.Adapter<GlucoseCoditionViewHolder>{
        /**
         * When false, holders are bound as not clickable; setItemClickable rebinds all items to
         * apply the change.
         */
        private boolean itemClickable=true;

        @Override
        public int getItemCount() {
            // The count follows the dictionary, while binding indexes the seven-entry time arrays
            // by the same position, so binding needs at most seven entries.
            return dictionaries.size();
        }

        @Override
        public void onBindViewHolder(GlucoseCoditionViewHolder holder, int position) {
            Dictionary dictionary=dictionaries.get(position);

            holder.setData(itemClickable,checkedPos,beginTimes[position],endTimes[position],dictionary.getCodeName());
        }

        public void setItemClickable(boolean itemClickable) {
            this.itemClickable = itemClickable;
            notifyDataSetChanged();
        }

        @Override
        public GlucoseCoditionViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view= LayoutInflater.from(parent.getContext()).inflate(R.layout.item_glucose_condition,parent,false);
            GlucoseCoditionViewHolder holder=new GlucoseCoditionViewHolder(view);
            // Every holder reports clicks to the enclosing fragment's onItemClick.
            holder.setConditionListener(GlucoseDetectionFrg.this);
            return holder;
        }

    }

    /**
     * Keeps only a weak reference, so a pending delayed message does not keep the fragment alive;
     * it handles messages on the looper of the thread that built it.
     */
    protected static class EnableHandler extends Handler {
        private WeakReference<GlucoseDetectionFrg> frgWrf;

        public EnableHandler(GlucoseDetectionFrg frg){
            frgWrf=new WeakReference<>(frg);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            GlucoseDetectionFrg detectionFrg=frgWrf.get();
            // Drops the message once the fragment has been collected.
            if (detectionFrg==null) {
                return;
            }
            if(msg.what==MSG_SAVE_UNLOCKED) {
                detectionFrg.unlock();
            }
        }
    }
}
