/*
 * Shows a drawable centred in the view with a movable, resizable crop rectangle and returns the
 * selected region as a bitmap. setDrawable stores the drawable and the crop size in dp. The next
 * onDraw lays out the image rectangle (mDrawableDst) and the crop rectangle (mDrawableFloat) once,
 * then dims everything outside the crop. onTouchEvent takes a snapshot of the rectangle on
 * ACTION_DOWN, moves a corner or the whole rectangle on ACTION_MOVE, and clamps it on ACTION_UP.
 * getCropImage cuts the current crop rectangle out of a view-sized rendering of the drawable.
 */
package com.solbevio.code.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.Region;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

public class CropImageView extends ImageView {
	/** 矩形边框 的 宽、高（dp） */

	private int cropWidth, cropHeight;
	/** 上次移动的坐标 */
	private float mX_1 = 0;
	/**
	 * Last pointer position, used as the origin of the next move delta.
	 */
	private float mY_1 = 0;
	/**
	 * 是否是单指模式
	 */
	private final int STATUS_SINGLE = 1;

	private final int STATUS_MULTI_START = 2;

	private final int STATUS_MULTI_TOUCHING = 3;

	/**
	 * Becomes STATUS_MULTI_START, then STATUS_MULTI_TOUCHING, while more than one pointer is down;
	 * moves are applied only in STATUS_SINGLE.
	 */
	private int mStatus = STATUS_SINGLE;
	/** 记录当前点击的  边缘类型             */
	private final int EDGE_LT = 1, EDGE_RT = 2, EDGE_LB = 3, EDGE_RB = 4, EDGE_MOVE_IN = 5, EDGE_MOVE_OUT = 6, EDGE_NONE = 7;
	/**
	 * Chosen by getTouch on ACTION_DOWN; decides which edges a move changes.
	 */
	public int currentEdge = EDGE_NONE;
	/**对图像裁剪时的 水平竖直比*/
	protected float oriRationWH = 0;
	/**对图像放大时的最大放大倍数*/
	protected final float maxZoomOut = 5.0f;
	/**对图像缩小时的最小倍数*/
	protected final float minZoomIn = 0.333333f;

	protected Rect mDrawableSrc = new Rect();// 初始的图片位置

	protected Rect mDrawableDst = new Rect();// 图片相对窗口的位置

	protected Rect mDrawableFloat = new Rect();// 可以拖动的窗口位置

	protected Rect mTmpDrawableFloat = new Rect();// 用来存储历史的窗口位置，用作和窗口的最小长宽值作比较

	/**
	 * While true, the next configureBounds recomputes both rectangles from scratch.
	 */
	protected boolean isFrist = true;
	/** 按下时是否在截取区内, 若在，则可移动截取框 */
	private boolean isTouchInSquare = true;
	protected Context mContext;
	protected Drawable mDrawable;
	/**
	 * Draws the crop border; its border width and height also set the corner hit areas and the
	 * minimum crop size.
	 */
	protected FloatDrawable mFloatDrawable;


	/**
	 * Used after a corner drag. It first pulls each edge back inside the image rectangle, capping
	 * right and bottom at the view size. If the crop is then narrower or shorter than the border,
	 * it moves back the edge that moved since ACTION_DOWN. Example: snapshot left 100, now left
	 * 180 and right 200, border width 40: width 20 is too small, so left becomes 200 − 40 = 160.
	 */
	private void checkBoundsEDGE() {
		boolean changed = false;

		// Check horizontal bounds.
		if (mDrawableFloat.left < mDrawableDst.left) {
			mDrawableFloat.left = mDrawableDst.left;
			changed = true;
		}

		// Check vertical bounds.
		if (mDrawableFloat.top < mDrawableDst.top) {
			mDrawableFloat.top = mDrawableDst.top;
			changed = true;
		}

		// Check horizontal bounds.
		if (mDrawableFloat.right > mDrawableDst.right) {
			mDrawableFloat.right = (mDrawableDst.right > getWidth() ? getWidth() : mDrawableDst.right);

			changed = true;
		}

		// Check vertical bounds.
		if (mDrawableFloat.bottom > mDrawableDst.bottom) {
			mDrawableFloat.bottom = (mDrawableDst.bottom > getHeight() ? getHeight() : mDrawableDst.bottom);
			changed = true;
		}

		if (mTmpDrawableFloat.left < mDrawableFloat.left && isMinWidth()) {
			mDrawableFloat.left = mDrawableFloat.right - mFloatDrawable.getBorderWidth();
			changed = true;

		}

		if (mTmpDrawableFloat.top < mDrawableFloat.top && isMinHeight()) {
			mDrawableFloat.top = mDrawableFloat.bottom - mFloatDrawable.getBorderHeight();
			changed = true;
		}

		if (mTmpDrawableFloat.right > mDrawableFloat.right && isMinWidth()) {

			mDrawableFloat.right = mDrawableFloat.left + mFloatDrawable.getBorderWidth();
			changed = true;

		}

		if (mTmpDrawableFloat.bottom > mDrawableFloat.bottom && isMinHeight()) {

			mDrawableFloat.bottom = mDrawableFloat.top + mFloatDrawable.getBorderHeight();
			changed = true;
		}

		// If something changed, invalidate.
		if (changed) {
			invalidate();
		}
	}

	public CropImageView(Context context) {
		super(context);
		init(context);
	}

	public CropImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public CropImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	@SuppressLint("NewApi")
	private void init(Context context) {
		this.mContext = context;
		try {
			if (Build.VERSION.SDK_INT >= 11) {
				setLayerType(View.LAYER_TYPE_SOFTWARE, null);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		mFloatDrawable = new FloatDrawable(context);
	}

	private boolean isMinHeight() {
		// True when the crop is shorter than one border height, the corner handle size.
		return mDrawableFloat.height() < mFloatDrawable.getBorderHeight();
	}

	private boolean isMinWidth() {
		return mDrawableFloat.width() < mFloatDrawable.getBorderWidth();
	}

	/** 边界控制 */
	protected void checkBounds() {
		int left = mDrawableFloat.left;
		int top = mDrawableFloat.top;
		boolean changed = false;
		// Check horizontal bounds.
		if (mDrawableFloat.left < mDrawableDst.left) {
			left = (mDrawableDst.left < 0 ? 0 : mDrawableDst.left);
			changed = true;
		}

		if (mDrawableFloat.top < mDrawableDst.top) {
			top = (mDrawableDst.top < 0 ? 0 : mDrawableDst.top);
			changed = true;
		}

		// Check horizontal bounds.
		if (mDrawableFloat.right > mDrawableDst.right) {
			left = (mDrawableDst.right > getWidth() ? getWidth() : mDrawableDst.right) - mDrawableFloat.width();
			changed = true;
		}

		// Check vertical bounds.
		if (mDrawableFloat.bottom > mDrawableDst.bottom) {
			top = (mDrawableDst.bottom > getHeight() ? getHeight() : mDrawableDst.bottom) - mDrawableFloat.height();
			changed = true;
		}

		mDrawableFloat.offsetTo(left, top);

		// If something changed, invalidate.
		if (changed) {
			invalidate();
		}
	}

	/** 用于重置Drawable的大小 */
	protected void configureBounds() {
		// Example: an intrinsic 300×200 image, density 2 and a view 720 wide give ivWidth min(720,
		// 600) = 600, a ratio of 1.5 and a height of 400, centred in the view.
		if (isFrist) {
			int iWidth = mDrawable.getIntrinsicWidth();
			int itHeight = mDrawable.getIntrinsicHeight();
			oriRationWH = iWidth / (float) itHeight;

			float density = mContext.getResources().getDisplayMetrics().density;
			int ivWidth = Math.min(getWidth(), (int) (density * mDrawable.getIntrinsicWidth() + 0.5f));// 图片的宽度，最长是控件宽度
			int ivHeight = (int) (ivWidth / oriRationWH);// 按照原水平竖直比，缩放图片后的高度;


			// mDrawableSrc
			// 设置为 图片居中后的 位置
			int ivLeft = (getWidth() - ivWidth) / 2;
			int ivTop = (getHeight() - ivHeight) / 2;
			mDrawableSrc.set(ivLeft, ivTop, ivLeft + ivWidth, ivTop + ivHeight);
			mDrawableDst.set(mDrawableSrc);

			int cropPxWidth = dipTopx(mContext, cropWidth);
			int cropPxHeight = dipTopx(mContext, cropHeight);
			// 防溢出判断，尽量先以屏幕宽度为准，在极端情况下才以屏幕高度控制
			if (cropPxWidth > getWidth()) {
				cropPxWidth = getWidth();
				cropPxHeight = cropHeight * cropPxWidth / cropWidth;
			}
			if (cropPxHeight > getHeight()) {
				cropPxHeight = getHeight();
				cropPxWidth = cropWidth * cropPxHeight / cropHeight;
			}
			// mDrawableFloat  初始默认的长宽比与矩形边框相同
			int fLeft = (getWidth() - cropPxWidth) / 2;
			int fTop = (getHeight() - cropPxHeight) / 2;
			mDrawableFloat.set(fLeft, fTop, fLeft + cropPxWidth, fTop + cropPxHeight);
			isFrist = false;
		}
		// Runs on every draw, so rectangle changes from touches take effect on the next frame.
		mDrawable.setBounds(mDrawableDst);
		mFloatDrawable.setBounds(mDrawableFloat);

	}

	public int dipTopx(Context context, float dpValue) {
		final float scale = context.getResources().getDisplayMetrics().density;
		// Rounds to the nearest pixel: 100 dp at density 1.5 is 150.5, truncated to 150.
		return (int) (dpValue * scale + 0.5f);
	}

	/** 获得用户裁剪后的图片 */
	public Bitmap getCropImage() {
		// Renders at view size so mDrawableFloat's view coordinates index straight into the
		// bitmap. The crop must lie inside the view or Bitmap.createBitmap throws.
		Bitmap bitmap = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.RGB_565);
		Canvas canvas = new Canvas(bitmap);
		mDrawable.draw(canvas);
		Matrix matrix = new Matrix();
		// Within this class mDrawableDst is only set equal to mDrawableSrc, so this factor is 1.
		float scaleX = mDrawableSrc.width() / (float) mDrawableDst.width();
		matrix.postScale(scaleX, scaleX);
		Bitmap cropped = Bitmap.createBitmap(bitmap, mDrawableFloat.left, mDrawableFloat.top, mDrawableFloat.width(), mDrawableFloat.height(), matrix, true);
		bitmap.recycle();
		return cropped;

	}

	/**
	 * Tests border-sized corner squares in the order LT, RT, LB, RB, so when squares overlap on a
	 * small crop the earlier corner wins. A point elsewhere inside the crop means move; outside
	 * means EDGE_MOVE_OUT, which no move handles.
	 */
	public int getTouch(int x, int y) {
		if (mFloatDrawable.getBounds().left <= x && x < (mFloatDrawable.getBounds().left + mFloatDrawable.getBorderWidth())
				&& mFloatDrawable.getBounds().top <= y && y < (mFloatDrawable.getBounds().top + mFloatDrawable.getBorderHeight())) {
			return EDGE_LT;
		} else if ((mFloatDrawable.getBounds().right - mFloatDrawable.getBorderWidth()) <= x && x < mFloatDrawable.getBounds().right
				&& mFloatDrawable.getBounds().top <= y && y < (mFloatDrawable.getBounds().top + mFloatDrawable.getBorderHeight())) {
			return EDGE_RT;
		} else if (mFloatDrawable.getBounds().left <= x && x < (mFloatDrawable.getBounds().left + mFloatDrawable.getBorderWidth())
				&& (mFloatDrawable.getBounds().bottom - mFloatDrawable.getBorderHeight()) <= y && y < mFloatDrawable.getBounds().bottom) {
			return EDGE_LB;
		} else if ((mFloatDrawable.getBounds().right - mFloatDrawable.getBorderWidth()) <= x && x < mFloatDrawable.getBounds().right
				&& (mFloatDrawable.getBounds().bottom - mFloatDrawable.getBorderHeight()) <= y && y < mFloatDrawable.getBounds().bottom) {
			return EDGE_RB;
		} else if (mFloatDrawable.getBounds().contains(x, y)) {
			return EDGE_MOVE_IN;
		}
		return EDGE_MOVE_OUT;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// A zero intrinsic height would make configureBounds divide by zero.
		if (mDrawable == null || mDrawable.getIntrinsicWidth() == 0 || mDrawable.getIntrinsicHeight() == 0) {
			return;
		}
		configureBounds();
		mDrawable.draw(canvas);
		canvas.save();
		// Clips to everything except the crop, so only the surroundings get the translucent black;
		// save and restore keep the border drawn unclipped.
		canvas.clipRect(mDrawableFloat, Region.Op.DIFFERENCE);
		canvas.drawColor(Color.parseColor("#a0000000"));
		canvas.restore();
		// Draw the border
		mFloatDrawable.draw(canvas);
	}

	@SuppressLint("ClickableViewAccessibility")
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (event.getPointerCount() > 1) {
			if (mStatus == STATUS_SINGLE) {
				mStatus = STATUS_MULTI_START;
			} else if (mStatus == STATUS_MULTI_START) {
				mStatus = STATUS_MULTI_TOUCHING;
			}
		} else {
			// Back to one pointer: resets the origin so the next delta is not measured from the
			// other finger.
			if (mStatus == STATUS_MULTI_START || mStatus == STATUS_MULTI_TOUCHING) {
				mX_1 = event.getX();
				mY_1 = event.getY();
			}
			mStatus = STATUS_SINGLE;
		}
		switch (event.getAction() & MotionEvent.ACTION_MASK) {
		case MotionEvent.ACTION_DOWN:

			// Snapshot read by checkBoundsEDGE to tell which edges moved during this gesture.
			mTmpDrawableFloat.left = mDrawableFloat.left;
			mTmpDrawableFloat.top = mDrawableFloat.top;
			mTmpDrawableFloat.right = mDrawableFloat.right;

			mTmpDrawableFloat.bottom = mDrawableFloat.bottom;

			mX_1 = event.getX();
			mY_1 = event.getY();

			currentEdge = getTouch((int) mX_1, (int) mY_1);

			isTouchInSquare = mDrawableFloat.contains((int) event.getX(), (int) event.getY());
			break;
		case MotionEvent.ACTION_MOVE:

			if (mStatus == STATUS_MULTI_TOUCHING || mStatus != 1) {
				break;
			}
			// Deltas are truncated to whole pixels and the origin always advances, so sub-pixel
			// motion is dropped.
			int mX = (int) (event.getX() - mX_1);
			int mY = (int) (event.getY() - mY_1);
			mX_1 = event.getX();
			mY_1 = event.getY();
			if (mX == 0 && mY == 0) {
				break;
			}
			// Corner drags move the two edges at that corner; a drag that started inside
			// translates the rectangle.
			switch (currentEdge) {
			case EDGE_LT:
				mDrawableFloat.set(mDrawableFloat.left + mX, mDrawableFloat.top + mY, mDrawableFloat.right, mDrawableFloat.bottom);
				break;
			case EDGE_RT:
				mDrawableFloat.set(mDrawableFloat.left, mDrawableFloat.top + mY, mDrawableFloat.right + mX, mDrawableFloat.bottom);
				break;
			case EDGE_LB:
				mDrawableFloat.set(mDrawableFloat.left + mX, mDrawableFloat.top, mDrawableFloat.right, mDrawableFloat.bottom + mY);
				break;
			case EDGE_RB:
				mDrawableFloat.set(mDrawableFloat.left, mDrawableFloat.top, mDrawableFloat.right + mX, mDrawableFloat.bottom + mY);
				break;
			case EDGE_MOVE_IN:
				if (isTouchInSquare) {
					mDrawableFloat.offset(mX, mY);
				}
				break;
			default:
				break;
			}
			// Swaps edges if a corner was dragged past the opposite side, so left ≤ right and top
			// ≤ bottom hold.
			mDrawableFloat.sort();
			invalidate();
			break;
		case MotionEvent.ACTION_POINTER_UP:
			// Stops further resizing until the next ACTION_DOWN; the later ACTION_UP then goes to
			// checkBoundsEDGE.
			currentEdge = EDGE_NONE;
			break;
		case MotionEvent.ACTION_UP:
			if (currentEdge == EDGE_MOVE_IN) {
				checkBounds();
			} else {
				checkBoundsEDGE();
			}
			break;
		}

		return true;
	}

	/**
	 * cropX and cropY are in dp and set the initial crop size and aspect; resetting isFrist makes
	 * the next draw lay everything out again.
	 */
	public void setDrawable(Drawable drawable, int cropX, int cropY) {
		mDrawable = drawable;
		cropWidth = cropX;
		cropHeight = cropY;
		isFrist = true;
		invalidate();
	}


}
