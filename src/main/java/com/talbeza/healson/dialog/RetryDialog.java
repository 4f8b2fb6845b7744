/*
 * Abstract confirm/cancel dialog. A subclass supplies onConfirm, which runs when the sure button
 * is tapped, just before dismissal. Cancel only dismisses. Building an instance displays it at
 * once.
 */
package com.talbeza.healson.dialog;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.talbeza.health.R;

public abstract  class RetryDialog extends BaseDialog2 {

    @BindView(R.id.retry_tv_content)
    TextView tvContent;
    @BindView(R.id.retry_call_cancel)
    TextView callCancel;
    @BindView(R.id.retry_call_sure)
    TextView callSure;

    private Context context;

    /**
     * Constructing the dialog shows it immediately. The layout is set afterwards, and bind comes
     * last so the three views exist when they are looked up.
     */
    public RetryDialog(Context context)
    {
        super(context);
        show();
        setContentView(R.layout.dialog_retry);
        ButterKnife.bind(this);
    }


    @OnClick({R.id.retry_call_cancel,R.id.retry_call_sure})
    public void onViewClicked(View view)
    {
        switch (view.getId())
        {
            case R.id.retry_call_cancel:
                dismiss();
                break;
            case R.id.retry_call_sure:
                // onConfirm runs before dismiss, so the subclass acts while the dialog is still
                // attached.
                onConfirm();
                dismiss();
                break;
            default:break;
        }
    }

    protected abstract void onConfirm();
}
