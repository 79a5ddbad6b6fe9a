/*
 * Shows family members in a grid of fixed-size cells, ending with an add-member entry. The
 * constructor appends a placeholder RoleInfo, named with the add text, to the caller's own list,
 * so that list gains an extra element. setEditMode removes the last element when entering edit
 * mode and appends the placeholder again when leaving. Calls must therefore alternate: two calls
 * in a row with true remove a real member, and two with false add a second placeholder.
 */
package com.solbevio.btcontrol.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.solbevio.btcontrol.app.R;
import com.solbevio.code.code.business.ImageLoad;
import com.solbevio.code.model.RoleInfo;
import com.solbevio.code.view.CircleImageView;
import com.solbevio.code.view.text.CustomTextView;

import java.util.ArrayList;

/**
 * 成员显示adapter
 */

public class FamilyMemberAdapter extends BaseAdapter {

    private Context context;
    private ArrayList<RoleInfo> members;
    private int itemWidth;
    private int itemHeight;
    private boolean editMode;
    /**
     * Placeholder shown as the add-member cell; the same instance is removed and re-added by
     * setEditMode.
     */
    private RoleInfo addRole;

    public FamilyMemberAdapter(Context context, ArrayList<RoleInfo> members,int itemWidth,int itemHeight) {
        this.context = context;
        this.members = members;
        this.itemWidth=itemWidth;
        this.itemHeight=itemHeight;
        addRole=new RoleInfo();
        addRole.setNickname(this.context.getString(R.string.addNewRole));
        this.members.add(addRole);
    }

    public void setEditMode(boolean isEditMode) {
        this.editMode = isEditMode;
        if(editMode){
            this.members.remove(members.size()-1);
        }else{
            this.members.add(addRole);
        }
        notifyDataSetChanged();
    }

    public boolean isEditMode() {
        return editMode;
    }

    @Override
    public int getCount() {
        return members == null ? 0 : members.size();
    }

    @Override
    public Object getItem(int position) {
        return members == null ? null : members.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // Inflates a new view on every call, ignoring convertView, and forces each cell to
        // itemWidth by itemHeight.
        FamilyMemberHolder holder = new FamilyMemberHolder();
        convertView = LayoutInflater.from(context).inflate(R.layout.item_family_member_view, null);
        convertView.setLayoutParams(new AbsListView.LayoutParams(itemWidth, itemHeight));
        holder.headImage = (CircleImageView) convertView.findViewById(R.id.member_head_image);
        holder.nameText = (CustomTextView) convertView.findViewById(R.id.member_name);
        holder.deleteImage = (ImageView) convertView.findViewById(R.id.member_delete);
        holder.nameText.setText(members.get(position).getNickname());

        // In edit mode every cell shows the delete icon, including any add-member placeholder
        // still present.
        if (editMode) {
            holder.deleteImage.setVisibility(View.VISIBLE);
        } else {
            holder.deleteImage.setVisibility(View.INVISIBLE);
        }
        // A role with id 0 gets the add icon instead of an avatar; other roles load their icon
        // path, with the default head image as fallback.
        if (members.get(position).getId() == 0) {
            holder.headImage.setImageResource(R.mipmap.role_add);
        } else {
            ImageLoad.setIcon(context, holder.headImage, members.get(position).getIcon_image_path(), R.mipmap.default_head_image);
        }
        return convertView;
    }

    private class FamilyMemberHolder {
        CircleImageView headImage;
        ImageView deleteImage;
        CustomTextView nameText;
    }
}
