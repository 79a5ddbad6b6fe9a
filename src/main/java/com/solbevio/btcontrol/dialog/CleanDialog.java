/*
 * Shows a full-screen popup whose four dots light in turn, then hides them, shows okImage and
 * switches the tip text to the cleaned string. startCountdown lights the first dot and schedules a
 * PointSwitchTask on the Timer; each run moves to the next dot, posts its index to handler and
 * reschedules until the countdown runs out, then posts 1001. handler updates the views and, after
 * 1001, dismisses, which cancels the Timer.
 */
package com.solbevio.btcontrol.dialog;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.solbevio.btcontrol.app.R;
import com.solbevio.code.view.text.CustomTextView;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class CleanDialog extends PopupWindow {

    private Context context ;
    private List<View> pointViews ;
    private Timer timer = new Timer();
    private int pointIndex = 0 ;
    private LinearLayout pointLayout ;
    private ImageView okImage ;
    private CustomTextView tipText ;
    /**
     * 倒计时数值
     */
    private static int countdown = 5 ;

    public CleanDialog(Context context) {
        super(context);
        this.context = context ;
        View contentView = LayoutInflater.from(context).inflate(R.layout.item_clean_dialog , null) ;
        setContentView(contentView);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        setBackgroundDrawable(new ColorDrawable(0x00000000));
        setOutsideTouchable(true);
        setFocusable(true);
        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss() {
                // A cancelled Timer takes no new tasks, so an instance can run its countdown only
                // once; showing it again needs a new CleanDialog.
                timer.cancel();
            }
        });
        pointViews = new ArrayList<>() ;
        okImage = (ImageView) contentView.findViewById(R.id.clean_ok) ;
        tipText = (CustomTextView) contentView.findViewById(R.id.clean_tip) ;
        pointLayout = (LinearLayout)contentView.findViewById(R.id.clean_point_layout) ;
        pointViews.add(contentView.findViewById(R.id.clean_point1));
        pointViews.add(contentView.findViewById(R.id.clean_point2));
        pointViews.add(contentView.findViewById(R.id.clean_point3));
        pointViews.add(contentView.findViewById(R.id.clean_point4));
        tipText.setText(R.string.cleaning);
    }

    /**
     * 开始倒计时
     */
    public void startCountdown(){
        pointIndex = 0 ;
        countdown = 5 ;
        pointViews.get(pointIndex).setBackgroundResource(R.drawable.clean_round_box_on);

        pointLayout.setVisibility(View.VISIBLE);
        okImage.setVisibility(View.GONE);
        timer.schedule(new PointSwitchTask() , 300) ;
    }

    class PointSwitchTask extends TimerTask{

        @Override
        public void run() {
            // Wraps the index so the dots cycle 1, 2, 3, 0, 1, 2: at index 3 it drops to -1 and
            // the increment brings it to 0.
            if(pointIndex >= pointViews.size() - 1){
                pointIndex = -1 ;
            }
            pointIndex ++ ;
            // Runs on the Timer thread, so view changes are handed to handler instead of made
            // here.
            handler.sendEmptyMessage(pointIndex);
            // From 5, runs that bring countdown to 4 through 0 reschedule and the sixth, reaching
            // -1, posts 1001, so the dots move six times at 300 ms steps.
            countdown--;
            if(countdown >= 0){
                timer.schedule(new PointSwitchTask() , 300);
            }
            else{
                handler.sendEmptyMessage(1001);
            }
        }
    }

    Handler handler = new Handler(new Handler.Callback() {

        @Override
        public boolean handleMessage(Message msg) {
            // 1001 lies outside dot indexes 0 to 3, so it can't be taken for a dot switch.
            if(msg.what == 1001){
                if(pointLayout != null){
                    pointLayout.setVisibility(View.GONE);
                }
                if(okImage != null)
                    okImage.setVisibility(View.VISIBLE);
                if(tipText != null)
                    tipText.setText(R.string.cleaned);

                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        CleanDialog.this.dismiss();
                    }
                }, 300);

            }
            else{
                for(int i = 0 ; i < pointViews.size() ; i ++){
                    if(i == msg.what){
                        pointViews.get(i).setBackgroundResource(R.drawable.clean_round_box_on);
                    }
                    else{
                        pointViews.get(i).setBackgroundResource(R.drawable.clean_round_box_off);
                    }
                }
            }
            return true;
        }
    });
}
