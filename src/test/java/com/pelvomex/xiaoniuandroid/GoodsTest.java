/*
 * Drives GoodsAddActivity through its pickers and checks the goods rows the server stores. open()
 * waits until the expansion fields have loaded and, when asked, until the public-goods option is
 * shown. field() reaches an expansion row by index. fillRequired() enters the minimum a publish
 * accepts, and publish() taps the button, waits for RESULT_OK and returns the newest goods row.
 * Some tests change the server's company settings or expansion fields before login so the screen
 * loads the changed data. Editing passes a stored row back in as a GoodsInfo extra, and publishing
 * again updates that same row.
 */
package com.pelvomex.xiaoniuandroid;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.text.InputType;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.MeasureSpec;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioGroup;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.pelvomex.xiaoniuandroid.activity.CitySelectActivity;
import com.pelvomex.xiaoniuandroid.activity.CompanySelectorActivity;
import com.pelvomex.xiaoniuandroid.activity.DictSelectActivity;
import com.pelvomex.xiaoniuandroid.activity.GoodsAddActivity;
import com.pelvomex.xiaoniuandroid.model.GoodsInfo;
import com.pelvomex.xiaoniuandroid.view.NiuImageItem;
import com.pelvomex.xiaoniuandroid.view.NiuItem;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.List;

/** Jobs 10 and 11: publish and edit goods through GoodsAddActivity, its pickers and the server stand-in. */
public class GoodsTest extends ServerTestBase {

    private GoodsAddActivity open(Intent intent, boolean publicOffered) {
        GoodsAddActivity act = Robolectric.buildActivity(GoodsAddActivity.class, intent).setup().get();
        LinearLayout expand = act.findViewById(R.id.expandLl);
        // Both conditions depend on server replies; callers pass false when the public-goods
        // option is expected to stay hidden.
        waitFor(() -> expand.getChildCount() > 0
                && (!publicOffered || act.findViewById(R.id.publicGoods).getVisibility() == View.VISIBLE));
        return act;
    }

    private GoodsAddActivity open() {
        return open(new Intent(RuntimeEnvironment.getApplication(), GoodsAddActivity.class), true);
    }

    /** The view id inside the expansion row at index row. */
    private static NiuItem field(Activity act, int row, int id) {
        // Expansion rows are expandLl's children in field order; each row has a text, a clickable
        // and a photo item, and only the one matching the field's type is visible.
        return ((LinearLayout) act.findViewById(R.id.expandLl)).getChildAt(row).findViewById(id);
    }

    private static void pickDict(Activity act, View row, int position) {
        row.performClick();
        pick(act, DictSelectActivity.class, position);
    }

    private void pickCompanies(Activity act, boolean... checks) {
        item(act, R.id.AppointTo).performClick();
        // Each value in checks sets the list position with the same index; the wait lets both
        // companies load first.
        answer(act, CompanySelectorActivity.class, p -> {
            ListView list = p.findViewById(R.id.list);
            waitFor(() -> list.getCount() == 2);
            for (int i = 0; i < checks.length; i++) {
                list.setItemChecked(i, checks[i]);
            }
            p.findViewById(R.id.list_ok).performClick();
        });
    }

    /** Adds a vehicle need row, taps it and chooses 重型厢式货车 9.6米, or the ship 集装箱船. */
    private static void addNeed(Activity act, boolean ship) {
        act.findViewById(R.id.niAddVehicleNeeds).performClick();
        ListView needs = act.findViewById(R.id.mlvVehicleNeedEdit);
        // Robolectric does not lay out views, so the list is measured and laid out by hand;
        // otherwise it has no child views to click. Exact width and unspecified height make every
        // row a child.
        needs.measure(MeasureSpec.makeMeasureSpec(1080, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        needs.layout(0, 0, 1080, needs.getMeasuredHeight());
        // The newly added need is the last row.
        needs.getChildAt(needs.getCount() - 1).performClick();
        // The row's tap opens a popup window, whose content is used to pick the mode, type and
        // length.
        View pop = popup();
        if (ship) {
            ((RadioGroup) pop.findViewById(R.id.pop_mode)).check(R.id.pop_mode_ship);
        }
        ((ListView) pop.findViewById(R.id.pop_list_type)).setItemChecked(ship ? 1 : 0, true);
        ((ListView) pop.findViewById(R.id.pop_list_length)).setItemChecked(2, true);
        // OK closes the popup and stores the chosen vehicle or ship in the row.
        pop.findViewById(R.id.pop_ok).performClick();
    }

    /** What every publish needs: consignee city (上海), loading time, cargo, weight, the two required extra fields. */
    private void fillRequired(GoodsAddActivity act) {
        // City position 2 is stored as the consignee city code checked later.
        choose(act, R.id.ConsigneeCity, CitySelectActivity.class, 2);
        // With hour and minute given, the date shows with the time.
        pickDate(item(act, R.id.DeliveryDate), 2025, 6, 1, 8, 30);
        set(act, R.id.CargoName, "钢材");
        set(act, R.id.WeightOrVolume, "20吨");
        field(act, 0, R.id.textItem).setEditContent("PH-001");
        // Rows 0 and 5 are the two required expansion fields: a text field and a dropdown.
        pickDict(act, field(act, 5, R.id.textClickItem), 1);
    }

    /** Taps 发布, waits for the screen to close with RESULT_OK and returns the goods the server stored last. */
    private JsonObject publish(GoodsAddActivity act) {
        act.findViewById(R.id.btnGo).performClick();
        // After a tap the button is disabled only when validation passed and the request went out;
        // if it is still enabled, the submit was refused and the failure shows the latest toast.
        assertFalse("refused: " + ShadowToast.getTextOfLatestToast(), act.findViewById(R.id.btnGo).isEnabled());
        waitFor(act::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(act).getResultCode());
        List<JsonObject> goods = server.rows("goods");
        // New goods are appended, and an edit updates its row in place, so the last row is the one
        // just published.
        return goods.get(goods.size() - 1);
    }

    private JsonObject publishFull() {
        GoodsAddActivity act = open();
        fillRequired(act);
        set(act, R.id.Quantity, "10件");
        addNeed(act, true);
        addNeed(act, false);
        pickDict(act, item(act, R.id.PaymentMode), 3);
        pickDict(act, item(act, R.id.InvoiceRequest), 1);
        pickCompanies(act, true, true);
        assertEquals("指定了2家物流公司可见", item(act, R.id.AppointTo).getContentText());
        return publish(act);
    }

    @Test
    public void publishedGoodsAreStoredWithWhatWasEntered() {
        login();
        JsonObject goods = publishFull();
        assertEquals("C1", str(goods, "companyID"));
        // The consignor city was never chosen in this test, so this is the screen's default.
        assertEquals("110100", str(goods, "consignorInfo.addressInfo.cityCode"));
        assertEquals("310100", str(goods, "consigneeInfo.addressInfo.cityCode"));
        assertEquals("2025-06-01 08:30", str(goods, "deliveryDate"));
        JsonObject cargo = goods.getAsJsonArray("arrCargoInfo").get(0).getAsJsonObject();
        assertEquals("钢材", str(cargo, "cargoName"));
        assertEquals("1021000", str(cargo, "valuationMode"));
        JsonElement amount = cargo.getAsJsonArray("arrAmountInfo").get(0);
        // Each text is split into number and unit: 20吨 is stored as weight 20.0 with unit 吨, and
        // 10件 as quantity 10.0 with unit 件.
        assertEquals("20.0吨 10.0件", str(amount, "weight") + str(amount, "weightUnit") + " " + str(amount, "quantity") + str(amount, "quantityUnit"));
        JsonArray needs = goods.getAsJsonArray("arrVehicleNeedsInfo");
        assertEquals(2, needs.size());
        // Needs are stored in the order they were added: the ship first, then the truck.
        assertEquals("1071000 集装箱船", str(needs.get(0), "vehicleMode") + " " + str(needs.get(0), "shipAbstractInfo.type"));
        assertEquals("1071000 重型厢式货车 9.6米", str(needs.get(1), "vehicleMode") + " " + str(needs.get(1), "carAbstractInfo.type")
                + " " + str(needs.get(1), "carAbstractInfo.length"));
        assertEquals("1051030", str(goods, "paymentMode"));
        assertEquals("1031010", str(goods, "invoiceRequest"));
        // Two checked companies are stored as their IDs joined with a comma.
        assertEquals("C3,C4", str(goods, "appointToCompanies"));
        // Price mode and publicGoods are values the test never chose.
        assertEquals("1191010", str(goods, "priceMode"));
        assertEquals("false", str(goods, "publicGoods"));
    }

    @Test
    public void ownerPricesGoUnderTheCodesKeysAndPublicGoodsNeedNoCompanies() {
        login();
        GoodsAddActivity whole = open();
        fillRequired(whole);
        pickDict(whole, item(whole, R.id.PriceMode), 0);
        // Price mode position 0 shows the total-price box.
        assertEquals(View.VISIBLE, whole.findViewById(R.id.consignorPrice).getVisibility());
        set(whole, R.id.consignorPrice, "3000");
        whole.findViewById(R.id.publicGoods).performClick();
        // Public goods hide the company row, and no appointToCompanies key is sent.
        assertEquals(View.GONE, whole.findViewById(R.id.AppointTo).getVisibility());
        JsonObject goods = publish(whole);
        assertEquals("1191000 1181000 3000", str(goods, "priceMode") + " " + str(goods, "priceType") + " " + str(goods, "consignorTotalPrice"));
        // A total price is stored only under consignorTotalPrice.
        assertFalse(goods.has("consignorPrice"));
        assertEquals("true", str(goods, "publicGoods"));
        assertFalse(goods.has("appointToCompanies"));

        GoodsAddActivity unit = open();
        fillRequired(unit);
        pickDict(unit, item(unit, R.id.PriceMode), 0);
        pickDict(unit, item(unit, R.id.PriceType), 1);
        // Price type position 1 hides the total box; the unit price is then stored under
        // consignorPrice instead.
        assertEquals(View.GONE, unit.findViewById(R.id.consignorPrice).getVisibility());
        set(unit, R.id.unitPrice, "150");
        unit.findViewById(R.id.publicGoods).performClick();
        goods = publish(unit);
        assertEquals("1181010 150", str(goods, "priceType") + " " + str(goods, "consignorPrice"));
        assertFalse(goods.has("consignorTotalPrice"));
    }

    @Test
    public void forceToOptOneFixesTheOperatorCompany() {
        JsonObject settings = server.table("companies").get(0).getAsJsonObject("companySettingInfo");
        // These settings are changed before login so that login and the add screen read them.
        settings.addProperty("forceToOpt", 1);
        settings.addProperty("isFregihtBroker", true);
        settings.addProperty("optCompanyID", "C3");
        settings.addProperty("optCompanyName", "上海顺达物流有限公司");
        login();
        // The public-goods option stays hidden in this setup, so open() must not wait for it.
        GoodsAddActivity act = open(new Intent(RuntimeEnvironment.getApplication(), GoodsAddActivity.class), false);
        // The company row is prefilled with the operator company's name, and publishing sends only
        // its ID.
        assertEquals("指定了上海顺达物流有限公司物流公司", item(act, R.id.AppointTo).getContentText());
        fillRequired(act);
        JsonObject goods = publish(act);
        assertEquals("C3", str(goods, "appointToCompanies"));
        assertEquals(View.GONE, act.findViewById(R.id.publicGoods).getVisibility());
    }

    @Test
    public void expansionFieldsOfEveryTypeReachTheServerAndARequiredPhotoBlocks() throws Exception {
        for (JsonObject field : server.table("expansionFields")) {
            if ("EF7".equals(str(field, "expansionFieldID"))) {
                // Makes EF7 required before login so that its empty photo blocks publishing.
                field.addProperty("isEmpty", 1);
            }
        }
        login();
        GoodsAddActivity act = open();
        // Row 0 is plain text with the field name as hint, row 1 takes whole numbers, and row 2
        // takes decimals.
        assertEquals("货物批号", field(act, 0, R.id.textItem).getEditText().getHint().toString());
        assertEquals(InputType.TYPE_CLASS_NUMBER, field(act, 1, R.id.textItem).getEditText().getInputType());
        assertEquals(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL, field(act, 2, R.id.textItem).getEditText().getInputType());
        // Rows 3 to 5 are clickable items, two dates and one dropdown; row 6 is a photo.
        for (int row = 3; row < 6; row++) {
            assertEquals(View.GONE, field(act, row, R.id.textItem).getVisibility());
            assertEquals(View.VISIBLE, field(act, row, R.id.textClickItem).getVisibility());
        }
        assertEquals("包装方式", field(act, 5, R.id.textClickItem).getDescText());
        assertEquals(View.VISIBLE, field(act, 6, R.id.imgItem).getVisibility());
        assertEquals("货物照片", field(act, 6, R.id.imgItem).getDescText());

        fillRequired(act);
        field(act, 1, R.id.textItem).setEditContent("12");
        field(act, 2, R.id.textItem).setEditContent("5000.5");
        pickDate(field(act, 3, R.id.textClickItem), 2025, 6, 3, 8, 30);
        // Row 3 keeps only the date and row 4 keeps date and time, as the stored values show.
        pickDate(field(act, 4, R.id.textClickItem), 2025, 6, 4, 8, 30);
        // Public goods remove the need to choose companies, so the required photo is the only
        // thing left to refuse.
        act.findViewById(R.id.publicGoods).performClick();
        // The message is built as 请上传, the field name, then 照片.
        refused(act, "请上传货物照片照片");

        // pickPhoto returns the path of the local JPEG it picked, used below to compare bytes.
        String jpeg = pickPhoto(act, field(act, 6, R.id.imgItem), null);
        assertNotNull(((NiuImageItem) field(act, 6, R.id.imgItem)).getImageView().getDrawable());

        JsonObject goods = publish(act);
        HashMap<String, String> values = new HashMap<String, String>();
        for (JsonElement column : goods.getAsJsonArray("arrExpansionFieldColumn")) {
            values.put(str(column, "columnID"), str(column, "columnValue"));
        }
        // Values are keyed by column ID; EF1 to EF6 follow row order.
        assertEquals("PH-001|12|5000.5|2025-06-03|2025-06-04 08:30|木箱", values.get("EF1") + "|" + values.get("EF2") + "|"
                + values.get("EF3") + "|" + values.get("EF4") + "|" + values.get("EF5") + "|" + values.get("EF6"));
        assertTrue(values.get("EF7").startsWith(server.getBaseUrl() + "files/"));
        // Downloads the uploaded photo from the server and compares it byte for byte with the
        // picked file.
        try (InputStream in = new URL(values.get("EF7")).openStream()) {
            assertArrayEquals(Files.readAllBytes(new File(jpeg).toPath()), in.readAllBytes());
        }
    }

    @Test
    public void eachDropdownAndPhotoExpansionFieldKeepsItsOwnOptionsAndPhoto() throws Exception {
        // Appends two more fields, EF8 with a single option and EF9 without options; row 8 is then
        // checked as a second photo row.
        server.table("expansionFields").add(JsonParser.parseString("{companyID: 'C1', documentType: '1133090', expansionFieldID: 'EF8',"
                + " fieldName: '装卸方式', fieldType: 2521005, isEmpty: 0, arrFieldEnumInfo: [{fieldEnumID: 'E81', fieldEnumValue: '人工'}]}").getAsJsonObject());
        server.table("expansionFields").add(JsonParser.parseString("{companyID: 'C1', documentType: '1133090', expansionFieldID: 'EF9',"
                + " fieldName: '磅单照片', fieldType: 2521006, isEmpty: 0}").getAsJsonObject());
        login();
        GoodsAddActivity act = open();
        field(act, 5, R.id.textClickItem).performClick();
        answer(act, DictSelectActivity.class, d -> {
            ListView list = d.findViewById(R.id.dict_list);
            // Row 5's picker lists its own three options, not EF8's one.
            assertEquals(3, list.getAdapter().getCount());
            shadowOf(list).performItemClick(2);
        });
        assertEquals("托盘", field(act, 5, R.id.textClickItem).getExtContentText());
        String path = pickPhoto(act, field(act, 6, R.id.imgItem), null);
        // The picked path is kept as that row's tag, while row 8's tag stays null.
        assertEquals(path, field(act, 6, R.id.imgItem).getTag());
        assertNull(field(act, 8, R.id.imgItem).getTag());
    }

    @Test
    public void editingShowsTheGoodsAndUpdatesTheSameRow() {
        login();
        JsonObject stored = publishFull();
        GoodsInfo goodsInfo = new Gson().fromJson(stored, GoodsInfo.class);
        // Round-trips the stored JSON through GoodsInfo so the screen opens in edit mode with that
        // row.
        GoodsAddActivity act = open(new Intent(RuntimeEnvironment.getApplication(), GoodsAddActivity.class).putExtra("goodsInfo", goodsInfo), true);
        assertEquals("北京 上海市 2025-06-01 08:30", item(act, R.id.ConsignorCity).getContentText() + " "
                + item(act, R.id.ConsigneeCity).getContentText() + " " + item(act, R.id.DeliveryDate).getContentText());
        assertEquals("钢材 20吨 10件", item(act, R.id.CargoName).getEditContent() + " " + item(act, R.id.WeightOrVolume).getEditContent()
                + " " + item(act, R.id.Quantity).getEditContent());
        ListView needs = act.findViewById(R.id.mlvVehicleNeedEdit);
        assertEquals(2, needs.getCount());
        // The list is not laid out, so the first row's view is made from the adapter and clicked
        // directly.
        needs.getAdapter().getView(0, null, needs).performClick();
        View pop = popup();
        // The popup reopens with the ship mode and type position 1 that were chosen when
        // publishing.
        assertEquals(R.id.pop_mode_ship, ((RadioGroup) pop.findViewById(R.id.pop_mode)).getCheckedRadioButtonId());
        assertEquals(1, ((ListView) pop.findViewById(R.id.pop_list_type)).getCheckedItemPosition());
        // Closes the popup so it does not stay the latest one for later steps.
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().dismiss();
        assertEquals("月结 开票", item(act, R.id.PaymentMode).getContentText() + " " + item(act, R.id.InvoiceRequest).getContentText());
        assertEquals("指定了2家物流公司可见", item(act, R.id.AppointTo).getContentText());
        assertEquals("PH-001 木箱", field(act, 0, R.id.textItem).getEditContent() + " " + field(act, 5, R.id.textClickItem).getContentText());

        set(act, R.id.WeightOrVolume, "25吨");
        item(act, R.id.AppointTo).performClick();
        answer(act, CompanySelectorActivity.class, p -> {
            ListView list = p.findViewById(R.id.list);
            waitFor(() -> list.getCount() == 2);
            // Companies chosen earlier come back checked; unchecking the second leaves only C3.
            assertTrue(list.isItemChecked(0) && list.isItemChecked(1));
            list.setItemChecked(1, false);
            p.findViewById(R.id.list_ok).performClick();
        });
        JsonObject goods = publish(act);
        // Still one row with the same goodsID, so the edit updated the row instead of adding one.
        assertEquals(1, server.rows("goods").size());
        assertEquals(str(stored, "goodsID"), str(goods, "goodsID"));
        JsonElement amount = goods.getAsJsonArray("arrCargoInfo").get(0).getAsJsonObject().getAsJsonArray("arrAmountInfo").get(0);
        assertEquals("25.0吨", str(amount, "weight") + str(amount, "weightUnit"));
        assertEquals("C3", str(goods, "appointToCompanies"));
        JsonArray kept = goods.getAsJsonArray("arrVehicleNeedsInfo");
        // The vehicle needs are kept in their stored order.
        assertEquals("集装箱船 重型厢式货车", str(kept.get(0), "shipAbstractInfo.type") + " " + str(kept.get(1), "carAbstractInfo.type"));
    }

    @Test
    public void submitRefusesWithTheCodesMessages() {
        login();
        GoodsAddActivity act = open();
        // An empty form is first refused for the missing consignee city.
        refused(act, "请选择收货城市");
        fillRequired(act);
        NiuItem quantity = item(act, R.id.Quantity), weight = item(act, R.id.WeightOrVolume), volume = item(act, R.id.volume);
        // A quantity, weight or volume without a unit is each refused with its own message.
        quantity.setEditContent("10");
        refused(act, "件数单位不能为空");
        quantity.setEditContent("10件");
        weight.setEditContent("20");
        refused(act, "重量单位不能为空");
        weight.setEditContent("20吨");
        volume.setEditContent("3");
        refused(act, "体积单位不能为空");
        volume.setEditContent("3方");
        // With the unit before the number, no positive count is read, so the count-above-zero
        // check fails.
        quantity.setEditContent("件10");
        refused(act, "件数必须大于0");
        // This value passes the quantity checks; the submit then stops on the missing choice
        // between public goods and companies.
        quantity.setEditContent("散水");
        refused(act, "请选择发布范围！");
        // None of the refused submits stored anything.
        assertTrue(server.rows("goods").isEmpty());
    }

    private static void refused(GoodsAddActivity act, String message) {
        refused(act, R.id.btnGo, message);
        // A refused submit leaves the button enabled, unlike a submit that went out.
        assertTrue(act.findViewById(R.id.btnGo).isEnabled());
    }

    @Test
    public void backHidesTheQuantityKeyboardBeforeClosing() {
        login();
        GoodsAddActivity act = open();
        // Touching the quantity field opens its own keyboard as a popup window.
        item(act, R.id.Quantity).getEditText().dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
        PopupWindow keyboard = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(keyboard.isShowing());
        // The first back press only hides that keyboard; the second one closes the screen.
        act.onBackPressed();
        assertFalse(keyboard.isShowing());
        assertFalse(act.isFinishing());
        act.onBackPressed();
        assertTrue(act.isFinishing());
    }
}
