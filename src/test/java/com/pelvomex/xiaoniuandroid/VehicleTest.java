/*
 * Tests of the vehicle screens: adding a car or a ship, editing, the detail view, the free/busy
 * switch, collecting, certification, choose mode in the list, and the add screen's validation and
 * licence OCR. Each test logs in and checks both what the screens show and what the server stored,
 * read through server.rows and server.table. Expected ids and values such as V1, V2, T1, C1 and
 * the vehicle counts rest on the server's seed data. Several tests wait for the detail to reload
 * by watching detail.IMAGES become a different list object.
 */
package com.pelvomex.xiaoniuandroid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.inputmethodservice.Keyboard;
import android.inputmethodservice.KeyboardView;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ListView;

import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.pelvomex.xiaoniuandroid.activity.CitySelectActivity;
import com.pelvomex.xiaoniuandroid.activity.CreateNewOrderActivity;
import com.pelvomex.xiaoniuandroid.activity.DictSelectActivity;
import com.pelvomex.xiaoniuandroid.activity.DriverSelectorActivity;
import com.pelvomex.xiaoniuandroid.activity.MyVehicleListActivity;
import com.pelvomex.xiaoniuandroid.activity.VehicleAddActivity;
import com.pelvomex.xiaoniuandroid.activity.VehicleBizAuthActivity;
import com.pelvomex.xiaoniuandroid.activity.VehicleDetailActivity;
import com.pelvomex.xiaoniuandroid.activity.VehicleTeamListActivity;
import com.pelvomex.xiaoniuandroid.activity.ViewPagerImageShower;
import com.pelvomex.xiaoniuandroid.application.NiuApplication;
import com.pelvomex.xiaoniuandroid.model.VehicleAbstractInfo2;
import com.pelvomex.xiaoniuandroid.view.NiuItem;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;

public class VehicleTest extends ServerTestBase {

    // ---- helpers: the test acts as the user and as the device ----

    /** Picks a city by its name in the city list (上海 is the 3rd entry of city.json, 广州 the 26th). */
    private static void pickCity(Activity caller, String name) {
        // Any name other than 上海市 maps to row 25, so only the two listed cities can be picked by
        // name.
        pick(caller, CitySelectActivity.class, name.equals("上海市") ? 2 : 25);
    }

    private static KeyboardView plateKeyboard() {
        // The plate keyboard is itself the latest popup's content view.
        return (KeyboardView) popup();
    }

    /** Types on the plate keyboard by touching its keys. */
    private static void typeKeys(String text) {
        // A condition that already holds just idles the main looper once, letting a pending popup
        // or layout switch show before the keys are read.
        waitFor(() -> true);
        KeyboardView view = plateKeyboard();
        for (char c : text.toCharArray()) {
            // The keyboard is read again for each character, so a layout switched by the previous
            // key is used.
            for (Keyboard.Key key : view.getKeyboard().getKeys()) {
                // This taps the key whose first code equals the character. A character with no key
                // is skipped silently.
                if (key.codes[0] == c) {
                    long t = SystemClock.uptimeMillis();
                    // The key is touched at its centre, with down and up 20 ms apart, which the
                    // KeyboardView handles as a tap.
                    int x = key.x + key.width / 2, y = key.y + key.height / 2;
                    view.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
                    view.onTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, x, y, 0));
                    break;
                }
            }
        }
    }

    private JsonObject vehicle(String plateOrID) {
        for (JsonObject v : server.rows("vehicles")) {
            // Cars keep their plate under carInfo2 and ships under shipInfo. The argument matches
            // either the plate or vehicleID. The first match is returned, or null when there is
            // none.
            if (plateOrID.equals(str(v, v.has("carInfo2") ? "carInfo2.vehicleCode" : "shipInfo.vehicleCode"))
                    || plateOrID.equals(str(v, "vehicleID"))) {
                return v;
            }
        }
        return null;
    }

    private static VehicleDetailActivity detail(Intent intent) {
        return loaded(Robolectric.buildActivity(VehicleDetailActivity.class, intent).setup().get());
    }

    private VehicleDetailActivity detail(String vehicleID) {
        JsonObject v = vehicle(vehicleID);
        // companyID and vehicleMode are copied from the stored row. For an unknown id, str gets
        // null and both extras are null.
        return detail(new Intent().putExtra("vehicleID", vehicleID).putExtra("companyID", str(v, "companyID"))
                .putExtra("vehicleMode", str(v, "vehicleMode")));
    }

    private static VehicleAddActivity addScreen() {
        // The screen is built with an empty intent, whereas the edit path opens it from the intent
        // the detail started.
        return Robolectric.buildActivity(VehicleAddActivity.class).setup().get();
    }

    // ---- jobs ----

    @Test
    public void carAddedWithAllRowsShowsThemInTheListAndTheDetail() throws Exception {
        login();
        VehicleAddActivity add = addScreen();
        EditText plate = item(add, R.id.niVehicleNumber)._edit;
        long t = SystemClock.uptimeMillis();
        // Touching the plate field opens the plate keyboard. The first key's label tells its
        // layouts apart: 京 before any character, 1 once one has been typed.
        plate.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 1, 1, 0));
        assertEquals("京", plateKeyboard().getKeyboard().getKeys().get(0).label);
        typeKeys("京");
        assertEquals("1", plateKeyboard().getKeyboard().getKeys().get(0).label);
        typeKeys("A12345");
        assertEquals("京A12345", plate.getText().toString());

        // Dictionary entries are picked by row position. The detail checks below expect the names
        // the server holds at those rows.
        choose(add, R.id.niCarType, DictSelectActivity.class, 0);
        choose(add, R.id.niCarLength, DictSelectActivity.class, 2);
        set(add, R.id.niCarWeight, "15");
        set(add, R.id.niCarOwner, "张三");
        choose(add, R.id.niTransportName, VehicleTeamListActivity.class, 0);
        choose(add, R.id.niVehicleDefaultDriver, DriverSelectorActivity.class, 0);
        ListView cities = add.findViewById(R.id.mlvCarToCityEdit);
        // The city list starts with one row. Tapping that row opens the city picker for it.
        cities.getChildAt(0).performClick();
        pickCity(add, "上海市");
        add.findViewById(R.id.niAddCites).performClick();
        // The added row shows only after a layout pass, so the test waits for two children before
        // tapping the second.
        waitFor(() -> cities.getChildCount() == 2);
        cities.getChildAt(1).performClick();
        pickCity(add, "广州市");
        pickDate(add.findViewById(R.id.roadTranCertCodeTime), 2030, 6, 30);
        pickDate(add.findViewById(R.id.carRoadTime), 2020, 5, 1);
        // Reopening the date popup checks that it starts at the year chosen before, then closes it
        // unchanged.
        add.findViewById(R.id.carRoadTime).performClick();
        assertEquals(2020, ((DatePicker) popup().findViewById(R.id.pop_date)).getYear());
        popup().findViewById(R.id.pop_ok).performClick();
        pickPhoto(add, add.findViewById(R.id.carDjzPhotoID), null);
        pickPhoto(add, add.findViewById(R.id.drivingLicensePhotoID), null);
        submit(add, R.id.btnGo);
        assertEquals(Activity.RESULT_OK, shadowOf(add).getResultCode());

        JsonObject saved = vehicle("京A12345");
        assertEquals("2020-05-01", str(saved, "carRoadTime"));
        // Uploaded photos are stored by the server and referred to by URLs under its files/ path.
        assertTrue(str(saved, "carDjzPhotoUrl").startsWith(server.getBaseUrl() + "files/"));
        assertEquals("T1", str(saved, "teamID"));
        assertEquals("C1", str(saved, "userAbstractInfo.companyAbstractInfo.companyID"));

        MyVehicleListActivity list = Robolectric.setupActivity(MyVehicleListActivity.class);
        ListView rows = list.findViewById(R.id.list);
        waitFor(() -> rows.getAdapter() != null);
        // Two rows: the seeded vehicle first, then the new one.
        assertEquals(2, rows.getAdapter().getCount());
        assertEquals("京A00001  空闲", rows.getAdapter().getItem(0));
        assertEquals("京A12345  空闲", rows.getAdapter().getItem(1));
        shadowOf(rows).performItemClick(1);

        // The detail is built from the intent the list started on the row tap.
        VehicleDetailActivity detail = detail(shadowOf(list).getNextStartedActivity());
        assertEquals("京A12345", text(detail, R.id.vehicleCode));
        assertEquals("重型厢式货车", ext(detail, R.id.niVehicleType));
        assertEquals("9.6米", ext(detail, R.id.niVehicleLength));
        // Car details hide the zone row. Ship details hide the length row instead, as the ship
        // test checks.
        assertEquals(View.GONE, detail.findViewById(R.id.niVehicleZone).getVisibility());
        assertEquals("15吨", ext(detail, R.id.niVehicleTonnage));
        assertEquals("上海市 广州市", ext(detail, R.id.cityArray));
        assertEquals("张三", ext(detail, R.id.niVehicleOwner));
        assertEquals("个人", ext(detail, R.id.gsType));
        assertEquals("李明", ext(detail, R.id.niVehicleDefaultDriver));
        assertEquals("2030-06-30", ext(detail, R.id.roadTranCertCodeTime));
        assertEquals("张经理", ext(detail, R.id.niVehicleLinkman));

        // The linkman row's icon starts a dial intent (not a call) carrying the contact's number.
        item(detail, R.id.niVehicleLinkman)._operationIcon.performClick();
        Intent dial = shadowOf(detail).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:13800000001", dial.getDataString());

        assertEquals(View.VISIBLE, detail.findViewById(R.id.drivingLicensePhotoImg).getVisibility());
        detail.findViewById(R.id.drivingLicensePhotoImg).performClick();
        ViewPagerImageShower shower = open(detail, ViewPagerImageShower.class);
        assertEquals("1/1", text(shower, R.id.image_index));
        // The image viewer gets the server URL of the stored licence photo.
        assertTrue(shower.getIntent().getStringArrayListExtra("BigImgUrlList").get(0).startsWith(server.getBaseUrl() + "files/"));
    }

    @Test
    public void shipAddedShowsTheShipRows() throws Exception {
        login();
        VehicleAddActivity add = addScreen();
        // Row 1 of the mode dictionary switches the form to ship rows, which hides the car type
        // row.
        choose(add, R.id.niVehicleMode, DictSelectActivity.class, 1);
        assertEquals(View.GONE, add.findViewById(R.id.niCarType).getVisibility());
        EditText number = item(add, R.id.niVehicleNumber)._edit;
        number.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
        set(add, R.id.niVehicleNumber, "浙舟12345");
        // The second touch checks that focusing the field again leaves the typed ship number as it
        // is.
        number.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
        assertEquals("浙舟12345", number.getText().toString());
        choose(add, R.id.niShipType, DictSelectActivity.class, 0);
        choose(add, R.id.niShipZone, DictSelectActivity.class, 2);
        set(add, R.id.niCarWeight, "5000");
        choose(add, R.id.niGuiShuRelation, DictSelectActivity.class, 1);
        ListView cities = add.findViewById(R.id.mlvCarToCityEdit);
        // Deleting the only city row leaves no destination, which the detail later shows as the
        // any-direction text.
        cities.getChildAt(0).findViewById(R.id.item_delete).performClick();
        pickPhoto(add, add.findViewById(R.id.drivingLicensePhotoID), null);
        submit(add, R.id.btnGo);

        VehicleDetailActivity detail = detail(str(vehicle("浙舟12345"), "vehicleID"));
        assertEquals("浙舟12345", text(detail, R.id.vehicleCode));
        assertEquals("散货船", ext(detail, R.id.niVehicleType));
        assertEquals("沿海", ext(detail, R.id.niVehicleZone));
        assertEquals(View.GONE, detail.findViewById(R.id.niVehicleLength).getVisibility());
        assertEquals("5000吨", ext(detail, R.id.niVehicleTonnage));
        assertEquals("任意方向", ext(detail, R.id.cityArray));
        assertEquals("公司", ext(detail, R.id.gsType));
    }

    @Test
    public void editFromTheDetailKeepsWhatWasNotChanged() throws Exception {
        login();
        VehicleDetailActivity detail = detail("V1");
        detail.findViewById(R.id.btn_edit_activity).performClick();
        // The started intent is kept so the edit result can be routed back to the detail.
        Intent editIntent = shadowOf(detail).peekNextStartedActivity();
        VehicleAddActivity add = open(detail, VehicleAddActivity.class);
        assertEquals("重型厢式货车", item(add, R.id.niCarType).getContentText());
        set(add, R.id.niCarWeight, "20");
        pickPhoto(add, add.findViewById(R.id.drivingLicensePhotoID), null);
        submit(add, R.id.btnGo);
        // Editing ends with RESULT_FIRST_USER, whereas adding ends with RESULT_OK.
        assertEquals(Activity.RESULT_FIRST_USER, shadowOf(add).getResultCode());

        ArrayList<String> before = detail.IMAGES;
        shadowOf(detail).receiveResult(editIntent, Activity.RESULT_FIRST_USER, shadowOf(add).getResultIntent());
        // A new IMAGES object means the detail fetched the vehicle again after taking the result.
        waitFor(() -> detail.IMAGES != before);
        assertEquals("20吨", ext(detail, R.id.niVehicleTonnage));
        // Only the weight and a photo were changed. Every other value must survive the round trip,
        // both on screen and in the stored row.
        assertEquals("重型厢式货车", ext(detail, R.id.niVehicleType));
        assertEquals("9.6米", ext(detail, R.id.niVehicleLength));
        assertEquals("LZZ1BXND8KW000001", ext(detail, R.id.carSbm));
        assertEquals("李明", ext(detail, R.id.niVehicleDefaultDriver));
        assertEquals("上海市 广州市", ext(detail, R.id.cityArray));
        assertEquals("2027-12-31", ext(detail, R.id.roadTranCertCodeTime));
        assertEquals(View.VISIBLE, detail.findViewById(R.id.drivingLicensePhotoImg).getVisibility());
        JsonObject saved = vehicle("V1");
        assertEquals("T1", str(saved, "teamID"));
        assertEquals("1091020", str(saved, "carInfo2.lengthID"));
    }

    @Test
    public void detailWithAnUnnamedLocationAndNoCitiesShowsAnyDirection() {
        JsonObject v1 = server.table("vehicles").get(0);
        // The seeded row is changed in place before login, so the detail is served with null
        // arrival cities and a location object with no fields.
        v1.add("arrCityInfo", JsonNull.INSTANCE);
        v1.add("locationCityInfo", new JsonObject());
        login();
        assertEquals("任意方向", ext(detail("V1"), R.id.cityArray));
    }

    @Test
    public void freeBusySwitchFlipsOnTheServerAndBackReturnsOk() {
        login();
        VehicleDetailActivity detail = detail("V1");
        assertEquals("正在接单中", text(detail, R.id.vehicleStatusDesc));
        ArrayList<String> before = detail.IMAGES;
        detail.findViewById(R.id.vehicleStatusBtn).performClick();
        waitFor(() -> detail.IMAGES != before);
        // The server stores the switch as isFree false.
        assertEquals(false, vehicle("V1").get("isFree").getAsBoolean());
        assertEquals("已停止接单", text(detail, R.id.vehicleStatusDesc));
        assertEquals("忙碌", text(detail, R.id.vehicleStatus_tv));
        detail.findViewById(R.id.btn_back_activity).performClick();
        // Leaving the detail after the switch reports RESULT_OK to its caller.
        assertEquals(Activity.RESULT_OK, shadowOf(detail).getResultCode());
    }

    @Test
    public void collectShowsItsMessageAndHidesTheButtonInBranchTwo() {
        // This is set before any screen is built, so the detail reads branch 2 from the start.
        NiuApplication.getInstance().getSharedPreferencesUtils().saveStringSharedPreference("branchVersion", "2");
        login();
        VehicleDetailActivity detail = detail("V2");
        assertEquals(View.GONE, detail.findViewById(R.id.btnGo).getVisibility());
        assertEquals(View.INVISIBLE, detail.findViewById(R.id.vehicleStatusBtn).getVisibility());
        detail.findViewById(R.id.btnCollect).performClick();
        // The collect reply arrives asynchronously and shows a dialog. The wait ends as soon as
        // any dialog exists.
        waitFor(() -> ShadowDialog.getLatestDialog() != null);
        assertEquals("京B00002已经成功收藏到我的车船。", dialogText(android.R.id.message));
        assertEquals(View.GONE, detail.findViewById(R.id.btnCollect).getVisibility());
        assertEquals("V2", str(server.rows("collections").get(0), "vehicleID"));
    }

    @Test
    public void goDispatchAndAddOrderOpenTheOrderScreenForAnotherCompanysVehicle() {
        login();
        // V1 belongs to the logged-in company, so its detail hides btnGo. V2 belongs to another
        // company, where btnCollect is hidden instead.
        assertEquals(View.GONE, detail("V1").findViewById(R.id.btnGo).getVisibility());
        VehicleDetailActivity detail = detail("V2");
        assertEquals(View.GONE, detail.findViewById(R.id.btnCollect).getVisibility());
        detail.findViewById(R.id.btnGo).performClick();
        CreateNewOrderActivity order = open(detail, CreateNewOrderActivity.class);
        assertNotNull(order.getIntent().getSerializableExtra("vehicleInfo"));
        assertEquals("Vehicle", order.getIntent().getStringExtra("Entrance"));

        // Opened from dispatch with ADD_ORDER, the detail hides btnGo and starts the order screen
        // by itself during setup, with no tap.
        VehicleDetailActivity fromDispatch = detail(new Intent().putExtra("vehicleID", "V2")
                .putExtra("EVENT_TRIGGER", "ADD_ORDER").putExtra("FROM_DISPATCH", true));
        assertEquals(View.GONE, fromDispatch.findViewById(R.id.btnGo).getVisibility());
        open(fromDispatch, CreateNewOrderActivity.class);
    }

    @Test
    public void uncertifiedVehicleOpensTheCertificationAndItsSubmitIsRecorded() {
        login();
        VehicleDetailActivity detail = detail("V1");
        assertEquals("尚未认证", text(detail, R.id.Certification));
        detail.findViewById(R.id.vehicle_detail_layout).performClick();
        // The intent is peeked before open consumes it, so the certification result can be
        // delivered back to the detail.
        Intent intent = shadowOf(detail).peekNextStartedActivity();
        VehicleBizAuthActivity auth = open(detail, VehicleBizAuthActivity.class);
        assertEquals("车牌号：京A00001", text(auth, R.id.auth_vehicle_code));
        auth.findViewById(R.id.auth_submit).performClick();
        waitFor(auth::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(auth).getResultCode());
        assertEquals("V1", str(server.rows("certifications").get(0), "vehicleID"));
        // Submitting records a certification row and sets the vehicle's certificationStatus to 1.
        assertEquals(1, vehicle("V1").get("certificationStatus").getAsInt());
        ArrayList<String> before = detail.IMAGES;
        // A RESULT_OK result with no data still makes the detail reload.
        shadowOf(detail).receiveResult(intent, Activity.RESULT_OK, null);
        waitFor(() -> detail.IMAGES != before);
    }

    @Test
    public void vehicleListReturnsTheChosenVehicleInChooseMode() {
        login();
        MyVehicleListActivity list = Robolectric.buildActivity(MyVehicleListActivity.class,
                new Intent().putExtra("TRIGGER_EVENT", "CHOOSE_VEHICLE")).setup().get();
        ListView rows = list.findViewById(R.id.list);
        waitFor(() -> rows.getAdapter() != null);
        // In choose mode only V1 is listed. Tapping it returns the vehicle as the result instead
        // of opening the detail.
        assertEquals(1, rows.getAdapter().getCount());
        shadowOf(rows).performItemClick(0);
        assertEquals(Activity.RESULT_OK, shadowOf(list).getResultCode());
        VehicleAbstractInfo2 chosen = (VehicleAbstractInfo2) shadowOf(list).getResultIntent().getSerializableExtra("vehicle");
        assertEquals("V1", chosen.getVehicleID());
        assertEquals("京A00001", chosen.getCarInfo().getVehicleCode());
    }

    // ---- rules the jobs rest on ----

    @Test
    public void addScreenRefusesBadInputWithTheCodesMessages() throws Exception {
        login();
        VehicleAddActivity add = addScreen();
        EditText plate = item(add, R.id.niVehicleNumber)._edit;
        // An empty plate is refused first, before any other check.
        refused(add, R.id.btnGo, "请填写车船牌号");

        set(add, R.id.niVehicleNumber, "京A12345");
        choose(add, R.id.niCarType, DictSelectActivity.class, 0);
        choose(add, R.id.niCarLength, DictSelectActivity.class, 0);
        int plainColour = plate.getCurrentTextColor();
        // Without a destination city the form is refused, but the plate keeps its normal colour.
        refused(add, R.id.btnGo, "请输入必要的信息，并确保内容格式的正确性");
        assertEquals(plainColour, plate.getCurrentTextColor());

        ((ListView) add.findViewById(R.id.mlvCarToCityEdit)).getChildAt(0).performClick();
        pickCity(add, "上海市");
        int red = add.getResources().getColor(R.color.flag_red);
        // Plates of six and of eight characters fail the format check and turn the plate text red.
        // Seven characters, as in 京A12345, pass.
        for (String bad : new String[]{"京A1234", "京A123456"}) {
            set(add, R.id.niVehicleNumber, bad);
            // The reset makes sure the expected toast comes from this tap and not from the
            // previous identical one.
            ShadowToast.reset();
            refused(add, R.id.btnGo, "请输入必要的信息，并确保内容格式的正确性");
            assertEquals(red, plate.getCurrentTextColor());
        }

        set(add, R.id.niVehicleNumber, "京A12345");
        // With a valid plate, the next refusal concerns the missing driving licence photo, and the
        // plate is no longer red.
        refused(add, R.id.btnGo, "请上传你的车船行驶证主页信息");
        assertNotEquals(red, plate.getCurrentTextColor());

        pickPhoto(add, add.findViewById(R.id.drivingLicensePhotoID), null);
        pickDate(add.findViewById(R.id.roadTranCertCodeTime), 2020, 1, 1);
        // An expiry date for the transport certificate that is already past is refused.
        refused(add, R.id.btnGo, "运输证到期日不能少于当前时间");
        // No refused submission reached the server: only the two seeded vehicles exist.
        assertEquals(2, server.rows("vehicles").size());
    }

    @Test
    public void licenceOcrFillsTheFormAndMatchesTheCarTypeByNameElseTheLast() throws Exception {
        login();
        VehicleAddActivity add = addScreen();
        pickPhoto(add, add.findViewById(R.id.drivingLicensePhotoID), "{\"words_result\":{\"号牌号码\":{\"words\":\"京N88888\"},"
                + "\"车辆识别代号\":{\"words\":\"LVIN0001\"},\"所有人\":{\"words\":\"李四\"},\"使用性质\":{\"words\":\"货运\"},"
                + "\"发动机号码\":{\"words\":\"E123\"},\"车辆类型\":{\"words\":\"重型自卸货车\"}}}");
        NiuItem type = add.findViewById(R.id.niCarType);
        assertEquals("京N88888", item(add, R.id.niVehicleNumber).getEditContent());
        assertEquals("LVIN0001", item(add, R.id.carSbm).getEditContent());
        assertEquals("李四", item(add, R.id.niCarOwner).getEditContent());
        assertEquals("货运", item(add, R.id.carSyType).getEditContent());
        assertEquals("E123", item(add, R.id.carfdjNum).getEditContent());
        assertEquals("重型自卸货车", type.getContentText());
        // The recognised type name matched a dictionary entry by name, and that entry's id becomes
        // the row's tag.
        assertEquals("1081030", type.getTag());

        pickPhoto(add, add.findViewById(R.id.drivingLicensePhotoID), "{\"words_result\":{\"车辆类型\":{\"words\":\"小型普通客车\"}}}");
        // A type with no matching name falls back to the last dictionary entry. Fields missing
        // from this reply keep the values filled before.
        assertEquals("其他车型", type.getContentText());
        assertEquals("1081050", type.getTag());
        assertEquals("京N88888", item(add, R.id.niVehicleNumber).getEditContent());
    }
}
