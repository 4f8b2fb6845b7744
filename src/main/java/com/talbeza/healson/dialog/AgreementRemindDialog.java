/*
 * Runs the same consent flow as AgreementDialog but inflates a separate reminder layout with its
 * own view ids. Four clickable text views map to accept, cancel, user agreement and privacy
 * callbacks that subclasses implement. No callback here dismisses the dialog; that is left to the
 * subclass.
 */
package com.talbeza.healson.dialog;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.talbeza.health.R;

/**
 * 同意服务条款
 */
public abstract class AgreementRemindDialog extends NewBaseDialog implements View.OnClickListener {

    private TextView ageenmentTv1, ageenmentTv2, cancleTv, affirmTv;

    public AgreementRemindDialog(Context pContext) {
        super(pContext);
        // Content must be set first so the four lookups below resolve to views in the reminder
        // layout.
        setContentView(R.layout.dialog_agreement_remind_layout);

        ageenmentTv1 = findViewById(R.id.agreement_remind_tv1);
        ageenmentTv2 = findViewById(R.id.agreement_remind_tv2);
        cancleTv = findViewById(R.id.agreement_remind_cancel);
        affirmTv = findViewById(R.id.agreement_remind_agreement);

        affirmTv.setOnClickListener(this);
        cancleTv.setOnClickListener(this);
        ageenmentTv1.setOnClickListener(this);
        ageenmentTv2.setOnClickListener(this);
    }


    @Override
    public void onClick(View view) {
        // These ids belong to the reminder layout, not to AgreementDialog's layout; a click on any
        // other view falls through to default and does nothing.
        switch (view.getId()){
            case R.id.agreement_remind_agreement:
                onAffirm();
                break;
            case R.id.agreement_remind_cancel:
                onCancle();
                break;
            case R.id.agreement_remind_tv1:
                onUserAgreement();
                break;
            case R.id.agreement_remind_tv2:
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
