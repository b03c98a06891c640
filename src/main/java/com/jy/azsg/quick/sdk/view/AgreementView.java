/*
 * Shows one agreement text in a dialog whose close button dismisses it. The type given to the
 * constructor is read in onCreate, which runs when the dialog is first shown, to pick the title
 * and body strings.
 */
package com.jy.azsg.quick.sdk.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.jy.azsg.quick.R;

/** 协议界面：type 1 用户协议，type 2 隐私政策 */
public class AgreementView extends Dialog {

    private final int type;

    public AgreementView(Context context, int themeResId, int type) {
        super(context, themeResId);
        this.type = type;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_agreement);
        TextView title = (TextView) findViewById(R.id.tv_agreement_title);
        TextView text = (TextView) findViewById(R.id.tv_agreement_text);
        // Only 1 selects the user agreement; any other value, 2 or not, shows the privacy policy.
        if (type == 1) {
            title.setText(R.string.agreement_user_title);
            text.setText(R.string.agreement_user_text);
        } else {
            title.setText(R.string.agreement_privacy_title);
            text.setText(R.string.agreement_privacy_text);
        }
        findViewById(R.id.btn_agreement_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }
}
