package android.databinding;

import android.view.View;

/**
 * Stand-in for the obfuscated name "android.databinding.e" that SelectDialog imports; the data
 * binding runtime (com.android.databinding:library 9.5.0) has no class of that name. Its one
 * member, a(View), is DataBindingUtil.bind(View): the binding of an inflated data-binding layout.
 */
public class e {

    public static <T extends ViewDataBinding> T a(View root) {
        return DataBindingUtil.bind(root);
    }
}
