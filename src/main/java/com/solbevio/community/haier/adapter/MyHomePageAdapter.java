/*
 * Builds a profile page: a header row at position 0 with the user's details and counters, followed
 * by either stickers or collected pushes. showStickers decides which list fills the rows after the
 * header. setStickers turns it on and setPushes turns it off, so whichever non-null list was set
 * last is the one shown. The header's two tabs call MyHomePageActivity.switchType with 2 or 1.
 * None of the setters redraws the list, so callers must notify the adapter afterwards.
 */
package com.solbevio.community.haier.adapter;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solbevio.code.code.business.ImageLoad;
import com.solbevio.code.model.PushInfo;
import com.solbevio.code.view.CircleImageView;
import com.solbevio.code.view.complexlistview.BaseHolder;
import com.solbevio.code.view.complexlistview.LRecyclerViewAdapter;
import com.solbevio.community.R;
import com.solbevio.community.haier.activity.FansOrFollowerActivity;
import com.solbevio.community.haier.activity.MyHomePageActivity;
import com.solbevio.community.haier.activity.MyJifenActivity;
import com.solbevio.community.matter.StickerAdapter.StickerHolder;
import com.solbevio.community.matter.clock.PunchClockActivity;
import com.solbevio.community.model.StickerEntity;
import com.solbevio.community.model.UserEntity;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

import java.util.ArrayList;
import java.util.List;

public class MyHomePageAdapter extends LRecyclerViewAdapter {
    private UserEntity user;
    /**
     * The point total shown in the header and forwarded to MyJifenActivity; it changes only
     * through setCount.
     */
    private int countScore;
    /**
     * Starts true, so before any list is set the page shows the header followed by the still-empty
     * sticker list.
     */
    private boolean showStickers = true;
    private MyHomePageActivity activity;
    private List<StickerEntity> stickers;
    private List<PushInfo> pushes;
    private PushAdapter.OnPushClickListener listener;


    public MyHomePageAdapter(MyHomePageActivity activity, UserEntity user, PushAdapter.OnPushClickListener pushListener) {
        this.user = user;
        this.activity = activity;
        this.listener = pushListener;
        stickers = new ArrayList<>();
        pushes = new ArrayList<>();
    }

    public void setCount(int countScore) {
        this.countScore = countScore;
    }

    public void setUser(UserEntity user) {
        this.user = user;
    }

    /**
     * Replaces the stickers and switches to sticker mode. A null argument leaves both the list and
     * the mode unchanged.
     */
    public void setStickers(List<StickerEntity> stickers) {
        if (stickers != null) {
            this.stickers.clear();
            this.stickers.addAll(stickers);
            setShowStickers(true);
        }
    }

    public void setShowStickers(boolean showStickers) {
        this.showStickers = showStickers;
    }

    /**
     * Replaces the pushes and switches to push mode; a null argument changes nothing.
     */
    public void setPushes(List<PushInfo> pushes) {
        if (pushes != null) {
            this.pushes.clear();
            this.pushes.addAll(pushes);
            setShowStickers(false);
        }
    }

    @Override
    protected int getLItemCount() {
        // Adds one row for the header in either mode. Three stickers in sticker mode give four
        // rows, and an empty push list in push mode gives one row.
        return showStickers ? (stickers == null ? 1 : stickers.size() + 1) : (pushes == null ? 1 : pushes.size() + 1);
    }

    // 1: header, 2: sticker item, 3: collected push item
    @Override
    protected int getLItemViewType(int position) {
        // Position 0 is always the header; every other position follows the current mode.
        return position == 0 ? 1 : showStickers ? 2 : 3;
    }

    @Override
    protected void onBindLViewHolder(BaseHolder holder, int position) {
        // Rows after the header map to list index position minus one, so position 1 shows the
        // first sticker or push. The header always binds with position 0.
        if (holder instanceof StickerHolder) {
            holder.refreshData(stickers.get(position - 1), position - 1);
        } else if (holder instanceof HomePageTopHolder) {
            ((HomePageTopHolder) holder).bindUser(user, 0);
        } else if (holder instanceof PushAdapter.PushHolder) {
            ((PushAdapter.PushHolder) holder).bindPush(pushes.get(position - 1), position - 1);
        }
    }

    @Override
    public BaseHolder onCreateLViewHolder(ViewGroup parent, int viewType) {
        // Push rows reuse PushAdapter's holder with counts hidden and the page's listener passed
        // through. A view type outside 1 to 3 yields null.
        return viewType == 1 ? new HomePageTopHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.my_homepage_top, parent, false))
                : viewType == 2 ? new StickerHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_sticker, parent, false), false)
                : viewType == 3 ? new PushAdapter.PushHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_collect_view, parent, false), listener, false) : null;
    }

    public class HomePageTopHolder extends BaseHolder {
        CircleImageView headImage;
        TextView nicknameText;
        TextView describeText;
        TextView punchClockButton;
        LinearLayout followLayout;
        LinearLayout integralLayout;
        LinearLayout fansLayout;
        TextView followValue;
        TextView fansValue;
        TextView integralValue;

        LinearLayout dynamicLayout;
        LinearLayout collectLayout;

        View dynamicTag;
        View collectTag;

        public HomePageTopHolder(View itemView) {
            super(itemView);
            headImage = (CircleImageView) itemView.findViewById(R.id.headImager);
            nicknameText = (TextView) itemView.findViewById(R.id.nicnameText);
            describeText = (TextView) itemView.findViewById(R.id.describeText);
            punchClockButton= (TextView) itemView.findViewById(R.id.punchClockBto);
            followLayout = (LinearLayout) itemView.findViewById(R.id.followLayout);
            integralLayout = (LinearLayout) itemView.findViewById(R.id.integralLayout);
            fansLayout = (LinearLayout) itemView.findViewById(R.id.fansLayout);
            followValue = (TextView) itemView.findViewById(R.id.followValue);
            fansValue = (TextView) itemView.findViewById(R.id.fansValue);
            integralValue = (TextView) itemView.findViewById(R.id.integralValue);

            dynamicLayout = (LinearLayout) itemView.findViewById(R.id.dynamicLayout);
            collectLayout = (LinearLayout) itemView.findViewById(R.id.collectLayout);
            dynamicTag = itemView.findViewById(R.id.dynamicTag);
            collectTag = itemView.findViewById(R.id.collectTag);
        }

        /**
         * Fills the header from the given user: the icon through ImageLoad with a default image,
         * the nickname, the signature and the following and follower counts, plus the adapter's
         * countScore. A new listener is attached to each clickable area on every bind. All of them
         * share one onClick that tells the views apart by identity.
         */
        public void bindUser(UserEntity user, int postion) {
            super.refreshData(user, postion);
            ImageLoad.setIcon(headImage, user.getIcon_image_path(), R.mipmap.default_head_image);
            nicknameText.setText(user.getNickname());
            describeText.setText(user.getSignature());

            followValue.setText("" + user.getFollowing_cnt());
            fansValue.setText("" + user.getFollower_cnt());
            integralValue.setText("" + countScore);
            followLayout.setOnClickListener(new HomePageTopClickListener());
            fansLayout.setOnClickListener(new HomePageTopClickListener());

            describeText.setEnabled(true);
            punchClockButton.setOnClickListener(new HomePageTopClickListener());
            dynamicLayout.setOnClickListener(new HomePageTopClickListener());
            collectLayout.setOnClickListener(new HomePageTopClickListener());
            integralLayout.setOnClickListener(new HomePageTopClickListener());
        }

        /**
         * Compares the clicked view against the holder's fields, so it reacts only to the views
         * wired up in bindUser.
         */
        public class HomePageTopClickListener implements View.OnClickListener {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                // Follow and fans open the same FansOrFollowerActivity. The boolean "fans" extra
                // picks the list, false for following and true for followers, and the user is
                // passed under "curruser".
                if (v == followLayout) {
                    Intent intent = new Intent(itemView.getContext(), FansOrFollowerActivity.class);
                    intent.putExtra("fans", false);
                    intent.putExtra("curruser", user);
                    itemView.getContext().startActivity(intent);
                } else if (v == fansLayout) {
                    Intent intent = new Intent(itemView.getContext(), FansOrFollowerActivity.class);
                    intent.putExtra("fans", true);
                    intent.putExtra("curruser", user);
                    itemView.getContext().startActivity(intent);
                } else if (v== dynamicLayout) {
                    // Marks the dynamic tab as selected by showing its tag and hiding the collect
                    // tag, then switches the activity to type 2. The collect branch does the
                    // reverse with type 1. INVISIBLE keeps the hidden tag's space, so the layout
                    // does not shift.
                    dynamicTag.setVisibility(View.VISIBLE);
                    collectTag.setVisibility(View.INVISIBLE);
                    activity.switchType(2);
                } else if (v == collectLayout) {
                    dynamicTag.setVisibility(View.INVISIBLE);
                    collectTag.setVisibility(View.VISIBLE);
                    activity.switchType(1);
                } else if (v == integralLayout) {
                    // Passes the header's point total so the points screen starts with the same
                    // value.
                    Intent intent = new Intent(itemView.getContext(), MyJifenActivity.class);
                    intent.putExtra("countScore", countScore);
                    itemView.getContext().startActivity(intent);
                } else if (v == punchClockButton) {
                    Intent intent = new Intent(itemView.getContext(), PunchClockActivity.class);
                    itemView.getContext().startActivity(intent);
                }
            }
        }

        @Override
        public void refreshData(Object object, int position) {
            // Casts to UserEntity; any other object throws ClassCastException.
            bindUser((UserEntity) object, position);
        }
    }
}
