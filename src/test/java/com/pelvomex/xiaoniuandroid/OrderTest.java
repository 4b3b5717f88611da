/*
 * Runs the create-order screen end to end against the test server. Each test opens
 * CreateNewOrderActivity after login and fills rows through the pickers it launches: dictionary,
 * member list, contacts, city, street, contract, date and photo. It then submits and reads the
 * stored order row back. The helpers all act on the shared order field, and fillParties keeps the
 * order the screen needs, with weight set before the contract. Tests cover both order types and
 * how they swap trustor and carrier, validation messages in checking order, the top save button,
 * expansion fields, and streets remembered for a later order.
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
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.pelvomex.xiaoniuandroid.activity.CitySelectActivity;
import com.pelvomex.xiaoniuandroid.activity.ColleaguesListActivity;
import com.pelvomex.xiaoniuandroid.activity.CreateNewOrderActivity;
import com.pelvomex.xiaoniuandroid.activity.DictSelectActivity;
import com.pelvomex.xiaoniuandroid.activity.FrequentAddressActivity;
import com.pelvomex.xiaoniuandroid.activity.LocalDataActivity;
import com.pelvomex.xiaoniuandroid.activity.OrderContractActivity;
import com.pelvomex.xiaoniuandroid.activity.PickContactsActivity;
import com.pelvomex.xiaoniuandroid.model.MessageEventInfo;
import com.pelvomex.xiaoniuandroid.view.NiuItem;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

public class OrderTest extends ServerTestBase {

    /** Receives what the order screen posts on EventBus. */
    public static class Subscriber {
        /**
         * Events are kept in arrival order, and the test reads the first.
         */
        final List<MessageEventInfo> events = new ArrayList<MessageEventInfo>();

        @Subscribe
        public void onEvent(MessageEventInfo event) {
            events.add(event);
        }
    }

    /**
     * List positions handed to the city picker and the order-type dictionary, not codes.
     */
    private static final int GUANGZHOU = 25, ENTRUSTED = 0, CARRIED = 1;

    /**
     * The screen under test. Every helper below reads it, so a test assigns it before calling
     * them.
     */
    private CreateNewOrderActivity order;

    private CreateNewOrderActivity openOrder() {
        login();
        // Built from an empty Intent, so the screen starts with no order data of its own.
        CreateNewOrderActivity act = Robolectric.buildActivity(CreateNewOrderActivity.class, new Intent()).setup().get();
        LinearLayout rows = act.findViewById(R.id.expandLl);
        // Expansion rows are added after setup, and waiting for them keeps the row indexes used
        // later valid.
        waitFor(() -> rows.getChildCount() > 0);
        // Clears activities started while loading, so the first answer() meets only the picker the
        // test opened.
        shadowOf(act).clearNextStartedActivities();
        return act;
    }

    private NiuItem item(int id) {
        return order.findViewById(id);
    }

    private void tap(int id) {
        order.findViewById(id).performClick();
    }

    /** Picks dictionary rows: one tap for a single picker, checks and 确定 for a multi picker. */
    private void dict(int rowId, int... positions) {
        tap(rowId);
        answer(order, DictSelectActivity.class, d -> {
            ListView list = d.findViewById(R.id.dict_list);
            // The picker's choice mode decides the path. Single choice returns on the first click,
            // so only positions[0] is used. Multi choice checks every position and then confirms
            // with dict_ok.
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

    /** The consignor unit from the member list: its company, contact, city and street fill in. */
    private void consignorUnit() {
        // Position 0 of the member list fills the consignor rows that the carrier test checks:
        // 钱经理, 上海 and 浦东新区张江路100号.
        choose(order, R.id.ConsignerCompany, FrequentAddressActivity.class, 0);
    }

    /** The consignee by the phone's contact and the city picker. */
    private void consigneeContactAndCity() {
        // The dashed number is read back as 13900000009 in the consignee mobile row, as the
        // carrier test asserts.
        contacts("刘收货", "139-0000-0009");
        // The permission is granted before the icon tap that opens the contact picker.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_CONTACTS);
        item(R.id.ConsigneeName)._operationIcon.performClick();
        answer(order, PickContactsActivity.class, s -> shadowOf((ListView) s.findViewById(R.id.contacts_list)).performItemClick(0));
        choose(order, R.id.ConsigneeCity, CitySelectActivity.class, GUANGZHOU);
    }

    private void consigneeStreet() {
        tap(R.id.ConsigneeStreet);
        answer(order, LocalDataActivity.class, s -> {
            ((EditText) s.findViewById(R.id.local_address)).setText("天河路1号");
            s.findViewById(R.id.local_ok).performClick();
        });
    }

    /** 5吨 of 钢材 and a contract of 100 a ton. */
    private void cargoAndContract() {
        // Weight must be filled before the contract row is tapped, because the contract screen
        // shows it and the last test shows the tap refused without it.
        item(R.id.CargoName).setEditContent("钢材");
        item(R.id.WeightOrVolume).setEditContent("5吨");
        tap(R.id.OrderContract);
        answer(order, OrderContractActivity.class, s -> {
            assertEquals("5吨", text(s, R.id.contract_weight));
            ((EditText) s.findViewById(R.id.contract_unit_price)).setText("100");
            s.findViewById(R.id.contract_ok).performClick();
        });
        // 5 tons at 100 a ton gives 500. The submit stores this as the freight total and as the
        // money of the single payment.
        assertEquals("500", ext(order, R.id.OrderContract));
    }

    private void fillParties() {
        consignorUnit();
        consigneeContactAndCity();
        consigneeStreet();
        cargoAndContract();
    }

    /** The required photo of the seeded expansion field 装车照片 (third row), as the photo screen returns it. */
    private void photo() throws Exception {
        // Row 2 of expandLl is the photo field. It is stored at the same index of
        // arrExpansionFieldColumn as EF13.
        pickPhoto(order, ((LinearLayout) order.findViewById(R.id.expandLl)).getChildAt(2).findViewById(R.id.imgItem), null);
    }

    private JsonObject submit() {
        // Expects the screen to finish with RESULT_OK and exactly one stored order, so each test
        // can submit only once.
        submit(order, R.id.btnCreateAdd);
        assertEquals(Activity.RESULT_OK, shadowOf(order).getResultCode());
        assertEquals(1, server.rows("orders").size());
        return server.rows("orders").get(0);
    }

    private void refused(String message) {
        tap(R.id.btnCreateAdd);
        // Idles the main looper so the validation toast is recorded before it is read. The screen
        // stays open and no order is stored.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(message, ShadowToast.getTextOfLatestToast());
        assertFalse(order.isFinishing());
    }

    @Test
    public void carrierOrderIsStoredWithTheTrustorSalesmanAndPhotoAndPostsTheEvent() throws Exception {
        order = openOrder();
        Subscriber subscriber = new Subscriber();
        EventBus.getDefault().register(subscriber);
        try {
            // The carried type puts the logged-in company in the consignor row and asks for a
            // trustor.
            dict(R.id.orderType, CARRIED);
            assertEquals("北京牛运物流有限公司", ext(order, R.id.niAddOrderConsignor));
            // The trustor picker is the member list screen under its own title.
            Activity trustors = choose(order, R.id.AddOrderTrustor, FrequentAddressActivity.class, 0);
            assertEquals("托运人管理", text(trustors, R.id.activity_title));
            assertEquals("天山建材集团", ext(order, R.id.AddOrderTrustor));
            fillParties();
            assertEquals("钱经理", item(R.id.ConsignorName).getEditContent());
            assertEquals("上海", item(R.id.ConsignorCity).getContentText());
            assertEquals("13900000009", item(R.id.ConsigneeMobile).getEditContent());
            // Month 3 is stored as 03 below, so pickDate takes calendar months counted from 1.
            pickDate(item(R.id.DeliveryTime), 2026, 3, 10, 8, 30);
            pickDate(item(R.id.ArrivalTime), 2026, 3, 12, 18, 30);
            dict(R.id.PaymentMode, 3);
            dict(R.id.InvoiceRequest, 1);
            // Two picks show both names joined by the full-width comma and are stored as an array
            // of both codes.
            dict(R.id.PodType, 0, 1);
            assertEquals("发货单（客户文件）、货物托运单", ext(order, R.id.PodType));
            // Position 1 of the colleague list is 李明, stored as salesman U3.
            choose(order, R.id.ywy, ColleaguesListActivity.class, 1);
            assertEquals("李明", ext(order, R.id.ywy));
            photo();
            ((EditText) order.findViewById(R.id.Desc)).setText("轻拿轻放");
            JsonObject o = submit();
            // The posted event carries the screen's class name as its message.
            assertEquals("CreateNewOrderActivity", subscriber.events.get(0).getMessage());

            assertEquals("C1", str(o, "companyID"));
            assertEquals("C1", str(o, "carrierCompanyID"));
            assertEquals("U1", str(o, "carrierUserID"));
            assertEquals("C5", str(o, "trustorCompanyID"));
            // On a carried order the trustor is a company only, so trustorUserID stays unset.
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
            // Keeps the last amount entry whose bizType is 3, the one that holds the 5 tons split
            // into weight and unit.
            for (int i = 0; i < cargo.getAsJsonArray("arrAmountInfo").size(); i++) {
                JsonObject a = cargo.getAsJsonArray("arrAmountInfo").get(i).getAsJsonObject();
                amount = a.get("bizType").getAsInt() == 3 ? a : amount;
            }
            assertEquals(5.0, amount.get("weight").getAsDouble(), 0);
            assertEquals("吨", str(amount, "weightUnit"));
            // Dates are stored as year-month-day and 24-hour time to the minute, for example 2026,
            // 3, 10, 8, 30 as 2026-03-10 08:30.
            assertEquals("2026-03-10 08:30", str(o, "deliveryDate"));
            assertEquals("2026-03-12 18:30", str(o, "arrivalDate"));
            assertEquals(500.0, o.getAsJsonObject("freightInfo").get("total").getAsDouble(), 0);
            JsonArray payments = o.getAsJsonArray("arrPaymentModeInfo");
            assertEquals(1, payments.size());
            assertEquals("1051030", str(payments.get(0), "paymentMode"));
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
            // The photo value is a url under the server's files path, so the picture was uploaded
            // before the order was sent.
            assertTrue(str(loadPhoto, "columnValue").startsWith(server.getBaseUrl() + "files/"));
        } finally {
            EventBus.getDefault().unregister(subscriber);
        }

        // A fresh screen, using the same login, shows the streets saved by the submit: the typed
        // consignee street and the consignor street filled from the member list.
        order = Robolectric.buildActivity(CreateNewOrderActivity.class, new Intent()).setup().get();
        tap(R.id.ConsigneeStreet);
        answer(order, LocalDataActivity.class, s -> {
            ListView list = s.findViewById(R.id.local_list);
            assertEquals("天河路1号", list.getAdapter().getItem(0));
            shadowOf(list).performItemClick(0);
        });
        assertEquals("天河路1号", item(R.id.ConsigneeStreet).getContentText());
        tap(R.id.ConsignorStreet);
        answer(order, LocalDataActivity.class, s -> {
            ListView list = s.findViewById(R.id.local_list);
            assertEquals("浦东新区张江路100号", list.getAdapter().getItem(0));
            shadowOf(list).performItemClick(0);
        });
        assertEquals("浦东新区张江路100号", item(R.id.ConsignorStreet).getContentText());
    }

    @Test
    public void entrustedOrderSwapsTheRolesAndTakesTheCarrierAndItsContact() throws Exception {
        order = openOrder();
        // The entrusted type swaps the roles. The own company becomes the trustor, the carrier
        // contact rows appear and the salesman row hides.
        dict(R.id.orderType, ENTRUSTED);
        assertEquals(View.VISIBLE, item(R.id.niCarrierContacts).getVisibility());
        assertEquals(View.GONE, item(R.id.ywy).getVisibility());
        assertEquals("北京牛运物流有限公司", ext(order, R.id.AddOrderTrustor));
        // The member picked for the consignor row is the carrier, and its contact and phone fill
        // in with it.
        choose(order, R.id.niAddOrderConsignor, FrequentAddressActivity.class, 0);
        assertEquals("上海顺达物流有限公司", ext(order, R.id.niAddOrderConsignor));
        assertEquals("周调度", item(R.id.niCarrierContacts).getEditContent());
        assertEquals("13900000004", item(R.id.niCarrierPhone).getEditContent());
        fillParties();
        photo();
        JsonObject o = submit();
        // The roles are stored reversed from the carried order, and the salesman falls back to the
        // logged-in user U1.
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
        // Parties are checked before dates and photo. A carried order with parties but no trustor
        // fails on the trustor, and switching type fails on the carrier instead.
        refused("请选择托运人!");
        dict(R.id.orderType, ENTRUSTED);
        refused("请选择承运人!");
        choose(order, R.id.niAddOrderConsignor, FrequentAddressActivity.class, 1);
        // Arrival on the 10th before delivery on the 12th is refused. An arrival one hour after
        // delivery (8:30 to 9:30) passes, leaving only the photo.
        pickDate(item(R.id.DeliveryTime), 2026, 3, 12, 8, 30);
        pickDate(item(R.id.ArrivalTime), 2026, 3, 10, 8, 30);
        refused("到货时间不能小于发货时间");
        pickDate(item(R.id.ArrivalTime), 2026, 3, 12, 9, 30);
        refused("请上传装车照片照片");
        assertTrue(server.rows("orders").isEmpty());
    }

    @Test
    public void topSaveAfterARefusedSubmitSendsOnePaymentAndKeepsAConsigneeWithoutCityCode() throws Exception {
        // Removes cityCode from member M3's address, so the consignee is stored with a city name
        // and no code.
        for (JsonObject m : server.table("members")) {
            if ("M3".equals(str(m, "memberID"))) m.getAsJsonObject("linkmanInfo").getAsJsonObject("addressInfo").remove("cityCode");
        }
        order = openOrder();
        dict(R.id.orderType, CARRIED);
        choose(order, R.id.AddOrderTrustor, FrequentAddressActivity.class, 0);
        consignorUnit();
        // The consignee unit at list position 1 is the one whose address is asserted at the end.
        choose(order, R.id.ConsigneeCompany, FrequentAddressActivity.class, 1);
        cargoAndContract();
        dict(R.id.PaymentMode, 3);
        photo();
        pickDate(item(R.id.DeliveryTime), 2026, 3, 12, 8, 30);
        pickDate(item(R.id.ArrivalTime), 2026, 3, 10, 8, 30);
        // The top save button runs the same date check as the bottom one.
        tap(R.id.btn_ok_activity);
        assertEquals("到货时间不能小于发货时间", ShadowToast.getTextOfLatestToast());
        pickDate(item(R.id.ArrivalTime), 2026, 3, 12, 9, 30);
        // After the refused attempt, the second save still sends one payment, not one per attempt.
        submit(order, R.id.btn_ok_activity);
        JsonObject o = server.rows("orders").get(0);
        assertEquals(1, o.getAsJsonArray("arrPaymentModeInfo").size());
        assertEquals("广州 null 天河区体育西路20号", str(o, "consigneeInfo.addressInfo.cityName") + " "
                + str(o, "consigneeInfo.addressInfo.cityCode") + " " + str(o, "consigneeInfo.addressInfo.address"));
    }

    @Test
    public void eachEnumAndPhotoExpansionFieldKeepsItsOwnOptionsAndPhoto() throws Exception {
        // Adds an enum field and a photo field for C1's document type after the seeded ones. The
        // assertions use rows 1, 2 and 4 of expandLl.
        server.table("expansionFields").add(JsonParser.parseString("{companyID: 'C1', documentType: '1133000', expansionFieldID: 'EF14',"
                + " fieldName: '包装方式', fieldType: 2521005, isEmpty: 0, arrFieldEnumInfo: [{fieldEnumID: 'E141', fieldEnumValue: '木箱'}]}").getAsJsonObject());
        server.table("expansionFields").add(JsonParser.parseString("{companyID: 'C1', documentType: '1133000', expansionFieldID: 'EF15',"
                + " fieldName: '回单照片', fieldType: 2521006, isEmpty: 0}").getAsJsonObject());
        order = openOrder();
        LinearLayout rows = order.findViewById(R.id.expandLl);
        rows.getChildAt(1).findViewById(R.id.textClickItem).performClick();
        answer(order, DictSelectActivity.class, d -> {
            ListView list = d.findViewById(R.id.dict_list);
            // Row 1 offers two options, not the one option of the added enum field, so each enum
            // row keeps its own list.
            assertEquals(2, list.getAdapter().getCount());
            shadowOf(list).performItemClick(1);
        });
        assertEquals("按月结算", ((NiuItem) rows.getChildAt(1).findViewById(R.id.textClickItem)).getExtContentText());
        String path = pickPhoto(order, rows.getChildAt(2).findViewById(R.id.imgItem), null);
        // The picked photo's path is kept as the image view's tag. Another photo row's tag stays
        // null, so photos are not shared between rows.
        assertEquals(path, rows.getChildAt(2).findViewById(R.id.imgItem).getTag());
        assertNull(rows.getChildAt(4).findViewById(R.id.imgItem).getTag());
    }

    /** An unset order type, city, street or contract would crash the submit; doVerify stops it first. */
    @Test
    public void requiredRowsAndTheWeightAreAskedForBeforeAnythingElse() {
        order = openOrder();
        // The order type is checked before anything else.
        refused("请选择订单类型");
        dict(R.id.orderType, CARRIED);
        choose(order, R.id.AddOrderTrustor, FrequentAddressActivity.class, 0);
        refused("请选择发货城市");
        consignorUnit();
        refused("请选择收货城市");
        consigneeContactAndCity();
        refused("请选择详细地址");
        consigneeStreet();
        item(R.id.CargoName).setEditContent("钢材");
        tap(R.id.OrderContract);
        // Opening the contract without a weight shows a toast and starts no activity. The contract
        // is then the last thing refused.
        assertEquals("请先填写货物重量或体积!", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(order).getNextStartedActivity());
        refused("请选择合同运费（元）");
        assertTrue(server.rows("orders").isEmpty());
    }
}
