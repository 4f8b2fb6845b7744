/*
 * Provides a general-purpose dialog with a title, a message, a replaceable content area, an
 * optional list and up to two buttons, configured through a nested Builder. The Builder only
 * records settings. create() makes a dialog with the device_dialog theme and attaches the builder;
 * when the dialog's onCreate runs, it looks up its views and asks the builder to push each
 * non-null setting onto them. The dialog's own setters write straight to views, so they work only
 * after onCreate has run, normally after show().
 */
package com.talbeza.healson.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talbeza.health.R;

public class HtohDialog extends Dialog{
    /**
     * Source of the settings applied in onCreate; null when the dialog is used without a Builder.
     */
    private Builder builder;
    private TextView titleText;
    private TextView msgText;
    private Button confirmBtn;
    private Button cancelBtn;
    private FrameLayout contentLayout;
    private LinearLayout btnLayout;
    private RelativeLayout confirmLayout;
    private RelativeLayout cancelLayout;
    private ListView listView;
    public HtohDialog(Context context, boolean cancelable, OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    public HtohDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    public HtohDialog(Context context) {
        super(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Views must be looked up before fillData, because builder.fillData calls the setters that
        // write to them.
        setContentView(R.layout.dialog_htoh_main);
        titleText = (TextView)findViewById(R.id.tv_title);
        cancelBtn = (Button)findViewById(R.id.btn_cancel);
        cancelLayout = (RelativeLayout) findViewById(R.id.rl_btn_cancel);
        confirmBtn = (Button)findViewById(R.id.btn_confirm);
        confirmLayout = (RelativeLayout)findViewById(R.id.rl_btn_confirm);
        contentLayout = (FrameLayout)findViewById(R.id.fl_content);
        btnLayout = (LinearLayout)findViewById(R.id.ll_btn);
        msgText = (TextView)findViewById(R.id.tv_msg);
        listView = (ListView)findViewById(R.id.list);
        fillData();
    }
    private void fillData(){
        // Without a builder the dialog keeps the layout's defaults, and the setters can be called
        // directly after creation.
        if(builder==null){
            return;
        }
        builder.fillData(this);
    }

    public void setBuilder(Builder builder) {
        this.builder = builder;
    }

    /**
     * Both title overloads write to the custom title view, not the window title; titleText is null
     * until onCreate runs.
     */
    @Override
    public void setTitle(int titleId){
        titleText.setText(titleId);
    }
    public void setTitle(String title){
        titleText.setText(title);
    }
    public void setCancelBtn(String name, final DialogInterface.OnClickListener listener){
        // The button row, the slot and the button are all made visible, so the cancel button
        // appears whatever their visibility in the layout.
        btnLayout.setVisibility(View.VISIBLE);
        cancelLayout.setVisibility(View.VISIBLE);
        cancelBtn.setVisibility(View.VISIBLE);
        cancelBtn.setText(name);
        cancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener gets BUTTON_NEGATIVE as which. The tap does not dismiss the dialog,
                // so the listener must do that.
                if(listener!=null)
                    listener.onClick(HtohDialog.this, DialogInterface.BUTTON_NEGATIVE);
            }
        });
    }
    public void setConfirmBtn(String name, final DialogInterface.OnClickListener listener){
        confirmBtn.setText(name);
        btnLayout.setVisibility(View.VISIBLE);
        confirmLayout.setVisibility(View.VISIBLE);
        confirmBtn.setVisibility(View.VISIBLE);
        confirmBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reports BUTTON_POSITIVE and, like cancel, leaves dismissing to the listener.
                if(listener!=null)
                    listener.onClick(HtohDialog.this,DialogInterface.BUTTON_POSITIVE);
            }
        });
    }
    public void setMessage(String message){
        msgText.setText(message);
    }
    public void setMessage(int messageId){
        msgText.setText(messageId);
    }
    /**
     * Replaces any earlier content view. A view already attached to another parent makes addView
     * throw.
     */
    public void setContentLayout(View view){
        contentLayout.removeAllViews();
        contentLayout.addView(view);
    }
    public void setAdapter(BaseAdapter adapter, DialogInterface.OnClickListener listener){
        // Showing a list hides the whole content area, including any view set through
        // setContentLayout.
        contentLayout.setVisibility(View.GONE);
        listView.setVisibility(View.VISIBLE);
        listView.setAdapter(adapter);
        final DialogInterface.OnClickListener listItemClickListener = listener;
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // For list taps, which carries the row position: tapping the third row passes 2.
                if(listItemClickListener!=null)
                    listItemClickListener.onClick(HtohDialog.this,position);
            }
        });


    }
    /**
     * Collects dialog settings with chained setters. The int overloads resolve resource strings at
     * once through the context stored at construction.
     */
    public static class Builder{
        private String title;
        private String msg;
        private String cancelBtnName;
        private DialogInterface.OnClickListener cancelBtnListener;
        private String confirmBtnName;
        private DialogInterface.OnClickListener confirmBtnListener;
        private View contentView;
        /**
         * Defaults to false, so a dialog built without setCancelable(true) cannot be dismissed
         * with back or an outside tap.
         */
        private boolean isCancelable;
        private DialogInterface.OnClickListener listItemClickListener;
        private BaseAdapter adapter;
        private Context ctx;
        public Builder(Context ctx){
            this.ctx = ctx;
        }

        public String getTitle() {
            return title;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }
        public Builder setTitle(int titleId){
            this.title = ctx.getString(titleId);
            return this;
        }

        public String getMessage() {
            return msg;
        }

        public Builder setMessage(String msg) {
            this.msg = msg;
            return this;
        }
        public Builder setMessage(int messageId){
            this.msg = ctx.getString(messageId);
            return this;
        }

        public String getCancelBtnName() {
            return cancelBtnName;
        }

        public Builder setCancelBtnName(String cancelBtnName) {
            this.cancelBtnName = cancelBtnName;
            return this;
        }
        public Builder setCancelBtnName(int cancelBtnNameId){
            this.cancelBtnName = ctx.getString(cancelBtnNameId);
            return this;
        }

        public DialogInterface.OnClickListener getCancelBtnListener() {
            return cancelBtnListener;
        }

        public Builder setCancelBtnListener(DialogInterface.OnClickListener cancelBtnListener) {
            this.cancelBtnListener = cancelBtnListener;
            return this;
        }
        /**
         * Sets the label and the listener together. A button appears only if its label is
         * non-null, so a listener without a label is never attached.
         */
        public Builder setNegativeButton(String cancelBtnName,DialogInterface.OnClickListener cancelBtnListener){
            this.cancelBtnName = cancelBtnName;
            this.cancelBtnListener = cancelBtnListener;
            return this;
        }
        public Builder setNegativeButton(int cancelBtnNameId,DialogInterface.OnClickListener cancelBtnListener){
            return setNegativeButton(ctx.getString(cancelBtnNameId),cancelBtnListener);
        }

        public String getConfirmBtnName() {
            return confirmBtnName;
        }

        public Builder setConfirmBtnName(String confirmBtnName) {
            this.confirmBtnName = confirmBtnName;
            return this;
        }
        public Builder setConfirmBtnName(int confirmBtnNameId){
            this.confirmBtnName = ctx.getString(confirmBtnNameId);
            return this;
        }

        public DialogInterface.OnClickListener getConfirmBtnListener() {
            return confirmBtnListener;
        }

        public Builder setConfirmBtnListener(DialogInterface.OnClickListener confirmBtnListener) {
            this.confirmBtnListener = confirmBtnListener;
            return this;
        }

        public Builder setPositiveButton(String confirmBtnName,DialogInterface.OnClickListener confirmBtnListener){
            this.confirmBtnName = confirmBtnName;
            this.confirmBtnListener = confirmBtnListener;
            return this;
        }
        public Builder setPositiveButton(int confirmBtnNameId,DialogInterface.OnClickListener confirmBtnListener){
            return setPositiveButton(ctx.getString(confirmBtnNameId),confirmBtnListener);
        }

        public View getContentView() {
            return contentView;
        }

        public Builder setContentView(View contentView) {
            this.contentView = contentView;
            return this;
        }

        public boolean isCancelable() {
            return isCancelable;
        }

        public Builder setCancelable(boolean cancelable) {
            isCancelable = cancelable;
            return this;
        }
        public HtohDialog create(){
            // Each create() makes a new dialog that shares this builder, so later builder changes
            // affect any dialog whose onCreate has not yet run.
            HtohDialog dialog = new HtohDialog(ctx,R.style.device_dialog);
            dialog.setBuilder(this);
            return dialog;
        }
        /**
         * Shorthand for create().show(). The created dialog is not returned, so the caller can
         * reach it later only through the dialog passed to listeners.
         */
        public void show(){
            create().show();
        }
        public void fillData(HtohDialog dialog){
            // Runs inside the dialog's onCreate, after its views are found; each part is applied
            // only when set, and layout defaults stay otherwise.
            dialog.setCancelable(isCancelable);
            if(title!=null)
                dialog.setTitle(title);
            if(msg!=null)
                dialog.setMessage(msg);
            if(contentView!=null)
                dialog.setContentLayout(contentView);
            if(cancelBtnName!=null)
                dialog.setCancelBtn(cancelBtnName,cancelBtnListener);
            if(confirmBtnName!=null)
                dialog.setConfirmBtn(confirmBtnName,confirmBtnListener);
            // The adapter is applied last, so it hides the content area even when a content view
            // was set above.
            if(adapter!=null)
                dialog.setAdapter(adapter,listItemClickListener);
        }

        /**
         * Only the adapter and listener are stored; each row tap reports its position to the
         * listener.
         */
        public Builder setSingleChoiceItems(BaseAdapter adapter, int checkedItem, DialogInterface.OnClickListener listener) {
            this.adapter = adapter;
            this.listItemClickListener = listener;
            return this;
        }
    }
}
