/*
 * Shows the user's server messages in a list and lets them mark messages as read or delete them.
 * onCreate binds the views, sets up the list and then starts loadMessages. loadMessages appends
 * whatever the server returns to the shared messages list. Tapping a row marks it read, and
 * long-pressing a row opens a popup menu that deletes it. Each server callback edits messages
 * first and then calls adapter.notifyDataSetChanged, so the on-screen list follows the shared
 * list.
 */
package com.solbevio.btcontrol;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.PopupMenu;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.solbevio.btcontrol.app.R;
import com.solbevio.btcontrol.helper.MyMsgEntity;
import com.solbevio.code.code.business.HttpsHelper;
import com.solbevio.code.code.business.JsonMapper;
import com.solbevio.code.code.engine.HttpsEngine;
import com.solbevio.code.code.util.ScreenUtils;
import com.solbevio.code.code.util.TimeUtil;
import com.google.gson.Gson;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.wyh.slideAdapter.f;
import com.wyh.slideAdapter.g;
import com.wyh.slideAdapter.j;

import java.util.ArrayList;

public class MyMessageActivity extends AppCompatActivity {

    @BindView(R.id.msg_titles)
    RelativeLayout msg_titles;
    @BindView(R.id.msg_recycler)
    RecyclerView msg_recycler;
    @BindView(R.id.msg_refresh)
    SmartRefreshLayout msg_refresh;
    /**
     * Created by initAdapter. onCreate calls initAdapter before loadMessages because every
     * callback that changes messages calls notifyDataSetChanged on this adapter.
     */
    private j adapter;
    /**
     * Backing list for the rows. Rows are looked up by position inside click handlers and by id in
     * deleteMessage.
     */
    private ArrayList<MyMsgEntity.DataBean> messages = new ArrayList<>();

    private void loadMessages() {
        HttpsHelper.getInstance(this).getAppMsgList(new HttpsEngine.HttpsCallback() {
            @Override
            public void onSuccess(Object bean) {

                // The callback bean is serialized and wrapped so Gson can read it as a
                // MyMsgEntity. For example, a bean serializing to [{...},{...}] becomes
                // {"data":[{...},{...}]}, and getData then returns the two entries.
                String str="{\"data\":"+JsonMapper.toJson(bean)+"}";
                MyMsgEntity entity=new Gson().fromJson(str, MyMsgEntity.class);
                // When the payload has no data field, the list and the screen stay as they were.
                if (entity.getData()!=null){
                    // New entries are appended, not swapped in, so calling loadMessages a second
                    // time would add the same rows after the existing ones.
                    messages.addAll(entity.getData());
                    adapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onFailure(String msg, int code) {
            }
        });
    }

    private void markAsRead(String id) {
        // The result is ignored on both success and failure. The local status was already set to
        // read by the caller, so the row stays dimmed even if this request fails.
        HttpsHelper.getInstance(this).setMsgState(id,"read", new HttpsEngine.HttpsCallback() {
            @Override
            public void onSuccess(Object bean) {

            }

            @Override
            public void onFailure(String msg, int code) {
            }
        });
    }

    /**
     * The row with that id is removed only after the server accepts the delete; on failure
     * nothing changes locally.
     */
    private void deleteMessage(String id) {

        HttpsHelper.getInstance(this).setMsgDelet(id, new HttpsEngine.HttpsCallback() {
            @Override
            public void onSuccess(Object bean) {
                for (int i = 0; i < messages.size(); i++) {
                    // Ids are compared as strings, and showPopupMenu builds its argument the same
                    // way with getId()+"". An id of 42 is therefore matched as "42".
                    if ((messages.get(i).getId()+"").equals(id)) {
                        messages.remove(i);
                        // Only the first row with a matching id is removed.
                        break;
                    }
                }
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onFailure(String msg, int code) {
            }
        });
    }

    private void initAdapter() {
        f itemHelper = new f<MyMsgEntity.DataBean>() {
            @Override
            public void a(g holder, MyMsgEntity.DataBean item, int position) {
                TextView   myTitle =  holder.a(R.id.item_msgf_texttitle);
                TextView   myContent =  holder.a(R.id.item_msgf_content);
                TextView   myTime =  holder.a(R.id.item_msgf_tiems);
                // Only the exact status "unread" gets the dark text colors. Any other value,
                // including "read", gets the dimmed black1 color on all three fields.
                if (item.getStatus().equals("unread")){
                    myTitle.setTextColor(MyMessageActivity.this.getResources().getColor(R.color.black));
                    myContent.setTextColor(MyMessageActivity.this.getResources().getColor(R.color.text_black));
                    myTime.setTextColor(MyMessageActivity.this.getResources().getColor(R.color.thin_text_black));
                }else {
                    myTitle.setTextColor(MyMessageActivity.this.getResources().getColor(R.color.black1));
                    myContent.setTextColor(MyMessageActivity.this.getResources().getColor(R.color.black1));
                    myTime.setTextColor(MyMessageActivity.this.getResources().getColor(R.color.black1));
                }
                myTitle.setText(item.getTitle());
                myContent.setText(item.getMsg());
                myTime.setText(TimeUtil.parseTimes(item.getTs()));
                RelativeLayout rel_msg=  holder.a(R.id.my_msg_rel);

                rel_msg.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View view) {
                       showPopupMenu(view,messages.get(position).getId()+"");
                       return true;
                    }
                });
                rel_msg.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                    // Only an unread row reacts to a tap. Its status is changed locally before the
                    // server call, so the redraw shows it dimmed right away.
                    if (messages.get(position).getStatus().equals("unread")){
                        messages.get(position).setStatus("read");
                        markAsRead(messages.get(position).getId()+"");
                        adapter.notifyDataSetChanged();
                    }
                    }
                });
                ImageView imageView = holder.a(R.id.item_imgs1x);
                // The image is hidden both when img is null and when it holds the literal text
                // "null". Otherwise it is loaded from HttpsEngine.WEB_IP followed by the path, and
                // network_error is shown if loading fails.
                if (messages.get(position).getImg()!=null && !messages.get(position).getImg().equals("null")){
                    imageView.setVisibility(View.VISIBLE);
                    Glide.with(MyMessageActivity.this).load(HttpsEngine.WEB_IP+ messages.get(position).getImg()).error(R.mipmap.network_error).into(imageView);
                }else {
                    // The drawable is cleared as well as hidden, so no picture left from an
                    // earlier bind stays on this view.
                    imageView.setImageDrawable(null);
                    imageView.setVisibility(View.GONE);
                }



            }
        };
        adapter = j.a(messages)
                .a(R.layout.item_msg)
                .b(20)
                .a(itemHelper)
                .a(msg_recycler);
    }
    /**
     * Opens item_menu2 anchored to the pressed row. Any item chosen from it deletes the message
     * with the given id, because the click handler does not check which item was picked.
     */
    public void showPopupMenu(View view,String id) {
        // View当前PopupMenu显示的相对View的位置
        PopupMenu popupMenu = new PopupMenu(this, view);
        // menu布局
        popupMenu.getMenuInflater().inflate(R.menu.item_menu2, popupMenu.getMenu());
        // menu的item点击事件
        popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                deleteMessage(id);
                return false;
            }
        });
        // PopupMenu关闭事件
        popupMenu.setOnDismissListener(new PopupMenu.OnDismissListener() {
            @Override
            public void onDismiss(PopupMenu menu) {
            }
        });
        popupMenu.show();
    }

    @OnClick(R.id.back_msg)
    public void click() {
       finish();
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_message);
        ButterKnife.bind(this);
        msg_refresh.setRefreshHeader(new ClassicsHeader(this));
        msg_refresh.setRefreshFooter(new ClassicsFooter(this));
        // The top padding equals the status bar height, which keeps the title bar below the system
        // status bar.
        msg_titles.setPadding(0, ScreenUtils.getStatusBarHeight(MyMessageActivity.this), 0, 0);
        msg_recycler.setLayoutManager(new LinearLayoutManager(this));
        initAdapter();
        // Must run after initAdapter, because its success callback uses the adapter field.
        loadMessages();
        msg_refresh.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // Pull-to-refresh does not request data again; it only ends the refresh animation
                // after 2000 ms.
                refreshlayout.finishRefresh(2000);

            }
        });
        msg_refresh.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshlayout) {


                // Load-more also fetches nothing; it just ends the animation after 2000 ms.
                refreshlayout.finishLoadmore(2000);
            }
        });

    }
}
