package com.solbevio.code.view.gif;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.ImageView;

/**
 * Gif图片展示
 * */
public class GifImageView extends ImageView implements Runnable {
	GifDecoder decoder;
	Thread playThread;
	Bitmap currentFrame;
	boolean loopFinished;
	private final Handler mainHandler = new Handler(Looper.getMainLooper());

	private boolean running;

	private OnFrameAvailableListener frameListener = null;

	private long framesDisplayDuration = -1L;

	private int repeatCount = -1;

	private final Runnable frameUpdater = new FrameUpdater(this);

	private final Runnable stopRunnable = new StopNotifier(this);

	public GifImageView(Context context) {
		super(context);
	}

	public GifImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * Playback needs start requested, a decoder loaded and no running thread. Both startAnimation and
	 * setBytes check this, so either call order begins playback.
	 */
	private boolean shouldStart() {
		return running && this.decoder != null && this.playThread == null;
	}

	/**
	 * Start gif playing
	 */
	public void startAnimation() {
		running =  true;
		if (shouldStart()) {
			this.playThread = new Thread(this);
			this.playThread.start();
		}
		if(null != this.currentFrame){
			setImageBitmap(null);
			this.currentFrame.recycle();
		}
	}

	/**
	 * Stop gif playing
	 */
	public void stopAnimation() {
		running = false;
		if (this.playThread != null) {
			// The interrupt wakes a sleeping thread. The swallowed exception then lets the loop
			// see running is false and exit.
			this.playThread.interrupt();
			this.playThread = null;
		}
		System.gc();
	}

	/**
	 * @return actual frames display duration in milliseconds
	 */
	public long getFramesDisplayDuration() {
		return framesDisplayDuration;
	}

	/**
	 * @return GIF original height (in pixels)
	 */
	public int getGifHeight() {
		return this.decoder.getHeight();
	}

	/**
	 * @return GIF original width (in pixels)
	 */
	public int getGifWidth() {
		return this.decoder.getWidth();
	}

	/**
	 * @return current GIF playback frame listener
	 */
	public OnFrameAvailableListener getOnFrameAvailable() {
		return frameListener;
	}

	@Override
	public void run() {
		if (loopFinished) {
			this.mainHandler.post(stopRunnable);
			return;
		} 

		final int n = this.decoder.getFrameCount();
		int repeatCount;

		do {
			repeatCount = this.repeatCount;
			if (repeatCount == 0) {
				this.stopAnimation();
			}

			for (int i = 0; i < n; i++) {
				if (!playing()) {
					break;
				}

				long sp = 0;
				try {
					final long sct = System.nanoTime();
					this.currentFrame = this.decoder.getNextFrame();
					sp = (System.nanoTime() - sct) / 1000000L;
					if (this.frameListener != null) {
						this.currentFrame = frameListener.onFrameAvailable(this.currentFrame);
					}
					// Re-checked after decoding and the listener, so a frame finished after stop
					// is not posted.
					if (!playing()) {
						break;
					}
					// The frame is handed to the main thread because views may only be updated
					// there.
					this.mainHandler.post(frameUpdater);
				} catch (ArrayIndexOutOfBoundsException e) {
					Log.w("GifDecoderView", e);
				} catch (IllegalArgumentException e) {
					Log.w("GifDecoderView", e);
				}
				if (!playing()) {
					break;
				}
				this.decoder.advance();

				try {
					// The wait is the GIF delay minus the time spent decoding, so a 100 ms delay
					// with 30 ms decoding sleeps 70 ms. A positive framesDisplayDuration replaces
					// the whole wait, but only when that difference is above zero.
					repeatCount = (int) (this.decoder.getNextDelay() - sp);
					if (repeatCount > 0)
						Thread.sleep(framesDisplayDuration > 0 ? framesDisplayDuration : repeatCount);
				} catch (Exception ex) {
				}
			}

			// Counts down the remaining loops only when the count is non-negative; negative values
			// loop without end. Once the count reaches 0, the next pass stops playback.
			if (this.repeatCount > -1) {
				repeatCount = this.repeatCount - 1;
				this.repeatCount = repeatCount;
			}
		} while (playing());
	}

	/**
	 * Whether this thread still plays: a stop drops it as the play thread, so it ends even when
	 * a start soon after sets running again and begins another.
	 */
	private boolean playing() {
		return running && this.playThread == Thread.currentThread();
	}

	/**
	 * @param bytes GIF raw data
	 */
	public void setBytes(byte[] bytes) {
		this.decoder = new GifDecoder();
		try {
			this.decoder.read(bytes);
			// Bytes that do not decode hold no frame, and leave nothing to play.
			if (this.decoder.getFrameCount() == 0) {
				this.decoder = null;
				return;
			}
			this.decoder.advance();
		} catch (OutOfMemoryError e) {
			this.decoder = null;
			Log.e("GifDecoderView", e.getMessage(), e);
			return;
		}
		if (shouldStart()) {
			this.playThread = new Thread(this);
			this.playThread.start();
		}
	}

	/**
	 * Force frames display duration. This method allows to override delay specified in GIF.
	 * @param framesDisplayDuration custom frame duration in ms, -1 to use duration specified in GIF file
	 */
	public void setFramesDisplayDuration(long framesDisplayDuration) {
		this.framesDisplayDuration = framesDisplayDuration;
	}

	/**
	 * Set GIF playback frame listener
	 */
	public void setOnFrameAvailable(OnFrameAvailableListener frameProcessor) {
		this.frameListener = frameProcessor;
	}

 
	/**
	 * Sets replay count, pass a negative value to repeat indefinitely
	 * if never set it repeats indefinitely
	 */
	public void setRepeatCount(int repeatCount) {
		this.repeatCount = repeatCount;
	}
}
