/*
 * Binds a list of courses to RecyclerView rows showing title, equipment flag, duration, calories
 * and cover, and opens CourseDetailActivity when a cover is tapped. The list is held by reference,
 * so row count and tapped item follow the caller's current list contents.
 */
package com.solbevio.btcontrol.course.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.solbevio.btcontrol.app.R;
import com.solbevio.btcontrol.course.activity.CourseDetailActivity;
import com.solbevio.btcontrol.course.bean.CourseData;
import com.solbevio.code.code.engine.HttpsEngine;
import com.solbevio.code.code.util.TimeUtil;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

import java.util.List;

/**
 * 课程列表Adapter
 */

public class CourseAdapter extends RecyclerView.Adapter<CourseAdapter.CourseViewHolder> {
    private Context context;
    /**
     * Held by reference, not copied; callers change it and then notify the adapter.
     */
    private List<CourseData.DataBean> data;

    public CourseAdapter(Context context, List<CourseData.DataBean> data) {
        this.context = context;
        this.data = data;
    }

    @Override
    public CourseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.course_rv_item, parent, false);
        return new CourseViewHolder(view);
    }

    @Override
    public void onBindViewHolder(CourseViewHolder holder, int position) {
        CourseData.DataBean course = data.get(position);

        holder.title.setText(course.getTitle());
        // Only "y" gives 有器材 (has equipment); any other value gives 无器材 (no equipment).
        holder.equipment.setText("y".equals(course.getRqdev()) ? "有器材" : "无器材");
        holder.time.setText(TimeUtil.getTime(course.getDuration()) + "");
        holder.energy.setText(course.getCalory() + "千卡");

        // The cover name is trimmed and appended to HttpsEngine.WEB_IP + "/res/", the same base
        // the detail screen uses for videos.
        Glide.with(context)
                .load(HttpsEngine.WEB_IP + "/res/" + course.getCover().trim())
                .centerCrop()
                .into(holder.cover);
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    /**
     * Finds its views and sets the cover listener once, in the constructor, so a recycled holder
     * keeps one listener.
     */
    class CourseViewHolder extends RecyclerView.ViewHolder {
        ImageView cover;
        TextView title;
        TextView equipment;
        TextView time;
        TextView energy;

        public CourseViewHolder(View itemView) {
            super(itemView);
            cover = (ImageView) itemView.findViewById(R.id.iv_cover);
            title = (TextView) itemView.findViewById(R.id.tv_title);
            equipment = (TextView) itemView.findViewById(R.id.tv_equ_is_have);
            time = (TextView) itemView.findViewById(R.id.tv_time);
            energy = (TextView) itemView.findViewById(R.id.tv_energy);

            cover.setOnClickListener(new View.OnClickListener() {
                @Override
                @Instrumented
                public void onClick(View view) {
                    VdsAgent.onClick(this, view);
                    // getPosition is read at tap time, so the course matches the row the holder is
                    // bound to now, not the row it was created for.
                    CourseData.DataBean course = data.get(getPosition());
                    // The "data" key matches the one CourseDetailActivity reads. No new-task flag
                    // is set, so context needs to be an Activity for startActivity to work.
                    Intent intent = new Intent(context, CourseDetailActivity.class);
                    intent.putExtra("data", course);
                    context.startActivity(intent);
                }
            });

        }
    }
}
