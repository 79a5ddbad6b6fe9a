/*
 * Shows a list of users, one row each, from the list given to setUsers, and a null list yields an
 * empty view. Each row shows the avatar, nickname and signature, plus a follow-state label derived
 * from the follower and fan caches. That label is hidden on the signed-in user's own row. Tapping
 * a row opens the user's home page, choosing the own-profile screen when the row belongs to the
 * signed-in user.
 */
package com.solbevio.community.haier.adapter;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.solbevio.code.code.business.Account;
import com.solbevio.code.code.business.ImageLoad;
import com.solbevio.code.view.CircleImageView;
import com.solbevio.code.view.complexlistview.BaseHolder;
import com.solbevio.code.view.complexlistview.LRecyclerViewAdapter;
import com.solbevio.code.view.text.CustomTextView;
import com.solbevio.community.R;
import com.solbevio.community.cache.FansCache;
import com.solbevio.community.cache.UserFollowerCache;
import com.solbevio.community.haier.activity.MyHomePageActivity;
import com.solbevio.community.haier.activity.UserHomePageActivity;
import com.solbevio.community.model.UserEntity;
import com.solbevio.community.view.AttentionTextView;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

import java.util.List;

public class UserListAdapter extends LRecyclerViewAdapter {
    private List<UserEntity> users;

    public void setUsers(List<UserEntity> users) {
        this.users = users;
        notifyDataSetChanged();
    }

    @Override
    protected int getLItemCount() {
        // A null list yields zero rows.
        return users == null ? 0 : users.size();
    }

    @Override
    protected int getLItemViewType(int position) {
        // Every row uses type 1, which onCreateLViewHolder maps to UserHolder.
        return 1;
    }

    @Override
    protected void onBindLViewHolder(BaseHolder holder, int position) {
        if (holder instanceof UserHolder) {
            holder.refreshData(users.get(position), position);
        }
    }

    @Override
    public BaseHolder onCreateLViewHolder(ViewGroup parent, int viewType) {
        if (1 == viewType) {
            return new UserHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_user_view, parent, false));
        } else {
            return null;
        }
    }

    public static class UserHolder extends BaseHolder {
        CircleImageView avatar;
        CustomTextView nicename;
        CustomTextView signature;
        AttentionTextView attentionText;

        public UserHolder(View itemView) {
            super(itemView);
            avatar = (CircleImageView) itemView.findViewById(R.id.userImger);
            nicename = (CustomTextView) itemView.findViewById(R.id.userNicename);
            signature = (CustomTextView) itemView.findViewById(R.id.userSignature);
            attentionText =(AttentionTextView)itemView.findViewById(R.id.attentionText);
        }

        private void updateAttentionState(UserEntity user){
            // Both flags come from local caches keyed by account id. Following plus fan gives
            // state 2, following alone gives 1, and anything else, including fan only, gives 0.
            boolean isAttention = UserFollowerCache.getInstance(itemView.getContext()).isFollowing(user.getAccount_id());
            boolean isFun = FansCache.getInstance(itemView.getContext()).isFan(user.getAccount_id());
            if(isAttention&&isFun){
                attentionText.setState(2);
            }else if(isAttention){
                attentionText.setState(1);
            }else{
                attentionText.setState(0);
            }
        }

        public void bindUser(UserEntity user, int pos) {
            // BaseHolder's refreshData is reached through super, so this call does not loop back
            // through the override below.
            super.refreshData(user, pos);
            ImageLoad.setIcon(avatar, user.getIcon_image_path(), R.mipmap.default_head_image);
            nicename.setText(user.getNickname());
            signature.setText(user.getSignature());

            boolean isOurSelf = Account.getInstance(itemView.getContext()).getMainRoleInfo().getAccount_id()==user.getAccount_id();
            // INVISIBLE keeps the label's space, so the user's own row lines up with the others,
            // and the follow state is computed only for other users.
            attentionText.setVisibility(isOurSelf?View.INVISIBLE:View.VISIBLE);
            if(!isOurSelf) {
                updateAttentionState(user);
            }
            // A new listener is made on each bind and captures the user bound at that time, so a
            // recycled row opens the profile it currently shows.
            itemView.setOnClickListener(new UserClickListener(user));
        }

        @Override
        public void refreshData(Object data, int pos) {
            bindUser((UserEntity)data, pos);
        }

        public class UserClickListener implements View.OnClickListener{
            UserEntity user;
            public UserClickListener(UserEntity user){
                this.user=user;
            }

            @Override
            @Instrumented
            public  void onClick(View v) {
                VdsAgent.onClick(this, v);
                // Reacts only when the tapped view is the row itself.
                if (UserHolder.this.itemView == v) {
                    Intent userHome;
                    //我自己
                    if(user.getAccount_id()==Account.getInstance(itemView.getContext()).getMainRoleInfo().getAccount_id()){
                        userHome = new Intent(itemView.getContext(), MyHomePageActivity.class);
                    }else{
                        //其他
                        userHome = new Intent(itemView.getContext(), UserHomePageActivity.class);
                    }
                    userHome.putExtra(UserEntity.class.getSimpleName(),user);
                    itemView.getContext().startActivity(userHome);
                }
            }
        }
    }
}
