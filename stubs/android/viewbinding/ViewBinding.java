package android.viewbinding;

import android.view.View;

/**
 * Stand-in for com.android.databinding:viewbinding (not served by Maven Central), which
 * android.databinding.ViewDataBinding of com.android.databinding:library 9.x implements.
 */
public interface ViewBinding {
    View getRoot();
}
