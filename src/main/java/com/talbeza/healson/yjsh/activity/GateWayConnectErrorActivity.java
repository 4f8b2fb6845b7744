/*
 * Shows a fixed list of reasons why gateway network setup can fail, and a retry button that closes
 * this screen.
 */
package com.talbeza.healson.yjsh.activity;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.talbeza.healson.base.BaseActivity;
import com.talbeza.health.R;
import com.sbl.helper.scale.ScaleScreenHelperFactory;

/**
 * 网关配网失败提示；"重新配网"回到选择网关热点的页面
 */
public class GateWayConnectErrorActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gateway_connect_error);
        try {
            // Scaling errors are ignored so the hint still appears.
            ScaleScreenHelperFactory.getInstance().loadViewGroup((ViewGroup) getWindow().getDecorView());
        } catch (Exception ignored) {
        }
        registerBackBtn();
        setActivityTitle("配网失败");
        TextView hint = (TextView) findViewById(R.id.gateway_error_hint);
        // The hint text is fixed in code and does not depend on why the setup failed.
        hint.setText("网关连接失败，请检查：\n1.手机是否已连接网关热点(TC5130/TC5142M)；\n"
                + "2.WiFi名称和密码是否正确，且为2.4G网络；\n3.网关是否处于配网模式。");
        findViewById(R.id.gateway_error_retry).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Retry only finishes this activity, so the user lands on whatever screen opened
                // it.
                finish();
            }
        });
    }
}
