/*
 * Shows a terms-consent dialog from a fixed layout and turns taps on its four text views into four
 * abstract callbacks: accept, cancel, open the user agreement and open the privacy policy.
 * Subclasses supply the actions, and nothing here dismisses the dialog, so each callback must
 * close it if that is wanted.
 */
package com.talbeza.healson.dialog;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.talbeza.health.R;

/**
 * 同意服务条款
 */
public abstract class AgreementDialog extends NewBaseDialog implements View.OnClickListener {

    private TextView ageenmentTv1, ageenmentTv2, cancleTv, affirmTv;

    public AgreementDialog(Context pContext) {
        super(pContext);
        // The layout must be set before the findViewById calls below, or they find nothing.
        setContentView(R.layout.dialog_agreement_layout);

        ageenmentTv1 = findViewById(R.id.agreement_tv1);
        ageenmentTv2 = findViewById(R.id.agreement_tv2);
        cancleTv = findViewById(R.id.agreement_cancel);
        affirmTv = findViewById(R.id.agreement_agreement);

        affirmTv.setOnClickListener(this);
        cancleTv.setOnClickListener(this);
        ageenmentTv1.setOnClickListener(this);
        ageenmentTv2.setOnClickListener(this);
    }


    @Override
    public void onClick(View view) {
        // Dispatch is by view id, so these ids must match the ones wired in the constructor; a
        // click on any other view does nothing.
        switch (view.getId()){
            case R.id.agreement_agreement:
                onAffirm();
                break;
            case R.id.agreement_cancel:
                onCancle();
                break;
            case R.id.agreement_tv1:
                onUserAgreement();
                break;
            case R.id.agreement_tv2:
                onPrivacy();
                break;
            default:
                break;
        }
    }


    /**
     * 同意
     */
    public abstract void onAffirm();
    /**
     * 取消
     */
    public abstract void onCancle();
    /**
     * 服务条款
     */
    public abstract void onUserAgreement();
    /**
     * 隐私政策
     */
    public abstract void onPrivacy();
}
