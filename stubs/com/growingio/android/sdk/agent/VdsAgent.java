/*
 * The fragment resume, pause, hide and visible-hint hooks are empty like the rest, so no page view
 * is counted; the library treats these calls as page changes.
 */
package com.growingio.android.sdk.agent;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.PopupMenu;
import android.widget.PopupWindow;
import android.widget.RadioGroup;
import android.widget.Toast;

/**
 * Stand-in for GrowingIO's analytics agent (not served by Maven Central). The app calls it after it
 * has shown or handled something itself; the stand-in tracks nothing. isRightClass answers false, so
 * the app's guarded casts never run.
 */
public class VdsAgent {

    public static boolean isRightClass(String owner, String method, String desc, String type) {
        return false;
    }

    public static void onClick(Object listener, View view) {
    }

    public static void onItemClick(Object listener, AdapterView<?> parent, View view, int position, long id) {
    }

    public static void onCheckedChanged(Object listener, RadioGroup group, int checkedId) {
    }

    public static void onCheckedChanged(Object listener, CompoundButton button, boolean checked) {
    }

    public static void onMenuItemClick(Object listener, MenuItem item) {
    }

    public static void onNewIntent(Object activity, Intent intent) {
    }

    public static void handleClickResult(Boolean result) {
    }

    public static void showToast(Toast toast) {
    }

    public static void showDialog(Dialog dialog) {
    }

    public static void showAlertDialogBuilder(AlertDialog.Builder builder, AlertDialog dialog) {
    }

    public static void showDialogFragment(android.support.v4.app.DialogFragment fragment,
                                          android.support.v4.app.FragmentManager manager, String tag) {
    }

    public static void showPopupMenu(PopupMenu menu) {
    }

    public static void showAtLocation(PopupWindow window, View parent, int gravity, int x, int y) {
    }

    public static void showAsDropDown(PopupWindow window, View anchor) {
    }

    public static void showAsDropDown(PopupWindow window, View anchor, int x, int y) {
    }

    public static void showAsDropDown(PopupWindow window, View anchor, int x, int y, int gravity) {
    }

    public static void setFragmentUserVisibleHint(Object fragment, boolean visible) {
    }

    public static void onFragmentResume(Object fragment) {
    }

    public static void onFragmentPause(Object fragment) {
    }

    public static void onFragmentHiddenChanged(Object fragment, boolean hidden) {
    }

    public static void loadUrl(View webView, String url) {
    }
}
