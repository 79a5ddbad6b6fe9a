/*
 * Lists users in a recycler, optionally topped by a header row that hosts a FollowerListView. The
 * hasHeader flag fixed at construction decides every mapping: with it, position 0 is the header
 * and user rows sit one position later; without it, positions map straight onto the user list.
 * User rows reuse UserListAdapter.UserHolder, and the header is rebuilt each time it is bound.
 */
package com.solbevio.community.haier.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.solbevio.code.view.complexlistview.BaseHolder;
import com.solbevio.code.view.complexlistview.LRecyclerViewAdapter;
import com.solbevio.community.R;
import com.solbevio.community.api.FollowerListView;
import com.solbevio.community.model.UserEntity;

import java.util.List;

public class FollowerListAdapter extends LRecyclerViewAdapter {

    private List<UserEntity> users;
    private boolean hasHeader = false;

    public FollowerListAdapter(boolean hasHeader) {
        this.hasHeader = hasHeader;
    }

    public void setUsers(List<UserEntity> users) {
        this.users = users;
        notifyDataSetChanged();
    }


    @Override
    protected int getLItemCount() {
        if (hasHeader) {
            // With a header and three users this returns 4; a null list still yields the lone
            // header row.
            return users == null ? 1 : users.size() + 1;
        } else {
            return users == null ? 0 : users.size();
        }
    }

    @Override
    protected int getLItemViewType(int originPosition) {
        if (hasHeader) {
            if (originPosition == 0) {
                return 1;
            }
        }
        // Without a header every position is a user row, including position 0.
        return 2;
    }

    @Override
    protected void onBindLViewHolder(BaseHolder holder, int originPosition) {
        if (holder instanceof UserListAdapter.UserHolder) {
            if (hasHeader) {
                // The header shifts indices: position 1 binds users.get(0) with index 0.
                holder.refreshData(users.get(originPosition - 1), originPosition - 1);
            } else {
                holder.refreshData(users.get(originPosition), originPosition);
            }
        } else if (holder instanceof FollowerTopHolder) {
            ((FollowerTopHolder) holder).bindUser(null, 0);
        }
    }

    @Override
    public BaseHolder onCreateLViewHolder(ViewGroup parent, int viewType) {
        if (1 == viewType) {
            return new FollowerTopHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.follower_top_layout, parent, false));
        } else {
            return new UserListAdapter.UserHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_user_view, parent, false));
        }
    }

    public class FollowerTopHolder extends BaseHolder {
        private LinearLayout followLayout;

        public FollowerTopHolder(View itemView) {
            super(itemView);
            followLayout = (LinearLayout) itemView.findViewById(R.id.followLayout);
        }

        public void bindUser(UserEntity user, int index) {
            super.refreshData(user, index);
            // Clearing first stops a second FollowerListView from stacking beside the previous one
            // when the header is rebound.
            followLayout.removeAllViews();
            new FollowerListView(itemView.getContext(), followLayout);
        }


        @Override
        public void refreshData(Object date, int index) {
            bindUser((UserEntity) date, index);
        }
    }

}
