/*
 * Produces the share image and sends it on. onCreate adds a ShareFragment built from the intent's
 * entities and background using the show layout. shareScreenshot then waits 100 ms, captures the
 * screen to a file and routes the path by share_tag: 0 goes to the community punch-clock screen,
 * and 1 to 4 go to the matching ShareImp call. Each of these routes ends with onFinish, and Back
 * is ignored while the capture is pending.
 */
package com.solbevio.btcontrol;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.widget.LinearLayout;

import com.solbevio.btcontrol.app.R;
import com.solbevio.code.code.shareSDK.ShareImp;
import com.solbevio.code.code.util.ScreenUtils;
import com.solbevio.code.model.WeightEntity;
import com.solbevio.code.view.activity.CommonActivity;
import com.solbevio.community.matter.clock.PunchClockActivity;

/**
 * 用于分享截图生成与分享
 */
@SuppressLint("JavascriptInterface")
public class ShareShowActivity extends CommonActivity {

    private static final String TAG = ShareShowActivity.class.getSimpleName();

    private LinearLayout contentView;
    private ShareFragment shareFragment;
    private int shareTag;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.share_show_layout);
        // A missing extra defaults to 0, which is the community route.
        shareTag = getIntent().getIntExtra("share_tag",0);
        contentView = (LinearLayout)findViewById(R.id.contentLayout);

        initFragment();

        // Runs right after the fragment transaction is committed. The commit itself is carried out
        // later, which is why the capture is delayed.
        shareScreenshot();
    }


    private void initFragment(){
        WeightEntity weightEntity = getIntent().getParcelableExtra("WeightEntity");
        WeightEntity upWeightEntity =  getIntent().getParcelableExtra("upWeightEntity");
        // Without the extra the fragment receives 0 as its background resource.
        int bgRes = getIntent().getIntExtra("bgRes", 0);
        shareFragment = ShareFragment.newInstance(weightEntity,upWeightEntity,R.layout.share_show_fragment_layout,bgRes);
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.add(R.id.contentLayout, shareFragment);
        transaction.show(shareFragment);
        transaction.commitAllowingStateLoss();
    }

    /**
     * 截屏的处理方式
     */
    public void shareScreenshot() {
        final ShareImp shareImp = new ShareImp(this);
        // The 100 ms delay gives the fragment time to be added and drawn before
        // ScreenUtils.oneKeyShoot captures the screen.
        contentView.postDelayed(new Runnable() {
            @Override
            public void run() {
                String path = ScreenUtils.oneKeyShoot(ShareShowActivity.this);
                // A share_tag outside 0 to 4 matches no branch, so nothing is shared and the
                // activity stays open.
                if (shareTag==0){//社区打卡
                    openPunchClock(path);
                } else if(shareTag == 1){//微信好友
                    shareImp.wechart(path);
                    onFinish();
                } else if (shareTag ==2){//微信朋友圈
                    shareImp.wechatMoments(path);
                    onFinish();
                } else if (shareTag==3){//微博
                    shareImp.sinaWeibo(path);
                    onFinish();
                } else if (shareTag == 4){//qq
                    shareImp.QQ(path);
                    onFinish();
                }
            }
        }, 100);
    }

    /**
     * 跳转社区打卡界面
     */
    public void openPunchClock(String urlPath) {
        // The captured image path is passed on under the key urlPath.
        Intent intent = new Intent(ShareShowActivity.this, PunchClockActivity.class);
        intent.putExtra("urlPath", urlPath);
        startActivity(intent);
        onFinish();
    }

    public void onFinish() {
        finish();
        // Replaces the default close animation with the alpha_in and alpha_out fade.
        overridePendingTransition(R.anim.alpha_in, R.anim.alpha_out);
    }

    /**
     * Without the super call Back does nothing, so the screen can close only through onFinish.
     */
    @Override
    public void onBackPressed() {
    }
}
