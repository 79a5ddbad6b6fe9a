/*
 * Full-screen popup that lists food types in a RecyclerView under a title supplied by the caller.
 * The constructor hands the caller's OnTypeSelectListener and this popup to FoodTypeAdapter, and a
 * click on the dismiss layout closes the popup. showAtRightOf sets the title and places the popup
 * at the anchor's top-right corner. The dropdown show methods dim the activity's decor view to
 * 0.3, and onDismiss restores it.
 */
package com.solbevio.btcontrol.dialog;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.solbevio.btcontrol.adapter.FoodTypeAdapter;
import com.solbevio.btcontrol.app.R;
import com.solbevio.code.code.util.ScreenUtils;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

public class FoodTypePop extends PopupWindow implements View.OnClickListener, PopupWindow.OnDismissListener {
    private View decorView;
    private RecyclerView recyclerView;
    private FoodTypeAdapter typeAdapter;
    private LinearLayout dismissLayout;
    private LinearLayout titleBarLayout;
    private TextView titleText;
    public FoodTypePop(Activity context, OnTypeSelectListener listener) {
        super(context);
        this.setBackgroundDrawable(new ColorDrawable(0x7E000000));
        this.setInputMethodMode(INPUT_METHOD_NEEDED);
        this.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        this.setOutsideTouchable(true);
        this.setFocusable(true);
        this.setAnimationStyle(R.style.popwindow_anim_style);
        // Decor view of the host activity; the show methods and onDismiss change its alpha.
        decorView= context.getWindow().getDecorView();
        this.setOnDismissListener(this);
        View view = LayoutInflater.from(context).inflate(R.layout.food_type_pop, null);
        this.setContentView(view);
        dismissLayout=view.findViewById(R.id.dissLayout);
        titleBarLayout = view.findViewById(R.id.titleBarLayout);
        this.setOutsideTouchable(false);
        this.setFocusable(true);
        this.setHeight(WindowManager.LayoutParams.MATCH_PARENT);
        this.setWidth(WindowManager.LayoutParams.MATCH_PARENT);
        if (Build.VERSION.SDK_INT>=19) {
            titleBarLayout.setPadding(0, -ScreenUtils.getStatusBarHeight(context), 0, 0);
        }else {
            titleBarLayout.setPadding(0, ScreenUtils.getStatusBarHeight(context), 0, 0);
        }
        titleText = view.findViewById(R.id.titleName);
        recyclerView = view.findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        // This class never calls the listener itself; it is only passed on to FoodTypeAdapter
        // together with this popup.
        typeAdapter = new FoodTypeAdapter(context,listener,this);
        recyclerView.setAdapter(typeAdapter);
        dismissLayout.setOnClickListener(this);
    }

    private void setWindowAlpha(float alpha){
        decorView.setAlpha(alpha);
    }

    /**
     * Sets the title before showing. The position is the anchor's right edge and top edge, and the
     * overridden showAtLocation keeps full alpha.
     */
    public void showAtRightOf(View anchor,String title) {
        titleText.setText(title);
        int[] a = new int[2];
        anchor.getLocationOnScreen(a);
        int xOnScreen =a[0] + anchor.getWidth(); //控件右上角的x坐标
        int yOnScreen =a[1];
        showAtLocation(anchor, Gravity.NO_GRAVITY, xOnScreen, yOnScreen);
        if (VdsAgent.isRightClass("com/solbevio/btcontrol/dialog/FootTypePop", "showAtLocation",
                "(Landroid/view/View;III)V", "android/widget/PopupWindow")) {
            VdsAgent.showAtLocation((PopupWindow) this, anchor, Gravity.NO_GRAVITY, xOnScreen, yOnScreen);
        }
    }

    @Override
    public void showAsDropDown(View anchor) {
        super.showAsDropDown(anchor);
        VdsAgent.showAsDropDown(this, anchor);
        // Dims everything beneath to 30% opacity until onDismiss sets it back.
        setWindowAlpha(0.3f);
    }

    @Override
    public void showAsDropDown(View anchor, int xoff, int yoff) {
        super.showAsDropDown(anchor, xoff, yoff);
        VdsAgent.showAsDropDown(this, anchor, xoff, yoff);
        setWindowAlpha(0.3f);
    }

    @Override
    public void showAsDropDown(View anchor, int xoff, int yoff, int gravity) {
        super.showAsDropDown(anchor, xoff, yoff, gravity);
        VdsAgent.showAsDropDown(this, anchor, xoff, yoff, gravity);
        setWindowAlpha(0.3f);
    }

    @Override
    public void showAtLocation(View parent, int gravity, int x, int y) {
        super.showAtLocation(parent, gravity, x, y);
        VdsAgent.showAtLocation(this, parent, gravity, x, y);
        // This placement leaves the decor view fully opaque.
        setWindowAlpha(1.0f);
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        // dismissLayout is the only view registered for clicks here, so a click closes the popup.
        dismiss();
    }

    @Override
    public void onDismiss() {
        setWindowAlpha(1.0f);
    }

    /**
     * Implemented by the caller and handed to FoodTypeAdapter in the constructor.
     */
    public interface OnTypeSelectListener {
        void onTypeSelected(int type);
    }
}
