/*
 * Edits one family member's profile through a list whose rows open pickers, dialogs or other
 * screens. The role arrives as a parcelable extra and the list adapter renders it. Each confirmed
 * value that differs from the current one goes through updateField to the role requester, and the
 * role returned by the server replaces the local one and is pushed back to the adapter. Weight
 * changes return through onActivityResult or a RoleInfo event-bus event, and photos through
 * handlePhoto. Dialogs are dismissed on pause, and the event-bus subscription lasts from onCreate
 * to onDestroy.
 */
package com.solbevio.btcontrol.account.role;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.solbevio.btcontrol.PhotographActivity;
import com.solbevio.btcontrol.adapter.AboutMeAdapter;
import com.solbevio.btcontrol.app.R;
import com.solbevio.btcontrol.dialog.AgeTipDialog;
import com.solbevio.btcontrol.dialog.DateSelectView;
import com.solbevio.btcontrol.dialog.EditTextDialog;
import com.solbevio.btcontrol.dialog.HeightPickerDialog;
import com.solbevio.btcontrol.homePage.HomeLauncher;
import com.solbevio.code.code.business.Account;
import com.solbevio.code.code.business.Config;
import com.solbevio.code.code.business.HttpsHelper;
import com.solbevio.code.code.engine.HttpsEngine;
import com.solbevio.code.code.util.TimeUtil;
import com.solbevio.code.model.AccountEntity;
import com.solbevio.code.model.RoleInfo;
import com.solbevio.code.view.button.SwitchButtonPregnant;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 关于我，编辑信息 例子 {@link FamilyActivity}
 */
public class FamilyMemberActivity extends PhotographActivity implements AdapterView.OnItemClickListener {
    private static final String TAG = FamilyMemberActivity.class.getSimpleName();//TAG
    private MemberViews views;//控件群
    private AboutMeAdapter adapter;//列表适配器
    private EditTextDialog nicknameDialog;//昵称弹窗
    private DateSelectView birthdayDialog;//生日选择弹窗
    private HeightPickerDialog heightDialog;//身高选择弹窗
    /**
     * The edited member's current state; it is compared against to skip unchanged values and
     * replaced after each successful update, weight-screen result or event.
     */
    private RoleInfo role;//操作角色对象
    /**
     * Created at the end of initAdapter; updateField returns early while it is still null.
     */
    private RoleRequester roleService;//处理角色业务的逻辑

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The caller must supply the role under this key, because the title below and the adapter
        // read it immediately.
        role = getIntent().getParcelableExtra(RoleInfo.ROLE_KEY);
        String title = "";
        // The main role's title uses the string for "me"; any other member's title uses its
        // nickname.
        if (Account.getInstance(this).isMainRole(role)) {
            title = getString(R.string.Haier_EditProfile, getString(R.string.Haier_me));
        } else {
            title = getString(R.string.Haier_EditProfile, role.getNickname());
        }
        setContentSubView(R.layout.activity_about_me, title);
        // Views are set up first because initAdapter attaches the adapter to the list.
        initViews();
        initAdapter();
        // Registering lets refreshWeight receive RoleInfo events; onDestroy undoes it.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void handlePhoto(String path) {
        // The requester uploads the picked image for this role; a failure or a null result leaves
        // the list as it is, otherwise the adapter shows the returned role.
        roleService.uploadPhoto(role, path, new HttpsEngine.HttpsCallback() {
            @Override
            public void onFailure(String errMsg, int errorCode) {
            }

            @Override
            public void onSuccess(Object object) {
                if (object == null) {
                    return;
                }
                if (adapter != null) {
                    adapter.updateRole((RoleInfo) object);
                }
            }
        });
    }

    /**
     * 初始化适配器
     */
    private void initAdapter() {
        adapter = new AboutMeAdapter(this, role);
        views.list.setAdapter(adapter);
        // The adapter forwards clicks from its own sex selector here: position 1 means male and
        // any other position female, and a request is sent only when the choice differs from the
        // stored sex.
        adapter.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            @Instrumented
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                VdsAgent.onItemClick(this, parent, view, position, id);
                String currentSex = role.getSex();
                //男
                if (position == 1) {
                    if (!"男".equals(currentSex)) {
                        updateField("sex", "男");
                    }
                } else {//女
                    if (!"女".equals(currentSex)) {
                        updateField("sex", "女");
                    }
                }
            }
        });
        adapter.setOnChangedListener(new SwitchButtonPregnant.OnChangedListener() {
            @Override
            public void OnChanged(SwitchButtonPregnant checkboxButton, boolean CheckState) {
                // The switch state is sent as the string 1 or 0 under the role_type key.
                updateField("role_type", CheckState ? "1" : "0");
            }
        });
        roleService = new RoleRequester(this);
    }

    /**
     * 初始化控件
     */
    private void initViews() {
        views = new MemberViews();
        views.list = (ListView) findViewById(R.id.about_me_listview);
        // Taps on the list rows themselves are routed by position in onItemClick below.
        views.list.setOnItemClickListener(this);

    }

    @Override
    @Instrumented
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        VdsAgent.onItemClick(this, parent, view, position, id);
        // Positions without a case, such as 2, do nothing in this handler.
        switch (position) {
            case 0:
                showPhotoSelector();
                break;
            case 1:
                showNicknameDialog();
                break;
            case 3:
                showBirthdayDialog();
                break;
            case 4:
                showHeightDialog();
                break;
            case 5:
                openWeightSetting(false);
                break;
            case 6:
                openWeightSetting(true);
                break;
            case 7:
                // The signature belongs to the account, so only the main role can edit it.
                if (Account.getInstance(FamilyMemberActivity.this).isMainRole(role)) {
                    showSignatureDialog();
                }
                break;
        }
    }

    /**
     * 显示编辑签名dialog并保存
     */
    private void showSignatureDialog() {
        final EditTextDialog dialog = new EditTextDialog(this);
        // The signature is read from the account info rather than from the role; an empty one is
        // replaced by the default text, which becomes the baseline for the change check.
        String signature = Account.getInstance(this).getAccountInfo().getSignature();
        if (TextUtils.isEmpty(signature)) {
            signature = getString(R.string.default_signature);
        }
        dialog.setInputText(signature);
        dialog.setTitleText(getString(R.string.aboutModifySignature));
        dialog.setInputType(2);
        dialog.showDialog();
        // Kept so the click handler can skip the request when the text is unchanged, including
        // when the default text is left as it is.
        final String original = signature;
        dialog.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                final String text = "" + dialog.getInputText();
                if (!text.equals(original)) {
                    // Sent through the shared HTTP helper rather than the role requester; a
                    // failure is ignored.
                    HttpsHelper.getInstance(FamilyMemberActivity.this).signature(text, new HttpsEngine.HttpsCallback() {
                        @Override
                        public void onFailure(String errMsg, int errorCode) {
                        }

                        @Override
                        public void onSuccess(Object object) {
                            // On success the new text is written into the stored account info, and
                            // the list is refreshed from the main role.
                            Account account = Account.getInstance(FamilyMemberActivity.this);
                            AccountEntity entity = account.getAccountInfo();
                            entity.setSignature(text);
                            account.setAccountInfo(entity);
                            adapter.updateRole(account.getMainRoleInfo());//刷新数据
                        }
                    });

                }
            }
        });
    }

    /**
     * 显示编辑姓名Dialog并保存
     */
    private void showNicknameDialog() {
        // The nickname dialog is reused, but its text and listener are reset every time it opens.
        if (nicknameDialog == null) {
            nicknameDialog = new EditTextDialog(this);
        }
        nicknameDialog.setInputText(role.getNickname());
        nicknameDialog.showDialog();
        nicknameDialog.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                String nickname = "" + nicknameDialog.getInputText();
                // Only a changed nickname is sent, so confirming without editing sends nothing.
                if (!role.getNickname().equals(nickname)) {
                    updateField("nickname", nickname);
                }
            }
        });
    }

    /**
     * 显示生日修改dialog
     */
    private void showBirthdayDialog() {
        birthdayDialog = null;
        // A new picker is built each time, seeded with the member's current birthday.
        birthdayDialog = new DateSelectView(this, role.getBirthday());
        birthdayDialog.setClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                final String birthday = birthdayDialog.getSelectedDate();

                if (!role.getBirthday().equals(birthday)) {
                    // Ages under 18 need an extra confirmation: a birthday giving age 16 opens the
                    // age tip and is sent only when that tip is confirmed, while an age of 18 or
                    // more is sent at once.
                    int age = TimeUtil.getAgeThroughBirthday(birthday);
                    if (age < 18) {
                        showBirthdayConfirm(birthday);
                    } else {
                        updateField("birthday", birthday);
                    }
                }
            }
        });
    }

    /**
     * 显示身高修改dialog
     */
    private void showHeightDialog() {
        int lengthUnit = Config.getInstance(this).getLengthUnit();
        heightDialog = null;
        int type = 0;
        // The configured length unit chooses the picker type: 1400 selects type 1, and every other
        // value type 0.
        if (lengthUnit == 1400) {
            type = 1;
        }
        heightDialog = new HeightPickerDialog(this, role.getHeight(), type);
        heightDialog.setClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                String height;
                // Type 1 saves getInitialHeight and type 0 saves getSelectedHeight; either value
                // is turned into a string and compared with the stored height, so an unchanged
                // height sends nothing.
                if (heightDialog.getType() == 1) {
                    height = heightDialog.getInitialHeight() + "";
                } else {
                    height = heightDialog.getSelectedHeight() + "";
                }
                if (!height.equals(role.getHeight() + "")) {
                    updateField("height", height);
                }

            }
        });
    }

    /**
     * 显示体重初始化/目标界面
     *
     * @param isGoal 是否设置体重目标
     */
    private void openWeightSetting(boolean isGoal) {
        int lengthUnit = Config.getInstance(this).getIntWeightUnit();
        Intent intent = new Intent();
        // The configured weight unit decides which pair of screens opens: 1403 selects the ST
        // screens, and any other value the standard ones.
        if (lengthUnit == 1403) {
            if (isGoal) {
                intent.setClass(this, STWeightGoalActivity.class);
            } else {
                intent.setClass(this, STWeightInitActivity.class);
            }
        } else {
            if (isGoal) {
                intent.setClass(this, WeightGoalActivity.class);
            } else {
                intent.setClass(this, WeightInitActivity.class);
            }
        }
        // The role is passed along so the weight screen edits the same member.
        intent.putExtra(RoleInfo.ROLE_KEY, role);
        intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        // Request code 3 is matched in onActivityResult to take back the updated role.
        startActivityForResult(intent, 3);
        overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
    }


    /**
     * 进行生日更改确认提示
     *
     * @param birthday 日子字符串
     */
    public void showBirthdayConfirm(final String birthday) {
        // A new tip dialog is made each time; only its confirm click sends the birthday, so
        // closing it any other way keeps the old value.
        AgeTipDialog tipDialog = new AgeTipDialog(this);
        tipDialog.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                updateField("birthday", birthday);
            }
        });
        tipDialog.showDialog();
    }


    /**
     * 关闭可能打开的dialog
     */
    private void dismissDialogs() {
        // Each dialog field may still be null if that dialog was never opened.
        if (nicknameDialog != null) {
            nicknameDialog.dismiss();
        }
        if (birthdayDialog != null) {
            birthdayDialog.dismiss();
        }
        if (heightDialog != null) {
            heightDialog.dismiss();
        }
    }


    @Override
    public void onPause() {
        super.onPause();
        dismissDialogs();
    }

    /**
     * 触发更新数据方法
     * @param key  更新的键
     * @param value 更新为什么值
     */
    private void updateField(final String key, final String value) {
        // Skips the request if initAdapter has not yet created the requester.
        if (roleService == null) return;
        roleService.updateField(key, value, role, new HttpsEngine.HttpsCallback() {
            @Override
            public void onFailure(String errMsg, int errorCode) {
                // On failure the unchanged role is handed back to the adapter, so the list is
                // redrawn from the stored values.
                if (adapter != null) {
                    adapter.updateRole(role);
                }
            }

            @Override
            public void onSuccess(Object object) {
                // This local variable shadows the role field, so the field is always reached
                // through FamilyMemberActivity.this.
                RoleInfo role = (RoleInfo) object;
                if (FamilyMemberActivity.this.role.getSex() != null) {
                    FamilyMemberActivity.this.role.setSex(role.getSex());
                }
                // The server's returned role replaces the local copy, the list shows it, and the
                // title shows its nickname.
                FamilyMemberActivity.this.role = (RoleInfo) object;
                if (adapter != null) {
                    adapter.updateRole(FamilyMemberActivity.this.role);
                }
                setTitle(role.getNickname());
                if (Account.getInstance(FamilyMemberActivity.this).isMainRole(FamilyMemberActivity.this.role)) {
                }
                // Other screens learn of the update through a broadcast that carries the role id
                // under dataKey.
                Intent intent = new Intent("ACTION_ROLE_PREGNANT_MODE_CHANGE");    //itent就是我们要发送的内容
                intent.putExtra("dataKey", FamilyMemberActivity.this.role.getId());
                HomeLauncher.sendBroadcast(FamilyMemberActivity.this, intent);
            }
        });

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful return from the weight screens, started with request code 3, replaces
        // the role with the one they put in the result.
        if (resultCode == RESULT_OK && requestCode == 3) {
            role = data.getParcelableExtra(RoleInfo.ROLE_KEY);
            if (adapter != null) {
                adapter.updateRole(role);
            }
        }
    }

    /**
     * 控件群
     */
    private class MemberViews {
        ListView list;//列表显示的内容
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refreshWeight(RoleInfo roleInfo) {
        // Runs on the main thread for every posted RoleInfo, replacing the edited role and
        // redrawing the list.
        role = roleInfo;
        adapter.updateRole(roleInfo);
    }
}
