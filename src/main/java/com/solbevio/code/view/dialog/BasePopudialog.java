/*
 * Base PopupWindow whose constructor sets a color background drawable, lets the soft keyboard
 * resize the content, and makes the popup focusable and touchable outside. It only stores the two
 * listeners below; subclasses decide when to call them.
 */
package com.solbevio.code.view.dialog;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.PopupWindow;

public class BasePopudialog extends PopupWindow {
    protected Context mContext;

    public BasePopudialog(Context context){
        this.mContext=context;
        this.setBackgroundDrawable(new ColorDrawable(0x7E000000));
        this.setInputMethodMode(INPUT_METHOD_NEEDED);
        this.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

        this.setOutsideTouchable(true);
        this.setFocusable(true);
    }

    protected AdapterView.OnItemClickListener onChangedListener;

    protected View.OnClickListener l;

    /**
     * Stores the item-click listener in the protected field for subclasses to invoke.
     */
    public void seOnChangedListener(AdapterView.OnItemClickListener onChangedListener){
        this.onChangedListener=onChangedListener;
    }

    public void setOnClickListener(View.OnClickListener l){
        this.l=l;
    }
}
