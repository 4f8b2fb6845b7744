/*
 * Shows the order receipt after settlement from intent extras: customer name, phone and address,
 * the current time, and per-item names, counts and prices packed as "@"-separated strings whose
 * positions line up. The back button and the back key both clear the cart and return to
 * HealsonTwo.
 */
package com.talbeza.healson.consumption;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.widget.TextView;

import com.talbeza.healson.HealsonApplication;
import com.talbeza.healson.archive.CalendarUtils;
import com.talbeza.healson.base.BaseActivity;
import com.talbeza.healson.main.HealsonTwo;
import com.talbeza.health.R;

import java.text.DecimalFormat;

public class SettlementFinishActivity extends BaseActivity{
    private Context mContext;
    HealsonApplication application;
    private TextView txName,txPhone,txAddress,txTradeDate,
    txItem,txNum,txPrice,txTotal;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_print);
        mContext=this;

        setActivityTitle("订单信息");
        initView();
        showText();
        // The listener reads application only when it runs, so assigning application after
        // registering still works for a later back press.
        registerBackBtn(new OnBackListener() {
            @Override
            public void onBack() {
                Intent intent = new Intent(mContext, HealsonTwo.class);
                application.getDBAdapter().deleteShopCar();
                startActivity(intent);
            }
        });
        application=HealsonApplication.getHealsonApplication();
    }

    /**
     * Builds three columns (name, count/unit price, line total) whose rows are joined by "\n\n" so
     * they line up. itemAmounts and itemActualPrices must hold numbers at matching positions, and
     * itemActualPrices must have at least as many entries as itemAmounts.
     */
    private void showText() {
        txName.setText(getIntent().getStringExtra("realName"));
        txPhone.setText(getIntent().getStringExtra("txPhone"));
        txAddress.setText(getIntent().getStringExtra("txAddress"));
        txTradeDate.setText(CalendarUtils.getFormatNowTime());
        StringBuilder stringBuilderitem = new StringBuilder();
         for ( int i=0;i<getIntent().getStringExtra("itemNames").split("@").length;i++){
             if (i>0){
                 stringBuilderitem.append("\n\n");
             }
            String item=getIntent().getStringExtra("itemNames").split("@")[i];
            // Names longer than five characters are cut to their first five characters plus "...",
            // so "ABCDEFG" shows as "ABCDE...".
            if(item.length()>5){
                stringBuilderitem.append(item.substring(0,5)+"...");
            } else {
                stringBuilderitem.append(item);
        }
         }
        StringBuilder stringBuilderNum = new StringBuilder();
        for ( int i=0;i<getIntent().getStringExtra("itemAmounts").split("@").length;i++) {
            if (i>0){
                stringBuilderNum.append("\n\n");
            }
            // Example: amount "2" and price "12.5" give "2/¥12.50".
            stringBuilderNum.append(getIntent().getStringExtra("itemAmounts").split("@")[i]+"/¥"+formatPrice(Float.parseFloat(getIntent().getStringExtra("itemActualPrices").split("@")[i])));
        }
        StringBuilder stringBuilderPrice = new StringBuilder();
        for ( int i=0;i<getIntent().getStringExtra("itemAmounts").split("@").length;i++) {
            // The line total is count times unit price, e.g. 2 × 12.5 = 25.0, shown as "¥25.00".
            float price = Integer.parseInt(getIntent().getStringExtra("itemAmounts").split("@")[i]) * Float.parseFloat(getIntent().getStringExtra("itemActualPrices").split("@")[i]);
            if (i>0){
                stringBuilderPrice.append("\n\n");
            }
            stringBuilderPrice.append("¥"+formatPrice(Float.parseFloat(String.valueOf(price))));

        }
        txPrice.setText(stringBuilderPrice.toString());
        txNum.setText(stringBuilderNum.toString());
        txItem.setText(stringBuilderitem.toString());
        // paymentAmount defaults to 0 when absent, which shows "¥0.00".
        txTotal.setText("¥"+ formatPrice(Float.parseFloat(String.valueOf(getIntent().getDoubleExtra("paymentAmount", 0)))));
    }

    private void initView() {
        txTotal=(TextView)  findViewById(R.id.tx_total);
        txItem=(TextView)  findViewById(R.id.tx_project_item);
        txNum=(TextView)  findViewById(R.id.tx_print_num);
        txPrice=(TextView)  findViewById(R.id.tx_print_price);
        txName=(TextView)  findViewById(R.id.tx_project_cust_name);
        txPhone=(TextView)  findViewById(R.id.tx_project_cust_phone);
        txTradeDate=(TextView)  findViewById(R.id.tx_project_cust_tradedate);
        txAddress=(TextView)  findViewById(R.id.tx_project_cust_spend_address);
    }
    /**
     * Formats with at least one integer digit and exactly two decimals, e.g. 0.5 becomes "0.50"
     * and 3 becomes "3.00".
     */
    public static String formatPrice(float value)
    {
        DecimalFormat decimalFormat = new DecimalFormat("#0.00");//格式化设置
        return decimalFormat.format(value).toString();
    }
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Consumes the back key-down: it clears the cart, opens HealsonTwo and finishes this
        // screen; returning true stops the default back handling.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            Intent intent = new Intent(mContext, HealsonTwo.class);
            application.getDBAdapter().deleteShopCar();
            startActivity(intent);
            this.finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
