/*
 * Uploads the photo attachments of one medical record one at a time, then submits the record
 * itself; callbacks, not a loop, drive the steps. begin gathers the attachments, and start asks
 * getAttach for the next pending one. The compresser shrinks that file into a temp folder, and on
 * success hands it to uploadAttach, whose callbacks call start again. When nothing is left,
 * finishUpdate saves the results and posts the record. The pos cursor, the attachs list and the
 * two volatile flags are shared by all these callbacks.
 */
package com.talbeza.healson.detection.record;

import com.talbeza.healson.bitmap.Compresser;
import com.talbeza.healson.counter.holder.CtxUtils;
import com.talbeza.healson.data.GloableValue;
import com.talbeza.healson.db.record.Attach;
import com.talbeza.healson.db.record.MdcRecdDBServer;
import com.talbeza.healson.db.record.MdcRecord;
import com.talbeza.healson.db.record.Mrsct;
import com.talbeza.healson.load.EmptyRequest;
import com.talbeza.healson.load.Loader;
import com.talbeza.healson.net.HttpOperation;
import com.talbeza.healson.util.CacheFileUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import timber.log.Timber;

/**
 * 病历上传
 */
public class MdcRecdUpload {

    private MdcRecdDetectionActivity activity;

    /**
     * Flattened attachments of the record being uploaded. An id of 0 means not yet uploaded, above
     * 0 is the server id after upload, and -1 marks a local file that no longer exists.
     */
    private List<Attach> attachs;

    /**
     * Index into records of the record being uploaded; it is also passed to updateProgress to
     * identify its row.
     */
    private int nowPos;

    private List<MdcRecord> records;

    private File file;

    private Compresser compresser;

    private Loader<AttachBean> uploadAttach;

    private Loader<EmptyRequest> recordLoader;

    /**
     * Cursor into attachs. getAttach advances it past the item it returns, so the callbacks refer
     * to the current upload as pos - 1.
     */
    private int pos = 0;

    private MdcRecdDBServer server;

    /**
     * getAttach checks isRunning and isStop on every step. Unless the run is running and not
     * stopped, its loop ends and start goes on to finishUpdate.
     */
    private volatile boolean isRunning;

    private volatile boolean isStop;

    public MdcRecdUpload(MdcRecdDetectionActivity activity, MdcRecdDBServer server){
        this.activity = activity;
        this.server = server;
        isRunning = false;
        // Starts idle, so begin must be called before getAttach will return anything.
        isStop = true;

        // Temp folder for compressed copies; start checks that it still exists before each step
        // and ends the run if it does not.
        file = CacheFileUtils.getFileDir(CtxUtils.getCtx(),"temp");

        compresser = new Compresser(){
            @Override
            public void onSuccess(String path) {
                super.onSuccess(path);
                if(activity != null){
                    String url = HttpOperation.BASE_URL_INIT + GloableValue.URL_UPLOAD_ATTACH;
                    Map<String,File> files = new HashMap<>();
                    // The compressed copy is sent under the form field attach, with no other
                    // parameters.
                    files.put("attach", new File(path));
                    Map<String,String> params = new HashMap<>();
                    Timber.e("Test","正在上传:" + attachs.get(pos - 1).getMraid());
                    uploadAttach.loadAssessByPostAsyncForFiles(url,params,files);
                }
            }

            @Override
            public void onFaild(String path) {
                super.onFaild(path);
                if(activity != null){
                    // A compression failure skips the item, and because its id stays 0,
                    // finishUpdate counts it as a failure.
                    start();
                }
            }
        };
    }

    public void begin(List<MdcRecord> records, int nowPos){
        isRunning = true;
        isStop = false;
        this.records = records;
        this.nowPos = nowPos;
        pos = 0 ;
        attachs = new ArrayList<>();
        for(Mrsct mrsct : records.get(nowPos).getMrscts()){
            attachs.addAll(mrsct.getPhotopaths());
        }
        initLoader();
        start();
    }

    private void start(){
        if(!file.exists()){
            isRunning = false;
            isStop = true;
            return;
        }

        Attach attach = getAttach();
        if(attach != null){
            // The temp copy keeps the original file name, and the substring from the last "/"
            // includes the slash. For example, /sdcard/a/b.jpg is written as temp/b.jpg.
            File f = new File(file,attach.getPath().substring(attach.getPath().lastIndexOf("/")));
            compresser.compress(new File(attach.getPath()),f,204800);
        }else{
            finishUpdate();
        }
    }

    /**
     * Attachments with id -1 (missing file) are counted in neither total. Example with three
     * attachments, where the first uploads, the second's file is missing and the third's upload
     * fails: pos ends at 3, progress shows 3/3, and the toast reports 1 success and 1 failure.
     */
    public void finishUpdate(){
        int succeeded = 0, fail = 0;
        for(Attach a : attachs){
            if(a.getId() > 0){
                succeeded ++ ;
            }else if(a.getId() == 0){
                fail ++;
            }
        }

        activity.updateProgress(nowPos, pos + "/" + attachs.size());
        activity.showToast("成功:" + succeeded + ", 失败:" + fail);
        server.updateAttach(attachs);
        // The record is only posted once queryAllCloud returns true for it; otherwise the run ends
        // here and the list view is refreshed.
        if(!server.queryAllCloud(records.get(nowPos).get_id())){
            isRunning = false;
            isStop = true;
            activity.notifyListView();
            return;
        }
        // Reloads the record from the database, so the JSON is built from what server.updateAttach
        // just saved.
        MdcRecord record = server.queryRecordById(records.get(nowPos).get_id());

        JSONArray caseArray = new JSONArray();
        JSONArray inspectArray = new JSONArray();
        JSONArray assayArray = new JSONArray();
        int uploadImgCount = 0;
        try{
            // Each section goes into one of three arrays according to its check type; a type other
            // than case, inspect or assay is left out of the request.
            for(Mrsct mrsct : record.getMrscts()){
                if(mrsct.getCheckType().equals("case")){
                    uploadImgCount += createPathJson(caseArray,mrsct);
                }
                if(mrsct.getCheckType().equals("inspect")){
                    uploadImgCount += createPathJson(inspectArray,mrsct);
                }
                if(mrsct.getCheckType().equals("assay")){
                    uploadImgCount += createPathJson(assayArray,mrsct);
                }
            }
        }catch(JSONException e){
            e.printStackTrace();
        }
        // With no attachment holding a server id there is nothing to reference, so the record is
        // not posted.
        if(uploadImgCount == 0){
            isRunning = false;
            isStop = true;
            activity.showToast("上传图片为0");
            return;
        }

        recordLoader = new Loader<EmptyRequest>(){
            @Override
            public void onSuccess(EmptyRequest data) {
                super.onSuccess(data);
                if(recordLoader != null) {
                    activity.showToast("病历上传成功");
                    // Marks the record as uploaded with id 1, saves it and removes it from the
                    // shared list, so afterwards nowPos no longer points at it.
                    records.get(nowPos).setId(1);
                    server.updateRecord(records.get(nowPos));
                    records.remove(nowPos);
                    isRunning = false;
                    isStop = true;
                    activity.notifyListView();
                }
            }

            @Override
            public void onError(String msg) {
                super.onError(msg);
                if(recordLoader != null) {
                    isRunning = false;
                    isStop = true;
                    activity.showToast(msg);
                }
            }
        };

        String url = HttpOperation.BASE_URL_INIT + GloableValue.URL_MDC_RECD_UPLOAD;

        StringBuilder params = new StringBuilder();
        params.append("fid=" + record.getFid());

        // A negative checkuid leaves that field out of the request.
        if(record.getCheckuid() >= 0){
            params.append("&checkuid=" + record.getCheckuid());
        }

        // The three arrays are sent as their JSON text inside a form-style parameter string.
        params.append("&medicalname=" + record.getMedicalname())
                .append("&checkDate=").append(record.getCheckDate())
                .append("&casefileattachments=").append(caseArray.toString())
                .append("&inspectfileattachments=").append(inspectArray.toString())
                .append("&assayfileattachments=").append(assayArray.toString());
        recordLoader.loadAssessByPostAsync(url,params.toString());
    }

    /**
     * Appends {path, id} for each attachment in the section that has a server id, and returns how
     * many were added so the caller can tell whether anything was uploaded.
     */
    private int createPathJson(JSONArray array, Mrsct mrsct) throws JSONException {
        int count = 0;
        for(Attach attach : mrsct.getPhotopaths()){
            if(attach.getId() > 0){
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("path",attach.getPath());
                jsonObject.put("id",attach.getId());
                array.put(jsonObject);
                count ++;
            }
        }
        return count;
    }

    private void initLoader(){
        // Created only once and reused by later begin calls; its callbacks always act on the
        // current pos and attachs.
        if(uploadAttach == null){
            uploadAttach = new Loader<AttachBean>(){
                @Override
                public void onSuccess(AttachBean data) {
                    super.onSuccess(data);
                    if(uploadAttach != null) {
                        // pos - 1 is the item getAttach last returned, and the server's id and
                        // path replace the local ones.
                        attachs.get(pos - 1).setId(data.getId());
                        attachs.get(pos - 1).setPath(data.getPath());
                        start();
                    }
                }

                @Override
                public void onError(String msg) {
                    super.onError(msg);
                    if(uploadAttach != null) {
                        // An upload error leaves the id at 0 and moves on to the next item, so
                        // that attachment counts as a failure.
                        start();
                    }
                }
            };
        }
    }

    public Attach getAttach(){
        Timber.e("Test","pos::" + pos + ", size::" + attachs.size());
        // Stops early if stop() has set isStop, returning null so that start goes to finishUpdate
        // with whatever was done so far.
        while(pos < attachs.size() && !isStop && isRunning) {
            Attach attach = attachs.get(pos);
            activity.updateProgress(nowPos, pos + "/" + attachs.size());
            pos ++ ;
            File file = new File(attach.getPath());
            // Only attachments still at id 0 with a file on disk are returned; uploaded ones (id >
            // 0) and ones already marked missing (-1) are passed over.
            if(attach.getId() == 0 && file.exists()){
                return attach;
            }else if(attach.getId() == 0){
                attach.setId(-1);   //不存在该文件则设为-1
            }
        }
        return null;
    }

    public boolean isRunning() {
        return isRunning;
    }

    public void setRunning(boolean running) {
        isRunning = running;
    }

    /**
     * Takes effect at the next getAttach call. A compression or upload already in flight still
     * completes, and its callback then leads into finishUpdate.
     */
    public void stop(){
        isStop = true;
    }

    public boolean isStop() {
        return isStop;
    }
}
