package com.pelvomex.xiaoniuandroid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.provider.ContactsContract;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.TimePicker;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.pelvomex.xiaoniuandroid.activity.CitySelectActivity;
import com.pelvomex.xiaoniuandroid.activity.ColleaguesListActivity;
import com.pelvomex.xiaoniuandroid.activity.CreateNewOrderActivity;
import com.pelvomex.xiaoniuandroid.activity.DictSelectActivity;
import com.pelvomex.xiaoniuandroid.activity.FrequentAddressActivity;
import com.pelvomex.xiaoniuandroid.activity.LocalDataActivity;
import com.pelvomex.xiaoniuandroid.activity.OrderContractActivity;
import com.pelvomex.xiaoniuandroid.activity.PhotoSelectActivity;
import com.pelvomex.xiaoniuandroid.activity.PickContactsActivity;
import com.pelvomex.xiaoniuandroid.model.MessageEventInfo;
import com.pelvomex.xiaoniuandroid.view.NiuItem;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

public class OrderTest extends ServerTestBase {

    /** Receives what the order screen posts on EventBus. */
    public static class Subscriber {
        final List<MessageEventInfo> events = new ArrayList<MessageEventInfo>();

        @Subscribe
        public void onEvent(MessageEventInfo event) {
            events.add(event);
        }
    }

    /** The phone's contacts, as the device would give them. */
    public static class Contacts extends ContentProvider {
        public boolean onCreate() {
            return true;
        }

        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
            MatrixCursor cursor = new MatrixCursor(projection);
            cursor.addRow(new Object[]{"刘收货", "139-0000-0009"});
            return cursor;
        }

        public String getType(Uri uri) {
            return null;
        }

        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    private static final int GUANGZHOU = 25, ENTRUSTED = 0, CARRIED = 1;

    private CreateNewOrderActivity order;

    private CreateNewOrderActivity openOrder() {
        login();
        CreateNewOrderActivity act = Robolectric.buildActivity(CreateNewOrderActivity.class, new Intent()).setup().get();
        LinearLayout rows = act.findViewById(R.id.expandLl);
        waitFor(() -> rows.getChildCount() == 3);
        shadowOf(act).clearNextStartedActivities();
        return act;
    }

    private NiuItem item(int id) {
        return order.findViewById(id);
    }

    private void tap(int id) {
        order.findViewById(id).performClick();
    }

    /** Opens the screen the order screen started last, lets the user act there and hands its result back. */
    private Activity answer(Class<? extends Activity> cls, Consumer<Activity> user) {
        Intent started = shadowOf(order).getNextStartedActivity();
        assertEquals(cls.getName(), started.getComponent().getClassName());
        Activity screen = Robolectric.buildActivity(cls, started).setup().get();
        user.accept(screen);
        assertTrue(screen.isFinishing());
        shadowOf(order).receiveResult(started, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
        return screen;
    }

    /** Picks dictionary rows: one tap for a single picker, checks and 确定 for a multi picker. */
    private void dict(int rowId, int... positions) {
        tap(rowId);
        answer(DictSelectActivity.class, d -> {
            ListView list = d.findViewById(R.id.dict_list);
            if (list.getChoiceMode() == ListView.CHOICE_MODE_SINGLE) {
                shadowOf(list).performItemClick(positions[0]);
                return;
            }
            for (int p : positions) {
                list.setItemChecked(p, true);
            }
            d.findViewById(R.id.dict_ok).performClick();
        });
    }

    /** Taps a row of a server list screen (member units, colleagues) once the list arrived. */
    private Activity listPick(int rowId, Class<? extends Activity> cls, int position) {
        tap(rowId);
        return answer(cls, s -> {
            ListView list = s.findViewById(R.id.list);
            waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() > position);
            shadowOf(list).performItemClick(position);
        });
    }

    private void date(int rowId, int day, int hour) {
        tap(rowId);
        PopupWindow pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ((DatePicker) pop.getContentView().findViewById(R.id.pop_date)).updateDate(2026, 2, day);
        TimePicker time = pop.getContentView().findViewById(R.id.pop_time);
        time.setHour(hour);
        time.setMinute(30);
        pop.getContentView().findViewById(R.id.pop_ok).performClick();
    }

    /** The consignor unit from the member list: its company, contact, city and street fill in. */
    private void consignorUnit() {
        listPick(R.id.ConsignerCompany, FrequentAddressActivity.class, 0);
    }

    /** The consignee by the phone's contact and the city picker. */
    private void consigneeContactAndCity() {
        Robolectric.setupContentProvider(Contacts.class, ContactsContract.AUTHORITY);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_CONTACTS);
        item(R.id.ConsigneeName)._operationIcon.performClick();
        answer(PickContactsActivity.class, s -> shadowOf((ListView) s.findViewById(R.id.contacts_list)).performItemClick(0));
        tap(R.id.ConsigneeCity);
        answer(CitySelectActivity.class, s -> shadowOf((ListView) s.findViewById(R.id.city_list)).performItemClick(GUANGZHOU));
    }

    private void consigneeStreet() {
        tap(R.id.ConsigneeStreet);
        answer(LocalDataActivity.class, s -> {
            ((EditText) s.findViewById(R.id.local_address)).setText("天河路1号");
            s.findViewById(R.id.local_ok).performClick();
        });
    }

    /** 5吨 of 钢材 and a contract of 100 a ton. */
    private void cargoAndContract() {
        item(R.id.CargoName).setEditContent("钢材");
        item(R.id.WeightOrVolume).setEditContent("5吨");
        tap(R.id.OrderContract);
        answer(OrderContractActivity.class, s -> {
            assertEquals("5吨", ((TextView) s.findViewById(R.id.contract_weight)).getText().toString());
            ((EditText) s.findViewById(R.id.contract_unit_price)).setText("100");
            s.findViewById(R.id.contract_ok).performClick();
        });
        assertEquals("500", item(R.id.OrderContract).getExtContentText());
    }

    private void fillParties() {
        consignorUnit();
        consigneeContactAndCity();
        consigneeStreet();
        cargoAndContract();
    }

    /** The required photo of the seeded expansion field 装车照片 (third row), as the photo screen returns it. */
    private void photo() throws Exception {
        LinearLayout rows = order.findViewById(R.id.expandLl);
        rows.getChildAt(2).findViewById(R.id.imgItem).performClick();
        Intent started = shadowOf(order).getNextStartedActivity();
        assertEquals(PhotoSelectActivity.class.getName(), started.getComponent().getClassName());
        File file = new File(order.getFilesDir(), "load.jpg");
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        shadowOf(order).receiveResult(started, Activity.RESULT_OK, new Intent().putExtra("IMAGE_PATH", file.getPath())
                .putExtra("takePhotoCount", started.getIntExtra("takePhotoCount", -1)));
    }

    private JsonObject submit() {
        tap(R.id.btnCreateAdd);
        waitFor(order::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(order).getResultCode());
        assertEquals(1, server.rows("orders").size());
        return server.rows("orders").get(0);
    }

    private void refused(String message) {
        tap(R.id.btnCreateAdd);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(message, ShadowToast.getTextOfLatestToast());
        assertFalse(order.isFinishing());
    }

    private static String str(JsonObject o, String path) {
        String[] keys = path.split("\\.");
        for (int i = 0; i < keys.length - 1; i++) {
            o = o.getAsJsonObject(keys[i]);
        }
        return o.has(keys[keys.length - 1]) ? o.get(keys[keys.length - 1]).getAsString() : null;
    }

    @Test
    public void carrierOrderIsStoredWithTheTrustorSalesmanAndPhotoAndPostsTheEvent() throws Exception {
        order = openOrder();
        Subscriber subscriber = new Subscriber();
        EventBus.getDefault().register(subscriber);
        try {
            dict(R.id.orderType, CARRIED);
            assertEquals("北京牛运物流有限公司", item(R.id.niAddOrderConsignor).getExtContentText());
            Activity trustors = listPick(R.id.AddOrderTrustor, FrequentAddressActivity.class, 0);
            assertEquals("托运人管理", ((TextView) trustors.findViewById(R.id.activity_title)).getText().toString());
            assertEquals("天山建材集团", item(R.id.AddOrderTrustor).getExtContentText());
            fillParties();
            assertEquals("钱经理", item(R.id.ConsignorName).getEditContent());
            assertEquals("上海", item(R.id.ConsignorCity).getContentText());
            assertEquals("13900000009", item(R.id.ConsigneeMobile).getEditContent());
            date(R.id.DeliveryTime, 10, 8);
            date(R.id.ArrivalTime, 12, 18);
            dict(R.id.PaymentMode, 3);
            dict(R.id.InvoiceRequest, 1);
            dict(R.id.PodType, 0, 1);
            assertEquals("发货单（客户文件）、货物托运单", item(R.id.PodType).getExtContentText());
            listPick(R.id.ywy, ColleaguesListActivity.class, 1);
            assertEquals("李明", item(R.id.ywy).getExtContentText());
            photo();
            ((EditText) order.findViewById(R.id.Desc)).setText("轻拿轻放");
            JsonObject o = submit();
            assertEquals("CreateNewOrderActivity", subscriber.events.get(0).getMessage());

            assertEquals("C1", str(o, "companyID"));
            assertEquals("C1", str(o, "carrierCompanyID"));
            assertEquals("U1", str(o, "carrierUserID"));
            assertEquals("C5", str(o, "trustorCompanyID"));
            assertNull(str(o, "trustorUserID"));
            assertEquals("上海华东建材市场", str(o, "consignorInfo.companyName"));
            assertEquals("13900000002", str(o, "consignorInfo.mobile"));
            assertEquals("310100", str(o, "consignorInfo.addressInfo.cityCode"));
            assertEquals("浦东新区张江路100号", str(o, "consignorInfo.addressInfo.address"));
            assertEquals("刘收货", str(o, "consigneeInfo.name"));
            assertEquals("440100", str(o, "consigneeInfo.addressInfo.cityCode"));
            assertEquals("广州市", str(o, "consigneeInfo.addressInfo.cityName"));
            assertEquals("天河路1号", str(o, "consigneeInfo.addressInfo.address"));
            JsonObject cargo = o.getAsJsonArray("arrCargoInfo").get(0).getAsJsonObject();
            assertEquals("钢材", str(cargo, "cargoName"));
            assertEquals("1021000", str(o, "valuationMode"));
            JsonObject amount = null;
            for (int i = 0; i < cargo.getAsJsonArray("arrAmountInfo").size(); i++) {
                JsonObject a = cargo.getAsJsonArray("arrAmountInfo").get(i).getAsJsonObject();
                amount = a.get("bizType").getAsInt() == 3 ? a : amount;
            }
            assertEquals(5.0, amount.get("weight").getAsDouble(), 0);
            assertEquals("吨", str(amount, "weightUnit"));
            assertEquals("2026-03-10 08:30", str(o, "deliveryDate"));
            assertEquals("2026-03-12 18:30", str(o, "arrivalDate"));
            assertEquals(500.0, o.getAsJsonObject("freightInfo").get("total").getAsDouble(), 0);
            JsonArray payments = o.getAsJsonArray("arrPaymentModeInfo");
            assertEquals(1, payments.size());
            assertEquals("1051030", str(payments.get(0).getAsJsonObject(), "paymentMode"));
            assertEquals(500.0, payments.get(0).getAsJsonObject().get("money").getAsDouble(), 0);
            assertEquals("1031010", str(o, "invoiceRequest"));
            assertEquals("[\"2001000\",\"2001010\"]", o.get("arrPodType").toString());
            assertEquals("U3", str(o, "salesmanUserID"));
            assertEquals("1041000", str(o, "transportMode"));
            assertEquals("1011000", str(o, "deliveryMode"));
            assertEquals("2201010", str(o, "orderOrigin"));
            assertEquals("轻拿轻放", str(o, "desc"));
            JsonObject loadPhoto = o.getAsJsonArray("arrExpansionFieldColumn").get(2).getAsJsonObject();
            assertEquals("EF13", str(loadPhoto, "columnID"));
            assertTrue(str(loadPhoto, "columnValue").startsWith(server.getBaseUrl() + "files/"));
        } finally {
            EventBus.getDefault().unregister(subscriber);
        }

        order = Robolectric.buildActivity(CreateNewOrderActivity.class, new Intent()).setup().get();
        tap(R.id.ConsigneeStreet);
        answer(LocalDataActivity.class, s -> {
            ListView list = s.findViewById(R.id.local_list);
            assertEquals("天河路1号", list.getAdapter().getItem(0));
            shadowOf(list).performItemClick(0);
        });
        assertEquals("天河路1号", item(R.id.ConsigneeStreet).getContentText());
        tap(R.id.ConsignorStreet);
        answer(LocalDataActivity.class, s -> {
            ListView list = s.findViewById(R.id.local_list);
            assertEquals("浦东新区张江路100号", list.getAdapter().getItem(0));
            shadowOf(list).performItemClick(0);
        });
        assertEquals("浦东新区张江路100号", item(R.id.ConsignorStreet).getContentText());
    }

    @Test
    public void entrustedOrderSwapsTheRolesAndTakesTheCarrierAndItsContact() throws Exception {
        order = openOrder();
        dict(R.id.orderType, ENTRUSTED);
        assertEquals(View.VISIBLE, item(R.id.niCarrierContacts).getVisibility());
        assertEquals(View.GONE, item(R.id.ywy).getVisibility());
        assertEquals("北京牛运物流有限公司", item(R.id.AddOrderTrustor).getExtContentText());
        listPick(R.id.niAddOrderConsignor, FrequentAddressActivity.class, 0);
        assertEquals("上海顺达物流有限公司", item(R.id.niAddOrderConsignor).getExtContentText());
        assertEquals("周调度", item(R.id.niCarrierContacts).getEditContent());
        assertEquals("13900000004", item(R.id.niCarrierPhone).getEditContent());
        fillParties();
        photo();
        JsonObject o = submit();
        assertEquals("C1", str(o, "trustorCompanyID"));
        assertEquals("U1", str(o, "trustorUserID"));
        assertEquals("C3", str(o, "carrierCompanyID"));
        assertNull(str(o, "carrierUserID"));
        assertEquals("U1", str(o, "salesmanUserID"));
    }

    @Test
    public void submitRefusesAMissingPartyReversedDatesAndAMissingRequiredPhoto() {
        order = openOrder();
        dict(R.id.orderType, CARRIED);
        fillParties();
        refused("请选择托运人!");
        dict(R.id.orderType, ENTRUSTED);
        refused("请选择承运人!");
        listPick(R.id.niAddOrderConsignor, FrequentAddressActivity.class, 1);
        date(R.id.DeliveryTime, 12, 8);
        date(R.id.ArrivalTime, 10, 8);
        refused("到货时间不能小于发货时间");
        date(R.id.ArrivalTime, 12, 9);
        refused("请上传装车照片照片");
        assertTrue(server.rows("orders").isEmpty());
    }

    /** GAPS f-6: an unset order type, city, street or contract would crash the submit; doVerify stops it first. */
    @Test
    public void requiredRowsAndTheWeightAreAskedForBeforeAnythingElse() {
        order = openOrder();
        refused("请选择订单类型");
        dict(R.id.orderType, CARRIED);
        listPick(R.id.AddOrderTrustor, FrequentAddressActivity.class, 0);
        refused("请选择发货城市");
        consignorUnit();
        refused("请选择收货城市");
        consigneeContactAndCity();
        refused("请选择详细地址");
        consigneeStreet();
        item(R.id.CargoName).setEditContent("钢材");
        tap(R.id.OrderContract);
        assertEquals("请先填写货物重量或体积!", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(order).getNextStartedActivity());
        refused("请选择合同运费（元）");
        assertTrue(server.rows("orders").isEmpty());
    }
}
