/*
 * Asks the user to confirm cancelling or returning an order and to type a reason. The constructor
 * shows the dialog at once, binds its views and blocks dismissal by back or outside taps, so only
 * the two buttons close it. Confirm needs a non-empty reason; it then hides the keyboard, passes
 * the text to onAffirm and dismisses. Cancel hides the keyboard, calls onCancel and dismisses.
 */
package com.talbeza.healson.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.talbeza.health.R;
import com.sbl.helper.scale.ScaleScreenHelperFactory;
import com.sbl.helper.util.UtilToast;

public abstract class CancelOrderDialog extends Dialog {

    @BindView(R.id.tx_content_popu)
    TextView txContentPopu;
    @BindView(R.id.tx_content_reason)
    EditText reason;
    @BindView(R.id.tx_popu_cancel)
    TextView txPopuCancel;
    @BindView(R.id.tx_popu_ensure)
    TextView txPopuEnsure;

    public CancelOrderDialog(Context context,String text) {
        super(context, R.style.NewDialog);
        // Constructing the dialog displays it, so no separate show() call is needed.
        show();
        setContentView(R.layout.popu_ensure_return_order_order);
        ScaleScreenHelperFactory.getInstance().loadViewGroup((ViewGroup) getWindow().getDecorView());
        // Binding must follow setContentView because the bindings look up views in the window's
        // decor view.
        ButterKnife.bind(this);
        setCanceledOnTouchOutside(false);
        setCancelable(false);
        txContentPopu.setText(text);
    }


    @OnClick({R.id.tx_popu_cancel, R.id.tx_popu_ensure})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tx_popu_cancel:
                // Hiding the keyboard is best-effort: any exception is swallowed so the callback
                // and dismiss still run.
                try {
                    getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
                    ((InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(reason.getWindowToken(), 0);
                }catch (Exception e){
                }
                onCancel();
                dismiss();
                break;
            case R.id.tx_popu_ensure:
                // An empty reason keeps the dialog open and shows the field's hint as a toast. A
                // single space counts as non-empty because the text is not trimmed.
                if(reason.getText().toString().isEmpty()){
                    UtilToast.show(reason.getHint());
                }else {
                    try {
                        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
                        ((InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(reason.getWindowToken(), 0);
                    }catch (Exception e){
                    }
                    onAffirm(reason.getText().toString());
                    dismiss();
                }
                break;
            default:
                break;
        }
    }
    /**
     * 确认
     */
    public abstract void onAffirm(String reason);
    /**
     * 取消
     */
    public abstract void onCancel();
}
