/*
 * Searches foods as the user types and lets them pick one result and enter its details. Each text
 * change is sent to FoodSportLogic, and a successful reply replaces the contents of searchResults,
 * the list that BiteAdapter holds. Tapping a row opens FoodKeyboardDialog at the title bar for
 * that item. The dialog's selection is posted on EventBus, and the activity then finishes. The
 * "footType" intent extra colours the title bar.
 */
package com.solbevio.btcontrol.sportandfoot;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.solbevio.btcontrol.adapter.BiteAdapter;
import com.solbevio.btcontrol.app.R;
import com.solbevio.btcontrol.dialog.FoodKeyboardDialog;
import com.solbevio.code.code.engine.HttpsEngine;
import com.solbevio.code.code.util.ScreenUtils;
import com.solbevio.code.model.sport.BiteEnty;
import com.solbevio.code.model.sport.SelectFootHelp;
import com.solbevio.code.view.complexlistview.RecyclerItemDecoration;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class FootSearchActivity extends FragmentActivity implements View.OnClickListener,
        BiteAdapter.OnBiteClickListener, FoodKeyboardDialog.OnFootSelectListener {

    private TextView cancelButton;
    /**
     * Created at the end of onCreate and reused for every tap in onBiteSelected, which calls
     * setBiteEnty after showing it.
     */
    private FoodKeyboardDialog keyBoardDialog;
    private BiteAdapter adapter;
    private RecyclerView recyclerView;
    private FoodSportLogic searcher;
    /**
     * Holds the list instance the adapter was given, so it is refilled in place rather than
     * replaced.
     */
    private List<BiteEnty> searchResults;
    private EditText searchEdit;
    private LinearLayout titleBar;

    private void bindSearchWatcher() {
        searchEdit.addTextChangedListener(new TextWatcher() {
            public void afterTextChanged(Editable s) {
            }

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            // Reads the whole field again on every change and starts a new search, so each
            // keystroke triggers one request.
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String query = searchEdit.getText().toString();
                searchFood(query);
            }
        });
    }

    /**
     * Maps the meal index to a colour resource: 0 is breakfast, 1 lunch, 2 supper and 3 extra
     * meal. A missing extra reads as 0, so it gets the breakfast colour.
     */
    public int getFootColor() {
        int intExtra = getIntent().getIntExtra("footType", 0);
        int i = 0;
        if (intExtra == 0) {
            return R.color.sport_breakfast_color;
        }
        if (intExtra == 1) {
            return R.color.sport_lunch_color;
        }
        if (intExtra == 2) {
            return R.color.sport_supper_color;
        }
        if (intExtra == 3) {
            return R.color.sport_extrameal_color;
        }
        return i;
    }

    public void onBiteSelected(BiteEnty biteEnty) {
        FoodKeyboardDialog dialog = this.keyBoardDialog;
        LinearLayout anchor = this.titleBar;
        // 48 = Gravity.TOP
        dialog.showAtLocation(anchor, 48, 0, 0);
        // GrowingIO tracking of the popup
        if (VdsAgent.isRightClass("com/solbevio/btcontrol/dialog/BiteKeyBoardDialog", "showAtLocation",
                "(Landroid/view/View;III)V", "android/widget/PopupWindow")) {
            VdsAgent.showAtLocation((PopupWindow) dialog, anchor, 48, 0, 0);
        }
        // The item is handed over after the dialog is shown.
        this.keyBoardDialog.setBiteEnty(biteEnty);
    }

    @Instrumented
    public void onClick(View view) {
        VdsAgent.onClick(this, view);
        if (view.getId() == R.id.cancelBto) {
            finish();
        }
    }

    /**
     * Posts the selection for subscribers elsewhere, then finishes 100 ms later on a Handler
     * instead of right away.
     */
    public void onFootSelected(SelectFootHelp selectFootHelp) {
        EventBus.getDefault().post(selectFootHelp);
        new Handler().postDelayed(new Runnable() {
            public void run() {
                FootSearchActivity.this.finish();
            }
        }, 100);
    }

    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_sport_search);
        this.searcher = new FoodSportLogic(this);
        this.titleBar = (LinearLayout) findViewById(R.id.titleBarLayout);
        // getFootColor() must return a valid colour resource id here.
        this.titleBar.setBackgroundColor(getResources().getColor(getFootColor()));
        this.searchEdit = (EditText) findViewById(R.id.searchEdit);
        this.searchEdit.setHint(getString(R.string.sportFoodSearchHint));
        this.cancelButton = (TextView) findViewById(R.id.cancelBto);
        this.recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        this.searchResults = new ArrayList();
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        this.adapter = new BiteAdapter(this, this.searchResults, this);
        this.recyclerView.setLayoutManager(linearLayoutManager);
        this.recyclerView.addItemDecoration(new RecyclerItemDecoration(this, 1, R.drawable.divider_layout));
        this.recyclerView.setAdapter(this.adapter);
        // Adds top padding equal to the status bar height, so the title bar's content sits below
        // the status bar while its colour shows behind it.
        this.titleBar.setPadding(0, ScreenUtils.getStatusBarHeight(this), 0, 0);
        this.cancelButton.setOnClickListener(this);
        bindSearchWatcher();
        // Called once the search field exists, because the delayed task shows the soft keyboard
        // for searchEdit.
        showSoftInputDelayed();
        this.keyBoardDialog = new FoodKeyboardDialog(this, this);
    }

    public void searchFood(String str) {
        this.searcher.searchFood(str, new HttpsEngine.HttpsCallback() {
            public void onFailure(String str, int i) {
                // A duration of 0 is Toast.LENGTH_SHORT, and the text shown is the failure message
                // from the callback.
                Toast toast = Toast.makeText(FootSearchActivity.this, str, 0);
                toast.show();
                // GrowingIO tracking of the toast
                if (VdsAgent.isRightClass("android/widget/Toast", "show", "()V", "android/widget/Toast")) {
                    VdsAgent.showToast((Toast) toast);
                }
            }

            public void onSuccess(Object obj) {
                // Clearing and then adding keeps the adapter's reference valid. For example, three
                // old rows and two new results leave two rows after notifyDataSetChanged.
                FootSearchActivity.this.searchResults.clear();
                FootSearchActivity.this.searchResults.addAll((List) obj);
                FootSearchActivity.this.adapter.notifyDataSetChanged();
            }
        });
    }

    public void showSoftInputDelayed() {
        // The 500 ms delay gives the window time to attach before showSoftInput is called on
        // searchEdit.
        new Handler().postDelayed(new Runnable() {
            public void run() {
                ((InputMethodManager) FootSearchActivity.this.searchEdit.getContext().getSystemService("input_method")).showSoftInput(FootSearchActivity.this.searchEdit, 0);
            }
        }, 500);
    }
}
