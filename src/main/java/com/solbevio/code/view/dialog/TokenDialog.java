/*
 * Dialog built from the item_token_view layout and attached through the inherited addView. Its
 * confirm view uses this class as its click handler.
 */
package com.solbevio.code.view.dialog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.solbevio.code.R;
import com.solbevio.code.view.text.CustomTextView;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

public class TokenDialog extends BaseDialog implements View.OnClickListener {
    private CustomTextView sure;
    public TokenDialog(Context context) {
        super(context);

       View view= LayoutInflater.from(context).inflate(R.layout.item_token_view,null);
        addView(view);

      sure= (CustomTextView) view.findViewById(R.id.tip_sure);
        sure.setOnClickListener(this);
    }

    @Override
    @Instrumented
    public void onClick(View view) {
        VdsAgent.onClick(this, view);
       // A click on the confirm view is forwarded to the inherited listener l when one is set; the
       // dialog is dismissed afterwards either way.
       if(view==sure) {
           if(l!=null)
               l.onClick(sure);

       }
        dismiss();
    }
}
