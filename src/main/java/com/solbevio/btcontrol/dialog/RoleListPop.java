/*
 * Side popup listing roles, half the screen wide and full height, with add and close buttons.
 * Showing it through showAboveView or showAsDropDown dims the activity's decor view to 0.2 alpha.
 * onDismiss restores full alpha and calls the optional dismiss callback, so closing the popup
 * undoes the dimming. A list tap passes the tapped role to OnRoleSelectListener and the add button
 * passes null, each followed by dismiss.
 */
package com.solbevio.btcontrol.dialog;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.solbevio.btcontrol.adapter.RolePopAdapter;
import com.solbevio.btcontrol.app.R;
import com.solbevio.code.model.RoleInfo;
import com.solbevio.code.view.dialog.BasePopudialog;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

import java.util.ArrayList;
import java.util.List;

public class RoleListPop extends BasePopudialog implements View.OnClickListener, AdapterView.OnItemClickListener, PopupWindow.OnDismissListener {

    private ListView roleListView;
    private RolePopAdapter roleAdapter;
    /**
     * The same list instance goes to the adapter, so positions in onItemClick index straight into
     * it.
     */
    private List<RoleInfo> roles;
    private ImageView addButton;
    private ImageView closeButton;
    /**
     * Decor view of the host activity; its alpha is what dims the screen behind the popup.
     */
    private View decorView;
    private OnDismissCallback dismissCallback;
    private OnRoleSelectListener selectListener;

    public RoleListPop(Activity activity, ArrayList<RoleInfo> roles) {
        super(activity);
        this.roles = roles;

        setBackgroundDrawable(new ColorDrawable());
        decorView = activity.getWindow().getDecorView();
        setOnDismissListener(this);
        View view = LayoutInflater.from(activity).inflate(R.layout.pop_role_list, null);
        setContentView(view);
        WindowManager wm = activity.getWindowManager();
        DisplayMetrics outMetrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(outMetrics);
        // Width is half the display width in pixels, e.g. 540 on a 1080-pixel-wide screen.
        setWidth(outMetrics.widthPixels / 2);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        roleListView = (ListView) view.findViewById(R.id.listview);
        // Top padding is 20 dp on API 21 and below and 10 dp above that.
        if (Build.VERSION.SDK_INT <= 21) {
            view.setPadding(0, dp2px(activity, 20), 0, 0);
        } else {
            view.setPadding(0, dp2px(activity, 10), 0, 0);
        }
        addButton = (ImageView) view.findViewById(R.id.addImg);
        closeButton = (ImageView) view.findViewById(R.id.closeImg);
        roleAdapter = new RolePopAdapter(activity, roles);
        roleListView.setAdapter(roleAdapter);
        roleListView.setOnItemClickListener(this);
        closeButton.setOnClickListener(this);
        addButton.setOnClickListener(this);
        setAnimationStyle(R.style.popwindow_anim_style);
    }

    /**
     * Converts dp to pixels, rounding half up: 10 dp at density 2.625 gives 26.25 + 0.5 = 26.75,
     * truncated to 26.
     */
    public static int dp2px(Context context, float dp) {
        float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dp * scale + 0.5f);
    }

    private void setBackgroundAlpha(float alpha) {
        decorView.setAlpha(alpha);
    }

    public void showAboveView(View view) {
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        int x = location[0];
        // getHeight returns the value given to setHeight; with MATCH_PARENT (-1), y comes out as
        // the anchor's top plus one.
        int y = location[1] - getHeight();
        showAtLocation(view, Gravity.NO_GRAVITY, x, y);
        // Mirrors the show call to the GrowingIO VdsAgent hook when isRightClass matches.
        if (VdsAgent.isRightClass("com/solbevio/btcontrol/dialog/RoleListPop", "showAtLocation",
                "(Landroid/view/View;III)V", "android/widget/PopupWindow")) {
            VdsAgent.showAtLocation((PopupWindow) this, view, Gravity.NO_GRAVITY, x, y);
        }
        setBackgroundAlpha(0.2f);
    }

    public void setOnDismissCallback(OnDismissCallback dismissCallback) {
        this.dismissCallback = dismissCallback;
    }

    public void setOnRoleSelectListener(OnRoleSelectListener selectListener) {
        this.selectListener = selectListener;
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        // A null role tells the listener to add a member; the close button only dismisses.
        if (v == addButton) {
            // 添加成员
            if (null != selectListener) {
                selectListener.onRoleSelected(null);
            }
        }
        dismiss();
    }

    @Override
    public void onDismiss() {
        // Runs on every dismissal of this popup, so the dimming applied on show is undone here
        // rather than in the click handlers.
        setBackgroundAlpha(1f);
        if (null != dismissCallback) {
            dismissCallback.onDismissed();
        }
    }

    @Override
    @Instrumented
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        VdsAgent.onItemClick(this, parent, view, position, id);
        if (null != selectListener) {
            // position indexes roles directly, so the list must keep the same order as the adapter
            // shows.
            selectListener.onRoleSelected(roles.get(position));
        }
        dismiss();
    }

    @Override
    public void showAsDropDown(View anchor, int xoff, int yoff, int gravity) {
        super.showAsDropDown(anchor, xoff, yoff, gravity);
        setBackgroundAlpha(0.2f);
    }

    public interface OnDismissCallback {
        void onDismissed();
    }

    public interface OnRoleSelectListener {
        void onRoleSelected(RoleInfo role);
    }

}
