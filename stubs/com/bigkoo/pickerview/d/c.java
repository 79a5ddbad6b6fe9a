// Stand-in for Android-PickerView 4.x listener.OnOptionsSelectChangeListener.
package com.bigkoo.pickerview.d;

public interface c {
    void a(int options1, int options2, int options3);
}
