/*
 * Hosts the main screen's four bottom tabs, each backed by a fragment in one content container,
 * and starts the logged-in background work when created. onCreate sizes the tab icons, registers
 * this activity as the radio group's listener and checks the first tab, which reaches
 * onCheckedChanged and so show(0). show reuses a tab's fragment from the array or from the
 * fragment manager by the tag "tab" plus index, creates one through createTab only when neither
 * has it, and hides the fragment that was showing. The fields fragments and current carry that tab
 * state between calls.
 */
package com.talbeza.healson.main;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.talbeza.healson.Constant;
import com.talbeza.healson.archive.choose.HealthArchiveFragment;
import com.talbeza.healson.archive.rebuild.bean.JpushMessage;
import com.talbeza.healson.base.BaseActivity;
import com.talbeza.healson.consumption.ServiceConsumptionFragment;
import com.talbeza.healson.detection.DetectionMainFragment;
import com.talbeza.healson.events.JpushJump;
import com.talbeza.healson.login.AdPic;
import com.talbeza.healson.more.MoreInfoFrament;
import com.talbeza.healson.msg.MsgService;
import com.talbeza.healson.netty.NettyChatManager;
import com.talbeza.health.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 主界面：底部四个标签（健康档案、数据监测、服务、我的）切换对应的页面。
 * Also starts what the logged-in app keeps running: the doctor-message polling service, the chat
 * connection and the push alias; a push payload handed on in the "json" extra opens its page.
 */
public class HealsonTwo extends BaseActivity implements RadioGroup.OnCheckedChangeListener {

    /**
     * Indexed 0 to 3 in the tab order used by onCheckedChanged; an entry stays null until its tab
     * is first shown.
     */
    private final Fragment[] fragments = new Fragment[4];
    /**
     * The fragment shown last; it is null only before the first show call in this instance, which
     * is how show detects a fresh start, including after recreation.
     */
    private Fragment current;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_healson_two);

        int iconSize = getResources().getDimensionPixelOffset(R.dimen.main_bottom_raidio_size);
        setRadioCompound(iconSize, (RadioButton) findViewById(R.id.btn_mgr));
        setRadioCompound(iconSize, (RadioButton) findViewById(R.id.btn_appsort));
        setRadioCompound(iconSize, (RadioButton) findViewById(R.id.btn_service));
        setRadioCompound(iconSize, (RadioButton) findViewById(R.id.btn_my));
        RadioGroup tabs = (RadioGroup) findViewById(R.id.rg_main_tab);
        // The listener is set before check so the initial check reaches onCheckedChanged and shows
        // tab 0.
        tabs.setOnCheckedChangeListener(this);
        tabs.check(R.id.btn_mgr);

        startService(new Intent(this, MsgService.class));
        NettyChatManager.getInstance().connectNetty();
        setAlias(String.valueOf(Constant.USERUID));
        JpushJump.jump((JpushMessage) getIntent().getSerializableExtra("json"));
    }

    /** Sizes a tab's top icon to size x size pixels. */
    public void setRadioCompound(int size, RadioButton radioButton) {
        // getCompoundDrawables returns left, top, right and bottom, so index 1 is the top icon;
        // setting it back clears the other three sides.
        Drawable top = radioButton.getCompoundDrawables()[1];
        if (top != null) {
            // setCompoundDrawables draws the drawable with the bounds it already has, so the
            // bounds must be set first.
            top.setBounds(0, 0, size, size);
            radioButton.setCompoundDrawables(null, top, null, null);
        }
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // An id outside the four tabs changes nothing.
        switch (checkedId) {
            case R.id.btn_mgr:
                show(0);
                break;
            case R.id.btn_appsort:
                show(1);
                break;
            case R.id.btn_service:
                show(2);
                break;
            case R.id.btn_my:
                show(3);
                break;
        }
    }

    private void show(int index) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        if (fragments[index] == null) {
            // After the activity is recreated, the fragment manager can already hold this tab's
            // fragment under its tag while the array is empty again; looking it up avoids adding a
            // second copy.
            fragments[index] = getSupportFragmentManager().findFragmentByTag("tab" + index);
        }
        // When nothing has been shown yet in this instance, every fragment the manager holds
        // except the target is hidden, so restored tabs do not overlap.
        if (current == null) {
            for (Fragment restored : getSupportFragmentManager().getFragments()) {
                if (restored != fragments[index]) {
                    transaction.hide(restored);
                }
            }
        }
        if (fragments[index] == null) {
            fragments[index] = createTab(index);
            transaction.add(R.id.fl_main_content, fragments[index], "tab" + index);
        } else {
            transaction.show(fragments[index]);
        }
        // Reselecting the shown tab skips the hide, so the fragment is not hidden right after
        // being shown.
        if (current != null && current != fragments[index]) {
            transaction.hide(current);
        }
        current = fragments[index];
        // commitAllowingStateLoss lets the switch go through even after state has been saved, at
        // the cost that this change may be lost if the activity is restored.
        transaction.commitAllowingStateLoss();
    }

    /**
     * Index 3 and any other value fall to the default branch.
     */
    private Fragment createTab(int index) {
        switch (index) {
            case 0:
                return new HealthArchiveFragment();
            case 1:
                // No server list of banner pictures exists: the data tab shows one default banner.
                List<AdPic> adPics = new ArrayList<>();
                adPics.add(new AdPic());
                return new DetectionMainFragment(adPics);
            case 2:
                return new ServiceConsumptionFragment();
            default:
                return new MoreInfoFrament();
        }
    }
}
