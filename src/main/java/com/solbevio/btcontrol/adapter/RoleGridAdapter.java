/*
 * Feeds a grid of RoleInfo entries followed by one trailing add-role cell. getCount reports one
 * cell more than there are roles. getView shows the last index as the add cell with a fixed label
 * and icon, and shows every other cell as the role's nickname with its icon loaded through
 * ImageLoad. setRoles swaps the list and refreshes the grid.
 */
package com.solbevio.btcontrol.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.solbevio.btcontrol.app.R;
import com.solbevio.code.code.business.ImageLoad;
import com.solbevio.code.model.RoleInfo;
import com.solbevio.code.view.CircleImageView;

import java.util.List;

public class RoleGridAdapter extends BaseAdapter {
    private Context context;
    private List<RoleInfo> roles;

    public RoleGridAdapter(Context context, List<RoleInfo> roles) {
        this.context = context;
        this.roles = roles;
    }

    /**
     * The index must be below roles.size(); the add cell's index has no role behind it.
     */
    public RoleInfo getRole(int position) {
        return roles.get(position);
    }

    public void setRoles(List<RoleInfo> roles) {
        this.roles = roles;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // A null list gives zero cells, so even the add cell is hidden; an empty list gives 1, the
        // add cell alone.
        return roles == null ? 0 : roles.size() + 1;
    }

    @Override
    public Object getItem(int i) {
        return getRole(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View contentView, ViewGroup viewGroup) {
        RoleGridViewHolder holder = null;
        View view = contentView;
        // Views are inflated and looked up only when no recycled view is passed; otherwise the
        // holder stored in the tag is reused.
        if (view == null) {
            holder = new RoleGridViewHolder();
            view = (View) LayoutInflater.from(context).inflate(R.layout.matching_grid_item, viewGroup, false);
            holder.nameText = (TextView) view.findViewById(R.id.nameText);
            holder.headImage = (CircleImageView) view.findViewById(R.id.headImg);
            view.setTag(holder);
        } else {
            holder = (RoleGridViewHolder) view.getTag();
        }
        // With 3 roles getCount is 4, so index 3 is the add cell and indices 0 to 2 map to roles 0
        // to 2.
        if (i == getCount() - 1) {
            holder.nameText.setText(R.string.reportNewRole);
            holder.headImage.setImageResource(R.mipmap.role_add);
        } else {
            RoleInfo roleInfo=roles.get(i);
            holder.nameText.setText(roleInfo.getNickname());
            ImageLoad.setIcon(context,holder.headImage,roleInfo.getIcon_image_path(),R.mipmap.default_head_image);
        }

        return view;
    }

    private class RoleGridViewHolder {
        private CircleImageView headImage;
        private TextView nameText;

    }
}
