/*
 * Lets the user compose a check-in post of text plus an optional cropped photo, optionally tied to
 * an activity passed in as "activeEntity", and publishes it. photoClick opens the pick dialog, or
 * PreviewImagerActivity once a photo exists. An OK result from that preview reopens the pick
 * dialog, and the image picker's crop callback stores the new path in picPath and shows it.
 * publishClick first uploads the photo when there is one; then publishSticker builds a
 * StickerEntity and sends it through CommunityActions.punchClock. The submitting flag spans both
 * network calls, so repeated taps send nothing extra.
 */
package com.solbevio.community.matter.clock;

import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.solbevio.code.code.business.Account;
import com.solbevio.code.code.business.HttpsHelper;
import com.solbevio.code.code.engine.HttpsEngine;
import com.solbevio.code.code.util.ViewUtil;
import com.solbevio.code.model.RoleInfo;
import com.solbevio.code.model.json.JsonCommonInfo;
import com.solbevio.code.view.activity.SimpleActivity;
import com.solbevio.community.R;
import com.solbevio.community.api.CommunityActions;
import com.solbevio.community.databinding.ActivityPunchClockBinding;
import com.solbevio.community.model.ActiveEntity;
import com.solbevio.community.model.StickerEntity;
import com.solbevio.community.view.SelectDialog;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.linchaolong.android.imagepicker.ImagePicker;
import com.linchaolong.android.imagepicker.cropper.CropImage;
import com.linchaolong.android.imagepicker.cropper.CropImageView;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class PunchClockActivity extends SimpleActivity {

    private ActivityPunchClockBinding binding;
    private TextView activeTextView;
    private ActiveEntity activeEntity;
    private String content;
    private String picPath;
    private SelectDialog chooseDialog;

    private ImagePicker imagePicker = new ImagePicker();

    /**
     * Set on the first accepted publish tap and cleared by a network callback; while it is true,
     * publishClick ignores taps.
     */
    boolean submitting = false;


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this, R.layout.activity_punch_clock);
        // Both extras may be absent; refreshActiveViews skips whichever one is null.
        activeEntity = getIntent().getParcelableExtra("activeEntity");
        picPath = getIntent().getStringExtra("urlPath");
        activeTextView = (TextView) findViewById(R.id.activeText);
        imagePicker.setTitle("选择图片");
        refreshActiveViews();
        installHashtagFilter();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Code 88 is the preview started by openPreview, and only its OK result is handled here.
        // Every other result, including a canceled preview, goes to the image picker.
        if (requestCode == 88 && resultCode == RESULT_OK) {
            showPickDialog();
        } else {
            imagePicker.onActivityResult(PunchClockActivity.this, requestCode, resultCode, data);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwarded so the picker receives the outcome of the permission requests it made.
        imagePicker.onRequestPermissionsResult(PunchClockActivity.this, requestCode, permissions, grantResults);
    }

    private void refreshActiveViews() {
        if (null != picPath) {
            // The intent's string is parsed as a Uri for display, while openPreview hands the same
            // string to BitmapFactory.decodeFile as a file path.
            Uri uri = Uri.parse(picPath);
            showPhoto(uri);
        }

        if (null != activeEntity) {
            binding.tagText.setVisibility(View.VISIBLE);
            // For example, the title "Run" shows as "#Run#". The hidden checkbox is removed
            // whenever the post is tied to an activity.
            binding.tagText.setText("#" + activeEntity.getTitle() + "#");
            binding.hiddenCheck.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Closing the dialog here keeps it from outliving the activity's window.
        dismissChooseDialog();
    }

    private void dismissChooseDialog() {
        if (null != chooseDialog) {
            chooseDialog.dismiss();
            // Cleared so that showPickDialog always builds a fresh dialog.
            chooseDialog = null;
        }
    }

    public void installHashtagFilter() {
        InputFilter[] filters = new InputFilter[1];
        filters[0] = new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                Pattern pattern = Pattern.compile("[#]");
                Matcher matcher = pattern.matcher(source.toString());
                if (matcher.find()) {
                    return "";
                }
                return null;
            }
        };
        binding.contentEdit.setFilters(filters);
    }

    public void publishClick(View view) {
        // Trimmed, so text made only of spaces counts as empty.
        content = binding.contentEdit.getText().toString().trim();
        // A post needs at least a photo or some text; with neither, only a tip toast is shown.
        if (null == picPath && TextUtils.isEmpty(content)) {
            showToast(R.string.unclock_tip);
        } else if (!submitting) {
            submitting = true;
            if (null == picPath) {
                publishSticker(content, null, null);
            } else {
                // The upload result supplies the picture value and its size, which publishSticker
                // stores on the sticker. On failure the flag is reset so the user can tap again.
                HttpsHelper.getInstance(this).upClockIcon(picPath, new HttpsEngine.HttpsCallback() {
                    @Override
                    public void onFailure(String msg, int stateCode) {
                        submitting = false;
                    }

                    @Override
                    public void onSuccess(Object object) {
                        if (object != null) {
                            JsonCommonInfo jsonCommonInfo = (JsonCommonInfo) object;
                            publishSticker(content, jsonCommonInfo.getData().toString(), jsonCommonInfo.getSize().toString());
                        }
                    }
                });
            }
        }
    }

    private void publishSticker(String content, String picUrl, String size) {
        RoleInfo roleInfo = Account.getInstance(this).getMainRoleInfo();
        StickerEntity sticker = new StickerEntity();
        sticker.setPic_size(size);
        sticker.cover(roleInfo);
        sticker.setTs(System.currentTimeMillis());
        sticker.setAccount_id(roleInfo.getAccount_id());
        sticker.setPic(picUrl);
        sticker.setMsg(content);
        // Without an activity, the sticker carries act_id -1 and a null tag.
        sticker.setAct_id(null == activeEntity ? -1 : activeEntity.getId());
        sticker.setTag(null == activeEntity ? null : activeEntity.getTitle());
        // The checkbox state is sent as the string "y" or "n", not as a boolean.
        sticker.setHidden(binding.hiddenCheck.isChecked() ? "y" : "n");

        CommunityActions.ActionParams params = new CommunityActions.ActionParams();
        params.activity = this;
        params.sticker = sticker;
        // Both outcomes clear submitting. Success also closes the screen; failure shows the
        // message and keeps the screen open for another try.
        params.setCallback(new HttpsEngine.HttpsCallback() {
            @Override
            public void onFailure(String msg, int stateCode) {
                submitting = false;
                showToast(msg);
            }

            @Override
            public void onSuccess(Object object) {
                submitting = false;
                showToast(R.string.share_punchclock_success);
                finish();
            }
        });
        CommunityActions.punchClock(params);
    }

    public void showPhoto(Uri uri) {
        // The corner argument is five times the dip2px result for 5.0; if that result is 10, the
        // bitmap is rounded with 50.
        int round = ViewUtil.dip2px(this, 5.0F);
        binding.photoImage.setImageBitmap(ViewUtil.toRoundCornerImage(uri, round * 5));
    }

    public void openPreview() {
        Intent intent = new Intent(this, PreviewImagerActivity.class);
        intent.putExtra("ImagerPath", picPath);
        startActivityForResult(intent, 88);
    }

    public void showPickDialog() {
        // Any earlier dialog is closed first, so only one is referenced at a time.
        dismissChooseDialog();
        chooseDialog = new SelectDialog(this);
        chooseDialog.setItems(new String[]{getString(R.string.camera), getString(R.string.alum)});
        chooseDialog.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                // Result indexes follow the items array: 0 is the camera entry and 1 the album
                // entry. Any other value starts nothing but still closes the dialog.
                if (chooseDialog.getResult() == 0) {
                    imagePicker.startCamera(PunchClockActivity.this, pickerCallback);
                } else if (chooseDialog.getResult() == 1) {
                    imagePicker.startGallery(PunchClockActivity.this, pickerCallback);
                }
                chooseDialog.dismiss();
            }
        });
    }

    /**
     * Created with the activity, so it exists before showPickDialog hands it to the picker. Only
     * the crop step changes state; the pick and permission-denied callbacks do nothing.
     */
    ImagePicker.Callback pickerCallback = new ImagePicker.Callback() {
        @Override
        public void onPermissionDenied(int requestCode, String[] permissions, int[] grantResults) {

        }

        @Override
        public void cropConfig(CropImage.ActivityBuilder cropOptions) {
            // The crop window uses guidelines on and a rectangular crop shape.
            cropOptions.a(true).setGuidelines(CropImageView.Guidelines.ON).b(false).setCropShape(CropImageView.CropShape.RECTANGLE).b(false);
        }

        @Override
        public void onPickImage(Uri inputUri) {

        }

        @Override
        public void onCropImage(Uri outputUri) {
            // Stores the cropped file's path, which publishClick uploads and openPreview decodes.
            picPath = outputUri.getPath();
            showPhoto(outputUri);
        }
    };

    public void photoClick(View view) {
        // isEmpty treats null and "" alike, so having no photo yet leads to the pick dialog.
        if (!TextUtils.isEmpty(picPath)) {
            openPreview();
        } else {
            showPickDialog();
        }
    }

    public void cancelClick(View view) {
        finish();
    }
}
