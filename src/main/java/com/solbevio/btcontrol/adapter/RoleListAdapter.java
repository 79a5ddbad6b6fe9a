/*
 * Builds role cells entirely in code, each a centered vertical LinearLayout with a round head
 * image, 42dp square, above a single-line name. When showAddButton is true, the constructor
 * appends null to the list it was given, so the caller's own list gains a trailing null and the
 * last cell becomes the add-role cell. Every getView call creates a new cell; contentView is not
 * reused.
 */
package com.solbevio.btcontrol.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;

import com.solbevio.btcontrol.app.R;
import com.solbevio.code.code.business.ImageLoad;
import com.solbevio.code.model.RoleInfo;
import com.solbevio.code.view.CircleImageView;
import com.solbevio.code.view.text.CustomTextView;

import java.util.List;

public class RoleListAdapter extends BaseAdapter {
    private List<RoleInfo> roles;
    private Context context;
    /**
     * When true, the last list element is the null placeholder added by the constructor.
     */
    private boolean showAddButton;
    private int itemSize;

    public RoleListAdapter(Context context,List<RoleInfo> roles,boolean showAddButton){
        this.showAddButton=showAddButton;
        this.context=context;
        this.roles=roles;
        // Must run before any getView call, because itemSize sets the head image's width and
        // height.
        computeItemSize();
        if(showAddButton){
            // This changes the caller's list: afterwards roles.size() counts the placeholder too.
            this.roles.add(null);
        }
    }

    private int computeItemSize(){
        DisplayMetrics displayMetrics=new DisplayMetrics();
        WindowManager wm=(WindowManager)context.getSystemService(Context.WINDOW_SERVICE);
        wm.getDefaultDisplay().getMetrics(displayMetrics);
        // 42dp in pixels, truncated by the int cast: density 3.0 gives 126 px, and density 2.625
        // gives 110.25, stored as 110.
        itemSize=(int)(42*displayMetrics.density);
        return itemSize;
    }

    public RoleInfo getRole(int position){
        return roles.get(position);
    }

    @Override
    public int getCount() {
        // Includes the null placeholder when showAddButton is true.
        return roles==null?0:roles.size();
    }

    @Override
    public Object getItem(int position) {
        return getRole(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View contentView, ViewGroup parent) {
        // A new cell is built on every call; contentView is never read, so cells are not recycled.
        LinearLayout itemLayout=new LinearLayout(context);
        AbsListView.LayoutParams layoutParams=new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.MATCH_PARENT);
        itemLayout.setLayoutParams(layoutParams);
        itemLayout.setGravity(Gravity.CENTER);
        itemLayout.setOrientation(LinearLayout.VERTICAL);
        CustomTextView nameText=new CustomTextView(context);
        LinearLayout.LayoutParams nameTextLayoutParams=new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.WRAP_CONTENT);
        nameText.setLayoutParams(nameTextLayoutParams);
        nameText.setSingleLine();
        nameText.setEllipsize(TextUtils.TruncateAt.MIDDLE);
        nameText.setTextColor(context.getResources().getColor(R.color.black));
        nameText.setTextSize(22);
        nameText.setTypeface(2);
        // setPadding takes raw pixels, so this top gap does not scale with screen density, unlike
        // the head size.
        nameText.setPadding(0,10,0,0);
        nameText.setGravity(Gravity.CENTER);
        CircleImageView headImage=new CircleImageView(context);
        LinearLayout.LayoutParams headParams=new LinearLayout.LayoutParams(itemSize,itemSize);
        headImage.setLayoutParams(headParams);
        // Relies on the placeholder being last: two roles plus the placeholder give size 3, so
        // position 2 is the add cell.
        if(showAddButton&&position==roles.size()-1){
            nameText.setText(R.string.reportNewRole);
            headImage.setImageResource(R.mipmap.role_add);
        }else{
            headImage.setBorderWidth(2);
            headImage.setBorderColor(context.getResources().getColor(R.color.borderColor));
            nameText.setText(roles.get(position).getNickname()+"");
            // The default image is set as the background and is also passed to ImageLoad.setIcon
            // with the icon path.
            headImage.setBackgroundResource(R.mipmap.default_head_image);
            ImageLoad.setIcon(context,headImage,roles.get(position).getIcon_image_path(),R.mipmap.default_head_image);
        }
        // The head image is added first, so it sits above the name in the vertical layout.
        itemLayout.addView(headImage);
        itemLayout.addView(nameText);
        return itemLayout;
    }
}
