/*
 * Screen for sharing a body report. It reads the current and previous WeightEntity from the intent
 * and shows them through a ShareFragment in contentLayout. The radio group picks one of three
 * background images, and that choice is pushed into the fragment. Each share icon starts
 * ShareShowActivity with a type code, the chosen background and both entities. The screen closes
 * itself on resume when Constant.SHARE_PUNCH_CLOCK has been set.
 */
package com.solbevio.btcontrol;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.IdRes;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;

import com.solbevio.btcontrol.app.R;
import com.solbevio.code.model.Constant;
import com.solbevio.code.model.WeightEntity;
import com.solbevio.code.view.activity.CommonActivity;

/**
 * 身体报告分享界面
 */
@SuppressLint("JavascriptInterface")
public class ShareActivity extends CommonActivity implements RadioGroup.OnCheckedChangeListener {

    private static final String TAG = ShareActivity.class.getSimpleName();

    private LinearLayout contentView;
    private LinearLayout mainLayout;

    private RadioGroup shareRadioGroup;
    private ImageView communityButton;//社区
    private ImageView wechatButton;//微信好友
    private ImageView momentsButton;//朋友圈
    private ImageView weiboButton;//微博
    private ImageView qqButton;//QQ

    private ShareFragment shareFragment;
    private WeightEntity weightEntity;
    private WeightEntity upWeightEntity;
    /**
     * Background chosen in the radio group. It is passed both to the fragment and to
     * ShareShowActivity, and starts as the blue image.
     */
    private int bgRes=R.mipmap.share_blue_bg;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.share_dialog_layout);

        // Clears the flag on creation so that a true value left from an earlier share does not
        // close this screen on its first onResume.
        Constant.SHARE_PUNCH_CLOCK = false;
        weightEntity = getIntent().getParcelableExtra("WeightEntity");
        upWeightEntity = getIntent().getParcelableExtra("upWeightEntity");

        mainLayout = (LinearLayout) findViewById(R.id.mainlayout);
        contentView = (LinearLayout) findViewById(R.id.contentLayout);
        shareRadioGroup = (RadioGroup) findViewById(R.id.shareRg);
        communityButton = (ImageView) findViewById(R.id.shareCommunity);
        wechatButton = (ImageView) findViewById(R.id.shareWechat);
        momentsButton = (ImageView) findViewById(R.id.sharePyq);
        weiboButton = (ImageView) findViewById(R.id.shareWeibo);
        qqButton = (ImageView) findViewById(R.id.shareQQ);

        showShareFragment();
        mainLayout.setOnClickListener(this);
        contentView.setOnClickListener(this);
        shareRadioGroup.setOnClickListener(this);
        shareRadioGroup.setOnCheckedChangeListener(this);
        communityButton.setOnClickListener(this);
        wechatButton.setOnClickListener(this);
        momentsButton.setOnClickListener(this);
        weiboButton.setOnClickListener(this);
        qqButton.setOnClickListener(this);
    }
    private void showShareFragment(){
        // After recreation the fragment manager may already hold a ShareFragment. In that case it
        // is reused instead of a second one being added, and shareFragment still gets set for
        // onCheckedChanged.
        if (getSupportFragmentManager().findFragmentById(R.id.contentLayout) instanceof ShareFragment) {
            shareFragment = (ShareFragment) getSupportFragmentManager().findFragmentById(R.id.contentLayout);
            return;
        }
        shareFragment = ShareFragment.newInstance(weightEntity, upWeightEntity, R.layout.share_fragment_layout,bgRes);
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.add(R.id.contentLayout, shareFragment);
        transaction.show(shareFragment);
        // commitAllowingStateLoss lets the transaction go through even after the activity state
        // has been saved.
        transaction.commitAllowingStateLoss();
    }

    /**
     * 跳转体重分享界面
     */
    public void startShareShow(int shareType) {
        Intent intent = new Intent(this, ShareShowActivity.class);
        //0=社区；1=微信；2=朋友圈；3=微博;4=qq
        intent.putExtra("share_tag", shareType);
        intent.putExtra("bgRes",bgRes);
        // Both lines write the same key, so the extra holds bgRes once.
        intent.putExtra("bgRes",bgRes);
        intent.putExtra("WeightEntity",weightEntity);
        intent.putExtra("upWeightEntity",upWeightEntity);
        startActivity(intent);
        overridePendingTransition(0, 0);
    }

    @Override
    protected void onOtherClick(View v) {
        super.onOtherClick(v);
        // Tapping the outer layout behaves like Back. contentView and the radio group are
        // registered too but match no branch here, so only the super call handles them.
        if (v == mainLayout) {//关闭
            onBackPressed();
        } else if (v == communityButton) {//跳转社区界面
            startShareShow(0);
        } else if (v == wechatButton) {//微信好友
            startShareShow(1);
        } else if (v == momentsButton) {//微信朋友圈
            startShareShow(2);
        } else if (v == weiboButton) {//微博
            startShareShow(3);
        } else if (v == qqButton) {//qq
            startShareShow(4);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The flag is cleared before closing, so the close happens once per time the flag is set.
        if (Constant.SHARE_PUNCH_CLOCK) {
            Constant.SHARE_PUNCH_CLOCK = false;
            onBackPressed();
        }
    }

    @Override
    public void onCheckedChanged(RadioGroup group, @IdRes int checkedId) {
        // An id outside these three leaves bgRes as it was, but setBgRes is still called with that
        // value.
        if (checkedId == R.id.blueRb) {
            bgRes = R.mipmap.share_blue_bg;
        }else if (checkedId == R.id.coloursRb) {
            bgRes = R.mipmap.share_colours_bg;
        }else if (checkedId == R.id.blackRb) {
            bgRes = R.mipmap.share_black_bg;
        }
        shareFragment.setBgRes(bgRes);
    }
}
