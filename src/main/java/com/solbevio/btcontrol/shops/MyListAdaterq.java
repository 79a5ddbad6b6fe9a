/*
 * Adapts a list of order products into list rows, each showing a cover image, title, quantity,
 * description, price divided by 100, score and, when both courier fields are set, a courier line.
 * getView inflates item_mylist only for rows the list view cannot recycle, caches the child views
 * in a ViewHolder stored as the row's tag, then rebinds every field and listener for the current
 * position. On the courier line a touch listener records the raw touch point, and the click
 * listener then opens a one-item popup at that point whose choice copies the tracking number to
 * the clipboard and shows a toast.
 */
package com.solbevio.btcontrol.shops;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.solbevio.btcontrol.app.R;
import com.solbevio.btcontrol.shops.entity.OrderEntity;
import com.solbevio.btcontrol.shops.entity.PopupList;
import com.solbevio.code.code.engine.HttpsEngine;
import com.solbevio.code.view.CustomShapeImageView;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

import java.util.ArrayList;
import java.util.List;

class MyListAdaterq extends BaseAdapter {


    /**
     * Backing rows; getCount, getItem and getView all index into this list by position.
     */
    private List<OrderEntity.DataBean.ProductsBean> list;
    private Context context;
    private OrderEntity.DataBean bean;

    public MyListAdaterq(List<OrderEntity.DataBean.ProductsBean> list, Context context, OrderEntity.DataBean bean) {
        this.list = list;
        this.context = context;
        this.bean = bean;
    }


    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int posit) {
        return list.get(posit);
    }

    @Override
    public long getItemId(int posit) {
        // The position doubles as the id, so an id follows the slot rather than the product when
        // the list changes.
        return posit;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Inflation and the findViewById lookups run only for a new row; a recycled row reuses the
        // holder kept in its tag.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_mylist, parent, false);
            holder = new ViewHolder();
            holder.item_mylist_imgs = (CustomShapeImageView) convertView.findViewById(R.id.item_mylist_imgs);
            holder.item_mylist_titles = (TextView) convertView.findViewById(R.id.item_mylist_titles);
            holder.item_mylist_price = (TextView) convertView.findViewById(R.id.item_mylist_price);
            holder.item_mylist_content = (TextView) convertView.findViewById(R.id.item_mylist_content);
            holder.item_mylist_jifen = (TextView) convertView.findViewById(R.id.item_mylist_jifen);
            holder.item_mylist_numss = (TextView) convertView.findViewById(R.id.item_mylist_numss);
            holder.item_order_num1 = (TextView) convertView.findViewById(R.id.item_order_num1);
            holder.item_order_num3 = (TextView) convertView.findViewById(R.id.item_order_num3);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Only the first comma-separated cover entry is loaded, appended to SHOP_IMGS:
        // "a.jpg,b.jpg" loads SHOP_IMGS + "a.jpg". Any exception, such as from a null cover, is
        // swallowed and the row shows the error image instead.
        try {
            RequestOptions options = new RequestOptions()
                    .placeholder(R.mipmap.network_error)
                    .error(R.mipmap.network_error);
            String[] imgs = list.get(position).getCover().split(",");

            Glide.with(context).load(HttpsEngine.SHOP_IMGS + imgs[0])
                    .apply(options)
                    .into(holder.item_mylist_imgs);
        } catch (Exception e) {
            Glide.with(context).clear(holder.item_mylist_imgs);
            holder.item_mylist_imgs.setImageResource(R.mipmap.network_error);
        }
        holder.item_mylist_titles.setText(list.get(position).getTitle());
        holder.item_mylist_numss.setText("x " + list.get(position).getQuantity());
        // Both the courier name and the tracking id must be non-null; provider P and id 123 give
        // "P  单号:123". Otherwise the text is cleared so a recycled row does not keep another
        // order's courier line.
        if (list.get(position).getShip_id() != null && list.get(position).getShip_provider() != null) {
            holder.item_order_num1.setText(list.get(position).getShip_provider().toString() + "  单号:" + list.get(position).getShip_id().toString());
        } else {
            holder.item_order_num1.setText("");
        }
        holder.item_mylist_content.setText("" + list.get(position).getDescription());
        List<String> list_menu = new ArrayList<>();
        list_menu.add("复制单号");
        // One-element arrays let the touch listener write the last touch coordinates while the
        // click listener, which can only capture effectively final locals, reads them.
        float[] mRawX = new float[1];
        float[] mRawY = new float[1];
        holder.item_order_num1.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                // Returning false leaves the event unconsumed so the normal click still fires; the
                // touch is handled first, so the popup opens at the finger position.
                mRawX[0] = event.getRawX();
                mRawY[0] = event.getRawY();
                return false;
            }
        });

        holder.item_order_num1.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View view) {
                VdsAgent.onClick(this, view);
                // Rows without a tracking id open no popup.
                if (list.get(position).getShip_id() == null) {
                    return;
                }
                new PopupList(view.getContext()).showPopupListWindow(view, position, mRawX[0], mRawY[0], list_menu, new PopupList.PopupListListener() {
                    @Override
                    public boolean showPopupList(View adapterView, View contextView, int contextPosition) {
                        return true;
                    }

                    @Override
                    public void onPopupListClick(View contextView, int contextPosition, int menuPosition) {
                        ClipboardManager cm = (ClipboardManager)context.getSystemService(Context.CLIPBOARD_SERVICE);
                        ClipData mClipData = ClipData.newPlainText(null, list.get(position).getShip_id());// 将内容放入粘贴管理器,在别的地方长按选择"粘贴"即可
                        cm.setPrimaryClip(mClipData);
                        Toast toast = Toast.makeText(context,"快递单号已复制到剪切板",Toast.LENGTH_LONG);
                        toast.show();
                        if (VdsAgent.isRightClass("android/widget/Toast", "show", "()V", "android/widget/Toast")) {
                            VdsAgent.showToast(toast);
                        }
                    }
                });
            }
        });
        // Price is stored in hundredths: 1999 becomes 19.99 and shows as ¥19.99, while 1000 shows
        // as ¥10.0 because the double is printed as is.
        holder.item_mylist_price.setText("¥" + list.get(position).getPrice() / 100d);

        holder.item_mylist_jifen.setText("积分 " + list.get(position).getScore());

        // Set again on every bind; the handler only reports the click to VdsAgent and opens
        // nothing.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
            }
        });
        return convertView;
    }

    /**
     * Holds the row's child views, filled once at inflation and reused through the row's tag.
     */
    private class ViewHolder {
        CustomShapeImageView item_mylist_imgs;
        TextView item_mylist_titles;
        TextView item_mylist_price;
        TextView item_mylist_content;
        TextView item_mylist_jifen;
        TextView item_mylist_numss;
        RelativeLayout item_order_textrel;
        TextView item_order_num1;
        TextView item_order_num3;

    }
}
