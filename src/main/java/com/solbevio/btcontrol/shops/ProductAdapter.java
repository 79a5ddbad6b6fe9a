/*
 * Adapts a list of order products to item_mylist rows showing the first cover image, title,
 * quantity, price, score and description, with no click handling. It uses the same holder-as-tag
 * recycling as the clickable variant: it inflates only when no view is offered for reuse and
 * rebinds every field on each call, so a recycled row never keeps stale text.
 */
package com.solbevio.btcontrol.shops;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.solbevio.btcontrol.app.R;
import com.solbevio.btcontrol.shops.entity.OrderEntity;
import com.solbevio.code.code.engine.HttpsEngine;
import com.solbevio.code.view.CustomShapeImageView;

import java.util.List;

class ProductAdapter extends BaseAdapter {
    private Context                          context;
    private List<OrderEntity.DataBean.ProductsBean> products;

    public ProductAdapter(List<OrderEntity.DataBean.ProductsBean> products, Context context) {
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
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ProductViewHolder holder;
        // Lookups run once per newly inflated row; reused rows recover the holder from the tag.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_mylist, parent, false);
            holder = new ProductViewHolder();
            holder.image = (CustomShapeImageView) convertView.findViewById(R.id.item_mylist_imgs);
            holder.title = (TextView) convertView.findViewById(R.id.item_mylist_titles);
            holder.price = (TextView) convertView.findViewById(R.id.item_mylist_price);
            holder.content = (TextView) convertView.findViewById(R.id.item_mylist_content);
            holder.score = (TextView) convertView.findViewById(R.id.item_mylist_jifen);
            holder.quantity = (TextView) convertView.findViewById(R.id.item_mylist_numss);
            convertView.setTag(holder);
        } else {
            holder = (ProductViewHolder) convertView.getTag();
        }
        // Only the first comma-separated cover name is loaded, e.g. "a.jpg,b.jpg" gives SHOP_IMGS
        // + "a.jpg".
        String[] spIndex = products.get(position).getCover().split(",");

        Log.v("","");

        Glide.with(context).load(HttpsEngine.SHOP_IMGS + spIndex[0]).error(R.mipmap.network_error).into(holder.image);
        holder.title.setText(products.get(position).getTitle());
        holder.quantity.setText("x " + products.get(position).getQuantity());

        // Prefixing with "" turns any description value into a String, so a null description
        // appears as the word "null".
        holder.content.setText(""+products.get(position).getDescription());
        // Price in hundredths: 1999 shows "¥19.99", 2000 shows "¥20.0", because the double is
        // printed unformatted.
        holder.price.setText("¥" + products.get(position).getPrice() / 100.0);
        holder.score.setText("积分 " + products.get(position).getScore());
        return convertView;
    }

    private class ProductViewHolder {
        CustomShapeImageView image;
        TextView title;
        TextView quantity;
        TextView content;
        TextView score;
        TextView price;
    }
}
