/*
 * Supplies one row of a vlayout DelegateAdapter section, either a "more" row or a title row,
 * chosen once by the viewType given to the constructor. getItemCount always reports one item and
 * getItemViewType reports that fixed type. onCreateViewHolder and onBindViewHolder forward to
 * createHolder and bindHolder, which pick the holder class and fill it. The "more" row forwards
 * taps to whatever moreClickListener holds at tap time, and the title row shows the constructor's
 * title.
 */
package com.solbevio.community.haier.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.LayoutHelper;
import com.solbevio.code.view.complexlistview.BaseHolder;
import com.solbevio.community.R;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

public class HotListAdapter extends DelegateAdapter.Adapter {

    private Context context;
    private LayoutHelper layoutHelper;
    /**
     * Public and also settable through setMoreClickListener; it may stay null, in which case a tap
     * on the "more" text goes no further than the VdsAgent call.
     */
    public View.OnClickListener moreClickListener;
    private int viewType;
    private String title;

    public HotListAdapter(Context context, LayoutHelper layoutHelper,int viewType,String title) {
        super();
        this.context = context;
        this.layoutHelper = layoutHelper;
        this.viewType = viewType;
        this.title = title;
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        return layoutHelper;
    }

    /**
     * Branches on the field set in the constructor rather than on the viewType argument; both
     * agree because getItemViewType returns that field. Type 2 inflates the "more" layout, and any
     * other value inflates the title layout.
     */
    public BaseHolder createHolder(ViewGroup parent,int viewType){
        if(this.viewType==2){
            return new MoreHolder(LayoutInflater.from(context).inflate(R.layout.hot_more_adpter_item,parent,false));
        }else{
            return new TitleHolder(LayoutInflater.from(context).inflate(R.layout.hot_title_adpter_item,parent,false));
        }
    }

    public void setMoreClickListener(View.OnClickListener moreClickListener) {
        this.moreClickListener = moreClickListener;
    }

    public void bindHolder(BaseHolder baseHolder,int pos){
      if(baseHolder instanceof MoreHolder){
          final MoreHolder moreHolder = (MoreHolder)baseHolder;
          // A new listener is attached on every bind, and it reads moreClickListener only when the
          // tap happens, so a listener set after binding still receives the moreText view.
          moreHolder.moreText.setOnClickListener(new View.OnClickListener() {
              @Override
              @Instrumented
              public void onClick(View v) {
                  VdsAgent.onClick(this, v);
                  if(moreClickListener!=null){
                      moreClickListener.onClick(moreHolder.moreText);
                  }
              }
          });
      }else if(baseHolder instanceof TitleHolder){
          TitleHolder titleHolder = (TitleHolder) baseHolder;
          titleHolder.titleText.setText(title);
      }
    }

    @Override
    public int getItemCount() {
        return 1;
    }

    @Override
    public int getItemViewType(int position) {
        return viewType;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindHolder((BaseHolder)holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent,viewType);
    }


    static class MoreHolder extends BaseHolder{
        TextView moreText;
        public MoreHolder(View itemView) {
            super(itemView);
            moreText = (TextView)itemView.findViewById(R.id.moreText);
        }
    }

    static class TitleHolder extends BaseHolder{
        TextView titleText;

        public TitleHolder(View itemView) {
            super(itemView);
            titleText = (TextView)itemView.findViewById(R.id.titleName);
        }

        /**
         * Calls BaseHolder's refreshData through super; calling this.refreshData here would loop
         * back into bindTitle through the override below.
         */
        public void bindTitle(String title,int pos){
            super.refreshData(title, pos);


        }

        @Override
        public void refreshData(Object data, int pos) {
            bindTitle((String)data,pos);
        }
    }
}
