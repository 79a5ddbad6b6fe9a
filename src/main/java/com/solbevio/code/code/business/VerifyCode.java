package com.solbevio.code.code.business;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.TextView;

/**
 * The "get verification code" button while an SMS code is on its way: the logic disables it and
 * labels it with the seconds to wait ("60s"); startTimer then counts that label down once a second
 * and, at 0, gives the button back its own text and makes it clickable again.
 */
public class VerifyCode {
    private final TextView view;
    private final CharSequence text;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private int seconds;

    public VerifyCode(Context context, TextView view) {
        this.view = view;
        text = view.getText();
    }

    public void setClickable(boolean clickable) {
        view.setClickable(clickable);
    }

    public void setText(String text) {
        view.setText(text);
    }

    public void startTimer() {
        seconds = Integer.parseInt(view.getText().toString().replaceAll("\\D", ""));
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                seconds--;
                if (seconds > 0) {
                    view.setText(seconds + "s");
                    handler.postDelayed(this, 1000);
                } else {
                    view.setText(text);
                    view.setClickable(true);
                }
            }
        }, 1000);
    }
}
