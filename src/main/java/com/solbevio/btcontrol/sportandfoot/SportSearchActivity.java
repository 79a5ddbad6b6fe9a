/*
 * Search screen for sports: all sports are loaded once from SportLocalDataUtils, and each text
 * change filters them by name into the list shown in the RecyclerView. Tapping a sport opens
 * SportKeyBoardDialog as a popup below the title bar. When a sport is selected there, the entity
 * is posted on the EventBus and the screen closes shortly after.
 */
package com.solbevio.btcontrol.sportandfoot;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.solbevio.btcontrol.adapter.SportListAdapter;
import com.solbevio.btcontrol.app.R;
import com.solbevio.btcontrol.dialog.SportKeyBoardDialog;
import com.solbevio.code.code.util.LogUtil;
import com.solbevio.code.code.util.ScreenUtils;
import com.solbevio.code.code.util.SportLocalDataUtils;
import com.solbevio.code.model.sport.SportEntity;
import com.solbevio.code.view.complexlistview.RecyclerItemDecoration;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class SportSearchActivity extends FragmentActivity implements View.OnClickListener, SportListAdapter.OnSportClickListener,SportKeyBoardDialog.SportSelectListener {
    private LinearLayout titleBar;
    private EditText searchEdit;
    private TextView cancelButton;
    private RecyclerView recyclerView;
    /**
     * The adapter holds this same list, so filterSports changes it in place and then notifies the
     * adapter instead of replacing it.
     */
    private List<SportEntity> filteredSports;
    private SportListAdapter adapter;
    private List<SportEntity> allSports;
    private SportKeyBoardDialog keyBoardDialog;
    public SportLocalDataUtils sportLocalData ;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sport_search);
        sportLocalData = new SportLocalDataUtils(this);
        titleBar = (LinearLayout) findViewById(R.id.titleBarLayout);
        searchEdit = (EditText) findViewById(R.id.searchEdit);
        cancelButton = (TextView) findViewById(R.id.cancelBto);

        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);

        filteredSports  = new ArrayList<>();
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(this);
        adapter = new SportListAdapter(this,filteredSports ,this);
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.addItemDecoration(new RecyclerItemDecoration(this,LinearLayoutManager.VERTICAL, R.drawable.divider_layout));
        recyclerView.setAdapter(adapter);
        // Top padding equal to the status bar height keeps the title bar content below the status
        // bar.
        titleBar.setPadding(0,ScreenUtils.getStatusBarHeight(this),0,0);

        cancelButton.setOnClickListener(this);
        initSearchWatcher();
        showSoftInput2();
        allSports = sportLocalData.getAllSport();
        keyBoardDialog = new SportKeyBoardDialog(this,this);
    }

    private void initSearchWatcher() {
        searchEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String filterString = searchEdit.getText().toString();
                filterSports(filterString);
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    /**
     * Asks for the keyboard on the search field 500 ms later, through a Handler on the main
     * thread.
     */
    public void showSoftInput2() {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                InputMethodManager imm = (InputMethodManager) searchEdit.getContext().getSystemService(INPUT_METHOD_SERVICE);
                imm.showSoftInput(searchEdit,0);
            }
        }, 500);
    }
    @Override
    public void onSportClick(SportEntity sport) {
        // When VdsAgent.isRightClass matches the dialog class, VdsAgent.showAtLocation is also
        // called with the same view, gravity and offsets. The sport is set after the popup is
        // shown.
        keyBoardDialog.showAtLocation(titleBar, Gravity.TOP, 0, 0);
        if (VdsAgent.isRightClass("com/solbevio/btcontrol/dialog/SportKeyBoardDialog", "showAtLocation",
                "(Landroid/view/View;III)V", "android/widget/PopupWindow")) {
            VdsAgent.showAtLocation((PopupWindow) keyBoardDialog, titleBar, Gravity.TOP, 0, 0);
        }
        keyBoardDialog.setSport(sport);
    }

    /**
     * Matching is a case-sensitive substring test, so "run" does not match "Running". An empty
     * query matches every sport, so clearing the box lists all of them.
     */
    public void filterSports(String str) {
        LogUtil.e("SportSearchActivity", "KEYWORKS = " + str);
        filteredSports.clear();
        for (SportEntity entity : allSports) {
            if (entity.getName().contains(str)) {
                filteredSports.add(entity);
            }
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onSportSelected(SportEntity entity) {
        // The selected entity goes to EventBus subscribers first, and the activity finishes 100 ms
        // later.
        EventBus.getDefault().post(entity);
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                finish();
            }
        }, 100);
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        // VdsAgent.onClick receives every click; only the cancel button closes the screen.
        VdsAgent.onClick(this, v);
        if(v.getId() == R.id.cancelBto){
            finish();
        }
    }
}
