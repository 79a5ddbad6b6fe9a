/*
 * Shows a grid of users, each cell with avatar, nickname and a follow button, backed by a list the
 * caller supplies through setUsers. Tapping follow sends a follow request through
 * CommunityActions; on success the user is removed from that same list, the remaining list is
 * pushed to the owning FollowerListView, and FollowerManager marks the user for removal. Tapping
 * elsewhere on a cell opens that user's home page. Cells are recycled through a view holder stored
 * in each view's tag.
 */
package com.solbevio.community.haier.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.solbevio.code.code.business.ImageLoad;
import com.solbevio.code.code.engine.HttpsEngine;
import com.solbevio.code.view.CircleImageView;
import com.solbevio.community.R;
import com.solbevio.community.api.CommunityActions;
import com.solbevio.community.api.FollowerListView;
import com.solbevio.community.cache.FollowerManager;
import com.solbevio.community.haier.activity.UserHomePageActivity;
import com.solbevio.community.model.UserEntity;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

import java.util.List;

public class FollowerGridAdapter extends BaseAdapter {

    private Context context;
    /**
     * Stored by reference, so removals after a successful follow also change the caller's list.
     * Must be set before the grid asks for its count, since getCount reads its size.
     */
    private List<UserEntity> users;

    /**
     * Receives the shrunken list after each successful follow so it can update its display.
     */
    private FollowerListView userAdapter;

    public FollowerGridAdapter(Context context, FollowerListView userAdapter) {
        this.context = context;
        this.userAdapter = userAdapter;

    }

    private void followUser(View view, final UserEntity user) {
        final CommunityActions.ActionParams params = new CommunityActions.ActionParams();
        params.context = view.getContext();
        params.user = user;
        // The follow target is the user's account id; the same id is the key passed to
        // FollowerManager on success.
        params.targetId = user.getAccount_id();
        params.setCallback(new HttpsEngine.HttpsCallback() {
            @Override
            public void onSuccess(Object data) {

                // Removal mutates the shared list, and setFollowers is then handed that same list
                // object.
                users.remove(user);
                userAdapter.setFollowers(users);

                FollowerManager.getInstance(context).markForRemoval(params.targetId, user);

            }

            @Override
            public void onFailure(String msg, int type) {
                // A failed follow leaves the list unchanged and only shows the returned message.
                Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
            }
        });

        CommunityActions.follow(params);

    }

    public void setUsers(List<UserEntity> users) {
        this.users = users;
        notifyDataSetChanged();
    }


    @Override
    public int getCount() {
        return this.users.size();
    }

    @Override
    public Object getItem(int i) {
        return this.users.get(i);
    }

    @Override
    public long getItemId(int i) {
        // Positions double as ids, so ids are not stable across list changes.
        return i;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        FollowerGridViewHolder holder;
        // A new cell is inflated and its child views looked up only once; a recycled cell reuses
        // the holder kept in its tag.
        if (convertView == null) {

            holder = new FollowerGridViewHolder();

            convertView = LayoutInflater.from(context).inflate(R.layout.activity_follower_grid_item, parent, false);

            holder.itemLayout = (LinearLayout) convertView.findViewById(R.id.itemLayout);
            holder.headImage = (CircleImageView) convertView.findViewById(R.id.headImage);
            holder.nickname = (TextView) convertView.findViewById(R.id.nicname);
            holder.followButton = (TextView) convertView.findViewById(R.id.followerBto);

            convertView.setTag(holder);
        } else {
            holder = (FollowerGridViewHolder) convertView.getTag();
        }

        holder.nickname.setText(this.users.get(position).getNickname());

        ImageLoad.setIcon(context, holder.headImage, this.users.get(position).getIcon_image_path(), R.mipmap.default_head_image);

        // Listeners are replaced on every bind, and each reads users.get(position) when the click
        // happens rather than when the cell is bound.
        holder.followButton.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                followUser(v, users.get(position));
            }
        });

        holder.itemLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);

                Intent intent = new Intent(context, UserHomePageActivity.class);
                // The user is passed as a Parcelable extra keyed by the simple name of UserEntity,
                // so the entity must implement Parcelable or the cast throws.
                intent.putExtra(UserEntity.class.getSimpleName(), (Parcelable) users.get(position));
                context.startActivity(intent);

            }
        });

        return convertView;
    }

    private class FollowerGridViewHolder {
        LinearLayout itemLayout;
        CircleImageView headImage;
        TextView nickname;
        TextView followButton;
    }
}
