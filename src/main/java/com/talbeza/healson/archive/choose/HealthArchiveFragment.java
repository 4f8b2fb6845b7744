/*
 * Shows the health archive of one person, held in archiveUser and starting as the signed-in user,
 * as a header plus a child ArchiveIndexFragment. The right title button opens
 * FamilyChoiceActivity; its result rewrites archiveUser, updates the header and the child, and
 * reloads the data through ArchiveItemsLoader. initView must run before fillData: initView creates
 * archiveUser, the header and the loader, and fillData attaches the loader listener, adds the
 * child and starts the first load. Sticky RefreshMain events with position 0 also trigger a
 * reload.
 */
package com.talbeza.healson.archive.choose;

import android.content.Intent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentTransaction;

import com.talbeza.healson.Constant;
import com.talbeza.healson.archive.rebuild.bean.RefreshMain;
import com.talbeza.healson.base.BaseFrg;
import com.talbeza.healson.db.user.UserCache;
import com.talbeza.health.R;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 档案 fragment
 */
public class HealthArchiveFragment extends BaseFrg {

    /**
     * Request code that onActivityResult must match before it accepts a person chosen in
     * FamilyChoiceActivity.
     */
    private static final int CHOOSE_FAMILY_REQUEST = 100;
    // 主标题
    private TextView titleText;
    private FrameLayout headLayout;
    private UserHeadHolder headHolder;
    private UserCache user;
    /**
     * Only created when null, so if initView runs again on the same instance the chosen person is
     * kept.
     */
    private ArchiveUser archiveUser;
    private ArchiveItemsLoader loader;

    private ArchiveIndexFragment archiveIndexFragment;

    /**
     * Each call commits a new ArchiveIndexFragment into fl_show, replacing the one there before.
     */
    private void fillUIData() {
        headHolder.setData(archiveUser);
        FragmentTransaction ft = getChildFragmentManager().beginTransaction();
        archiveIndexFragment = new ArchiveIndexFragment(archiveUser);
        ft.replace(R.id.fl_show, archiveIndexFragment);
        ft.commit();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both codes must match; any other result, such as a cancelled choice, changes nothing.
        if (requestCode == CHOOSE_FAMILY_REQUEST && resultCode == FamilyChoiceActivity.CHOOSE_FAMILY_RESULT) {
            // Missing extras fall back to 0, so choosing the user's own row, which sends no rid,
            // gives fid 0 and rid 0.
            int fid = data.getIntExtra("fid", 0);
            int rid = data.getIntExtra("rid", 0);
            String name = data.getStringExtra("name");
            String birthday = data.getStringExtra("birthday");
            String height = data.getStringExtra("height");
            String createDate = data.getStringExtra("createDate");
            String sex = data.getStringExtra("sex");
            String headPhotoURL = data.getStringExtra("headPhotoURL");

            archiveUser.setFid(fid);
            archiveUser.setRid(rid);
            archiveUser.setName(name);
            archiveUser.setBirthday(birthday);
            archiveUser.setHeight(height);
            archiveUser.setCreateDate(createDate);
            archiveUser.setSex(sex);
            archiveUser.setHeadPhotoURL(headPhotoURL);

            headHolder.setData(archiveUser);
            // The child is looked up by its container id, which relies on fillUIData having
            // committed it.
            ArchiveIndexFragment frg = (ArchiveIndexFragment) getChildFragmentManager().findFragmentById(R.id.fl_show);
            frg.setInfos(archiveUser);
            // The loader is pointed at the new person before loadTimes, otherwise the old person's
            // data would load again.
            loader.setDatas(archiveUser.getUid(), fid, rid, Constant.ORGID);
            loader.loadTimes(null);
        }
    }

    /**
     * Because it is sticky, a RefreshMain posted before this fragment registers is delivered when
     * it registers.
     */
    @Subscribe(sticky = true)
    public void onRefreshMain(RefreshMain rm) {
        if (rm.position == 0) {
            loader.loadTimes(null);
        }
    }

    @Override
    public void initView(View v) {
        user = getNowUser();
        if (archiveUser == null) {
            archiveUser = new ArchiveUser();
            archiveUser.fillData(user);
        }
        titleText = (TextView) v.findViewById(R.id.tv_title_main);
        titleText.setText("健康档案");
        // 设置右侧按钮
        setFrgRightImg(R.drawable.icon_user_choice, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 切换到用户列表页
                Intent intent = new Intent(getActivity(), FamilyChoiceActivity.class);
                intent.putExtra("uid", archiveUser.getUid());
                intent.putExtra("fid", archiveUser.getFid());
                startActivityForResult(intent, CHOOSE_FAMILY_REQUEST);
            }
        }, 6);
        headLayout = (FrameLayout) v.findViewById(R.id.fl_head);
        headHolder = new UserHeadHolder();
        headLayout.addView(headHolder.getContentView());

        loader = new ArchiveItemsLoader(this, archiveUser.getUid(), archiveUser.getFid(), archiveUser.getRid(), Constant.ORGID);
        // The guard stops a second registration if initView runs again; onDestroy unregisters.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void fillData() {

        loader.setArchiveItemsListener(new ArchiveItemsLoader.ArchiveItemsListener() {
            @Override
            public void onFinished() {
                // Results that arrive while the fragment is not visible are dropped rather than
                // written to the child.
                if (isVisible()) {
                    ArchiveIndexFragment frg = (ArchiveIndexFragment) getChildFragmentManager().findFragmentById(R.id.fl_show);
                    frg.setDatas(loader.getEaxmMap());
                }
            }

            @Override
            public void onTimesFinished() {
                if (isVisible()) {
                    ArchiveIndexFragment frg = (ArchiveIndexFragment) getChildFragmentManager().findFragmentById(R.id.fl_show);
                    frg.setDatas(loader.getEaxmMap());
                }
            }
        });
        fillUIData();
        loader.loadTimes(null);
    }

    @Override
    public int getViewLayoutId() {
        return R.layout.fragment_archive_health;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    public void refreshWatch() {
        if (archiveIndexFragment != null) {
            archiveIndexFragment.refreshWatch();
        }
    }

}
