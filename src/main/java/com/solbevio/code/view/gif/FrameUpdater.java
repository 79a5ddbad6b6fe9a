package com.solbevio.code.view.gif;

/** Shows the view's current frame; posted to the main thread by the playing thread. */
class FrameUpdater implements Runnable {
    private final GifImageView view;

    FrameUpdater(GifImageView view) {
        this.view = view;
    }

    @Override
    public void run() {
        if (view.currentFrame != null && !view.currentFrame.isRecycled()) {
            view.setImageBitmap(view.currentFrame);
        }
    }
}
