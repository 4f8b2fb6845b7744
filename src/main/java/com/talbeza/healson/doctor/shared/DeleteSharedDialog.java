/*
 * Confirms and sends the removal of one share relation. A caller passes the receiver id through
 * show(int), which stores it before showing the dialog. The confirm button then posts the current
 * user's id together with that receiver id. Success closes the dialog and notifies the optional
 * HandleListener; an error keeps it open and shows the server message.
 */
package com.talbeza.healson.doctor.shared;

import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.TextView;

import com.talbeza.healson.base.BaseDialog;
import com.talbeza.healson.counter.holder.CtxUtils;
import com.talbeza.healson.db.user.UserCache;
import com.talbeza.healson.db.user.UserServer;
import com.talbeza.healson.load.EmptyRequest;
import com.talbeza.healson.load.LoadConfig;
import com.talbeza.healson.load.Loader;
import com.talbeza.healson.net.HttpOperation;
import com.talbeza.health.R;

/**
 * 删除分享医的对话框
 */
public class DeleteSharedDialog extends BaseDialog {
    private UserCache user;
    private Loader<EmptyRequest> delRelationLoader;
    /**
     * Set only by show(int); a plain show() reuses the last stored value, or 0 if none was ever
     * set.
     */
    private int receiverid;
    private HandleListener handleListener;

    public DeleteSharedDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        initDialog();
    }

    public DeleteSharedDialog(Context context, int themeResId) {
        super(context, themeResId);
        initDialog();
    }

    public DeleteSharedDialog(Context context) {
        super(context);
        initDialog();
    }

    private void initDialog() {
        // Read once at construction; its id is sent with every delete from this dialog instance.
        user = UserServer.getInstance(context).queryNowUser();
        View view = CtxUtils.inflate(R.layout.dialog_shared_delete);
        TextView confirmBtn = (TextView) view.findViewById(R.id.tv_ok);
        TextView cancelBtn = (TextView) view.findViewById(R.id.tv_cancel);
        //点击确认
        confirmBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                deleteRelation();
            }
        });
        //点击取消
        cancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        setView(view);
    }

    /**
     * 删除分享关系（取消关系）
     */
    private void deleteRelation() {
        // A new loader per confirm; both callbacks hide the loading indicator.
        delRelationLoader = new Loader<EmptyRequest>() {
            @Override
            public void onSuccess(EmptyRequest data) {
                super.onSuccess(data);
                dismissLoading();
                showToast("删除成功");
                dismiss();
                if (handleListener != null) {
                    handleListener.onSuccess();
                }
            }

            @Override
            public void onError(String msg) {
                super.onError(msg);
                dismissLoading();
                showToast(msg);
            }
        };
        String url = HttpOperation.BASE_URL + "/share/cancel";
        int uid = user.getId();
        int receivedId = receiverid;//接受人id
        showLoading("正在删除");
        LoadConfig config = LoadConfig.getInstance().setCache(false).setCheckLogin(true);
        // For user 12 and receiver 34 the body is "uid=12&receiverid=34".
        delRelationLoader.loadAssessByPostAsync(url, "uid=" + uid + "&receiverid=" + receivedId, getContext(), config);
    }

    public void setHandleListener(HandleListener handleListener) {
        this.handleListener = handleListener;
    }

    public interface HandleListener {
        void onSuccess();
    }

    /**
     * Storing the id before showing ensures the confirm click sends this receiver, not a previous
     * one.
     */
    public void show(int receiverid) {
        this.receiverid = receiverid;
        show();
    }

}
