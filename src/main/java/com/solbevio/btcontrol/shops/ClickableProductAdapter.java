/*
 * Fills list rows from order products, each showing the first cover image, title, quantity, price,
 * score and a tracking-number line, and opens ShopDetialActivity for the tapped product. getView
 * inflates item_mylist only when no row is offered for reuse, caches the child views in a holder
 * stored as the row's tag, then rebinds every field from products at the given position. The click
 * handler copies the product's fields into a new ShopTopEntity.DataBean and passes it as the
 * "datas" extra.
 */
package com.solbevio.btcontrol.shops;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.solbevio.btcontrol.app.R;
import com.solbevio.btcontrol.shops.entity.OrderEntity;
import com.solbevio.btcontrol.shops.entity.ShopTopEntity;
import com.solbevio.code.code.engine.HttpsEngine;
import com.solbevio.code.view.CustomShapeImageView;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

import java.util.List;

class ClickableProductAdapter extends BaseAdapter {
    private Context                                 context;
    /**
     * Kept as the passed reference; getCount, getItem, getView and the click handler all index
     * into its current contents.
     */
    private List<OrderEntity.DataBean.ProductsBean> products;

    public ClickableProductAdapter(List<OrderEntity.DataBean.ProductsBean> products, Context context) {
        this.products = products;
        this.context = context;
    }

    @Override
    public int getCount() {
        return products.size();
    }

    @Override
    public Object getItem(int position) {
        return products.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row id is just the position, so it does not follow an item if the list is reordered
        // or shrinks.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ClickableProductViewHolder holder;
        // A null convertView means there is no recycled row, so the layout is inflated and its
        // lookups are cached once; a reused row gets its holder back from the tag, which saves the
        // findViewById calls on each bind.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_mylist, parent, false);
            holder = new ClickableProductViewHolder();
            holder.image = (CustomShapeImageView) convertView.findViewById(R.id.item_mylist_imgs);
            holder.title = (TextView) convertView.findViewById(R.id.item_mylist_titles);
            holder.price = (TextView) convertView.findViewById(R.id.item_mylist_price);
            holder.content = (TextView) convertView.findViewById(R.id.item_mylist_content);
            holder.score = (TextView) convertView.findViewById(R.id.item_mylist_jifen);
            holder.quantity = (TextView) convertView.findViewById(R.id.item_mylist_numss);
            convertView.setTag(holder);
        } else {
            holder = (ClickableProductViewHolder) convertView.getTag();
        }
        // Cover holds comma-separated image names and only the first is loaded: "a.jpg,b.jpg"
        // loads SHOP_IMGS + "a.jpg", and a failed load shows network_error.
        String[] spIndex = products.get(position).getCover().split(",");

        Log.v("", "");

        Glide.with(context).load(HttpsEngine.SHOP_IMGS + spIndex[0]).error(R.mipmap.network_error).into(holder.image);
        holder.title.setText(products.get(position).getTitle());
        holder.quantity.setText("x " + products.get(position).getQuantity());
        // Both a null provider and the literal text "null" leave the line blank; the else branch
        // also clears text left over from a recycled row.
        if (products.get(position).getShip_provider() != null && !(products.get(position).getShip_provider()).equals("null")) {
            holder.content.setText("快递单号:" + products.get(position).getShip_provider());
        } else {
            holder.content.setText("");
        }
        // Price is stored in hundredths and divided as a double without formatting: 1999 shows
        // "¥19.99", while 2000 shows "¥20.0".
        holder.price.setText("¥" + products.get(position).getPrice() / 100.0);
        holder.score.setText("积分 " + products.get(position).getScore());
        // position is captured as final and products is read at tap time; every bind replaces the
        // row's previous listener, so a recycled row opens its new item.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                // Status "show", loc 0 and ts 0 are fixed values, and the product's aid goes into
                // id_2; all other fields are copied one to one.
                ShopTopEntity.DataBean data = new ShopTopEntity.DataBean();
                data.setStatus("show");
                data.setDescription(products.get(position).getDescription());
                data.setTag(products.get(position).getTag());
                data.setSid(products.get(position).getSid());
                data.setScore(products.get(position).getScore());
                data.setTitle(products.get(position).getTitle());
                data.setPrice(products.get(position).getPrice());
                data.setLoc(0);
                data.setImages(products.get(position).getImages());
                data.setCover(products.get(position).getCover());
                data.setId(products.get(position).getId());
                data.setId_2(products.get(position).getAid());
                data.setPid(products.get(position).getPid());
                data.setTs(0L);
                context.startActivity(new Intent(context, ShopDetialActivity.class).putExtra("datas", data));
            }
        });
        return convertView;
    }

    private class ClickableProductViewHolder {
        CustomShapeImageView image;
        TextView             title;
        TextView             quantity;
        TextView             content;
        TextView             score;
        TextView             price;
    }
}
