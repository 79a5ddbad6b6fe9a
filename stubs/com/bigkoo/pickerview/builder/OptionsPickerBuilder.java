// Stand-in for Android-PickerView 4.x builder.OptionsPickerBuilder; the look setters are kept but not used.
// i(int) and the boolean setters a, b and c keep the names the caller writes: which real setters they are is not known.
package com.bigkoo.pickerview.builder;

import android.content.Context;

import com.bigkoo.pickerview.listener.OnOptionsSelectChangeListener;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;

public class OptionsPickerBuilder {
    private final Context context;
    private final OnOptionsSelectListener listener;
    private String title = "";

    public OptionsPickerBuilder(Context context, OnOptionsSelectListener listener) {
        this.context = context;
        this.listener = listener;
    }

    /**
     * The change listener is dropped, so it is never called here; the library calls it each time a
     * wheel settles on new options.
     */
    public OptionsPickerBuilder setOptionsSelectChangeListener(OnOptionsSelectChangeListener changeListener) { return this; }
    public OptionsPickerBuilder setSubmitText(String submitText) { return this; }
    public OptionsPickerBuilder setCancelText(String cancelText) { return this; }
    public OptionsPickerBuilder setSubCalSize(int size) { return this; }
    public OptionsPickerBuilder setTitleSize(int size) { return this; }
    public OptionsPickerBuilder setTitleText(String title) { this.title = title; return this; }
    public OptionsPickerBuilder setTitleColor(int color) { return this; }
    public OptionsPickerBuilder setSubmitColor(int color) { return this; }
    public OptionsPickerBuilder setCancelColor(int color) { return this; }
    public OptionsPickerBuilder setTitleBgColor(int color) { return this; }
    public OptionsPickerBuilder setBgColor(int color) { return this; }
    public OptionsPickerBuilder i(int color) { return this; }
    public OptionsPickerBuilder setLineSpacingMultiplier(float multiplier) { return this; }
    public OptionsPickerBuilder setLabels(String label1, String label2, String label3) { return this; }
    public OptionsPickerBuilder setContentTextSize(int size) { return this; }
    public OptionsPickerBuilder a(boolean flag) { return this; }
    public OptionsPickerBuilder b(boolean flag) { return this; }
    public OptionsPickerBuilder c(boolean flag) { return this; }
    /**
     * The cyclic flags and the starting selection below are ignored; the library loops its wheels
     * and opens them on the given indices.
     */
    public OptionsPickerBuilder setCyclic(boolean cyclic1, boolean cyclic2, boolean cyclic3) { return this; }
    public OptionsPickerBuilder setSelectOptions(int option1, int option2, int option3) { return this; }

    public OptionsPickerView build() {
        return new OptionsPickerView(context, title, listener);
    }
}
