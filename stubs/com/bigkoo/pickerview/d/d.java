// Stand-in for Android-PickerView 4.x listener.OnOptionsSelectListener.
package com.bigkoo.pickerview.d;

import android.view.View;

public interface d {
    void a(int options1, int options2, int options3, View v);
}
