package com.solbevio.btcontrol.helper;

import android.app.Activity;
import android.view.View;
import android.widget.AdapterView;

import com.solbevio.btcontrol.dialog.ShareDialog;
import com.solbevio.code.code.shareSDK.ShareImp;
import com.solbevio.code.code.util.ScreenUtils;

/**
 * Share button of a detail screen: captures the screen, then offers the share targets of
 * ShareAdapter (WeChat, Moments, Weibo, QQ, Qzone, in that order) and shares the capture to the
 * one picked.
 */
public class OnShareListener implements View.OnClickListener {

    private Activity activity;

    public OnShareListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Captured before the dialog opens, so the picture shows the screen itself.
        final String path = ScreenUtils.oneKeyShoot(activity);
        final ShareImp shareImp = new ShareImp(activity);
        ShareDialog.show2(activity).setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (position == 0) {
                    shareImp.wechart(path);
                } else if (position == 1) {
                    shareImp.wechatMoments(path);
                } else if (position == 2) {
                    shareImp.sinaWeibo(path);
                } else if (position == 3) {
                    shareImp.QQ(path);
                } else {
                    shareImp.qzone(path);
                }
                ShareDialog.dismissCurrent();
            }
        });
    }
}
