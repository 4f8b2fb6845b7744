/*
 * Bottom-anchored, screen-wide dialog for choosing one alarm message type from a list. The picked
 * item and its row index go to ResultHandler, and the dialog is then dismissed. The layout is
 * passed through a screen-scaling helper after it is set. notifydate lets the caller mark one item
 * as chosen by resetting the isChoose flag on each item in the shared list and refreshing the
 * adapter. initDialog must run before initView, which looks views up in the dialog content.
 */
package com.talbeza.healson.dialog;

import android.app.Dialog;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.alibaba.android.vlayout.VirtualLayoutManager;
import com.talbeza.healson.data.AlermMessageType;
import com.talbeza.healson.message.NewRuleMessageTypedapter;
import com.talbeza.healson.view.MyRecyclerview;
import com.talbeza.health.R;
import com.sbl.helper.scale.ScaleScreenHelperFactory;

import java.util.List;

/**
 * 消息规则的消息类型选择框
 *
 */

public class NewMessagetTypeChoosePicker
{

    private Dialog datePickerDialog;

    private TextView tv_cancle;
    private MyRecyclerview recyclerview;
    private ResultHandler handler;
    private Context context;
    private List<AlermMessageType>messageTypeList;
    /**
     * Kept as a field so notifydate can refresh the same adapter instance that the RecyclerView
     * displays.
     */
    private   NewRuleMessageTypedapter ruleMessageTypedapter;
    public void show() {
        datePickerDialog.show();
    }

    /**
     * Clears isChoose on each item, then sets it on one. For example, with three items and
     * position 1, the flags become false, true, false. An out-of-range position throws after all
     * flags are cleared, and the catch swallows it, so no item is marked and the adapter is not
     * notified.
     */
    public void notifydate(int position){
        try {
            for (int i=0;i<messageTypeList.size();i++){
                messageTypeList.get(i).isChoose=false;
            }
            messageTypeList.get(position).isChoose=true;
           ruleMessageTypedapter.notifyDataSetChanged();
        }catch (Exception e){

        }

    }


    public NewMessagetTypeChoosePicker(Context context, List<AlermMessageType>messageTypeList,ResultHandler handler) {
        this.context = context;
        this.handler = handler;
        this.messageTypeList=messageTypeList;
        initDialog();
        initView();
    }

    private void initDialog() {
        if (datePickerDialog == null) {
            datePickerDialog = new Dialog(context, R.style.time_dialog);
            datePickerDialog.setCancelable(false);//这里为了防止点击dialog之外的地方关闭dialog
            // No-title must be requested before setContentView.
            datePickerDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            datePickerDialog.setContentView(R.layout.newcustom_messagetype_picker_rule);
            // The helper runs after setContentView so it sees the inflated views. Its exceptions
            // are swallowed, so the dialog still opens unscaled.
            try {
                ScaleScreenHelperFactory.getInstance().loadViewGroup((ViewGroup) datePickerDialog.getWindow().getDecorView());
            }
            catch (Exception ex) {
            }
            Window window = datePickerDialog.getWindow();
            window.setGravity(Gravity.BOTTOM);    //此处可以设置dialog显示的位置
            WindowManager m = (WindowManager) context
                    .getSystemService(Context.WINDOW_SERVICE);
            DisplayMetrics d = new DisplayMetrics();
            m.getDefaultDisplay().getMetrics(d);    //获取屏幕分辨率
            WindowManager.LayoutParams p = window.getAttributes();
            // Width becomes the display width in pixels; height stays as the layout defines it.
            p.width = d.widthPixels;//设置宽度为屏幕宽度
            window.setAttributes(p);
        }
    }

    private void initView() {
        tv_cancle = (TextView) datePickerDialog.findViewById(R.id.new_type_dialog_cancel);
        tv_cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                datePickerDialog.dismiss();
            }
        });

        recyclerview = (MyRecyclerview) datePickerDialog.findViewById(R.id.new_type_dialog_rec);
        VirtualLayoutManager layoutManager = new VirtualLayoutManager(context);
        recyclerview.setLayoutManager(layoutManager);
        ruleMessageTypedapter = new NewRuleMessageTypedapter(context, messageTypeList, new NewRuleMessageTypedapter.Onclock() {
            @Override
            public void onClick(int position) {
                // Here the tag is the row position, not a 0/1 flag as in the older picker. A
                // caller can pass it back to notifydate to mark that row.
                handler.handle( messageTypeList.get(position),position);
                datePickerDialog.dismiss();
            }
        });
        recyclerview.setAdapter(ruleMessageTypedapter);
    }


    public interface ResultHandler {
        void handle(AlermMessageType type, int tag);
    }
}
