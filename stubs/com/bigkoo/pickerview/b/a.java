// Stand-in for Android-PickerView 4.x builder.OptionsPickerBuilder; the look setters are kept but not used.
package com.bigkoo.pickerview.b;

import android.content.Context;

import com.bigkoo.pickerview.d.c;
import com.bigkoo.pickerview.d.d;
import com.bigkoo.pickerview.f.b;

public class a {
    private final Context context;
    private final d listener;
    private String title = "";

    public a(Context context, d listener) {
        this.context = context;
        this.listener = listener;
    }

    public a a(c changeListener) { return this; }
    public a a(String submitText) { return this; }
    public a b(String cancelText) { return this; }
    public a f(int size) { return this; }
    public a g(int size) { return this; }
    public a c(String title) { this.title = title; return this; }
    public a e(int color) { return this; }
    public a a(int color) { return this; }
    public a b(int color) { return this; }
    public a d(int color) { return this; }
    public a c(int color) { return this; }
    public a i(int color) { return this; }
    public a a(float multiplier) { return this; }
    public a a(String label1, String label2, String label3) { return this; }
    public a h(int size) { return this; }
    public a a(boolean flag) { return this; }
    public a b(boolean flag) { return this; }
    public a c(boolean flag) { return this; }
    public a a(boolean cyclic1, boolean cyclic2, boolean cyclic3) { return this; }
    public a a(int option1, int option2, int option3) { return this; }

    /** build() */
    public b a() {
        return new b(context, title, listener);
    }
}
