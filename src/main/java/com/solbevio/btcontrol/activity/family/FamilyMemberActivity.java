/*
 * Shows one family member's profile as a list and lets the user edit each field through popups, a
 * separate weight goal screen, or a pick-and-crop flow for the head image. onCreate reads the
 * RoleInfo from the intent and builds the list, the sync client and the loading dialog, in that
 * order. Field changes go to the server through requestUpdate or uploadIcon, with this activity as
 * the ResultCallback. onSuccess merges the non-null fields of the reply into roleInfo, refreshes
 * the adapter and title, stores the role and starts a role sync. Request codes 2 and 3 bring the
 * crop step and WeightGoalActivity back into onActivityResult.
 */
package com.solbevio.btcontrol.activity.family;

import android.content.ContentResolver;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ListView;
import android.widget.Toast;

import com.solbevio.btcontrol.DataSync;
import com.solbevio.btcontrol.DataSyncManager;
import com.solbevio.btcontrol.activity.CommonActivity;
import com.solbevio.btcontrol.activity.CropImageActivity;
import com.solbevio.btcontrol.adapter.AboutMeAdapter;
import com.solbevio.btcontrol.app.R;
import com.solbevio.code.data.DataManager;
import com.solbevio.code.listener.OnDateTypeChangeListener;
import com.solbevio.code.listener.ResultCallback;
import com.solbevio.code.util.AppPaths;
import com.solbevio.code.util.DisplayUtil;
import com.solbevio.code.util.LogUtil2;
import com.solbevio.code.util.UnitUtil;
import com.solbevio.code.util.UserManager;
import com.solbevio.mode.RoleInfo;
import com.solbevio.mode.json.JsonRoleInfo;
import com.solbevio.view.dialog.BirthdayDialog;
import com.solbevio.view.dialog.HeightDialog;
import com.solbevio.view.dialog.LoadingDialog;
import com.solbevio.view.dialog.NicknameDialog;
import com.solbevio.view.dialog.PhotoPickerDialog;
import com.solbevio.view.dialog.WeightGoalDialog;
import com.google.gson.Gson;

import java.io.File;
import java.lang.reflect.Type;

/**
 * 用户信息
 */
public class FamilyMemberActivity extends CommonActivity implements OnItemClickListener, ResultCallback, OnDateTypeChangeListener {
    private static final String TAG = FamilyMemberActivity.class.getSimpleName();

    private DataManager dataManager;
    private AboutMeAdapter adapter;

    private FamilyMemberViews views;
    // Dialog
    PhotoPickerDialog sexPicker;
    /**
     * Like sexPicker, created on first use and then reused; the birthday and height pickers are
     * rebuilt on each open with the current values.
     */
    NicknameDialog nicknamePicker;

    BirthdayDialog birthdayPicker;

    HeightDialog heightPicker;

    WeightGoalDialog weightGoalPicker;

    /**
     * The member being edited: read from the intent in onCreate, updated in place by onSuccess,
     * and replaced when WeightGoalActivity returns under request code 3.
     */
    RoleInfo roleInfo;
    private DataSyncManager apiClient;

    private LoadingDialog progressDialog;

    /**
     * Points at tmp_image.jpg in AppPaths.IMAGE_DIR, the file name that the album step saves to,
     * uploadIcon sends, and onSuccess decodes again for the head image.
     */
    private Uri tmpImageUri = Uri.fromFile(new File(AppPaths.IMAGE_DIR, "tmp_image.jpg"));

    /**
     * 根据Uri读取图片,读取失败时返回null
     */
    public static Bitmap loadBitmapFromUri(Uri url, ContentResolver resDecorder) {
        Bitmap imageFile = null;
        // Any exception from MediaStore is caught and printed, so callers must check for null, as
        // onActivityResult does before scaling.
        try {
            imageFile = MediaStore.Images.Media.getBitmap(resDecorder, url);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return imageFile;
    }

    /**
     * Shows the loading dialog, then sends one field change for this role; the reply arrives in
     * onSuccess or onFailure, and both dismiss the dialog. apiClient and progressDialog are
     * created in recycleVelocityTracker, so that method must have run first.
     */
    private void requestUpdate(String key, String value) {
        if (apiClient != null) {
            progressDialog.show();
        }
        apiClient.updateRoleField(key, value, roleInfo.getId(), this);
    }

    private void showToast2(String text) {
        Toast.makeText(this, text, Toast.LENGTH_SHORT).show();
    }

    /**
     * Binds the adapter to roleInfo and creates the sync client and loading dialog; it uses
     * views.listView, so computeVelocity must run before it.
     */
    private void recycleVelocityTracker() {
        adapter = new AboutMeAdapter(this, roleInfo);
        views.listView.setAdapter(adapter);
        adapter.setOnDateTypeChangeListener(this);
        apiClient = new DataSyncManager(this);

        progressDialog = LoadingDialog.create(this);
    }

    private void computeVelocity() {
        dataManager = DataManager.getInstance(this);

        views = new FamilyMemberViews(this);

        views.listView = (ListView) findViewById(R.id.about_me_listview);

        views.listView.setOnItemClickListener(this);

        setTouchView(views.listView);
    }

    /**
     * Popup path for list position 5 when the weight unit is 1403; the dialog receives the current
     * goal as a string formatted by UnitUtil.
     */
    private void showWeightGoalPicker() {
        String unit = UnitUtil.getInstance(this).formatWeight(roleInfo.getWeight_goal(), "", (byte) 1);
        weightGoalPicker = new WeightGoalDialog(this, unit, WeightGoalDialog.MODE_WEIGHT_GOAL);
        weightGoalPicker.showAtLocation(views.listView, Gravity.BOTTOM, 0, 0);
        weightGoalPicker.setOnWeightGoalListener(new WeightGoalPickListener(this));
    }

    private void openWeightGoalPage() {
        Intent intent = new Intent(this, WeightGoalActivity.class);
        intent.putExtra(RoleInfo.ROLE_KEY, roleInfo);
        // Request code 3 brings the edited RoleInfo back to onActivityResult only when
        // WeightGoalActivity sets RESULT_OK, which it does only for a role that is not the main
        // one.
        startActivityForResult(intent, 3);
        overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
    }

    private void showHeightPicker() {
        int heightUnit = dataManager.getHeightUnit();
        heightPicker = null;
        // Maps the stored height unit to the dialog's flag: 1400 gives 1, and any other value
        // gives 0.
        int unit = (heightUnit == 1400 ? 1 : 0);
        heightPicker = new HeightDialog(this, roleInfo.getHeight(), unit);
        heightPicker.showAtLocation(views.listView, Gravity.BOTTOM, 0, 0);
        heightPicker.setOnHeightListener(new HeightPickListener(this));
    }

    private void showBirthdayPicker() {
        birthdayPicker = null;
        birthdayPicker = new BirthdayDialog(this, roleInfo.getBirthday());
        birthdayPicker.showAtLocation(views.listView, Gravity.BOTTOM, 0, 0);
        birthdayPicker.setOnBirthdayListener(new BirthdayPickListener(this));
    }

    private void showNicknamePicker() {
        if (nicknamePicker == null) {
            // Sized to 80% of the list width, e.g. a 1000 px list gives an 800 px dialog; the
            // width is read only on the first open because the dialog is then reused.
            nicknamePicker = new NicknameDialog(this, (int) (views.listView.getWidth() * 0.8f), ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        // The cached dialog is refilled from roleInfo on every open, and a new listener is
        // attached each time after it is shown.
        nicknamePicker.setNickname(roleInfo.getNickname());
        nicknamePicker.showDialog();
        nicknamePicker.setOnNicknameListener(new NicknameEditListener(this));
    }

    private void showSexPicker() {
        if (sexPicker == null) {
            sexPicker = new PhotoPickerDialog(this, (int) (views.listView.getWidth() * 0.8f), ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        sexPicker.showDialog();
        sexPicker.setOnPhotoPickListener(new PhotoPickListener(this));
    }

    /**
     * When the activity pauses, closes whichever of the four picker dialogs exist and the loading
     * dialog; weightGoalPicker is dismissed only in onDestroy.
     */
    private void dismissPopups() {
        if (sexPicker != null) {
            sexPicker.dismissDialog();
        }
        if (nicknamePicker != null) {
            nicknamePicker.dismissDialog();
        }
        if (birthdayPicker != null) {
            birthdayPicker.dismiss();
        }
        if (heightPicker != null) {
            heightPicker.dismiss();
        }
        dismissProgress();
    }

    /*
     * (non-Javadoc)
     *
     * @see com.solbevio.code.listener.OnDateTypeChangeListener#onDateTypeChanged(android
     * .view.View, int)
     */
    @Override
    public void onDateTypeChanged(View view, int sex) {
        // Called by the adapter: a value of 1 sends the first of two fixed sex strings and any
        // other value sends the second. RoleAddActivity stores the same pair.
        LogUtil2.debug(TAG, "" + sex);
        if (sex == 1) {
            requestUpdate("sex", "\u7537");
        } else {
            requestUpdate("sex", "\u5973");
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        // Positions follow the adapter's rows; position 2 and any other value fall to default and
        // open nothing.
        switch (position) {
            case 0:
                showSexPicker();
                break;
            case 1:
                showNicknamePicker();
                break;
            case 3:
                showBirthdayPicker();
                break;
            case 4:
                showHeightPicker();
                break;
            case 5:
                // Weight unit 1403 uses the popup picker; any other unit opens WeightGoalActivity
                // for a result.
                if (UserManager.getInstance(this).getWeightUnit() == 1403) {
                    showWeightGoalPicker();
                } else {
                    openWeightGoalPage();
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled results are ignored for every request code.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                // Code 0 decodes the image named by the returned Uri, saves a scaled copy as
                // tmp_image.jpg, frees the full bitmap and then crops under code 2. If decoding
                // returns null, the flow stops here without a message.
                case 0:
                    if (tmpImageUri != null) {
                        Bitmap img = loadBitmapFromUri(data.getData(), getContentResolver());
                        if (img != null) {
                            // 保存缩放后的bitmap
                            DisplayUtil.saveBitmap(DisplayUtil.scaleBitmap(img), AppPaths.IMAGE_DIR, "tmp_image.jpg");
                            if (img != null && !img.isRecycled()) {
                                img.recycle();
                            }
                            Intent intent = new Intent(this, CropImageActivity.class);
                            intent.putExtra("picture", "ablum");
                            startActivityForResult(intent, 2);
                        }
                    }
                    break;
                // Code 1 skips decoding and goes straight to cropping, with the photo marker
                // instead of the album one.
                case 1:
                    if (tmpImageUri != null) {
                        Intent intent = new Intent(this, CropImageActivity.class);
                        intent.putExtra("picture", "photo");
                        startActivityForResult(intent, 2);
                    }
                    break;
                // Code 2 follows cropping: it uploads tmp_image.jpg, and onSuccess later decodes
                // the same file for the head image.
                case 2:
                    if (tmpImageUri != null) {
                        progressDialog.show();
                        apiClient.uploadIcon(roleInfo.getId(), AppPaths.IMAGE_DIR + "tmp_image.jpg", this);
                    }
                    break;
                // Code 3 receives the whole updated RoleInfo from WeightGoalActivity, which
                // replaces the local copy and is pushed to the adapter.
                case 3:
                    roleInfo = (RoleInfo) data.getSerializableExtra(RoleInfo.ROLE_KEY);
                    if (adapter != null) {
                        adapter.setRoleInfo(roleInfo);
                    }
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The intent must carry a RoleInfo under ROLE_KEY; its nickname is read for the title at
        // once, so a missing extra throws here.
        roleInfo = (RoleInfo) getIntent().getSerializableExtra(RoleInfo.ROLE_KEY);
        setLayoutAndTitle(R.layout.activity_about_me, roleInfo.getNickname());
        // computeVelocity sets up views.listView, which recycleVelocityTracker then binds the
        // adapter to.
        computeVelocity();
        recycleVelocityTracker();
    }

    @Override
    public void onPause() {
        super.onPause();
        dismissPopups();
    }

    @Override
    protected void onDestroy() {
        if (weightGoalPicker != null) {
            weightGoalPicker.dismiss();
        }
        super.onDestroy();
    }

    @Override
    public void onSuccess(Object result, Type type) {
        // Dismissed first so that the loading dialog closes even when the reply is empty.
        dismissProgress();
        // Returns when the result is null.
        if (result == null) {
            return;
        }
        Gson gson = new Gson();
        // Serialises the result back to JSON and parses it as JsonRoleInfo, so any result with
        // matching field names can be read.
        JsonRoleInfo info = gson.fromJson(gson.toJson(result), JsonRoleInfo.class);
        // modify_time is copied on every reply; the other fields overwrite roleInfo only when
        // present.
        roleInfo.setModify_time(info.getModify_time());
        if (info.getBirthday() != null) {
            roleInfo.setBirthday(info.getBirthday());
        }
        if (info.getHeight() != null) {
            // Height arrives as text and is truncated to whole units, e.g. "170.9" becomes 170.
            roleInfo.setHeight((int) Float.parseFloat(info.getHeight()));
        }
        if (info.getNickname() != null) {
            roleInfo.setNickname(info.getNickname());
            updateTitle(info.getNickname());
        }
        if (info.getWeight_goal() != null) {
            roleInfo.setWeight_goal(Float.parseFloat(info.getWeight_goal()));
        }
        // A new icon path also decodes the local tmp_image.jpg, the file just uploaded, as the
        // head image when decoding succeeds.
        if (info.getIcon_image_path() != null) {
            roleInfo.setIcon_image_path(info.getIcon_image_path());
            Bitmap bitmap = BitmapFactory.decodeFile(AppPaths.IMAGE_DIR + "tmp_image.jpg");
            if (bitmap != null && adapter != null) {
                adapter.setHeadImage(DisplayUtil.toIconBitmap(bitmap));
            }
        }
        if (info.getSex() != null) {
            roleInfo.setSex(info.getSex());
        }
        if (adapter != null) {
            adapter.setRoleInfo(roleInfo);
        }
        // The merged role is stored locally before DataSync is asked to sync role info.
        dataManager.updateRole(roleInfo);
        DataSync.getInstance(this).syncRoleInfo();
    }

    @Override
    public void onFailure(String msg, int errorCode) {
        // Shows the server message and rebinds the adapter to the unchanged roleInfo.
        dismissProgress();
        showToast2(msg);
        if (adapter != null) {
            adapter.setRoleInfo(roleInfo);
        }
    }

    private void dismissProgress() {
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }
}
