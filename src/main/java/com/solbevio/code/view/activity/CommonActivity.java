package com.solbevio.code.view.activity;

import android.os.Bundle;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.solbevio.code.R;
import com.solbevio.code.view.text.CustomTextView;

/**
 * Base of the screens with the common title bar (back button, title, right text or share icon).
 * A subclass calls setContentSubView from onCreate; its layout goes below the bar. This activity
 * is the click listener of the bar: back goes to onBack, the right text or icon to onRightClick,
 * and any other view the subclass gives this listener to onOtherClick. A sideways fling calls
 * onLeft or onRight.
 */
public class CommonActivity extends DragActivity implements View.OnClickListener {

    private ImageView backView;
    private CustomTextView titleText;
    private CustomTextView rightText;
    private ImageView rightImage;
    private GestureDetector gestureDetector;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        gestureDetector = new GestureDetector(this, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                float dx = e2.getRawX() - e1.getRawX();
                // Mostly sideways and longer than 50 dp.
                if (Math.abs(dx) > 2 * Math.abs(e2.getRawY() - e1.getRawY())
                        && Math.abs(dx) > 50 * getResources().getDisplayMetrics().density) {
                    if (dx < 0) {
                        onLeft();
                    } else {
                        onRight();
                    }
                }
                return false;
            }
        });
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        gestureDetector.onTouchEvent(ev);
        return super.dispatchTouchEvent(ev);
    }

    protected void setContentSubView(int layoutResID, int titleResId) {
        setContentSubView(layoutResID, getString(titleResId));
    }

    protected void setContentSubView(int layoutResID, String title) {
        setContentSubView(layoutResID, getResources().getColor(R.color.colorPrimary), title, false);
    }

    protected void setContentSubView(int layoutResID, int titleColor, String title) {
        setContentSubView(layoutResID, titleColor, title, false);
    }

    protected void setContentSubView(int layoutResID, int titleColor, int titleResId, int rightTextResId) {
        setContentSubView(layoutResID, titleColor, getString(titleResId), false);
        setRightText(rightTextResId);
    }

    /**
     * @param titleColor background colour of the title bar
     * @param showShare  shows the share icon at the right of the bar
     */
    protected void setContentSubView(int layoutResID, int titleColor, String title, boolean showShare) {
        setContentView(R.layout.activity_common_title);
        backView = (ImageView) findViewById(R.id.common_back);
        titleText = (CustomTextView) findViewById(R.id.common_middle_text);
        rightText = (CustomTextView) findViewById(R.id.common_right_text);
        rightImage = (ImageView) findViewById(R.id.common_right_image);
        findViewById(R.id.common_title_layout).setBackgroundColor(titleColor);
        rightImage.setVisibility(showShare ? View.VISIBLE : View.GONE);
        backView.setOnClickListener(this);
        rightText.setOnClickListener(this);
        rightImage.setOnClickListener(this);
        setTitle(title);
        getLayoutInflater().inflate(layoutResID, (ViewGroup) findViewById(R.id.common_content), true);
    }

    /**
     * Shows the title in the bar too, once setContentSubView has built it.
     */
    @Override
    protected void onTitleChanged(CharSequence title, int color) {
        super.onTitleChanged(title, color);
        if (titleText != null) {
            titleText.setText(title);
        }
    }

    protected void setRightText(int resId) {
        rightText.setText(resId);
        rightText.setVisibility(View.VISIBLE);
    }

    /**
     * Replaces onRightClick as the handler of the right text and the share icon.
     */
    protected void setRightOnClickListener(View.OnClickListener listener) {
        rightText.setOnClickListener(listener);
        rightImage.setOnClickListener(listener);
    }

    @Override
    public void onClick(View v) {
        if (v == backView) {
            onBack();
        } else if (v == rightText || v == rightImage) {
            onRightClick();
        } else {
            onOtherClick(v);
        }
    }

    /**
     * Back button of the title bar: closes the screen.
     */
    public void onBack() {
        finish();
    }

    protected void onRightClick() {
    }

    protected void onOtherClick(View v) {
    }

    /**
     * Fling to the left.
     */
    public void onLeft() {
    }

    /**
     * Fling to the right.
     */
    public void onRight() {
    }
}
