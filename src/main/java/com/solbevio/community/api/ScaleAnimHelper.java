/*
 * Plays a one-second pulse on a view, scaling it in X and Y together from 1 to 1.1 and back.
 */
package com.solbevio.community.api;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.view.View;

public class ScaleAnimHelper {
    public static void  pulse(View v){
        ObjectAnimator scaleY = ObjectAnimator.ofFloat(v,"scaleY",1,1.1f,1);
        ObjectAnimator scaleX = ObjectAnimator.ofFloat(v,"scaleX",1,1.1f,1);
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.play(scaleY).with(scaleX);
        animatorSet.setDuration(1000);
        animatorSet.start();
    }
}
