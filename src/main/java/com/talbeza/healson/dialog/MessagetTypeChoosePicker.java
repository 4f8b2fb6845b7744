/*
 * Builds a bottom-anchored dialog as wide as the screen. The user picks one alarm message type
 * from a list, or picks all types, and the choice goes back through ResultHandler. The constructor
 * runs initDialog before initView, because initView looks views up in the content view that
 * initDialog sets. Each pick calls the handler and then dismisses the dialog, while cancel only
 * dismisses. Nothing is shown until the caller invokes show().
 */
package com.talbeza.healson.dialog;

import android.app.Dialog;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.alibaba.android.vlayout.VirtualLayoutManager;
import com.talbeza.healson.data.AlermMessageType;
import com.talbeza.healson.message.RuleMessageTypedapter;
import com.talbeza.healson.view.MyRecyclerview;
import com.talbeza.health.R;

import java.util.List;

/**
 * 消息规则的消息类型选择框
 *
 */

public class MessagetTypeChoosePicker
{

    /**
     * Created once in initDialog. The null check only matters if initDialog runs again.
     */
    private Dialog datePickerDialog;

    private TextView tv_cancle;
    private TextView all;
    private MyRecyclerview recyclerview;
    private ResultHandler handler;
    private Context context;
    private List<AlermMessageType>messageTypeList;
    /**
     * Always safe after construction, since the constructor has already built the dialog.
     */
    public void show() {
        datePickerDialog.show();
    }


    /**
     * The list is kept by reference, and the adapter and the click callback both index into it.
     * Changing the list later changes which item a row position maps to.
     */
    public MessagetTypeChoosePicker(Context context, List<AlermMessageType>messageTypeList,ResultHandler handler) {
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
            // No-title must be requested before setContentView, or the framework throws.
            datePickerDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            datePickerDialog.setContentView(R.layout.custom_messagetype_picker_rule);
            // The window is pinned to the bottom and its width is set to the display width in
            // pixels, for example 1080 on a 1080x1920 screen. The height is left as the style and
            // layout give it.
            Window window = datePickerDialog.getWindow();
            window.setGravity(Gravity.BOTTOM);    //此处可以设置dialog显示的位置
            WindowManager m = (WindowManager) context
                    .getSystemService(Context.WINDOW_SERVICE);
            DisplayMetrics d = new DisplayMetrics();
            m.getDefaultDisplay().getMetrics(d);    //获取屏幕分辨率
            WindowManager.LayoutParams p = window.getAttributes();
            p.width = d.widthPixels;//设置宽度为屏幕宽度
            window.setAttributes(p);
        }
    }

    private void initView() {
        tv_cancle = (TextView) datePickerDialog.findViewById(R.id.tv_cancle);
        tv_cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                datePickerDialog.dismiss();
            }
        });
        all = (TextView) datePickerDialog.findViewById(R.id.mt_time_all);
        all.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tag 1 with a null type means every type, so a handler must check the tag before
                // dereferencing the type.
                handler.handle(null,1);//选择所有消息类型
                datePickerDialog.dismiss();
            }
        });

        recyclerview = (MyRecyclerview) datePickerDialog.findViewById(R.id.mt_time_rec);
        VirtualLayoutManager layoutManager = new VirtualLayoutManager(context);
        recyclerview.setLayoutManager(layoutManager);
        // The adapter reports a row position, which is used as an index into the same
        // messageTypeList it was given.
        RuleMessageTypedapter delegateAdapter = new RuleMessageTypedapter(context, messageTypeList, new RuleMessageTypedapter.Onclock() {
            @Override
            public void onClick(int position) {
                // Tag 0 marks a single type; for example, tapping the third row passes
                // messageTypeList.get(2).
                handler.handle( messageTypeList.get(position),0);
                datePickerDialog.dismiss();
            }
        });
        recyclerview.setAdapter(delegateAdapter);
    }


    /**
     * The handler is called before dismiss on every pick path, so it runs while the dialog is
     * still showing.
     */
    public interface ResultHandler {
        /**
         *
         * @param type
         * @param tag 0表示是单一消息类型,1表示所有消息,type可以不管
         */
        void handle(AlermMessageType type, int tag);
    }
}
