package com.solbevio.code.view.gif;

/** Stops the view's playback on the main thread once its loop has finished. */
class StopNotifier implements Runnable {
    private final GifImageView view;

    StopNotifier(GifImageView view) {
        this.view = view;
    }

    @Override
    public void run() {
        view.stopAnimation();
    }
}
