/*
 * Fills a recycler view with a fixed six rows of the notify item layout, all of one view type and
 * all bound with no data. Each NotifyViewHolder hands itself to its data-binding object so the
 * layout can reach the holder. Binding only forwards the position to the base holder.
 */
package com.solbevio.community.home.notify.tag;

import android.databinding.DataBindingUtil;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.solbevio.code.view.complexlistview.BaseHolder;
import com.solbevio.code.view.complexlistview.LRecyclerViewAdapter;
import com.solbevio.community.R;
import com.solbevio.community.databinding.ItemNotifyViewBinding;
import com.solbevio.community.model.StickerEntity;

public class NotifyAdapter extends LRecyclerViewAdapter {
    private static final int notifyViewType="notify".hashCode();

    @Override
    protected int getLItemCount() {
        // The row count is constant and does not depend on any data.
        return 6;
    }

    @Override
    protected void onBindLViewHolder(BaseHolder holder, int position) {
        // Null is passed as the data. The cast in refreshData succeeds on null, so bind receives a
        // null StickerEntity.
        holder.refreshData(null,position);
    }

    @Override
    protected int getLItemViewType(int position) {
        return notifyViewType;
    }

    @Override
    public BaseHolder onCreateLViewHolder(ViewGroup parent, int viewType) {
        if(viewType == notifyViewType){
            View view= LayoutInflater.from(parent.getContext()).inflate(R.layout.item_notify_view,parent,false);
            return new NotifyViewHolder(view);
        }
        return null;
    }
    public class NotifyViewHolder extends BaseHolder{
        ItemNotifyViewBinding binding;
        public NotifyViewHolder(View itemView) {
            super(itemView);
            binding=DataBindingUtil.bind(itemView);
            // Exposes this holder to the layout's binding variables.
            binding.setHolder(this);
        }

        public void bind(StickerEntity entity,int position) {
            super.refreshData(entity,position);
        }

        @Override
        public void refreshData(Object data,int thisPosition) {
            bind((StickerEntity) data,thisPosition);
        }
    }

}
