/*
 * Lists the foods the user has picked, lets them delete entries, and hands the list back or on to
 * analysis. onCreate copies the FoodStates list from the launching intent into foodStates, which
 * also backs the list adapter, so deletions and the clear on "finish" change the same list the
 * screen shows. Leaving through the back view, a key press or a "finish" String event stores the
 * list in FoodsListEntity and posts a Food_Nums carrying it on the EventBus. The check view passes
 * a non-empty list to FoodAnalyzeActivity.
 */
package com.solbevio.btcontrol.kitchenscale;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.solbevio.btcontrol.app.R;
import com.solbevio.btcontrol.kitchenscale.entity.FoodStates;
import com.solbevio.btcontrol.kitchenscale.entity.Food_Nums;
import com.solbevio.btcontrol.kitchenscale.entity.FoodsListEntity;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.wyh.slideAdapter.f;
import com.wyh.slideAdapter.g;
import com.wyh.slideAdapter.j;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MyFoodActivity extends AppCompatActivity {

    /**
     * The adapter, the delete buttons and the outgoing events all share this one list. It is
     * cleared and refilled, never replaced, so every holder keeps seeing the same instance.
     */
    private ArrayList<FoodStates> foodStates = new ArrayList<>();
    @BindView(R.id.myfood_recycler)
    RecyclerView myfood_recycler;
    private j adapter;

    /**
     * Both ids arrive here through the binding, and the switch chooses the action from the clicked
     * view's id.
     */
    @OnClick({R.id.back_myfood, R.id.myfood_check})
    public void clicks(View view) {
        switch (view.getId()) {
            case com.jianqing.btcontrol.R.id.back_myfood:
                FoodsListEntity.newInstance().setList(foodStates);
                EventBus.getDefault().post(new Food_Nums("1", foodStates));
                finish();
                break;
            case com.jianqing.btcontrol.R.id.myfood_check:
                // If every entry has been deleted, a long toast asks the user to add foods again
                // instead of opening the analysis screen.
                if (foodStates.size() > 0) {
                    Bundle sendbundle = new Bundle();
                    // The list travels as a Parcelable array under "list" in a bundle stored as
                    // the "bundle" extra, with "wheres" set to "1".
                    sendbundle.putParcelableArrayList("list", foodStates);
                    startActivity(new Intent(MyFoodActivity.this,
                            FoodAnalyzeActivity.class).putExtra("bundle", sendbundle)
                            .putExtra("wheres", "1"));
                } else {
                    Toast toast = Toast.makeText(this, "食物列表已经清空，请重新添加", Toast.LENGTH_LONG);
                    toast.show();
                    if (VdsAgent.isRightClass("android/widget/Toast", "show", "()V", "android/widget/Toast")) {
                        VdsAgent.showToast(toast);
                    }
                }
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_food);
        ButterKnife.bind(this);
        myfood_recycler.setLayoutManager(new LinearLayoutManager(this));
        // Expects the launching intent to carry a bundle under "data" that holds the list under
        // "h". Without it, getBundleExtra returns null and the next step throws.
        Bundle bundle = getIntent().getBundleExtra("data");
        foodStates.clear();
        foodStates.addAll(bundle.getParcelableArrayList("h"));
        initAdapter();
        // Registering here pairs with unregistering in onDestroy, so state receives events only
        // while the activity exists.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        FoodsListEntity.newInstance().setList(foodStates);
        EventBus.getDefault().post(new Food_Nums("1", foodStates));
        return super.onKeyDown(keyCode, event);
    }

    private void initAdapter() {
        f<FoodStates> fs = new f<FoodStates>() {
            @Override
            public void a(g holder, final FoodStates entity, final int position) {
                ImageView iv = (ImageView) holder.a(R.id.item_addfood_img);
                holder.a(R.id.addfoodlist_delet).setVisibility(View.VISIBLE);
                Glide.with(MyFoodActivity.this).load(entity.getImgurl()).error(R.mipmap.network_error).into(iv);
                int calory = (int) (Double.valueOf(entity.getKaroly()) * ((float) entity.getWeight() / 100));
                holder.a(R.id.item_addfood_names, entity.getName())
                        .a(R.id.item_addfood_weigh, foodStates.get(position).getKaroly() + "kcal/" + entity.getWeight() + "g")
                        .a(R.id.addfoodlist_delet, new View.OnClickListener() {
                            @Override
                            @Instrumented
                            public void onClick(View view) {
                                VdsAgent.onClick(this, view);
                                // Removes the entry at the index captured when this row was bound,
                                // then asks the adapter to redraw the list.
                                foodStates.remove(position);
                                adapter.notifyDataSetChanged();
                            }
                        })
                        .a(new View.OnClickListener() {
                            @Override
                            @Instrumented
                            public void onClick(View view) {
                                VdsAgent.onClick(this, view);
                            }
                        });

            }
        };
        adapter = j.a(foodStates)
                .a(R.layout.item_addfoodlist_item)
                .a(fs).a(myfood_recycler);
    }

    /**
     * Receives every posted String on the main thread, but only "finish" acts: it empties the
     * list, stores and posts the empty list, then closes the screen.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void state(String msg) {
        if (msg.equals("finish")) {
            foodStates.clear();
            FoodsListEntity.newInstance().setList(foodStates);
            EventBus.getDefault().post(new Food_Nums("1", foodStates));
            finish();
        }
    }
}
