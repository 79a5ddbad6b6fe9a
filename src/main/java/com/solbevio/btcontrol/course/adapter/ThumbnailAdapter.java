/*
 * Shows one snapshot thumbnail per video name in a RecyclerView. Each image URL is built from
 * HttpsEngine.WEB_IP, the "/res/" path, the name and a snapshot query string.
 */
package com.solbevio.btcontrol.course.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.solbevio.btcontrol.app.R;
import com.solbevio.code.code.engine.HttpsEngine;

/**
 * 视频缩略图Adapter
 */

public class ThumbnailAdapter extends RecyclerView.Adapter<ThumbnailAdapter.ThumbnailViewHolder> {
    /**
     * The array CourseDetailActivity built, held by reference; its length is the row count.
     */
    private String[] videoUrls;
    private Context context;

    public ThumbnailAdapter(String[] videoUrls, Context context) {
        this.videoUrls = videoUrls;
        this.context = context;
    }

    @Override
    public ThumbnailViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.course_fenjie_item, parent, false);
        return new ThumbnailViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ThumbnailViewHolder holder, int position) {
        String url = videoUrls[position];
        // For example, the name "a.mp4" gives WEB_IP + "/res/a.mp4?x-oss-process=...", asking for
        // an 800 by 600 JPEG frame snapshot. The trim below removes spaces only at the two ends of
        // the whole URL.
        String requestUrl = HttpsEngine.WEB_IP + "/res/" + url + "?x-oss-process=video/snapshot,t_5000,f_jpg,w_800,h_600,m_fast";
        Glide.with(context)
                .load(requestUrl.trim())
                .centerCrop()
                .into(holder.thumbnail);
    }

    @Override
    public int getItemCount() {
        return videoUrls.length;
    }

    class ThumbnailViewHolder extends RecyclerView.ViewHolder {
        ImageView thumbnail;

        public ThumbnailViewHolder(View itemView) {
            super(itemView);
            thumbnail = (ImageView) itemView.findViewById(R.id.iv_thumbnail);
        }
    }
}
