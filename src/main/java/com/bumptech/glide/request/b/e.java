/*
 * Base ImageView target that sends every placeholder, error and cleared drawable straight to the
 * view. It also exposes setDrawable and getCurrentDrawable, so an animation can work on the view
 * itself. Subclasses only decide, in setResource, how a finished resource is shown.
 */
package com.bumptech.glide.request.b;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;

public abstract class e<Z> extends k<ImageView, Z> implements com.bumptech.glide.request.a.c.a {
    public e(ImageView imageView) {
        super(imageView);
    }

    public void onLoadCleared(Drawable drawable) {
        ((ImageView) this.view).setImageDrawable(drawable);
    }

    public void onLoadFailed(Exception exception, Drawable drawable) {
        ((ImageView) this.view).setImageDrawable(drawable);
    }

    public void onLoadStarted(Drawable drawable) {
        ((ImageView) this.view).setImageDrawable(drawable);
    }

    public void setDrawable(Drawable drawable) {
        ((ImageView) this.view).setImageDrawable(drawable);
    }

    public Drawable getCurrentDrawable() {
        return ((ImageView) this.view).getDrawable();
    }

    public void onResourceReady(Z resource, com.bumptech.glide.request.a.c<? super Z> animation) {
        // An animation that returns true is taken to have put the resource on the view itself,
        // through this target's setDrawable, so setResource is skipped.
        if (animation == null || !animation.a(resource, this)) {
            setResource(resource);
        }
    }

    protected abstract void setResource(Z resource);
}
