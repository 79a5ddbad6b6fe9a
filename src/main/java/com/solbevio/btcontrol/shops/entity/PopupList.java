/*
 * Builds a horizontal row of white text items on a translucent dark background inside a focusable
 * PopupWindow, then places it centred horizontally on the touch point with its bottom edge at that
 * point. Tapping an item first dismisses the window, then reports the list position and the item
 * index to the listener. The listener is optional; when one is given, it is asked first and can
 * cancel the popup.
 */
package com.solbevio.btcontrol.shops.entity;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import java.util.List;

/**
 * A small popup menu of text items shown at the touched point above a view, like the system's
 * copy menu. The listener decides whether it shows and hears which item was tapped.
 */
public class PopupList {

    public interface PopupListListener {
        /** False keeps the popup from showing. */
        boolean showPopupList(View adapterView, View contextView, int contextPosition);

        void onPopupListClick(View contextView, int contextPosition, int menuPosition);
    }

    private final Context context;

    public PopupList(Context context) {
        this.context = context;
    }

    public void showPopupListWindow(final View contextView, final int contextPosition, float rawX, float rawY,
                                    List<String> menus, final PopupListListener listener) {
        // The same view is passed as both the adapter view and the context view.
        if (listener != null && !listener.showPopupList(contextView, contextView, contextPosition)) {
            return;
        }
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.HORIZONTAL);
        layout.setBackgroundColor(Color.parseColor("#CC000000"));
        // Created before the items so that each click handler can capture and dismiss it.
        final PopupWindow window = new PopupWindow(layout, LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT, true);
        // An empty menu list still shows a popup, just with no items in it.
        for (int i = 0; i < menus.size(); i++) {
            final int menuPosition = i;
            TextView item = new TextView(context);
            item.setText(menus.get(i));
            item.setTextColor(Color.WHITE);
            // 10 dp converted to pixels; at density 2.0 this gives 20 px on each side.
            int padding = (int) (10 * context.getResources().getDisplayMetrics().density);
            item.setPadding(padding, padding, padding, padding);
            item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    window.dismiss();
                    if (listener != null) {
                        listener.onPopupListClick(contextView, contextPosition, menuPosition);
                    }
                }
            });
            layout.addView(item);
        }
        // Setting a background drawable together with outside-touchable lets a touch outside the
        // popup dismiss it.
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        window.setOutsideTouchable(true);
        // Measuring with unspecified specs makes the size known before showing; for example, a
        // 200×60 px row touched at (500, 800) is placed at (400, 740).
        layout.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        window.showAtLocation(contextView, Gravity.TOP | Gravity.LEFT,
                (int) rawX - layout.getMeasuredWidth() / 2, (int) rawY - layout.getMeasuredHeight());
    }
}
