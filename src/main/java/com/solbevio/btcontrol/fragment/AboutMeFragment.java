/*
 * Lets the user edit the current role's profile from a list whose rows open pickers for the photo,
 * nickname, birthday, height and weight goal. Sex changes arrive through onSexPicked. Each edit is
 * sent to the server through DataSyncManager with this fragment as the callback. onRoleResponse
 * merges the returned fields into the role, stores it, refreshes the main activity and resyncs
 * roles; onRequestFailed shows the message and redraws the role. A photo edit runs as a chain of
 * results: request code 0 or 1, then crop with code 2, then upload.
 */
package com.solbevio.btcontrol.fragment;

import android.content.ContentResolver;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Toast;

import com.solbevio.btcontrol.DataSync;
import com.solbevio.btcontrol.DataSyncManager;
import com.solbevio.btcontrol.activity.CropImageActivity;
import com.solbevio.btcontrol.activity.MainActivity;
import com.solbevio.btcontrol.activity.family.WeightGoalActivity;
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

public class AboutMeFragment extends LazyFragment implements View.OnClickListener,
        AdapterView.OnItemClickListener, ResultCallback, OnDateTypeChangeListener {
    private static final String TAG = AboutMeFragment.class.getSimpleName();

    private DataSyncManager serverRequest;
    private DataManager roleStore;
    private AboutMeViews views;
    RoleInfo role;
    private AboutMeAdapter adapter;
    private LoadingDialog loadingDialog;
    PhotoPickerDialog photoPickerDialog;
    NicknameDialog nicknameDialog;
    BirthdayDialog birthdayDialog;
    HeightDialog heightDialog;
    WeightGoalDialog weightGoalDialog;

    /**
     * Every stage of the photo flow uses this one file, tmp_image.jpg in AppPaths.imageDir. The
     * upload path is built from the same directory and file name.
     */
    private Uri tmpImageUri = Uri.fromFile(new File(AppPaths.imageDir, "tmp_image.jpg"));

    /**
     * Opens the full weight goal screen with the role passed as an extra under RoleInfo.ROLE_KEY,
     * sliding in from the right.
     */
    private void openWeightGoalPage() {
        Intent intent = new Intent(mainActivity,
                WeightGoalActivity.class);
        intent.putExtra(RoleInfo.ROLE_KEY, role);
        mainActivity.startActivity(intent);
        mainActivity.overridePendingTransition(R.anim.slide_right_in,
                R.anim.slide_left_out);
    }

    /**
     * The current goal is formatted by UnitUtil with an empty suffix and the byte argument 1, and
     * that text fills the dialog. The picker is anchored at the bottom of the list view.
     */
    private void showWeightGoalDialog() {
        UnitUtil util = UnitUtil.getInstance(mainActivity);
        String text = util.formatWeight(role.getWeight_goal(), "", (byte) 1);
        weightGoalDialog = new WeightGoalDialog(mainActivity, text, WeightGoalDialog.TYPE_WEIGHT);
        weightGoalDialog.showAtLocation(views.listView, Gravity.BOTTOM, 0, 0);
        weightGoalDialog.setCallback(new WeightGoalCallback(this));
    }

    private void showHeightDialog() {
        // Height unit code 1400 selects dialog type 1, and every other code selects type 0.
        int currentHeightType = roleStore.getHeightUnit();
        heightDialog = null;
        int type=0;
        if(currentHeightType == 1400){
            type=1;
        }else{
            type=0;
        }
        heightDialog = new HeightDialog(mainActivity, role.getHeight(), type);
        heightDialog.showAtLocation(views.listView, Gravity.BOTTOM, 0, 0);
        heightDialog.setCallback(new HeightCallback(this));
    }

    private void showBirthdayDialog() {
        birthdayDialog = null;
        birthdayDialog = new BirthdayDialog(mainActivity, role.getBirthday());
        birthdayDialog.showAtLocation(views.listView, Gravity.BOTTOM, 0, 0);
        birthdayDialog.setCallback(new BirthdayCallback(this));
    }

    /**
     * The nickname dialog, like the photo picker, is built once at 80% of the list width and then
     * reused; a 1000 px list gives an 800 px dialog. A new callback is set on every show.
     */
    private void showNicknameDialog() {
        if (nicknameDialog == null) {
            nicknameDialog = new NicknameDialog(mainActivity,
                    (int) (views.listView.getWidth() * 0.8f),
                    ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        nicknameDialog.setNickname(role.getNickname());
        nicknameDialog.show();
        nicknameDialog.setCallback(new NicknameCallback(this));
    }

    private void showPhotoPicker() {
        if (photoPickerDialog == null) {
            photoPickerDialog = new PhotoPickerDialog(mainActivity,
                    (int) (views.listView.getWidth() * 0.8f),
                    ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        photoPickerDialog.show();
        photoPickerDialog.setCallback(new PhotoPickerCallback(this));
    }

    /**
     * The weight goal dialog is not closed here; p closes it instead.
     */
    private void dismissDialogs() {
        dismissLoading();
        if (photoPickerDialog != null) {
            photoPickerDialog.dismiss();
        }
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

    private void dismissLoading() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }

    /**
     * Returns null when the image cannot be read, because any exception is caught and printed
     * rather than thrown.
     */
    public static Bitmap loadBitmap(Uri uri, ContentResolver resolver) {
        Bitmap bitmap = null;
        try {
            bitmap = MediaStore.Images.Media.getBitmap(resolver, uri);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return bitmap;
    }

    /**
     * Runs on every resume. The role is re-read from DataManager each time and a fresh adapter
     * replaces the old one, so values stored while the fragment was away are shown.
     */
    private void initData() {
        role = roleStore.getCurrentRole();
        adapter = new AboutMeAdapter(mainActivity, role);
        views.listView.setAdapter(adapter);
        adapter.setListener(this);
        serverRequest = new DataSyncManager(mainActivity);
    }

    private void showToast(String text) {
        Toast.makeText(mainActivity, text, Toast.LENGTH_SHORT)
                .show();
    }

    /**
     * The loading dialog is shown before the request. onRoleResponse and onRequestFailed both
     * dismiss it.
     */
    private void updateProfileField(String key, String value) {
        loadingDialog.show();
        if (serverRequest != null) {
            serverRequest.updateUserField(key, value, role.getId(), this);
        }
    }

    @Override
    public View onCreateView2(LayoutInflater inflater, ViewGroup container,
                              Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_about_me, container, false);
        // mainActivity must be set before initViews, because initViews uses it as the context for
        // DataManager and the loading dialog.
        mainActivity = (MainActivity) g();
        initViews();
        return rootView;
    }

    private void initViews() {
        roleStore = DataManager.getInstance(mainActivity);
        views = new AboutMeViews(this);
        views.listView = (ListView) rootView.findViewById(R.id.about_me_listview);
        views.backButton = (ImageView) rootView.findViewById(R.id.about_me_back);
        views.backButton.setOnClickListener(this);
        views.listView.setOnItemClickListener(this);
        loadingDialog = LoadingDialog.create(mainActivity);
    }

    @Override
    public void a(int requestCode, int resultCode, Intent data) {
        super.a(requestCode, resultCode, data);
        dismissLoading();
        // -1 is Activity.RESULT_OK. Any other result code only closes the loading dialog.
        if (resultCode == -1) {
            switch (requestCode) {
                case 0:
                    if (tmpImageUri != null) {
                        // The returned image is decoded, compressed and written over
                        // tmp_image.jpg, and the bitmap is recycled right after. The crop screen
                        // is then opened with picture set to ablum.
                        Bitmap bitmap = loadBitmap(data.getData(),
                                mainActivity.getContentResolver());
                        if (bitmap != null) {
                            byte[] bitmapBuffer = DisplayUtil.compress(bitmap);
                            DisplayUtil.saveFile(bitmapBuffer, AppPaths.imageDir,
                                    "tmp_image.jpg");
                            if (bitmap != null && !bitmap.isRecycled()) {
                                bitmap.recycle();
                            }
                            Intent intent = new Intent(mainActivity,
                                    CropImageActivity.class);
                            intent.putExtra("picture", "ablum");
                            // Uses request code 2, the code that case 2 below handles with the
                            // upload.
                            a(intent, 2);
                        }
                    }
                    break;
                case 1:
                    if (tmpImageUri != null) {
                        Intent intent = new Intent(mainActivity,
                                CropImageActivity.class);
                        // For code 1 the image file is left as it is, and the crop screen starts
                        // straight away with picture set to photo.
                        intent.putExtra("picture", "photo");
                        a(intent, 2);
                    }
                    break;
                case 2:
                    if (tmpImageUri != null) {
                        // The upload gets this fragment as its callback and uses the role's id.
                        loadingDialog.show();
                        serverRequest.uploadIcon(role.getId(),
                                AppPaths.imageDir + "tmp_image.jpg", this);
                    }
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public void onSexPicked(View v, int sex) {
        LogUtil2.debug(TAG, "" + sex);
        // A sex value of 1 sends the first of two fixed values; any other value sends the second.
        if (sex == 1) {
            updateProfileField("sex", "\u7537");
        } else {
            updateProfileField("sex", "\u5973");
        }
    }

    @Override
    public void onRoleResponse(Object result, Type type) {
        dismissLoading();
        if (result != null) {
            Gson gson = new Gson();
            String json = gson.toJson(result);
            JsonRoleInfo jRole = gson.fromJson(json, JsonRoleInfo.class);
            role.setModify_time(jRole.getModify_time());
            if (jRole.getBirthday() != null) {
                role.setBirthday(jRole.getBirthday());
            }
            if (jRole.getHeight() != null) {
                // Height arrives as text and is cut down to an int, so "170.6" becomes 170.
                role.setHeight((int) Float.parseFloat(jRole.getHeight()));
            }
            if (jRole.getNickname() != null) {
                role.setNickname(jRole.getNickname());
            }
            if (jRole.getWeight_goal() != null) {
                role.setWeight_goal(Float.parseFloat(jRole.getWeight_goal()));
            }
            if (jRole.getIcon_image_path() != null) {
                role.setIcon_image_path(jRole.getIcon_image_path());
            }
            if (jRole.getSex() != null) {
                role.setSex(jRole.getSex());
            }
            if (adapter != null) {
                adapter.setRole(role);
            }
            // The merged role is updated in the store and persisted before refreshUserInfo and
            // syncRoles run.
            roleStore.updateRole(role);
            roleStore.persistRole(role);
            mainActivity.refreshUserInfo();
            DataSync.getInstance(mainActivity).syncRoles();
        }
    }

    @Override
    public void onRequestFailed(String message, int action) {
        dismissLoading();
        showToast(message);
        // Rebinding the role makes the rows show its stored values again after a failed edit.
        if (adapter != null) {
            adapter.setRole(role);
        }
    }

    @Override
    public void onResume2() {
        super.onResume2();
        initData();
    }

    @Override
    public void onPause2() {
        super.onPause2();
        dismissDialogs();
    }

    @Override
    public void p() {
        if (weightGoalDialog != null) {
            weightGoalDialog.dismiss();
        }
        super.p();
    }

    @Override
    public void onClick(View v) {
        if (mainActivity != null)
            mainActivity.openDrawer();
    }

    @Override
    public void onItemClick(AdapterView<?> arg0, View arg1, int position,
                            long arg3) {
        // Positions 2 and anything above 5 do nothing here. Position 5 shows the in-place dialog
        // when the unit code is 1403 and opens the full page for any other code.
        switch (position) {
            case 0:
                showPhotoPicker();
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
                if (UserManager.getInstance(mainActivity).getUnitCode() == 1403)
                    showWeightGoalDialog();
                else
                    openWeightGoalPage();
                break;
        }
    }

}
