/*
 * Supplies list rows for RoleInfo entries, each showing the role's icon, loaded through ImageLoad
 * with a default head image, and its nickname. Row views are inflated once, and their child views
 * are cached in a tag holder so recycled rows skip the lookups.
 */
package com.solbevio.btcontrol.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.solbevio.btcontrol.app.R;
import com.solbevio.code.code.business.ImageLoad;
import com.solbevio.code.model.RoleInfo;
import com.solbevio.code.view.CircleImageView;
import com.solbevio.code.view.text.CustomTextView;

import java.util.List;

public class RolePopAdapter extends BaseAdapter {
    private Context context;
    private List<RoleInfo> roles;

    public RolePopAdapter(Context context, List<RoleInfo> roles) {
        this.context = context;
        this.roles = roles;
    }

    @Override
    public int getCount() {
        // Requires a non-null list; one row per role, with no extra rows.
        return roles.size();
    }

    @Override
    public Object getItem(int position) {
        return roles.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View contentView, ViewGroup parent) {
        RolePopViewHolder holder = null;
        View v = contentView;
        if (v == null) {
            holder = new RolePopViewHolder();
            // With no parent passed, the item root's layout attributes are not resolved against
            // the list.
            v = LayoutInflater.from(context).inflate(
                    R.layout.role_pop_list_item, null);
            // Child views are found once here and kept in the holder stored as the view's tag.
            holder.headImage = (CircleImageView) v.findViewById(R.id.headImager);
            holder.nameText = (CustomTextView) v.findViewById(R.id.nameText);
            v.setTag(holder);
        } else {
            holder = (RolePopViewHolder) v.getTag();
        }

        // Bound on every call, whether the view is new or recycled, so a reused row always shows
        // the current role.
        RoleInfo role = roles.get(position);
        ImageLoad.setIcon(context, holder.headImage, role.getIcon_image_path(), R.mipmap.default_head_image);
        holder.nameText.setText(role.getNickname());
        return v;
    }


    private class RolePopViewHolder {
        CircleImageView headImage;
        CustomTextView nameText;
    }
}
