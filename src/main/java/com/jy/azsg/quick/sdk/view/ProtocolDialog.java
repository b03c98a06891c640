/*
 * Asks for consent and hands each choice to a callback the caller supplies. The caller sets the
 * four Runnables through setAgreeCallback and then shows the dialog; onCreate wires the two links
 * and two buttons to them. Agree and disagree both record the answer in the "user" preferences
 * before their callback runs, but only agree closes the dialog.
 */
package com.jy.azsg.quick.sdk.view;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;

import com.jy.azsg.quick.R;

/** 隐私协议弹窗：同意并继续、不同意、用户协议、隐私政策 */
public class ProtocolDialog extends Dialog {

    private Runnable agreeCallback;
    private Runnable disagreeCallback;
    private Runnable userAgreementCallback;
    private Runnable privacyPolicyCallback;

    public ProtocolDialog(Context context, int themeResId) {
        super(context, themeResId);
        // The back key and taps outside cannot close it, so one of the buttons is the only way
        // out.
        setCancelable(false);
        setCanceledOnTouchOutside(false);
    }

    /**
     * Must be called before any link or button is clicked, since the listeners run these Runnables
     * without a null check.
     */
    public void setAgreeCallback(Runnable agree, Runnable disagree, Runnable userAgreement, Runnable privacyPolicy) {
        agreeCallback = agree;
        disagreeCallback = disagree;
        userAgreementCallback = userAgreement;
        privacyPolicyCallback = privacyPolicy;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_protocol);
        findViewById(R.id.tv_user_agreement).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                userAgreementCallback.run();
            }
        });
        findViewById(R.id.tv_privacy_policy).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                privacyPolicyCallback.run();
            }
        });
        findViewById(R.id.btn_agree).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The answer is committed synchronously before dismissing, and the dialog is
                // already gone when agreeCallback runs, so whatever the callback shows comes up on
                // its own.
                saveAgree(true);
                dismiss();
                agreeCallback.run();
            }
        });
        findViewById(R.id.btn_disagree).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog stays open here; what happens next is left to disagreeCallback.
                saveAgree(false);
                disagreeCallback.run();
            }
        });
    }

    /** 记录用户的选择，MainActivity 下次启动时读取 */
    private void saveAgree(boolean isAgree) {
        SharedPreferences sp = getContext().getSharedPreferences("user", Context.MODE_PRIVATE);
        sp.edit().putBoolean("protocol_isAgree", isAgree).commit();
    }
}
