/*
 * Drives the driver screens end to end against the test server. It covers the detail view and its
 * ratings list, collecting and deleting, adding from the home screen and reading the result back,
 * editing, the real-name flow, filling from contacts after a runtime permission, the add screen's
 * validation order, and fields filled by photo recognition. Values are checked twice: as shown on
 * screen and in the rows the server stored, which driver() finds by name. fill() supplies the
 * minimum the add screen accepts, and detail() opens a driver by ID and waits for it to load.
 * Result intents are handed between activities by hand with receiveResult.
 */
package com.pelvomex.xiaoniuandroid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ListView;

import com.google.gson.JsonObject;
import com.pelvomex.xiaoniuandroid.activity.DictSelectActivity;
import com.pelvomex.xiaoniuandroid.activity.DriverAddActivity;
import com.pelvomex.xiaoniuandroid.activity.DriverDetailActivity;
import com.pelvomex.xiaoniuandroid.activity.DriverSelectorActivity;
import com.pelvomex.xiaoniuandroid.activity.ListViewDataActivity;
import com.pelvomex.xiaoniuandroid.activity.PhotoSelectActivity;
import com.pelvomex.xiaoniuandroid.activity.PickContactsActivity;
import com.pelvomex.xiaoniuandroid.activity.SplashScreenActivity;
import com.pelvomex.xiaoniuandroid.activity.UserCenterLoginActivity;
import com.pelvomex.xiaoniuandroid.activity.VehicleTeamListActivity;
import com.pelvomex.xiaoniuandroid.activity.ViewPagerImageShower;
import com.pelvomex.xiaoniuandroid.view.NiuDialog;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;

public class DriverTest extends ServerTestBase {

    /**
     * A valid 18-character ID number used by fill(); after adding, the detail shows it masked,
     * keeping the first six and last four characters and replacing the middle eight with
     * asterisks.
     */
    static final String ID = "440304198506121230";

    @Test
    public void detailShowsEveryRowAndOpensTheRatings() {
        login();
        DriverDetailActivity dd = detail("D1");
        // The Name row joins the name and a form of address with a slash.
        assertEquals("李明/先生", ext(dd, R.id.Name));
        assertEquals("13800000003", ext(dd, R.id.Mobile));
        assertEquals("公司同事", ext(dd, R.id.Relation));
        assertEquals("北京牛运物流有限公司", ext(dd, R.id.CompanyName));
        assertEquals("京津车队", ext(dd, R.id.DrivingTeam));
        assertEquals("110102********3455", ext(dd, R.id.IDNumber));
        assertEquals(View.VISIBLE, item(dd, R.id.IDNumber)._operationIcon.getVisibility());
        assertEquals("2035-03-01", ext(dd, R.id.niDriverIdNumberEt));
        assertEquals("否", ext(dd, R.id.idNumberEff));
        assertEquals("A2", ext(dd, R.id.niDriverQualificationType));
        assertEquals("2012-05-01", ext(dd, R.id.niDriverQualificationFirstTime));
        assertEquals("2", ext(dd, R.id.Exchange));
        assertEquals("熟悉京沪线", text(dd, R.id.Desc));
        // For this driver, edit is offered and collect is hidden; the collect test uses a driver
        // whose relation row is hidden and which offers collect.
        assertEquals(View.VISIBLE, dd.findViewById(R.id.btnEdit).getVisibility());
        assertEquals(View.GONE, dd.findViewById(R.id.btnCollect).getVisibility());

        dd.findViewById(R.id.comment).performClick();
        ListViewDataActivity ratings = open(dd, ListViewDataActivity.class);
        // The ratings screen receives the companyID extra U3, not the driver ID D1 that opened the
        // detail.
        assertEquals("U3", ratings.getIntent().getStringExtra("companyID"));
        ListView list = ratings.findViewById(R.id.list);
        // The adapter is set only after the ratings reply arrives, so the count would be wrong
        // without this wait.
        waitFor(() -> list.getAdapter() != null);
        assertEquals(2, list.getAdapter().getCount());
        // Each rating row's text starts with the score followed by 分, then the comment.
        assertTrue(list.getAdapter().getItem(0).toString().startsWith("5分 准时送达，服务好"));
    }

    @Test
    public void collectShowsItsMessage() {
        login();
        DriverDetailActivity dd = detail("D2");
        assertEquals(View.GONE, dd.findViewById(R.id.Relation).getVisibility());
        dd.findViewById(R.id.btnCollect).performClick();
        waitFor(() -> ShadowDialog.getLatestDialog() != null);
        assertEquals("王师傅已经成功收藏到我的司机。", dialogText(android.R.id.message));
        JsonObject c = server.rows("collections").get(0);
        // The collection row pairs the driver with the logged-in company.
        assertEquals(Arrays.asList("D2", "C1"), Arrays.asList(str(c, "driverID"), str(c, "companyID")));
    }

    @Test
    public void deleteAsksThenTheDriverIsGoneAndTheScreenReturnsOk() {
        login();
        DriverDetailActivity dd = detail("D1");
        dd.findViewById(R.id.btnDel).performClick();
        assertEquals("确定要删除该司机吗？", dialogText(R.id.dialog_message));
        // Cancel only closes the dialog; the screen stays open and nothing is deleted.
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_cancel).performClick();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertFalse(dd.isFinishing());

        dd.findViewById(R.id.btnDel).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_ok).performClick();
        // After OK the delete request runs asynchronously; the screen finishes with RESULT_OK only
        // when it completes, so the stored row is checked after that.
        waitFor(dd::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(dd).getResultCode());
        assertNull(driver("李明"));
    }

    @Test
    public void addedDriverAppearsInTheDetailWithItsValuesAndPhotos() throws Exception {
        login();
        SplashScreenActivity home = Robolectric.setupActivity(SplashScreenActivity.class);
        home.findViewById(R.id.splash_add_driver).performClick();
        DriverAddActivity add = open(home, DriverAddActivity.class);
        fill(add, "赵六");
        set(add, R.id.driverLicenseNo, "440304198506121230");
        // Each choose taps the row and picks the given list position in the picker it opens;
        // gender position 1 later shows as the 女士 form of address, and qualification type position
        // 5 shows as C1.
        choose(add, R.id.niDriverGender, DictSelectActivity.class, 1);
        choose(add, R.id.niDriverRelationType, DictSelectActivity.class, 1);
        choose(add, R.id.idNumberEff, DictSelectActivity.class, 1);
        choose(add, R.id.niDriverQualificationType, DictSelectActivity.class, 5);
        choose(add, R.id.niTransportName, VehicleTeamListActivity.class, 1);
        assertEquals("长途车队", ext(add, R.id.niTransportName));
        // The month argument is shown as given, so 5 appears as 05.
        pickDate(add.findViewById(R.id.niDriverQualificationFirstTime), 2010, 5, 1);

        add.findViewById(R.id.yhkZmPhoto).performClick();
        PhotoSelectActivity photos = open(add, PhotoSelectActivity.class);
        photos.findViewById(R.id.photo_gallery).performClick();
        // The gallery button starts a GET_CONTENT intent, not a camera intent.
        Intent gallery = shadowOf(photos).getNextStartedActivity();
        assertEquals(Intent.ACTION_GET_CONTENT, gallery.getAction());
        Uri picked = Uri.parse("content://media/external/images/media/7");
        // Registers a JPEG stream for the picked content URI, so the photo screen can read the
        // image when it receives the gallery result.
        shadowOf(photos.getContentResolver()).registerInputStream(picked, new FileInputStream(jpeg(null)));
        shadowOf(photos).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(picked));
        // Robolectric does not pass results between activities by itself, so the photo screen's
        // result is handed to the add screen here.
        shadowOf(add).receiveResult(photos.getIntent(), shadowOf(photos).getResultCode(), shadowOf(photos).getResultIntent());
        pickPhoto(add, add.findViewById(R.id.swIdZmPhoto), null);
        pickPhoto(add, add.findViewById(R.id.otherPhoto), null);

        submit(add, R.id.btnGo);
        assertEquals(Activity.RESULT_OK, shadowOf(add).getResultCode());

        // Opens the driver list from home and picks position 1, which opens the new driver's
        // detail.
        choose(home, R.id.splash_my_drivers, DriverSelectorActivity.class, 1);
        DriverDetailActivity dd = loaded(open(home, DriverDetailActivity.class));
        assertEquals("赵六/女士", ext(dd, R.id.Name));
        assertEquals("13911112222", ext(dd, R.id.Mobile));
        assertEquals("公司同事", ext(dd, R.id.Relation));
        assertEquals("长途车队", ext(dd, R.id.DrivingTeam));
        assertEquals("440304********1230", ext(dd, R.id.IDNumber));
        assertEquals("2015-03-01", ext(dd, R.id.niDriverIdNumberSt));
        assertEquals("否", ext(dd, R.id.idNumberEff));
        assertEquals("440304198506121230", ext(dd, R.id.driverLicenseNo));
        assertEquals("C1", ext(dd, R.id.niDriverQualificationType));
        assertEquals("2010-05-01", ext(dd, R.id.niDriverQualificationFirstTime));
        // The qualification end date is the one fill() picked.
        assertEquals("2022-05-01", ext(dd, R.id.niDriverQualificationEt));
        JsonObject row = driver("赵六");
        // IMAGES must equal the stored URLs in this order: ID front, ID back, bank card, license,
        // first other photo; this checks both the order and that the detail uses the server's
        // URLs.
        assertEquals(Arrays.asList(str(row, "idPhotoUrl"), str(row, "idBackPhotoFileUrl"), str(row, "taxpayerBankCardUrl"),
                str(row, "licensePhotoUrl"), str(row.getAsJsonArray("arrOtherPhotoInfo").get(0), "otherPhotoUrl")), dd.IMAGES);
        assertTrue(dd.IMAGES.get(4).startsWith(server.getBaseUrl() + "files/"));
        // taxRegistrationUrl is not part of IMAGES but also points to an uploaded file.
        assertTrue(str(row, "taxRegistrationUrl").startsWith(server.getBaseUrl() + "files/"));

        dd.findViewById(R.id.DrivingLicense).performClick();
        ViewPagerImageShower shower = open(dd, ViewPagerImageShower.class);
        // The license is the fourth of five images, so the viewer opens at 4/5, and next moves it
        // to 5/5.
        assertEquals("4/5", text(shower, R.id.image_index));
        shower.findViewById(R.id.image_next).performClick();
        assertEquals("5/5", text(shower, R.id.image_index));
    }

    @Test
    public void editingChangesTheEditedRowsAndKeepsTheRest() throws Exception {
        login();
        DriverAddActivity add = Robolectric.setupActivity(DriverAddActivity.class);
        fill(add, "赵六");
        set(add, R.id.driverLicenseNo, "L440304");
        submit(add, R.id.btnGo);
        JsonObject before = driver("赵六");
        DriverDetailActivity dd = detail(str(before, "driverID"));
        // A copy, because the same detail screen reloads after the edit and the checks compare its
        // old images with its new ones.
        ArrayList<String> photos = new ArrayList<String>(dd.IMAGES);

        dd.findViewById(R.id.btnEdit).performClick();
        DriverAddActivity edit = open(dd, DriverAddActivity.class);
        assertEquals("修改司机", text(edit, R.id.activity_title));
        // The edit screen opens prefilled with the stored license number.
        assertEquals("L440304", item(edit, R.id.driverLicenseNo).getEditContent());
        set(edit, R.id.niDriverName, "赵小六");
        pickPhoto(edit, edit.findViewById(R.id.DrivingLicense), null);
        submit(edit, R.id.btn_save_activity);
        // Hands the edit screen's result back to the detail so it reloads; loaded() waits for that
        // reload.
        shadowOf(dd).receiveResult(edit.getIntent(), shadowOf(edit).getResultCode(), shadowOf(edit).getResultIntent());
        loaded(dd);

        assertEquals("赵小六", ext(dd, R.id.Name));
        assertEquals("13911112222", ext(dd, R.id.Mobile));
        assertEquals("L440304", ext(dd, R.id.driverLicenseNo));
        // The qualification start from fill() survives the edit although it was not re-entered.
        assertEquals("2016-05-01", ext(dd, R.id.niDriverQualificationSt));
        // Entries 0 and 1 stay the same, while entry 2 becomes a new upload after only the license
        // photo is re-picked.
        assertEquals(photos.subList(0, 2), dd.IMAGES.subList(0, 2));
        assertFalse(photos.get(2).equals(dd.IMAGES.get(2)));
    }

    @Test
    public void realNameSubmitFromTheHomeConfirmsAndLeadsToTheLogin() throws Exception {
        login();
        SplashScreenActivity home = Robolectric.setupActivity(SplashScreenActivity.class);
        home.findViewById(R.id.splash_realname).performClick();
        DriverAddActivity a = open(home, DriverAddActivity.class);
        assertEquals("实名认证", text(a, R.id.activity_title));
        // In real-name mode the mobile row is hidden; the stored mobile comes from the logged-in
        // account, as the last assertion shows.
        assertEquals(View.GONE, a.findViewById(R.id.niDriverMobile).getVisibility());
        fill(a, "张经理");
        a.findViewById(R.id.btnGo).performClick();
        // Waits for a NiuDialog specifically, so a dialog of another type shown earlier does not
        // end the wait.
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof NiuDialog);
        assertEquals("您的实名认证信息已提交成功，我们将在1工作日内完成审核。", dialogText(R.id.dialog_message));
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_ok).performClick();
        assertEquals(UserCenterLoginActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        assertTrue(a.isFinishing());
        JsonObject row = driver("张经理");
        // A real-name submit stores relation type 2 and marks the row as real-name.
        assertEquals(Arrays.asList("13800000001", "2", "true"), Arrays.asList(str(row, "mobile"), str(row, "relationType"), str(row, "isRealname")));
    }

    @Test
    public void realNameBackAsksAndLeadsToTheHomeAndAListCallerGetsOk() throws Exception {
        login();
        // The FROMACTIVITY extra decides where leaving leads: from the splash screen, back asks
        // first and then starts the home; from NiuListFragment, saving ends with RESULT_OK.
        DriverAddActivity a = Robolectric.buildActivity(DriverAddActivity.class,
                new Intent().putExtra("FROMACTIVITY", "SplashScreenActivity")).setup().get();
        // Back only shows the confirmation; the screen stays until OK is pressed.
        a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals("您还没有完成实名认证，确定要离开吗？", dialogText(R.id.dialog_message));
        assertFalse(a.isFinishing());
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_ok).performClick();
        assertEquals(SplashScreenActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        assertTrue(a.isFinishing());

        DriverAddActivity list = Robolectric.buildActivity(DriverAddActivity.class,
                new Intent().putExtra("FROMACTIVITY", "NiuListFragment")).setup().get();
        fill(list, "张经理");
        submit(list, R.id.btn_save_activity);
        assertEquals(Activity.RESULT_OK, shadowOf(list).getResultCode());
    }

    @Test
    public void contactsFillNameAndMobileOnceReadingThemIsAllowed() {
        contacts("赵六", "13900001111", "钱七", "13900002222");
        DriverAddActivity a = Robolectric.setupActivity(DriverAddActivity.class);
        // Both the name row's icon and the contacts button start PickContactsActivity.
        item(a, R.id.niDriverName)._operationIcon.performClick();
        assertEquals(PickContactsActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        a.findViewById(R.id.to_contacts_add).performClick();
        assertEquals(PickContactsActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());

        a.findViewById(R.id.to_friend_add).performClick();
        Intent intent = shadowOf(a).getNextStartedActivity();
        PickContactsActivity pick = Robolectric.buildActivity(PickContactsActivity.class, intent).setup().get();
        ListView list = pick.findViewById(R.id.contacts_list);
        // Without the permission the list gets no adapter, and the screen asks for READ_CONTACTS
        // instead.
        assertNull(list.getAdapter());
        assertEquals(Manifest.permission.READ_CONTACTS, shadowOf(pick).getLastRequestedPermission().requestedPermissions[0]);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_CONTACTS);
        // Robolectric does not call back on its own, so the grant is delivered by hand with
        // request code 1, after which the list fills.
        pick.onRequestPermissionsResult(1, new String[]{Manifest.permission.READ_CONTACTS}, new int[]{PackageManager.PERMISSION_GRANTED});
        // Tapping the second contact returns it, and both its name and its mobile fill the add
        // screen.
        shadowOf(list).performItemClick(1);
        shadowOf(a).receiveResult(intent, shadowOf(pick).getResultCode(), shadowOf(pick).getResultIntent());
        assertEquals("钱七", item(a, R.id.niDriverName).getEditContent());
        assertEquals("13900002222", item(a, R.id.niDriverMobile).getEditContent());

        // With the permission already held, a new screen lists both contacts at once.
        PickContactsActivity granted = Robolectric.setupActivity(PickContactsActivity.class);
        assertEquals(2, ((ListView) granted.findViewById(R.id.contacts_list)).getAdapter().getCount());
    }

    @Test
    public void addScreenRefusesWithTheCodesMessages() throws Exception {
        // No login here; the unchanged count of 2 driver rows at the end proves that no refused
        // submit reached the server.
        DriverAddActivity a = Robolectric.setupActivity(DriverAddActivity.class);
        // The order of the refusals below shows the validation order: name, ID start date, ID
        // number, ID date range, front, back and license photos, then the license date range.
        refused(a, R.id.btnGo, "请填写姓名");
        set(a, R.id.niDriverName, "赵六");
        set(a, R.id.niDriverMobile, "13911112222");
        refused(a, R.id.btnGo, "请选择身份证有效期起");
        // Both ranges are picked reversed, with start after end, so the range checks fail once the
        // earlier checks pass.
        pickDate(a.findViewById(R.id.niDriverIdNumberSt), 2035, 3, 1);
        pickDate(a.findViewById(R.id.niDriverIdNumberEt), 2015, 3, 1);
        pickDate(a.findViewById(R.id.niDriverQualificationSt), 2022, 5, 1);
        pickDate(a.findViewById(R.id.niDriverQualificationEt), 2016, 5, 1);
        // wrong check digit, 30 February, 17 digits
        for (String bad : new String[]{"440304198506121231", "110105198802300013", "44030419850612123"}) {
            set(a, R.id.niDriverIdNumber, bad);
            // Each bad number is refused before the date ranges are checked.
            refused(a, R.id.btnGo, "您的身份证号有误,请确认输入信息的正确性！");
        }
        set(a, R.id.niDriverIdNumber, "11010519491231002x");
        // A lowercase x check digit passes, since the next refusal is the ID date range.
        refused(a, R.id.btnGo, "请检查你的身份证有效日期是否正确");
        pickDate(a.findViewById(R.id.niDriverIdNumberSt), 2015, 3, 1);
        pickDate(a.findViewById(R.id.niDriverIdNumberEt), 2035, 3, 1);
        // Once the ID range is the right way round, the missing photos are refused in turn.
        refused(a, R.id.btnGo, "请上传身份证正面照片");
        pickPhoto(a, a.findViewById(R.id.idFrontPhoto), null);
        refused(a, R.id.btnGo, "请上传身份证背面照片");
        pickPhoto(a, a.findViewById(R.id.idBackPhoto), null);
        refused(a, R.id.btnGo, "请上传驾驶证正面照片");
        pickPhoto(a, a.findViewById(R.id.DrivingLicense), null);
        // The qualification range is still reversed, which is the last check.
        refused(a, R.id.btnGo, "请检查你的驾驶证有效日期是否正确");
        assertEquals(2, server.rows("drivers").size());
    }

    @Test
    public void photosWithARecognitionFileFillTheRowsAndAnImageWithoutOneChangesNothing() throws Exception {
        login();
        DriverAddActivity a = Robolectric.setupActivity(DriverAddActivity.class);
        // A recognition file for the ID front fills name, ID number and gender.
        pickPhoto(a, a.findViewById(R.id.idFrontPhoto), "{\"idcard_side\":\"front\",\"words_result\":{\"姓名\":{\"words\":\"张三\"},"
                + "\"公民身份号码\":{\"words\":\"11010519491231002X\"},\"性别\":{\"words\":\"女\"}}}");
        assertEquals("张三", item(a, R.id.niDriverName).getEditContent());
        assertEquals("11010519491231002X", item(a, R.id.niDriverIdNumber).getEditContent());
        assertEquals("女", ext(a, R.id.niDriverGender));
        pickPhoto(a, a.findViewById(R.id.idBackPhoto), "{\"idcard_side\":\"back\",\"words_result\":{\"签发日期\":{\"words\":\"20150301\"},"
                + "\"失效日期\":{\"words\":\"20350301\"}}}");
        // Recognized compact dates such as 20150301 are shown with dashes.
        assertEquals("2015-03-01", ext(a, R.id.niDriverIdNumberSt));
        assertEquals("2035-03-01", ext(a, R.id.niDriverIdNumberEt));
        // The license's first-issue date, class and start are taken as given; the end is the start
        // year plus the six-year term.
        pickPhoto(a, a.findViewById(R.id.DrivingLicense), "{\"words_result\":{\"初次领证日期\":{\"words\":\"20100501\"},\"准驾车型\":{\"words\":\"C1\"},"
                + "\"有效起始日期\":{\"words\":\"20160501\"},\"有效期限\":{\"words\":\"6年\"}}}");
        assertEquals(Arrays.asList("2010-05-01", "C1", "2016-05-01", "2022-05-01"), Arrays.asList(ext(a, R.id.niDriverQualificationFirstTime),
                ext(a, R.id.niDriverQualificationType), ext(a, R.id.niDriverQualificationSt), ext(a, R.id.niDriverQualificationEt)));
        pickPhoto(a, a.findViewById(R.id.yhkZmPhoto), "{\"result\":{\"bank_card_number\":\"6222 0000 1111 2222\"}}");
        // The spaces in the recognized card number are dropped, leaving 16 digits.
        assertEquals("6222000011112222", item(a, R.id.niDriverCardNumber).getEditContent());

        pickPhoto(a, a.findViewById(R.id.idFrontPhoto), null);
        pickPhoto(a, a.findViewById(R.id.idBackPhoto), null);
        pickPhoto(a, a.findViewById(R.id.DrivingLicense), null);
        pickPhoto(a, a.findViewById(R.id.yhkZmPhoto), null);
        // Photos without a recognition file leave no dialog showing, and every value filled
        // earlier is kept.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertEquals("张三", item(a, R.id.niDriverName).getEditContent());
        assertEquals("2035-03-01", ext(a, R.id.niDriverIdNumberEt));
        assertEquals("C1", ext(a, R.id.niDriverQualificationType));
        assertEquals("6222000011112222", item(a, R.id.niDriverCardNumber).getEditContent());

        set(a, R.id.niDriverMobile, "13911112222");
        submit(a, R.id.btnGo);
        JsonObject row = driver("张三");
        // The recognized 女 is stored as gender 2 and class C1 as license type 6; the computed end
        // date is stored as the license expiry.
        assertEquals(Arrays.asList("2", "6", "2022-05-01", "6222000011112222"), Arrays.asList(str(row, "gender"),
                str(row, "driverLicenseType"), str(row, "driverLicenceExpiryDate"), str(row, "bankcardNumber")));
    }

    private DriverDetailActivity detail(String driverID) {
        // loaded() waits until the detail has its data before the caller reads it.
        return loaded(Robolectric.buildActivity(DriverDetailActivity.class, new Intent().putExtra("driverID", driverID)).setup().get());
    }

    /** Types name, mobile and ID number, picks both validity ranges and the three required photos. */
    private static void fill(DriverAddActivity a, String name) throws IOException {
        set(a, R.id.niDriverName, name);
        set(a, R.id.niDriverMobile, "13911112222");
        set(a, R.id.niDriverIdNumber, ID);
        // Both ID and qualification ranges are picked start-before-end so the range checks pass.
        pickDate(a.findViewById(R.id.niDriverIdNumberSt), 2015, 3, 1);
        pickDate(a.findViewById(R.id.niDriverIdNumberEt), 2035, 3, 1);
        pickDate(a.findViewById(R.id.niDriverQualificationSt), 2016, 5, 1);
        pickDate(a.findViewById(R.id.niDriverQualificationEt), 2022, 5, 1);
        // The three photos the add screen requires; null means no recognition file, so no fields
        // change.
        pickPhoto(a, a.findViewById(R.id.idFrontPhoto), null);
        pickPhoto(a, a.findViewById(R.id.idBackPhoto), null);
        pickPhoto(a, a.findViewById(R.id.DrivingLicense), null);
    }

    private JsonObject driver(String name) {
        // Returns the first stored driver whose name matches, or null when there is none; tests
        // use null to show a deleted driver is gone.
        for (JsonObject row : server.rows("drivers")) {
            if (name.equals(str(row, "name"))) {
                return row;
            }
        }
        return null;
    }
}
