/*
 * Base activity that places a shared title bar above each subclass's own content and turns touch
 * gestures into navigation. onCreate sets activity_common, then initTitleBar fills viewHolder and
 * the inflater, and the setLayoutAndTitle and setupTitleBar methods need both before they can add
 * content. Every touch passes through dispatchTouchEvent, which tracks position and speed. A
 * rightward drag that starts near the left edge finishes the activity, while a horizontal swipe
 * that starts further right calls the onSwipeLeft or onSwipeRight hooks. Clicks on back and on the
 * right title text go to overridable hooks.
 */
package com.solbevio.btcontrol.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.solbevio.btcontrol.app.R;
import com.solbevio.view.SildingFinishLayout;
import com.solbevio.view.text.CustomTextView;

/**
 * 页面基类(带标题头)
 */
public class CommonActivity extends FragmentActivity implements View.OnClickListener {
	/**
	 * 检测用户左右滑动
	 */
	private float downX, downY, moveX, moveY;
	/**
	 * Obtained lazily on the first touch event and recycled on ACTION_UP or at destroy, so each gesture measures
	 * speed with a fresh tracker.
	 */
	private VelocityTracker velocityTracker;// 用于判断甩动顺滑的速率
	/**
	 * Offsets of the latest move from the down point, in raw screen pixels; they are reset to zero
	 * on each ACTION_DOWN, so an up with no move triggers no swipe.
	 */
	private int deltaX = 0, deltaY = 0;
	/**
	 * Absolute vertical speed in pixels per second from the latest move, compared against 1000 so
	 * fast vertical flings are not taken as swipes.
	 */
	private int velocity = 0;

	private void trackVelocity(MotionEvent event) {
		if (velocityTracker == null) {
			velocityTracker = VelocityTracker.obtain();
		}
		velocityTracker.addMovement(event);
	}

	/**
	 * Called on ACTION_UP, after trackVelocity has run for that same event, or from onDestroy when a
	 * tracker is held, so the tracker is non-null here. Clearing it lets trackVelocity obtain a new one.
	 */
	private void recycleVelocityTracker() {
		velocityTracker.recycle();
		velocityTracker = null;
	}

	private int computeVelocity() {
		// Unit 1000 gives pixels per second; only the Y component is returned, so a fast
		// horizontal swipe still passes the below-1000 test.
		velocityTracker.computeCurrentVelocity(1000); // 初始化速率的单位
		return Math.abs((int) velocityTracker.getYVelocity());// Y方向的速度
	}

	public void showToastRes(int str) {
		Toast.makeText(CommonActivity.this, str, Toast.LENGTH_SHORT).show();
	}

	protected void setLayoutAndTitle(int layoutResID,
			int title) {
		setupTitleBar(layoutResID, 0, title, 0);
	}

	/**
	 * The layout is inflated against contentLayout without attaching, so its own layout params are
	 * kept, and is then added; a zero titlebg, title or right leaves that part unchanged, and
	 * titlebg goes to setBackgroundColor, so it is a color value.
	 */
	protected void setupTitleBar(int layoutResID, int titlebg, int title, int right) {
		if (inflater != null) {
			View notes = inflater.inflate(layoutResID,
					viewHolder.contentLayout, false);
			viewHolder.contentLayout.addView(notes);

		}
		if (viewHolder != null) {
			if (title != 0) {
				viewHolder.middleText.setText(title);
			}
			if (right != 0) {
				viewHolder.rightText.setText(right);
			}
			if (titlebg != 0) {
				viewHolder.titleLayout.setBackgroundColor(titlebg);
			}

		}
	}

	/**
	 * Same inflate step as setupTitleBar, but here a null title, rather than zero, leaves the
	 * middle text unchanged.
	 */
	protected void setLayoutAndTitle(int layoutResID, String title) {
		if (inflater != null) {
			View notes = inflater.inflate(layoutResID,
					viewHolder.contentLayout, false);
			viewHolder.contentLayout.addView(notes);

		}
		if (viewHolder != null && title != null) {
			viewHolder.middleText.setText(title);
		}
	}

	protected void setTitle(String ttl) {
		if (ttl != null)
			viewHolder.middleText.setText(ttl);
	}

	private LayoutInflater inflater;
	protected CommonViews viewHolder;

	public void showToast(String str) {
		Toast.makeText(CommonActivity.this, str, Toast.LENGTH_SHORT).show();
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent motionEvent) {
		trackVelocity(motionEvent);
		switch (motionEvent.getAction()) {
		case MotionEvent.ACTION_DOWN:
			downX = motionEvent.getRawX();
			downY = motionEvent.getRawY();
			deltaX = 0;
			deltaY = 0;
			velocity = 0;
			break;
		case MotionEvent.ACTION_UP:
			// Swipe hooks need a start more than 200 px from the left edge, under 100 px of
			// vertical drift and slow vertical speed; e.g. down at x=500 and up at x=350 gives
			// deltaX=-150 and calls onSwipeLeft.
			if (downX > 200 && deltaY < 100 && deltaY > -100 && velocity < 1000)
				if (deltaX < -100)
					this.onSwipeLeft();
				else if (deltaX > 100)
					this.onSwipeRight();
			recycleVelocityTracker();
			break;
		case MotionEvent.ACTION_MOVE:
			moveX = motionEvent.getRawX();
			moveY = motionEvent.getRawY();
			deltaX = (int) (moveX - downX);
			deltaY = (int) (moveY - downY);
			velocity = computeVelocity();
			// 水平从左向右滑动
			if (deltaX > 100 && deltaY < 100 && deltaY > -100 && velocity < 1000
					&& downX < 200) {
				// Edge gesture: a start within 200 px of the left edge dragged more than 100 px
				// right finishes during the move, e.g. down at x=50 and move to x=170 gives
				// deltaX=120.
				finish();
			}
			break;
		}
		// The event always continues to normal dispatch, so child views still get the touch even
		// when a gesture matched.
		return super.dispatchTouchEvent(motionEvent);
	}

	protected void initTitleBar() {

		viewHolder = new CommonViews(this);
		viewHolder.parentView = (LinearLayout) findViewById(R.id.parentview);
		viewHolder.backView = (ImageView) findViewById(R.id.common_back);
		viewHolder.middleText = (CustomTextView) findViewById(R.id.common_middle_text);
		viewHolder.rightText = (CustomTextView) findViewById(R.id.common_right_text);
		viewHolder.slideLayout = (SildingFinishLayout) findViewById(R.id.slide_layout);
		viewHolder.contentLayout = (LinearLayout) findViewById(R.id.contentLinearLayout);
		viewHolder.titleLayout = (LinearLayout) findViewById(R.id.title_layout);

		viewHolder.backView.setOnClickListener(this);
		viewHolder.rightText.setOnClickListener(this);
		viewHolder.slideLayout
				.setOnSildingFinishListener(new SwipeFinishListener(this));
		// The slide layout gets SwipeFinishListener and watches contentLayout until setTouchView
		// replaces that view.
		viewHolder.slideLayout.setTouchView(viewHolder.contentLayout);
		inflater = LayoutInflater.from(this);
	}


	@Override
	public void finish() {
		super.finish();
		// Applied after every finish, including the swipe finish and onBackClick, so each close
		// animates with the same slide pair.
		overridePendingTransition(R.anim.slide_left_in, R.anim.slide_right_out);
	}

	protected void onSwipeRight() {

	}

	protected void onSwipeLeft() {

	}

	protected void onBackClick() {
		finish();
	}

	protected void onRightClick() {

	}

	@Override
	public void onClick(View v) {
		// Matched by identity against the title views; any other view that uses this activity as
		// its listener reaches onOtherClick.
		if (v==viewHolder.backView) {
			onBackClick();
		} else if (v==viewHolder.rightText) {
			onRightClick();
		} else {
			onOtherClick(v);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_common);
		initTitleBar();
	}

	@Override
	protected void onDestroy() {
		if (velocityTracker != null) {
			recycleVelocityTracker();
		}
		super.onDestroy();
	}

	protected void onOtherClick(View v) {

	}

	public void setTouchView(View v) {
		// Needs initTitleBar to have run, since viewHolder is created there.
		viewHolder.slideLayout.setTouchView(v);
	}
}
