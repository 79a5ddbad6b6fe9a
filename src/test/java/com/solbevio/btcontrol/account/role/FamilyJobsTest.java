/*
 * Exercises family members (roles) through four places: the home's role popup, the family grid,
 * the member detail list and the add-role screen. Each result is checked three ways: on the server
 * through getRoles, in Account's local list and current role, and on screen. Robolectric records
 * activities started for a result instead of running them. So the helpers build each such activity
 * from its captured intent, drive it, and pass its result back with receiveResult; pickWeight and
 * crop do this for the ruler and crop screens. Lists and grids are measured and laid out before
 * their children are read, because ListView and GridView create child views only during layout.
 * Network work is awaited with until.
 */
package com.solbevio.btcontrol.account.role;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.TextView;

import com.fasterxml.jackson.core.type.TypeReference;
import com.solbevio.btcontrol.AppRun;
import com.solbevio.btcontrol.account.LoginActivity;
import com.solbevio.btcontrol.app.R;
import com.solbevio.btcontrol.homePage.home.haier.HomeFragment;
import com.solbevio.btcontrol.homePage.home.haier.PregnantWomanFragment;
import com.solbevio.btlib.util.WeightUnitUtil;
import com.solbevio.code.code.business.Account;
import com.solbevio.code.code.business.Config;
import com.solbevio.code.code.business.HttpsHelper;
import com.solbevio.code.code.business.JsonMapper;
import com.solbevio.code.code.engine.HttpsEngine;
import com.solbevio.code.code.logic.AccountLogic;
import com.solbevio.code.code.util.FileUtil;
import com.solbevio.code.model.RoleInfo;
import com.solbevio.code.view.wheel.WheelView;
import com.solbevio.shell.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Family members (roles): add, edit and delete, from the app's start against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class FamilyJobsTest {

    @Before
    public void freshProcess() throws Exception {
        AppRun.freshProcess();
    }

    @Test
    public void addRoleFromTheHomesRoleListThenChooseIt() throws Exception {
        // Starts from a new account whose only role, Ann, shows a goal of 60.0kg on the home, as
        // checked later.
        Activity home = home();
        PopupWindow pop = rolePop(home);
        // The popup's add button starts RoleAddActivity for a result. The intent is captured and
        // the screen is built from it by hand.
        pop.getContentView().findViewById(R.id.addImg).performClick();
        ShadowActivity.IntentForResult add = shadowOf(home).getNextStartedActivityForResult();
        Activity roleAdd = build(add.intent);
        ((RadioButton) roleAdd.findViewById(R.id.role_add_sex_women)).setChecked(true);
        // addFirstRole fills and saves the add screen here too, not only for an account's first
        // role.
        AppRun.addFirstRole(roleAdd, "Bea");

        assertTrue(roleAdd.isFinishing());
        // Handing the add screen's result to the home makes Bea the current role, which the home's
        // goal text follows.
        shadowOf(home).receiveResult(add.intent, shadowOf(roleAdd).getResultCode(), shadowOf(roleAdd).getResultIntent());
        AppRun.idle();
        assertEquals("Bea", Account.getInstance(home).getRoleInfo().getNickname());
        assertEquals("50.0kg", goalOnHome(home));
        RoleInfo bea = server(home).get(1);
        // Apart from name and sex, Bea keeps the add screen's defaults: birthday 1990-01-01,
        // height 160 and goal 50.0.
        assertEquals("Bea \u5973 1990-01-01 160 50.0", bea.getNickname() + " " + bea.getSex() + " " + bea.getBirthday()
                + " " + bea.getHeight() + " " + bea.getWeight_goal());
        // The local role list must match the server's, in the same order.
        assertEquals(names(server(home)), names(Account.getInstance(home).findRoleALL()));

        ListView list = (ListView) rolePop(home).getContentView().findViewById(R.id.listview);
        // Position 0 of the popup list is Ann. Choosing her switches back, and the home's goal
        // follows to 60.0kg.
        list.performItemClick(list.getChildAt(0), 0, 0);
        assertEquals("Ann", Account.getInstance(home).getRoleInfo().getNickname());
        assertEquals("60.0kg", goalOnHome(home));
    }

    @Test
    public void addRoleFromTheFamilyScreen() throws Exception {
        Activity home = home();
        Activity family = AppRun.openMineRow(home, R.string.menuFamily);
        // The grid ends with an add tile, so with one role that tile sits at position 1.
        assertEquals(Arrays.asList("Ann", family.getString(R.string.addNewRole)), members(family));
        tapMember(family, 1);
        Activity roleAdd = AppRun.next(family);
        AppRun.addFirstRole(roleAdd, "Cid");

        assertTrue(roleAdd.isFinishing());
        assertEquals(Arrays.asList("Ann", "Cid"), names(server(home)));
        assertEquals(Arrays.asList("Ann", "Cid"), names(Account.getInstance(home).findRoleALL()));
        // Adding from the family screen leaves the current role as it was, unlike the popup path
        // above.
        assertEquals("Ann", Account.getInstance(home).getRoleInfo().getNickname());
        Activity again = AppRun.openMineRow(home, R.string.menuFamily);
        assertEquals(Arrays.asList("Ann", "Cid", family.getString(R.string.addNewRole)), members(again));
    }

    @Test
    public void emptyOrTakenNicknameAndANinthRoleAreRefused() throws Exception {
        Activity home = home();
        Activity family = AppRun.openMineRow(home, R.string.menuFamily);
        tapMember(family, 1);
        Activity roleAdd = AppRun.next(family);
        // Empty and blank names get nameNotNull, and an existing name gets nickNameRepeat. None of
        // them leaves the screen.
        for (String name : new String[]{"", "   ", "Ann"}) {
            AppRun.type(roleAdd, R.id.role_add_name, name);
            roleAdd.findViewById(R.id.role_add_sure).performClick();
            assertEquals(roleAdd.getString(name.equals("Ann") ? R.string.nickNameRepeat : R.string.nameNotNull),
                    ShadowToast.getTextOfLatestToast());
            assertNull(shadowOf(roleAdd).getNextStartedActivity());
        }

        // Six roles saved directly (Role2 to Role7) plus Ann make seven, which puts the add tile
        // at position 7.
        for (int i = 2; i <= 7; i++) {
            saveRole(home, "Role" + i);
        }
        family = AppRun.openMineRow(home, R.string.menuFamily);
        tapMember(family, 7);
        AppRun.addFirstRole(AppRun.next(family), "Role8");
        // With eight roles, the add tile at position 8 and the popup's add button both refuse with
        // myselfNoAdd, and the server still holds eight.
        assertEquals(8, server(home).size());

        family = AppRun.openMineRow(home, R.string.menuFamily);
        tapMember(family, 8);
        assertEquals(home.getString(R.string.myselfNoAdd), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(family).getNextStartedActivity());
        // Cleared so that the next check sees only the popup's toast.
        ShadowToast.reset();
        rolePop(home).getContentView().findViewById(R.id.addImg).performClick();
        assertEquals(home.getString(R.string.myselfNoAdd), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(home).getNextStartedActivity());
        assertEquals(8, server(home).size());
    }

    @Test
    public void editNicknameSexBirthdayHeightSignatureAndPregnantMode() throws Exception {
        String phone = AppRun.newPhone();
        Activity home = home(phone);
        final Account account = Account.getInstance(home);
        // Rows of the member list used below: 0 photo, 1 nickname, 2 sex switch, 3 birthday, 4
        // height, 5 starting weight, 6 goal, 7 signature and 8 the pregnant switch.
        Activity member = memberScreen(home, 0);

        row(member, 1);
        type(ShadowDialog.getLatestDialog(), "Anna");
        // Each edit goes to the server. The test waits for Account's current role to show it
        // before starting the next edit.
        until(() -> account.getRoleInfo().getNickname().equals("Anna"));
        rowView(member, 2).findViewById(R.id.about_sex_swithch).performClick();
        until(() -> account.getRoleInfo().getSex().equals("\u5973"));
        row(member, 3);
        ((WheelView) ShadowDialog.getLatestDialog().findViewById(R.id.date_select_wheel_view_year)).setSelection(1985 - 1900);
        ShadowDialog.getLatestDialog().findViewById(R.id.date_select_button_ok).performClick();
        until(() -> account.getRoleInfo().getBirthday().startsWith("1985"));
        row(member, 4);
        ((WheelView) ShadowDialog.getLatestDialog().findViewById(R.id.height_select_wheel_view_height)).setSelection(172 - 50);
        ShadowDialog.getLatestDialog().findViewById(R.id.height_select_button_ok).performClick();
        until(() -> account.getRoleInfo().getHeight() == 172);
        row(member, 7);
        type(ShadowDialog.getLatestDialog(), "Every day a little");
        // The signature is stored on the account info, not the role, and is checked again after
        // the login at the end.
        until(() -> "Every day a little".equals(account.getAccountInfo().getSignature()));
        rowView(member, 8).findViewById(R.id.pro_model_switch).performClick();
        // The pregnant switch sets role_type to 1, and the home then shows PregnantWomanFragment.
        until(() -> account.getRoleInfo().getRole_type() == 1);

        RoleInfo ann = server(home).get(0);
        assertEquals("Anna \u5973 1985-01-01 172 1", ann.getNickname() + " " + ann.getSex() + " " + ann.getBirthday()
                + " " + ann.getHeight() + " " + ann.getRole_type());
        assertEquals(Arrays.asList("Anna", home.getString(R.string.switch_text_female), "1985-01-01", "172 cm", "Every day a little"),
                Arrays.asList(value(member, 1), value(member, 2), value(member, 3), value(member, 4), value(member, 7)));
        assertEquals(PregnantWomanFragment.class, homePage(home).getClass());

        AccountLogic.loginOut(home);
        // The same Account object is read after logging out and back in, so the signature must
        // come back with the login.
        AppRun.logIn(phone, "secret123");
        assertEquals("Every day a little", account.getAccountInfo().getSignature());
    }

    @Test
    public void editGoalStartingWeightAndPhoto() throws Exception {
        Activity home = home();
        Activity member = memberScreen(home, 0);

        row(member, 6);
        // Worked example: the goal starts at Ann's 60.0 kg, and 55 ticks of 0.1 kg raise it to
        // 65.5.
        pickWeight(member, R.id.goal_weight_ruler, 10, 55);
        row(member, 5);
        // The starting weight goes from 60.0 down 25 ticks to 57.5. Both screens use the same
        // ruler id.
        pickWeight(member, R.id.goal_weight_ruler, 10, -25);

        row(member, 0);
        // The album pick is answered with a file Uri pointing to a generated PNG.
        ShadowDialog.getLatestDialog().findViewById(R.id.head_alum).performClick();
        ShadowActivity.IntentForResult album = shadowOf(member).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, album.intent.getAction());
        File picked = new File(member.getCacheDir(), "picked.png");
        writePicture(picked, Bitmap.CompressFormat.PNG);
        shadowOf(member).receiveResult(album.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        // The crop's result leads the member screen to upload the picture. The icon path appearing
        // on the current role marks that the upload is done.
        crop(member);
        final Account account = Account.getInstance(home);
        until(() -> account.getRoleInfo().getIcon_image_path() != null);

        RoleInfo ann = server(home).get(0);
        assertEquals("65.5 57.5", ann.getWeight_goal() + " " + ann.getWeight_init());
        assertEquals(ann.getIcon_image_path(), account.getRoleInfo().getIcon_image_path());
        assertEquals(Arrays.asList("57.5 kg", "65.5 kg"), Arrays.asList(value(member, 5), value(member, 6)));
        ((RadioButton) home.findViewById(1)).performClick();
        assertEquals("65.5kg", goalOnHome(home));
    }

    @Test
    public void deleteARoleButNotTheMainOne() throws Exception {
        Activity home = home();
        saveRole(home, "Bea");
        ListView list = (ListView) rolePop(home).getContentView().findViewById(R.id.listview);
        // Making Bea current first shows that deleting the current role falls back to Ann.
        list.performItemClick(list.getChildAt(1), 1, 1);
        assertEquals("Bea", Account.getInstance(home).getRoleInfo().getNickname());
        final Activity family = AppRun.openMineRow(home, R.string.menuFamily);
        // This button switches the grid so that a tap asks to delete a member instead of opening
        // it.
        family.findViewById(R.id.common_right_text).performClick();

        Dialog before = ShadowDialog.getLatestDialog();
        tapMember(family, 0);
        assertEquals(home.getString(R.string.HaierSettings_MainRoleCantBeDeleted), ShadowToast.getTextOfLatestToast());
        // The latest dialog is unchanged, so the main role's tap opened no confirm dialog.
        assertSame(before, ShadowDialog.getLatestDialog());
        tapMember(family, 1);
        ShadowDialog.getLatestDialog().findViewById(R.id.tip_sure).performClick();
        until(() -> members(family).size() == 1);

        assertEquals(Arrays.asList("Ann"), members(family));
        assertEquals(Arrays.asList("Ann"), names(server(home)));
        assertEquals(Arrays.asList("Ann"), names(Account.getInstance(home).findRoleALL()));
        // With the current role Bea removed, Ann is current again, and the home's goal returns to
        // 60.0kg.
        assertEquals("Ann", Account.getInstance(home).getRoleInfo().getNickname());
        ((RadioButton) home.findViewById(1)).performClick();
        assertEquals("60.0kg", goalOnHome(home));
    }

    @Test
    public void backingOutOfTheFirstRoleFallsToTheVisitorButNotLater() throws Exception {
        Activity roleAdd = AppRun.register(AppRun.newPhone(), "secret123");
        // Backing out of the add screen right after registering undoes the login: the account is
        // logged out, the role id is -1, and the start shows login again.
        roleAdd.findViewById(R.id.backImager).performClick();

        Account account = Account.getInstance(roleAdd);
        assertTrue(roleAdd.isFinishing());
        assertFalse(account.isAccountLogined());
        assertEquals(-1, account.getRoleInfo().getId());
        assertEquals(LoginActivity.class, AppRun.follow(MainActivity.class, null).getClass());

        Activity home = home();
        Activity family = AppRun.openMineRow(home, R.string.menuFamily);
        tapMember(family, 1);
        // Backing out of a later add screen keeps the account logged in, with Ann current.
        AppRun.next(family).findViewById(R.id.backImager).performClick();
        assertTrue(account.isAccountLogined());
        assertEquals("Ann", account.getRoleInfo().getNickname());
    }

    @Test
    public void aMinorsBirthdayIsConfirmedBeforeTheGoalOrTheChange() throws Exception {
        Activity home = home();
        final Account account = Account.getInstance(home);
        // A birthday ten years back makes the new role a minor, which must be confirmed in a
        // dialog before going further.
        final int year = Calendar.getInstance().get(Calendar.YEAR) - 10;
        Activity family = AppRun.openMineRow(home, R.string.menuFamily);
        tapMember(family, 1);
        Activity roleAdd = AppRun.next(family);
        AppRun.type(roleAdd, R.id.role_add_name, "Eve");
        roleAdd.findViewById(R.id.role_add_date).performClick();
        Dialog birthday = ShadowDialog.getLatestDialog();
        ((WheelView) ((ViewGroup) birthday.findViewById(R.id.mBirthday)).getChildAt(0)).setSelection(year - 1900);
        birthday.findViewById(R.id.height_select_button_ok).performClick();
        roleAdd.findViewById(R.id.role_add_height).performClick();
        // Accepts the height dialog's default.
        ShadowDialog.getLatestDialog().findViewById(R.id.height_select_button_ok).performClick();
        roleAdd.findViewById(R.id.role_add_sure).performClick();
        // Nothing has started yet because the minor confirmation dialog is waiting.
        assertNull(shadowOf(roleAdd).peekNextStartedActivity());
        ShadowDialog.getLatestDialog().findViewById(R.id.sure).performClick();
        // Zero ticks confirms the goal the ruler opened with.
        pickWeight(roleAdd, R.id.goal_weight_ruler, 10, 0);
        until(roleAdd::isFinishing);
        assertEquals(year + "-01-01", server(home).get(1).getBirthday());

        Activity member = memberScreen(home, 0);
        row(member, 3);
        ((WheelView) ShadowDialog.getLatestDialog().findViewById(R.id.date_select_wheel_view_year)).setSelection(year - 1900);
        ShadowDialog.getLatestDialog().findViewById(R.id.date_select_button_ok).performClick();
        // Editing Ann's birthday to the same year also asks first. Until it is confirmed, the
        // server keeps 1990-01-01.
        AppRun.idle();
        assertEquals("1990-01-01", server(home).get(0).getBirthday());
        ShadowDialog.getLatestDialog().findViewById(R.id.sure).performClick();
        until(() -> account.getRoleInfo().getBirthday().equals(year + "-01-01"));
        assertEquals(year + "-01-01", server(home).get(0).getBirthday());
    }

    @Test
    public void feetAndInchesAndStonesAreStoredInCentimetresAndKilograms() throws Exception {
        Activity home = home();
        // These unit codes make the pickers work in feet and inches and in stones, as the "6'0\""
        // and "st:lb" checks below show.
        Config.getInstance(home).setIntLengthUnit(1401);
        Config.getInstance(home).setIntWeightUnit(1403);
        Activity family = AppRun.openMineRow(home, R.string.menuFamily);
        tapMember(family, 1);
        Activity roleAdd = AppRun.next(family);
        AppRun.type(roleAdd, R.id.role_add_name, "Dan");
        roleAdd.findViewById(R.id.role_add_date).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.height_select_button_ok).performClick();
        roleAdd.findViewById(R.id.role_add_height).performClick();
        Dialog height = ShadowDialog.getLatestDialog();
        ((WheelView) height.findViewById(R.id.height_select_wheel_view_feet)).setSelection(6 - 1);
        ((WheelView) height.findViewById(R.id.height_select_wheel_view_inch)).setSelection(0);
        height.findViewById(R.id.height_select_button_ok).performClick();
        assertEquals("6'0\"", ((TextView) roleAdd.findViewById(R.id.role_add_height)).getText().toString());
        roleAdd.findViewById(R.id.role_add_sure).performClick();
        pickWeight(roleAdd, R.id.goal_weight_ruler, 24, 2);
        until(roleAdd::isFinishing);

        RoleInfo dan = server(home).get(1);
        // 6 ft is 72 in, or 182.88 cm, and the server holds 182.
        assertEquals(182, dan.getHeight());
        // The goal is stored in kilograms, so it is compared with the app's own stone converter to
        // within 0.01.
        assertEquals(WeightUnitUtil.ST2KG("11:6.3"), dan.getWeight_goal(), 0.01);
        Activity member = memberScreen(home, 1);
        assertEquals(Arrays.asList("6'0\"", "11:6.3 st:lb"), Arrays.asList(value(member, 4), value(member, 6)));
        row(member, 6);
        // The edit screen's ruler moves 0.1 lb per 10 dp tick, so 10 ticks take 11:6.3 to 11:7.3.
        pickWeight(member, R.id.goal_weight_ruler1, 10, 10);
        assertEquals(WeightUnitUtil.ST2KG("11:7.3"), server(home).get(1).getWeight_goal(), 0.01);
        assertEquals("11:7.3 st:lb", value(member, 6));
    }

    @Test
    public void takenOrEmptyNicknamesAreNotSentAndARefusedEditShowsTheOldValue() throws Exception {
        Activity home = home();
        saveRole(home, "Bea");
        final Activity member = memberScreen(home, 1);
        row(member, 1);
        // A taken name gets nickNameRepeat and an empty one gets nameReinput. Neither is sent, so
        // the server and the row keep Bea.
        type(ShadowDialog.getLatestDialog(), "Ann");
        assertEquals(home.getString(R.string.nickNameRepeat), ShadowToast.getTextOfLatestToast());
        row(member, 1);
        type(ShadowDialog.getLatestDialog(), "");
        assertEquals(home.getString(R.string.nameReinput), ShadowToast.getTextOfLatestToast());
        assertEquals("Bea", server(home).get(1).getNickname());
        assertEquals("Bea", value(member, 1));

        // another phone of the account deletes Bea meanwhile
        final boolean[] deleted = new boolean[1];
        // Bea is deleted on the server behind the member screen's back, so the sex change below
        // fails.
        HttpsHelper.getInstance(home).deleteRole(server(home).get(1).getId(), new HttpsEngine.HttpsCallback() {
            public void onSuccess(Object data) {
                deleted[0] = true;
            }

            public void onFailure(String err, int code) {
            }
        });
        until(() -> deleted[0]);
        ShadowToast.reset();
        // After the failed change, a toast shows, the row reads switch_text_male again, and the
        // local role keeps its former sex value.
        rowView(member, 2).findViewById(R.id.about_sex_swithch).performClick();
        until(() -> ShadowToast.getLatestToast() != null);
        assertEquals(home.getString(R.string.switch_text_male), value(member, 2));
        assertEquals("\u7537", Account.getInstance(home).findRoleALL().get(1).getSex());
    }

    @Test
    public void thePregnancySwitchShowsOnlyInItsRowWhenTheListScrolls() throws Exception {
        Activity home = home();
        final Account account = Account.getInstance(home);
        Activity member = memberScreen(home, 0);
        // Ann is made female first so that row 8 can show its switch.
        rowView(member, 2).findViewById(R.id.about_sex_swithch).performClick();
        until(() -> account.getRoleInfo().getSex().equals("\u5973"));

        ListView list = (ListView) member.findViewById(R.id.about_me_listview);
        // A list 300 px tall holds only some of the rows. Scrolling to the end and back 60 px
        // makes the ListView reuse row views across positions.
        list.measure(View.MeasureSpec.makeMeasureSpec(320, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 320, 300);
        list.scrollListBy(1000);
        list.scrollListBy(-60);
        for (int i = 0; i < list.getChildCount(); i++) {
            boolean shown = list.getChildAt(i).findViewById(R.id.pro_model_switch).getVisibility() == View.VISIBLE;
            // Only the row at position 8 may show the switch, even when its view is reused for
            // another position.
            assertEquals(list.getFirstVisiblePosition() + i == 8, shown);
        }
    }

    @Test
    public void aCameraShotIsCroppedAndUploadedAsWell() throws Exception {
        Activity home = home();
        final Account account = Account.getInstance(home);
        Activity member = memberScreen(home, 0);
        row(member, 0);
        ShadowDialog.getLatestDialog().findViewById(R.id.head_camera).performClick();
        ShadowActivity.IntentForResult camera = shadowOf(member).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
        // the camera writes into the file behind the app's provider uri (picture -> FileUtil.PATH_PICTURE)
        Uri shot = camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        assertEquals("content://com.jianqing.btcontrol.fileprovider/picture/camera_image.jpg", shot.toString());
        // The JPEG is written where that uri points on disk, FileUtil.PATH_PICTURE plus its last
        // segment, so the app finds a picture there.
        writePicture(new File(FileUtil.PATH_PICTURE, shot.getLastPathSegment()), Bitmap.CompressFormat.JPEG);
        // The result carries no data, since a capture with EXTRA_OUTPUT leaves the picture in the
        // file.
        shadowOf(member).receiveResult(camera.intent, Activity.RESULT_OK, null);
        crop(member);
        until(() -> account.getRoleInfo().getIcon_image_path() != null);
        assertEquals(server(home).get(0).getIcon_image_path(), account.getRoleInfo().getIcon_image_path());
    }

    // ---- helpers ----

    /**
     * In the goal or starting-weight screen the activity opened last: drags the ruler by the ticks
     * of its spacing in dp (positive: to higher values) and confirms; the screen's result goes back.
     */
    private static void pickWeight(Activity from, int ruler, int spacing, int ticks) throws Exception {
        // The ruler screen must be the next activity that from started for a result.
        final ShadowActivity.IntentForResult opened = shadowOf(from).getNextStartedActivityForResult();
        final Activity screen = build(opened.intent);
        View view = screen.findViewById(ruler);
        // Worked example at density 1.0: with spacing 10 one tick is 10 px, so 55 ticks end at x =
        // 600 - 550 = 50 (a leftward drag) and -25 ticks end at 850.
        int x = 600 - ticks * Math.round(spacing * screen.getResources().getDisplayMetrics().density);
        long t = android.os.SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 600, 10, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 1000, MotionEvent.ACTION_MOVE, x, 10, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 2000, MotionEvent.ACTION_UP, x, 10, 0));
        // Idle lets the ruler settle on its value before the screen is confirmed.
        AppRun.idle();
        screen.findViewById(R.id.goal_sure).performClick();
        until(screen::isFinishing);
        shadowOf(from).receiveResult(opened.intent, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
    }

    private static void writePicture(File file, Bitmap.CompressFormat format) throws Exception {
        // A solid red 300x200 picture, compressed at quality 90, which PNG ignores as a lossless
        // format.
        Bitmap bitmap = Bitmap.createBitmap(300, 200, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.RED);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(format, 90, out);
        }
    }

    /** Confirms the crop screen the member screen opened (after it has drawn the picture); its result goes back. */
    private static void crop(Activity member) throws Exception {
        ShadowActivity.IntentForResult crop = shadowOf(member).getNextStartedActivityForResult();
        Activity screen = build(crop.intent);
        View frame = screen.findViewById(R.id.cropimage);
        // An offscreen bitmap the size of the view takes the drawing, since nothing else draws in
        // the test.
        frame.draw(new Canvas(Bitmap.createBitmap(frame.getWidth(), frame.getHeight(), Bitmap.Config.ARGB_8888)));
        screen.findViewById(R.id.sure).performClick();
        shadowOf(member).receiveResult(crop.intent, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
    }

    /** The family screen's member at the position, opened in FamilyMemberActivity. */
    private static Activity memberScreen(Activity home, int position) throws Exception {
        Activity family = AppRun.openMineRow(home, R.string.menuFamily);
        tapMember(family, position);
        return AppRun.next(family);
    }

    private static ListView rows(Activity member) {
        ListView list = (ListView) member.findViewById(R.id.about_me_listview);
        // At 1080x1920 all rows up to position 8 are laid out as children. Child index equals list
        // position because the list is re-laid out from the top on each call.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        return list;
    }

    private static View rowView(Activity member, int position) {
        return rows(member).getChildAt(position);
    }

    private static void row(Activity member, int position) {
        ListView list = rows(member);
        // The row's position is passed as its id as well. Idle lets the dialog or screen the click
        // opens appear.
        list.performItemClick(list.getChildAt(position), position, position);
        AppRun.idle();
    }

    private static String value(Activity member, int position) {
        View row = rowView(member, position);
        // The sex row shows its value on the switch, and the other rows show theirs in
        // about_head_value.
        TextView value = (TextView) row.findViewById(position == 2 ? R.id.about_sex_swithch : R.id.about_head_value);
        return value.getText().toString();
    }

    /** Waits for the app's background work until the condition holds, and asserts that it does. */
    private static void until(Callable<Boolean> condition) throws Exception {
        AppRun.waitFor(condition);
        // Checked again because waitFor's return is not taken as proof that the condition holds.
        assertTrue(condition.call());
    }

    /** Types into the open text dialog and confirms. */
    private static void type(Dialog dialog, String text) {
        ((EditText) dialog.findViewById(R.id.edit_nickname)).setText(text);
        dialog.findViewById(R.id.edit_sure).performClick();
    }

    /** The weight page the home shows for the current role. */
    private static Fragment homePage(Activity home) {
        AppRun.idle();
        // HomeFragment is found by its class-name tag, and the weight page is its child in
        // home_child.
        return ((FragmentActivity) home).getSupportFragmentManager().findFragmentByTag(HomeFragment.class.getName())
                .getChildFragmentManager().findFragmentById(R.id.home_child);
    }

    /** Adds a role through the app's RoleRequester (as the add screen saves it). */
    private static void saveRole(Activity activity, String name) throws Exception {
        RoleRequester requester = new RoleRequester(activity);
        RoleInfo role = requester.newRole();
        role.setNickname(name);
        role.setBirthday("1990-01-01");
        final boolean[] done = new boolean[1];
        // done is set only on success, so a failed save leaves until's assertion to fail.
        requester.saveRole(1, role, new HttpsEngine.HttpsCallback() {
            public void onSuccess(Object data) {
                done[0] = true;
            }

            public void onFailure(String err, int code) {
            }
        });
        until(() -> done[0]);
    }

    private static GridView grid(Activity family) {
        GridView grid = (GridView) family.findViewById(R.id.family_gridview);
        // Laid out at full-screen size so the grid creates a child for every tile.
        grid.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        grid.layout(0, 0, 1080, 1920);
        return grid;
    }

    /** The names the family screen shows, in order. */
    private static List<String> members(Activity family) {
        GridView grid = grid(family);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < grid.getChildCount(); i++) {
            names.add(((TextView) grid.getChildAt(i).findViewById(R.id.member_name)).getText().toString());
        }
        return names;
    }

    private static void tapMember(Activity family, int position) {
        GridView grid = grid(family);
        // The tile's position is passed as its id as well. Idle lets the resulting toast, dialog
        // or started screen settle.
        grid.performItemClick(grid.getChildAt(position), position, position);
        AppRun.idle();
    }

    private static Activity home() throws Exception {
        return home(AppRun.newPhone());
    }

    /** A new account (password secret123) with its first role "Ann", at the home. */
    private static Activity home(String phone) throws Exception {
        return AppRun.addFirstRole(AppRun.register(phone, "secret123"), "Ann");
    }

    private static PopupWindow rolePop(Activity home) {
        // Tapping the role image opens the popup, which is then taken from the application
        // shadow's latest popup window.
        home.findViewById(R.id.mRoleImage).performClick();
        AppRun.idle();
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    private static String goalOnHome(Activity home) {
        AppRun.idle();
        return ((TextView) home.findViewById(R.id.mWeightGoalText)).getText().toString();
    }

    private static Activity build(Intent intent) throws Exception {
        // The captured intent's component names the activity class. Building with that same intent
        // keeps its extras for the screen.
        return Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent)
                .setup().get();
    }

    /** The account's roles on the server, through the app's GET /roles. */
    private static List<RoleInfo> server(Context context) throws Exception {
        final Object[] answer = new Object[1];
        HttpsHelper.getInstance(context).getRoles(new HttpsEngine.HttpsCallback() {
            public void onSuccess(Object data) {
                answer[0] = data;
            }

            public void onFailure(String err, int code) {
                // Both outcomes fill answer so the wait ends either way. The data is then
                // converted into RoleInfo objects with JsonMapper.
                answer[0] = err;
            }
        });
        until(() -> answer[0] != null);
        return JsonMapper.fromJson(answer[0], new TypeReference<ArrayList<RoleInfo>>() {
        });
    }

    private static List<String> names(List<RoleInfo> roles) {
        List<String> names = new ArrayList<>();
        for (RoleInfo role : roles) {
            names.add(role.getNickname());
        }
        return names;
    }
}
