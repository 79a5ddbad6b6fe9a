/*
 * Shows a loaded resource in an ImageView, optionally wraps it, then plays it with a fixed loop
 * count. When the view and the drawable are both within 5% of square, the drawable is wrapped in
 * i, sized to the view width. The resource is then displayed through the inherited path, which can
 * hand it to an animation or call setResource. The resource is kept in b so that onStart and
 * onStop can resume or pause it later.
 */
package com.bumptech.glide.request.b;

import android.widget.ImageView;

public class d extends e<com.bumptech.glide.load.resource.a.b> {
    /**
     * Loop count passed to every resource before it starts; the one-argument constructor sets it
     * to -1.
     */
    private int a;
    private com.bumptech.glide.load.resource.a.b b;

    public d(ImageView imageView) {
        this(imageView, -1);
    }

    public d(ImageView imageView, int loopCount) {
        super(imageView);
        this.a = loopCount;
    }

    protected void a(com.bumptech.glide.load.resource.a.b resource) {
        ((ImageView) this.view).setImageDrawable(resource);
    }

    public void a(com.bumptech.glide.load.resource.a.b resource, com.bumptech.glide.request.a.c<? super com.bumptech.glide.load.resource.a.b> animation) {
        if (!resource.a()) {
            // Float division, so a zero height gives Infinity or NaN and the square test below
            // fails rather than throwing. Example: a 200x210 view gives 0.952, which is within
            // 0.05 of 1.
            float width = ((float) ((ImageView) this.view).getWidth()) / ((float) ((ImageView) this.view).getHeight());
            float intrinsicWidth = ((float) resource.getIntrinsicWidth()) / ((float) resource.getIntrinsicHeight());
            // Both the view and the drawable are close to square: wrap the drawable sized to the view width
            if (Math.abs(width - 1.0f) <= 0.05f && Math.abs(intrinsicWidth - 1.0f) <= 0.05f) {
                resource = new i(resource, ((ImageView) this.view).getWidth());
            }
        }
        // Display happens before the loop count is set and playback starts, and b then holds the
        // wrapped instance when wrapping occurred.
        super.onResourceReady(resource, animation);
        this.b = resource;
        resource.a(this.a);
        resource.start();
    }

    @Override
    public void onResourceReady(com.bumptech.glide.load.resource.a.b resource, com.bumptech.glide.request.a.c<? super com.bumptech.glide.load.resource.a.b> animation) {
        a(resource, animation);
    }

    public void onStart() {
        // b stays null until a resource has arrived, so lifecycle calls before then do nothing.
        if (this.b != null) {
            this.b.start();
        }
    }

    public void onStop() {
        if (this.b != null) {
            this.b.stop();
        }
    }

    @Override
    protected void setResource(com.bumptech.glide.load.resource.a.b resource) {
        a(resource);
    }
}
