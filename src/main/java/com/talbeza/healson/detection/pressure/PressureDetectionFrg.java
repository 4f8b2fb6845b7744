/*
 * Abstract base for blood-pressure entry screens that holds shared state: the user, the optional
 * relation, the URL cache and the rating widgets. judge validates systolic and diastolic strings,
 * rates them from 1 to 6, then updates the two level labels, the circle view and the hint layout;
 * subclasses must assign pcv, levelPartOneText, levelPartTwoText and hintLayout before calling it.
 * uploadData builds a form-encoded POST body and sends it through a lazily created Loader. On
 * success it expires two cached archive URLs and calls the subclass hook uploadSucess.
 * EnableHandler turns a delayed MSG_SAVE_UNLOCKED message into a call to unlock.
 */
package com.talbeza.healson.detection.pressure;

import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.talbeza.healson.Constant;
import com.talbeza.healson.archive.rebuild.bean.BloodPressureSimpleBean;
import com.talbeza.healson.base.BaseFrg;
import com.talbeza.healson.data.GloableValue;
import com.talbeza.healson.db.cache.Url;
import com.talbeza.healson.db.cache.UrlCacheServer;
import com.talbeza.healson.db.user.UserCache;
import com.talbeza.healson.detection.device.Device;
import com.talbeza.healson.load.EmptyRequest;
import com.talbeza.healson.load.Loader;
import com.talbeza.healson.login.bean.RelationBean;
import com.talbeza.healson.net.HttpOperation;
import com.talbeza.healson.util.PatternUtil;
import com.talbeza.health.R;
import com.sbl.helper.util.UtilToast;

import java.lang.ref.WeakReference;
import java.util.Calendar;

/**
 * Desc: 血压检测Frg分层后的顶级基类，保存一些公用数据
 */
public abstract class PressureDetectionFrg extends BaseFrg {

    /**
     * Message code that EnableHandler reacts to; subclasses post it delayed after disabling their
     * save button so the button comes back.
     */
    protected static final int MSG_SAVE_UNLOCKED = 2;

    /**
     * One per instance, created in the constructor, so delayed unlock messages reach the
     * fragment that posted them.
     */
    protected EnableHandler handler;

    /**
     * Subclasses assign these four views in their own initView; judge dereferences them with no
     * null checks.
     */
    protected PressureCircleView pcv;
    protected TextView levelPartOneText, levelPartTwoText;
    protected LinearLayout hintLayout;
    /**
     * Index i holds the text for level i+1 from getPressureLevel, split over two labels; an empty
     * part-two entry hides its label. For example, level 4 shows 轻度 above 高血压.
     */
    protected String[] levelStrsPartOne = new String[]{"低血压", "正常血压", "正常高值", "轻度", "中度", "重度"};
    protected String[] levelStrsPartTwo = new String[]{"", "", "血压", "高血压", "高血压" ,"高血压"};

    /**
     * Created on the first upload and reused for every later one, so its callbacks always act on
     * this fragment.
     */
    private Loader<EmptyRequest> uploadLoader;

    protected UserCache user;
    protected RelationBean relation;
    protected UrlCacheServer cacheServer;

    public PressureDetectionFrg(UserCache user, RelationBean relation, UrlCacheServer cacheServer) {
        this.user = user;
        this.relation = relation;
        this.cacheServer = cacheServer;
        // The handler gets only a weak reference, so the fragment can still be collected while an
        // unlock message is waiting.
        handler = new EnableHandler(this);
    }

    @Override
    public void initView(View view) {
    }


    // -----------------------血压分级评价------------------------------

    /**
     * 评价血压值的等级
     * @param sbpString 收缩压字符串
     * @param dbpString 舒张压字符串
     */
    protected void judge(String sbpString, String dbpString) {
        // Invalid input clears both labels, hides the hint and sets the circle to -1, the same
        // reset the NumberFormatException branch performs.
        if (!PatternUtil.isPressureValue(getContext(), sbpString)) {
            UtilToast.show("请输入正确的收缩压值：40-240的数字");
            hintLayout.setVisibility(View.GONE);
            levelPartOneText.setText("");
            levelPartTwoText.setText("");
            pcv.setStatus(-1);
            return;
        } else if (!PatternUtil.isPressureValue(getContext(), dbpString)) {
            UtilToast.show("请输入正确的舒张压值：40-240的数字");
            hintLayout.setVisibility(View.GONE);
            levelPartOneText.setText("");
            levelPartTwoText.setText("");
            pcv.setStatus(-1);
            return;
        }
        try {
            int sbp = Integer.parseInt(sbpString);
            int dbp = Integer.parseInt(dbpString);
            // getPressureLevel gives 1 or 2 when systolic is below 120, and otherwise at least 3,
            // so the level always falls within the arrays' six entries.
            int level = getPressureLevel(sbp, dbp);
            if (level > 0) {
                String levelOne = levelStrsPartOne[level - 1];
                String levelTwo = levelStrsPartTwo[level - 1];
                if (levelOne != null && !"".equals(levelOne)) {
                    levelPartOneText.setText(levelOne);
                    levelPartOneText.setVisibility(View.VISIBLE);
                    levelPartOneText.setGravity(Gravity.CENTER);
                } else {
                    levelPartOneText.setVisibility(View.GONE);
                }
                if (levelTwo != null && !"".equals(levelTwo)) {
                    levelPartTwoText.setText(levelTwo);
                    levelPartTwoText.setVisibility(View.VISIBLE);
                    levelPartTwoText.setGravity(Gravity.CENTER);
                } else {
                    levelPartTwoText.setVisibility(View.GONE);
                }
                // When both labels show, they are pulled toward each other so the two parts read
                // as one centred phrase.
                if (levelPartOneText.getVisibility() == View.VISIBLE && levelPartTwoText.getVisibility() == View.VISIBLE) {
                    levelPartOneText.setGravity(Gravity.BOTTOM | Gravity.CENTER);
                    levelPartTwoText.setGravity(Gravity.TOP | Gravity.CENTER);
                }
            }
            // The circle view receives the level from 1 to 6 here, or -1 from the error branches.
            pcv.setStatus(level);
            // The hint depends only on the raw values, not on the level: 150/85 rates level 4 and
            // shows the hint, while 150/95 also rates level 4 but hides it.
            if (sbp >= 140 && dbp < 90) {
                hintLayout.setVisibility(View.VISIBLE);
            } else {
                hintLayout.setVisibility(View.GONE);
            }
        } catch (NumberFormatException e) {
            e.printStackTrace();
            hintLayout.setVisibility(View.GONE);
            levelPartOneText.setText("");
            levelPartTwoText.setText("");
            pcv.setStatus(-1);
        }
    }

    /**
     * Below 90 systolic gives 1 and from 90 to 119 gives 2, both whatever the diastolic is, so
     * 110/100 rates 2. From 120 up, the worse of the two bands wins: 130/95 gives max(3, 4) = 4.
     */
    private int getPressureLevel(int sbp, int dbp) {
        if (sbp < 120) {
            if (sbp < 90) {
                return 1;
            }
            return 2;
        } else {
            return Math.max(getSbpLevel(sbp), getDbpLevel(dbp));
        }
    }

    /**
     * Bands: 120-139 → 3, 140-159 → 4, 160-179 → 5, 180 and up → 6. Because getPressureLevel only
     * calls this when systolic is at least 120, the 0 branch is not reached from there.
     */
    private int getSbpLevel(int sbp) {
        if (sbp >= 120 && sbp <= 139) {
            return 3;
        } else if (sbp >= 140 && sbp <= 159) {
            return 4;
        } else if (sbp >= 160 && sbp <= 179) {
            return 5;
        } else if (sbp >= 180) {
            return 6;
        } else {
            return 0;
        }
    }

    /**
     * Bands: 80-89 → 3, 90-99 → 4, 100-109 → 5, 110 and up → 6. Below 80 gives 0, so the systolic
     * band decides the level.
     */
    private int getDbpLevel(int dbp) {
        if (dbp >= 80 && dbp <= 89) {
            return 3;
        } else if (dbp >= 90 && dbp <= 99) {
            return 4;
        } else if (dbp >= 100 && dbp <= 109) {
            return 5;
        } else if (dbp >= 110) {
            return 6;
        } else {
            return 0;
        }
    }

    // ------------------上传数据-------------------------------

    protected String getFidAndRidParams() {
        // Returns a fragment that starts with "&", to be appended to the POST body. It is empty
        // when no relation is set, carries fid for the relation's id, and adds relationuid only
        // when that uid is positive.
        if (relation != null) {
            if (relation.getFrelationuid() > 0) {
                return "&fid=" + relation.getId() + "&relationuid=" + relation.getFrelationuid();
            } else {
                return "&fid=" + relation.getId();
            }
        }
        return "";
    }

    protected void uploadData(BloodPressureSimpleBean entity, Device device) {
        // Unpacks the bean into the field-by-field overload, with the bean's havepill and
        // condition passed first.
        uploadData(entity.getHavepill(), entity.getCondition(), entity.getSbp(), entity.getDbp(), entity.getHeart_rate(),
                entity.getCheck_date(), device);
    }

    protected void uploadData(String havepill, String bp_condition, int sbp, int dbp, int heart_rate,
                              String check_date, Device device) {

        if (uploadLoader == null) {
            uploadLoader = new Loader<EmptyRequest>() {
                @Override
                public void onError(String message) {
                    super.onError(message);
                    // These callbacks share the fragment's loading indicator and toast; the null
                    // check guards on the loader field, which nothing here clears.
                    if (uploadLoader != null) {
                        PressureDetectionFrg.this.dismissLoading();
                        PressureDetectionFrg.this.showToast(message);
                    }
                }

                @Override
                public void onSuccess(EmptyRequest request) {
                    super.onSuccess(request);
                    if (uploadLoader != null) {
                        PressureDetectionFrg.this.dismissLoading();
                        PressureDetectionFrg.this.showToast("保存成功！");
                        if(relation==null){
                            // Expires the cached archive-count and pressure-archive URLs, using
                            // 0/0 for the user's own record or the relation's id and uid, so the
                            // archive screens fetch fresh data after a save.
                            cacheServer.ovdue(Url.getArchiveTimesUrl(null,user.getId(),0,0, Constant.ORGID),"");
                            cacheServer.ovdue(Url.getArchivePressureUrl(Calendar.getInstance(),user.getId(),0,0),"");
                        }else{
                            cacheServer.ovdue(Url.getArchiveTimesUrl(null,user.getId(),relation.getId(),relation.getFrelationuid(),Constant.ORGID),"");
                            cacheServer.ovdue(Url.getArchivePressureUrl(Calendar.getInstance(),user.getId(),relation.getId(),relation.getFrelationuid()),"");
                        }
                        // Called only after the caches have been expired, so a subclass that
                        // leaves the screen on this hook leaves no stale archive behind.
                        PressureDetectionFrg.this.uploadSucess();
                    }
                }
            };
        }
        String url = HttpOperation.BASE_URL + GloableValue.URL_XUEYA_DETECTION;
        StringBuilder sb = new StringBuilder();
        // The body fields are havepill, condition, sbp, dbp, heart_rate and check_date, then the
        // fid/relationuid fragment; values are appended as they are.
        sb.append("havepill=").append(havepill).append("&condition=").append(bp_condition)
                .append("&sbp=").append(sbp).append("&dbp=").append(dbp)
                .append("&heart_rate=").append(heart_rate).append("&check_date=").append(check_date)
                .append(getFidAndRidParams());
        // deviceID is sent only for device readings; manual entry passes null and omits it.
        if (device != null){
            sb.append("&deviceID=").append(device.getId());
        }
        String param = sb.toString();
        // The request runs asynchronously; the outcome comes back through onSuccess or onError
        // above.
        uploadLoader.loadAssessByPostAsync(url,param);
    }

    /**
     * Maps the checked radio button to the server code for the measuring state. It returns null
     * when no button or an unmapped one is checked; callers treat null as "not chosen".
     */
    protected String getCondition(RadioGroup conditionGroup) {
        String bp_condition = null;
        int conditionId = conditionGroup.getCheckedRadioButtonId();
        if (conditionId == R.id.rb_quite) {
            bp_condition = "yquiet";
        } else if (conditionId == R.id.rb_drink) {
            bp_condition = "ydrink";
        } else if (conditionId == R.id.rb_sports) {
            bp_condition = "yafter";
        }
        return bp_condition;
    }

    /**
     * Same pattern for the medication answer: yno or yyes, or null when neither is checked.
     */
    protected String getPillCondition(RadioGroup pillGroup) {
        String pill_condition = null;
        int pillId = pillGroup.getCheckedRadioButtonId();
        if (pillId == R.id.rb_no_pill) {
            pill_condition = "yno";
        } else if (pillId == R.id.rb_take_pill) {
            pill_condition = "yyes";
        }
        return pill_condition;
    }

    /**
     * A static class with a weak reference, so a pending delayed message does not keep a closed
     * fragment alive; messages that arrive after the fragment has been collected are dropped.
     */
    protected static class EnableHandler extends Handler{

        private WeakReference<PressureDetectionFrg> frgWrf;

        public EnableHandler(PressureDetectionFrg frg){
            frgWrf = new WeakReference<>(frg);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            PressureDetectionFrg frg = frgWrf.get();
            if (frg == null){
                return;
            }

            // Only MSG_SAVE_UNLOCKED is acted on; any other what value is ignored.
            if (msg.what == MSG_SAVE_UNLOCKED){
                frg.unlock();
            }

        }
    }

    /**
     * 上传数据成功后回调
     */
    protected abstract void uploadSucess();

    /**
     * 保存按钮点击后，延时解锁
     */
    protected abstract void unlock();

}
