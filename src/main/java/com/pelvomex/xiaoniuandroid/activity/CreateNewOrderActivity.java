/*
 * Collects a manual transport order on one form and submits it as service 501. onCreate seeds a
 * NiuDataParser with one cargo entry holding one amount entry, plus default valuation and price
 * modes. init and initData bind the rows and defaults, and getExpansionField asks service 4080 for
 * extra field definitions, which the two-argument setResultJsonData turns into rows under
 * expandLl. Rows that need a choice start picker screens with distinct request codes, and
 * onActivityResult copies each result into the row and, for most, into the shared parser.
 * Submitting runs doCommit, then prepareSubmitOrderCreUpdData, which checks the form, writes the
 * remaining keys and expansion columns into that same parser and sends it; the one-argument
 * setResultJsonData closes the screen when the reply code is zero or more.
 */
package com.pelvomex.xiaoniuandroid.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.JsonArray;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.pelvomex.xiaoniuandroid.R;
import com.pelvomex.xiaoniuandroid.application.NiuApplication;
import com.pelvomex.xiaoniuandroid.bitmap.BitmapUtils;
import com.pelvomex.xiaoniuandroid.databridge.NiuDataParser;
import com.pelvomex.xiaoniuandroid.model.AddressInfo;
import com.pelvomex.xiaoniuandroid.model.AmountInfo;
import com.pelvomex.xiaoniuandroid.model.CargoInfo;
import com.pelvomex.xiaoniuandroid.model.ExpansionFieldColumn;
import com.pelvomex.xiaoniuandroid.model.ExpansionFieldInfo;
import com.pelvomex.xiaoniuandroid.model.FreightInfo;
import com.pelvomex.xiaoniuandroid.model.GoodsInfo;
import com.pelvomex.xiaoniuandroid.model.InvoiceInfo;
import com.pelvomex.xiaoniuandroid.model.LinkmanInfo;
import com.pelvomex.xiaoniuandroid.model.LocalAddressInfo;
import com.pelvomex.xiaoniuandroid.model.MemberInfo;
import com.pelvomex.xiaoniuandroid.model.MessageEventInfo;
import com.pelvomex.xiaoniuandroid.model.NiuFileInfo;
import com.pelvomex.xiaoniuandroid.model.PaymentModeInfo;
import com.pelvomex.xiaoniuandroid.model.PriceModeInfo;
import com.pelvomex.xiaoniuandroid.model.QuotationInfo3;
import com.pelvomex.xiaoniuandroid.model.UserInfo;
import com.pelvomex.xiaoniuandroid.network.NiuAsyncHttp;
import com.pelvomex.xiaoniuandroid.utils.DateUtils;
import com.pelvomex.xiaoniuandroid.utils.DisplayUtils;
import com.pelvomex.xiaoniuandroid.utils.KeyboardBuilder;
import com.pelvomex.xiaoniuandroid.utils.NiuImager;
import com.pelvomex.xiaoniuandroid.utils.SelectDateTimePopWin;
import com.pelvomex.xiaoniuandroid.utils.StringUtils;
import com.pelvomex.xiaoniuandroid.utils.ToastUtils;
import com.pelvomex.xiaoniuandroid.utils.Utils;
import com.pelvomex.xiaoniuandroid.utils.ViewUtils;
import com.pelvomex.xiaoniuandroid.view.NiuImageItem;
import com.pelvomex.xiaoniuandroid.view.NiuItem;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * Acts as the click listener for most rows itself and dispatches on view ID in onClick; the row
 * icons and the top save button use their own anonymous listeners instead.
 */
public class CreateNewOrderActivity extends NiuBaseActivity implements View.OnClickListener {

    /**
     * Request codes passed to startActivityForResult and matched in onActivityResult; they must
     * stay distinct from one another, so a new picker needs a value not already listed here.
     */
    private final int REQUEST_CODE_LINKMAN_FAHUOREN = 0x0;//发货人
    private final int REQUEST_CODE_LINKMAN_SHOUHUOREN = 0x01;//收货人
    private final int REQUEST_CODE_CARRIER = 0x0e;//承运人联系人电话
    private static final int REQUEST_FREIGHT = 0x04;
    private final int REQUEST_CODE_CITY_FAHUOREN = 0x02;
    private final int REQUEST_CODE_CITY_SHOUHUOREN = 0x03;
    private final int REQUEST_CODE_CITY_FAHUOREN_ADDRESS = 0x05;
    private final int REQUEST_CODE_CITY_SHOUHUOREN_ADDRESS = 0x06;
    private final int REQUEST_CODE_VALUATIONMODE = 0x08;
    private final int REQUEST_CODE_PAYMENTMODE = 0x09;
    private final int REQUEST_CODE_INVOICE = 0x0a;
    private final int REQUEST_CODE_PODTYPE = 0x0b;
    private final int REQUEST_CODE_ORDER_CONTRACT = 0x0c;
    private final int REQUEST_CODE_SHOUFAHUODANWEI = 0x0d;
    private final int REQUEST_CODE_FREQUENTADDRESS = 0x0f;//收货单位
    private final int REQUEST_CODE_FREQUENTADDREFH = 0x11;//发货单位
    /**
     * With the 0x prefix the leading zero is still hexadecimal, so 0x010 is 16 and 0x012 below is
     * 18, both distinct from the other codes.
     */
    private final int REQUEST_CODE_FREQUENTCONSIGNEE = 0x010;//承运人
    private final int REQUEST_CODE_FREQUENTCONSIGNER = 0x012;//托运人
    private final int REQUEST_CODE_ORDER_TYPE = 0x13;//订单类型选择
    private final int REQUEST_CODE_YWY = 0x14;//业务员
    /**
     * Payload for the order request, created in onCreate with the same service number 501 that
     * prepareSubmitOrderCreUpdData sends it under. Pickers, date popups and the submit step all
     * write keys into this one instance, so values set earlier on the screen travel with the final
     * request.
     */
    private NiuDataParser _orderNiuDataParse = null;
    /**
     * Enum picks return under 0x15 and photos under 0x016, which is 22; both results carry a row
     * index that locates the expansion row to update.
     */
    private static final int REQUEST_CODE_EXANPAND_FIELD = 0x15;//扩展字段
    private static final int REQUEST_CODE_IDFONT = 0x016;
    private LocalAddressInfo localAddressInfo = null;
    private QuotationInfo3 _quotationInfo = null;
    /**
     * Goods holder created empty in onCreate; the street-address results update its consignor or
     * consignee address info and getPriceDesc reads its invoice info, but
     * prepareSubmitOrderCreUpdData does not put it into the parser.
     */
    private GoodsInfo _goodsInfo = null;
    private NiuItem vAddOrderTrustor = null;//委托人名称
    private NiuItem orderType = null;//订单类型
    private NiuItem vAddOrderConsignor = null;//承运人名称
    private NiuItem vAddorderCarrierContacts = null;//承运人联系人
    private NiuItem vAddorderCarrierPhone = null;//承运人电话
    private NiuItem vTransportMode = null;//运输方式
    private NiuItem vDeliveryMode = null;//交割方式
    private NiuItem vAddOrderGoodsType = null;//计价方式
    private NiuItem vAddOrderGoodsName = null;//订单货名
    private NiuItem vAddOrderGoodsWeightOrVolume = null;//重量体积
    private NiuItem vAddOrderGoodsQuantity = null;//货物数量
    private NiuItem vAddOrderGoodsContract = null;//货物合同
    private NiuItem vConsignorName = null;//发货人姓名
    private NiuItem vConsignorMobile = null;//发货人电话
    private NiuItem vConsignorCity = null;//发货地城市
    private NiuItem vConsignorStreet = null;//发货地街道
    private NiuItem vDeliveryTime = null; //计划发货时间
    private NiuItem vConsigneeName = null; //收货地姓名
    private NiuItem vConsigneeCompany = null;//收货地单位
    private NiuItem vConsignerCompany = null;//发货人单位
    private NiuItem vConsigneeMobile = null; //收货地电话
    private NiuItem vConsigneeCity = null;//收货地城市
    private NiuItem vConsigneeStreet = null;//收货地街道
    private NiuItem vArrivalTime = null;//到货时间
    private NiuItem ywy = null;//业务员
    private EditText vDesc = null;//订单备注

    /**
     * Company name of the logged-in user, filled by initData. onActivityResult shows it in the
     * carrier row or in the trustor row depending on the picked order type, because the current
     * user takes whichever role is not picked from the member list.
     */
    String trustorCompanyName;//委托公司名称

    private NiuItem vPaymentMode = null; //结算方式
    private NiuItem vInvoice = null; //开票要求
    private NiuItem vPodType = null;  //回单类型

    /**
     * The single payment entry of the order: the payment-mode result sets its mode, the contract
     * result sets its money, and prepareSubmitOrderCreUpdData sets its voucher type before adding
     * it to paymentModeInfoList.
     */
    PaymentModeInfo paymentModeInfo = new PaymentModeInfo();
    List<PaymentModeInfo> paymentModeInfoList = new ArrayList<PaymentModeInfo>();
    /**
     * Custom keyboards for the quantity, weight and volume edit texts, created in init;
     * onBackPressed, dispatchTouchEvent and hideniuKeyboard null-check each one before hiding it.
     */
    private KeyboardBuilder builder;
    private KeyboardBuilder weightOrVolumeBuilder;
    private KeyboardBuilder volumeBuilder;
    /**
     * Picked trustor member, set by the REQUEST_CODE_FREQUENTCONSIGNER result and cleared on every
     * order-type change; an order of type "承运订单" cannot be submitted while it is null.
     */
    private MemberInfo trustorMemberInfo;//托运人
    /**
     * Picked carrier member, set by the REQUEST_CODE_FREQUENTCONSIGNEE result and cleared on every
     * order-type change; an order of type "委托订单" cannot be submitted while it is null.
     */
    private MemberInfo carrierMemberInfo;//承运人
    /**
     * Last unit picked from the frequent-address list for either side; it is read only inside the
     * result case that has just set it.
     */
    private MemberInfo addressMemberInfo;

    private NiuItem volume;

    /**
     * Container for the expansion-field rows. The submit check, addExpansionFieldColumn and the
     * enum and photo results all expect child i to be the row built for resultListData entry i.
     */
    private LinearLayout expandLl;
    /**
     * Expansion field definitions from the 4080 reply. Until that reply arrives it stays null, and
     * in that case submit skips the photo check and sends an empty column list.
     */
    ArrayList<ExpansionFieldInfo> resultListData;
    LayoutInflater inflater;

    /**
     * Salesman whose user ID is sent as salesmanUserID; init sets it to the logged-in user and the
     * colleague picker replaces it.
     */
    private UserInfo ywyInfo;

    /**
     * Prepares the order payload and the screen, then starts the request for expansion fields.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_create_manual);
        inflater = LayoutInflater.from(this);
        this._goodsInfo = new GoodsInfo();
        _orderNiuDataParse = new NiuDataParser(501);
        // A single CargoInfo holding a single AmountInfo is seeded because the contract and submit
        // steps read arrCargoInfo.get(0) and refill it from the form while the list has at most
        // one entry.
        ArrayList<CargoInfo> arrCargoInfo = new ArrayList<CargoInfo>();
        ArrayList<AmountInfo> arrAmountInfo = new ArrayList<AmountInfo>();
        AmountInfo amountInfo = new AmountInfo();
        arrAmountInfo.add(amountInfo);
        CargoInfo cargoInfo = new CargoInfo();
        cargoInfo.setArrAmountInfo(arrAmountInfo);
        arrCargoInfo.add(cargoInfo);
        _orderNiuDataParse.setData("arrCargoInfo", arrCargoInfo);
        // Heavy is the starting valuation mode. The ValuationMode row calls toString on this key
        // to preselect the current choice, so the key must never be unset.
        _orderNiuDataParse.setData("valuationMode", CargoInfo.VALUATION_MODE_HEAVY);
        _orderNiuDataParse.setData("valuationModeDesc", getResources().getString(R.string.desc_heavy_cargo));
        _orderNiuDataParse.setData("priceMode", PriceModeInfo.logistics_provider_price);
        expandLl = (LinearLayout) findViewById(R.id.expandLl);
        // init must run before initData, which writes into rows that init looks up.
        // getExpansionField goes last because its rows are only added once the reply arrives.
        init();
        initData();
        getExpansionField();


    }

    /**
     * Asks service 4080 for the expansion field definitions of one document type for the user's
     * company. It uses its own parser so none of these keys enter the order payload; the
     * two-argument setResultJsonData reads arrExpansionFieldInfo from a reply's content.
     */
    private void getExpansionField() {
        NiuDataParser _niuDataParser = new NiuDataParser(4080);
        _niuDataParser.setData("documentType", "1133000");
        _niuDataParser.setData("companyID", NiuApplication.getInstance().getCurrentUserCompanyID());
        NiuAsyncHttp niuAsyncHttp = new NiuAsyncHttp(4080, this);
        niuAsyncHttp.doCommunicate(_niuDataParser.getData());
    }


    /**
     * Looks up every row, attaches the click listeners and the custom keyboards, and shows the
     * submit buttons only to users who hold the checked permission.
     */
    public void init() {

        TextView activity_title = (TextView) findViewById(R.id.activity_title);
        activity_title.setText(getTitle());

        // Back closes the form and replaces the exit animation with a slide-down.
        final View btn_cancel_activity = findViewById(R.id.btn_back_activity);
        btn_cancel_activity.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                finish();
                overridePendingTransition(R.anim.slide_none, R.anim.slide_down_out);
            }
        });


        final View btn_save_activity = findViewById(R.id.btn_ok_activity);

        volume = (NiuItem) findViewById(R.id.volume);
        vAddOrderTrustor = (NiuItem) findViewById(R.id.AddOrderTrustor);
        vAddOrderTrustor.setOnClickListener(this);
        vAddOrderConsignor = (NiuItem) findViewById(R.id.niAddOrderConsignor);
        vAddorderCarrierContacts = (NiuItem) findViewById(R.id.niCarrierContacts);
        vAddorderCarrierPhone = (NiuItem) findViewById(R.id.niCarrierPhone);
        orderType = (NiuItem) findViewById(R.id.orderType);
        vTransportMode = (NiuItem) findViewById(R.id.TransportMode);
        vDeliveryMode = (NiuItem) findViewById(R.id.DeliveryMode);


        vConsignorName = (NiuItem) findViewById(R.id.ConsignorName);
        vConsignorMobile = (NiuItem) findViewById(R.id.ConsignorMobile);
        vConsignorCity = (NiuItem) findViewById(R.id.ConsignorCity);
        vConsignorStreet = (NiuItem) findViewById(R.id.ConsignorStreet);
        vDeliveryTime = (NiuItem) findViewById(R.id.DeliveryTime);

        findViewById(R.id.ConsigneeCompany).setOnClickListener(this);
        findViewById(R.id.ConsignerCompany).setOnClickListener(this);

        vConsigneeName = (NiuItem) findViewById(R.id.ConsigneeName);
        vConsigneeCompany = (NiuItem) findViewById(R.id.ConsigneeCompany);
        vConsignerCompany = (NiuItem) findViewById(R.id.ConsignerCompany);
        vConsigneeMobile = (NiuItem) findViewById(R.id.ConsigneeMobile);
        vConsigneeCity = (NiuItem) findViewById(R.id.ConsigneeCity);
        vConsigneeStreet = (NiuItem) findViewById(R.id.ConsigneeStreet);
        vArrivalTime = (NiuItem) findViewById(R.id.ArrivalTime);

        ywy = (NiuItem) findViewById(R.id.ywy);
        vAddOrderGoodsType = (NiuItem) findViewById(R.id.ValuationMode);
        vAddOrderGoodsName = (NiuItem) findViewById(R.id.CargoName);
        vAddOrderGoodsWeightOrVolume = (NiuItem) findViewById(R.id.WeightOrVolume);
        vAddOrderGoodsQuantity = (NiuItem) findViewById(R.id.Quantity);
        ywy.setOnClickListener(this);
        vAddOrderGoodsContract = (NiuItem) findViewById(R.id.OrderContract);
        vPodType = (NiuItem) findViewById(R.id.PodType);
        vPaymentMode = (NiuItem) findViewById(R.id.PaymentMode);
        vInvoice = (NiuItem) findViewById(R.id.InvoiceRequest);
        vDesc = (EditText) findViewById(R.id.Desc);

        orderType.setOnClickListener(this);
        vAddOrderConsignor.setOnClickListener(this);
        // The tag holds the dict id of the chosen order type and is passed as the preselected item
        // when the order-type picker opens; "0" is its value before any choice is made.
        orderType.setTag(0 + "");
        // The icons at the end of the carrier-contact, consignor-name and consignee-name rows open
        // the linkman picker, each with its own request code, so onActivityResult fills the
        // matching pair of name and mobile rows.
        vAddorderCarrierContacts._operationIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ((NiuApplication) getApplication()).getLinkman(CreateNewOrderActivity.this, REQUEST_CODE_CARRIER);
            }
        });
        vConsignorName._operationIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ((NiuApplication) getApplication()).getLinkman(CreateNewOrderActivity.this, REQUEST_CODE_LINKMAN_FAHUOREN);
            }
        });
        vConsigneeName._operationIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((NiuApplication) getApplication()).getLinkman(CreateNewOrderActivity.this, REQUEST_CODE_LINKMAN_SHOUHUOREN);
            }
        });
        // Both submit buttons appear only when Utils.isAuth grants this permission code. Without
        // it neither button is visible, so the form can be filled in but not sent.
        if (Utils.isAuth("Q020020")) {
            findViewById(R.id.btnCreateAdd).setVisibility(View.VISIBLE);
            btn_save_activity.setVisibility(View.VISIBLE);
            findViewById(R.id.btnCreateAdd).setOnClickListener(CreateNewOrderActivity.this);
            // The top save button has its own listener that does the same as the btnCreateAdd case
            // in onClick: clear the payment list, then call doCommit.
            btn_save_activity.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    paymentModeInfoList.clear();
                    doCommit();
                }
            });
        } else {
            btn_save_activity.setVisibility(View.GONE);
            findViewById(R.id.btnCreateAdd).setVisibility(View.GONE);
        }

        // 订单业务员默认为当前登录用户
        ywy.setExtContent(NiuApplication.getInstance().getUserInfo().getUserName());
        // onActivityResult hides the salesman row unless the chosen type is "承运订单", yet
        // prepareSubmitOrderCreUpdData sends ywyInfo's user ID in every case.
        ywyInfo = NiuApplication.getInstance().getUserInfo();

        vConsignorStreet.setOnClickListener(this);
        vConsigneeStreet.setOnClickListener(this);
        vConsignorCity.setOnClickListener(this);
        vDeliveryTime.setOnClickListener(this);
        vConsigneeCity.setOnClickListener(this);
        vArrivalTime.setOnClickListener(this);

        vAddOrderGoodsType.setOnClickListener(this);
        vAddOrderGoodsContract.setOnClickListener(this);
        // With Utils.bindLian set, the receipt types are fixed to two preset ids with matching
        // text, and the PodType row gets no listener, so they cannot be changed; otherwise tapping
        // the row opens the pod_type picker.
        if (Utils.bindLian) {
            ArrayList<String> arrPods = new ArrayList<String>();
            arrPods.add("2001000");
            arrPods.add("2001010");
            vPodType.setExtContent("发货单（客户文件）、货物托运单");
            _orderNiuDataParse.setData("arrPodType", arrPods);
        } else {
            vPodType.setOnClickListener(this);
        }
        vInvoice.setOnClickListener(this);
        vPaymentMode.setOnClickListener(this);

        // Each numeric edit text gets its own keyboard layout from res/xml: quantity, weight and
        // volume. The hide paths check the three builders in that same order.
        builder = new KeyboardBuilder(this, R.xml.niuquantitykeyboard);
        builder.registerEditText(vAddOrderGoodsQuantity._edit);
        volume.setHintText(getResources().getString(R.string.desc_tiji));
        vAddOrderGoodsWeightOrVolume.setHintText(getResources().getString(R.string.desc_zhongliang));
        weightOrVolumeBuilder = new KeyboardBuilder(this, R.xml.niuheavykeyboard);
        volumeBuilder = new KeyboardBuilder(this, R.xml.niuvolumekeyboard);
        volumeBuilder.registerEditText(volume._edit);
        weightOrVolumeBuilder.registerEditText(vAddOrderGoodsWeightOrVolume._edit);
    }

    /**
     * Fills defaults that depend on the logged-in user's company. The carrier row shows that
     * company and cannot be tapped, which is the same state the "承运订单" branch of onActivityResult
     * sets up.
     */
    public void initData() {
        UserInfo userInfo = NiuApplication.getInstance().getUserInfo();
        trustorCompanyName = userInfo.getCompanyInfo().getCompanyName();
        vAddOrderConsignor.setExtContent(trustorCompanyName);
        // setOnClickListener marks a view clickable, so setClickable(false) has to come after it
        // for the row to stay inert; picking an order type other than "承运订单" turns it back on.
        vAddOrderConsignor.setOnClickListener(this);
        vAddOrderConsignor.setClickable(false);
        vAddOrderConsignor.setOperationIcon(-1);
        // These texts are only for display; prepareSubmitOrderCreUpdData sends fixed transportMode
        // and deliveryMode codes and does not read these rows.
        vTransportMode.setExtContent("整车");
        vDeliveryMode.setExtContent("门到门");
        vAddorderCarrierContacts.setVisibility(View.GONE);
        vAddorderCarrierPhone.setVisibility(View.GONE);
    }

    /**
     * Routes taps on the rows that use this activity as their listener. Most cases start a picker
     * whose result comes back to onActivityResult under the request code passed here.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Both city pickers pass 3 to getCity. The result sets the row text, and the row's tag
            // holds the city code.
            case R.id.ConsignorCity:
                ((NiuApplication) getApplication()).getCity(this, 3, REQUEST_CODE_CITY_FAHUOREN);
                break;
            case R.id.ConsigneeCity:
                ((NiuApplication) getApplication()).getCity(this, 3, REQUEST_CODE_CITY_SHOUHUOREN);
                break;
            // The current mode is passed as the preselected dict item, so the picker opens on the
            // active choice.
            case R.id.ValuationMode:
                ((NiuApplication) getApplication()).getDictSelectedItem(this, true, "valuation_mode", _orderNiuDataParse.getDataByKey("valuationMode").toString(), REQUEST_CODE_VALUATIONMODE);
                break;
            case R.id.PaymentMode:
                // This key is absent, and so null, until the first payment-mode result stores it.
                String paymentMode = (String) _orderNiuDataParse.getDataByKey("paymentMode");
                ((NiuApplication) getApplication()).getDictSelectedItem(this, true, "payment_mode", paymentMode, REQUEST_CODE_PAYMENTMODE);
                break;
            case R.id.InvoiceRequest:
                String invoiceRequest = (String) _orderNiuDataParse.getDataByKey("invoiceRequest");
                ((NiuApplication) getApplication()).getDictSelectedItem(this, true, "invoice_request", invoiceRequest, REQUEST_CODE_INVOICE);
                break;
            // Reachable only after an order type other than "承运订单" has made this row clickable. It
            // lists members for choosing a carrier, and the choice returns under
            // REQUEST_CODE_FREQUENTCONSIGNEE.
            case R.id.niAddOrderConsignor:
                Intent intent = new Intent(this, FrequentAddressActivity.class);
                intent.putExtra("memberType", "2505030");
                intent.putExtra("title", "承运人管理");
                startActivityForResult(intent, REQUEST_CODE_FREQUENTCONSIGNEE);
                break;
            case R.id.ConsignorStreet:
                // The search screen gets the city text joined to the trimmed street when a street
                // exists, else the empty street; for city "A" and street " B 5 " it gets "AB 5".
                // The from value "2" marks the consignor side, the same value that submit passes
                // to Utils.addAddressToLocal for consignor addresses.
                Intent localAddressIntent = new Intent(this, LocalDataActivity.class);
                localAddressIntent.putExtra("address", !TextUtils.isEmpty(vConsignorStreet.getContentText().toString().trim()) ? vConsignorCity.getContentText() + vConsignorStreet.getContentText().toString().trim() : vConsignorStreet.getContentText().toString().trim());
                localAddressIntent.putExtra("from", "2");
                startActivityForResult(localAddressIntent, REQUEST_CODE_CITY_FAHUOREN_ADDRESS);
                break;
            case R.id.DeliveryTime://发货时间
                // The popup starts from the row's current text in the minute format. The picked
                // date goes to the row and to deliveryDate, and submit compares the two row texts.
                new SelectDateTimePopWin(this, vDeliveryTime.getContentText(), findViewById(R.id.container), "yyyy-MM-dd HH:mm") {
                    @Override
                    public void returnDate(String date) {
                        vDeliveryTime.setContents(date, false);
                        _orderNiuDataParse.setData("deliveryDate", date);
                    }
                };
                break;
            // The consignee and consigner unit rows open the same list with the same member type;
            // only the request code tells onActivityResult which side to fill.
            case R.id.ConsigneeCompany:
                Intent chIntent = new Intent(this, FrequentAddressActivity.class);
                chIntent.putExtra("memberType", "2505020");
                chIntent.putExtra("title", "常用收发货单位");
                startActivityForResult(chIntent, REQUEST_CODE_FREQUENTADDRESS);
                break;
            case R.id.ConsigneeStreet:
                // Same as the consignor street case, with "1" for the consignee side and its own
                // request code.
                Intent intent1 = new Intent(this, LocalDataActivity.class);
                intent1.putExtra("address", !TextUtils.isEmpty(vConsigneeStreet.getContentText().toString().trim()) ? vConsigneeCity.getContentText() + vConsigneeStreet.getContentText().toString().trim() : vConsigneeStreet.getContentText().toString().trim());
                intent1.putExtra("from", "1");
                startActivityForResult(intent1, REQUEST_CODE_CITY_SHOUHUOREN_ADDRESS);
                break;
            case R.id.ArrivalTime://到货时间
                // The arrival time is stored under arrivalDate; submit rejects an arrival time
                // earlier than the delivery time.
                new SelectDateTimePopWin(this, vArrivalTime.getContentText(), findViewById(R.id.container), "yyyy-MM-dd HH:mm") {
                    @Override
                    public void returnDate(String date) {
                        vArrivalTime.setContents(date, false);
                        _orderNiuDataParse.setData("arrivalDate", date);
                    }
                };
                break;
            case R.id.PodType:
                // Passes false and the current list of receipt type ids. Its result is handled as
                // a list of picked items, unlike the pickers opened with true, whose result is a
                // single map.
                ArrayList<String> arrPodType = (ArrayList<String>) _orderNiuDataParse.getDataByKey("arrPodType");
                ((NiuApplication) getApplication()).getDictSelectedItem(this, false, "pod_type", arrPodType, REQUEST_CODE_PODTYPE);
                break;
            case R.id.btnCreateAdd:
            case R.id.btn_save_activity:
                // Same steps as the top save button's listener.
                paymentModeInfoList.clear();
                doCommit();
                break;
            // A null tag is sent as an empty preselection.
            case R.id.orderType:
                ((NiuApplication) getApplication()).getDictSelectedItem(this, true, "newOrderType", orderType.getTag() == null ? "" : orderType.getTag().toString(), REQUEST_CODE_ORDER_TYPE);
                break;
            case R.id.AddOrderTrustor:
                Intent i = new Intent(this, FrequentAddressActivity.class);
                i.putExtra("memberType", "2505010");
                i.putExtra("title", "托运人管理");
                startActivityForResult(i, REQUEST_CODE_FREQUENTCONSIGNER);
                break;
            case R.id.ConsignerCompany:
                Intent consignerIntent = new Intent(this, FrequentAddressActivity.class);
                consignerIntent.putExtra("memberType", "2505020");
                consignerIntent.putExtra("title", "常用收发货单位");
                startActivityForResult(consignerIntent, REQUEST_CODE_FREQUENTADDREFH);
                break;
            case R.id.OrderContract:
                // The field that the valuation mode prices by (volume for light, quantity for
                // deadweight, else weight) must be non-empty before the contract screen opens.
                Object mode = _orderNiuDataParse.getDataByKey("valuationMode");
                if ((CargoInfo.VALUATION_MODE_LIGHT.equals(mode) ? volume : CargoInfo.VALUATION_MODE_DEADWEIGHT.equals(mode)
                        ? vAddOrderGoodsQuantity : vAddOrderGoodsWeightOrVolume).getEditContent().length() == 0) {
                    Toast.makeText(this, "请先填写货物重量或体积!", Toast.LENGTH_LONG).show();
                    return;
                }
                // For a single cargo, the first cargo is refreshed from the form before the
                // contract screen opens, and the raw text of the field the order is priced by is
                // passed as weightOrVolume. With more than one cargo the list is left as it is.
                Intent contractIntent = new Intent(this, OrderContractActivity.class);
                ArrayList<CargoInfo> arrCargoInfo = (ArrayList<CargoInfo>) _orderNiuDataParse.getDataByKey("arrCargoInfo");
                CargoInfo cargoInfo = arrCargoInfo.get(0);

                if (arrCargoInfo.size() <= 1) {
                    cargoInfo.setCargoName(vAddOrderGoodsName.getEditContent());
                    cargoInfo.setValuationMode((String) _orderNiuDataParse.getDataByKey("valuationMode"));//重量/数量计价方式
                    // Quantity is stored first, with 1 as the first argument: the raw text when
                    // StringUtils.getDecimal of it is non-empty, else "0".
                    cargoInfo.setQuantity(1, StringUtils.getDecimal(vAddOrderGoodsQuantity.getEditContent()).length() > 0 ? vAddOrderGoodsQuantity.getEditContent() : "0");
                    if (cargoInfo.getValuationMode().equals(CargoInfo.VALUATION_MODE_LIGHT)) {
                        // Here the fallback comes before getDecimal, so an empty volume is stored
                        // as getDecimal("0"). The deadweight branch below stores the quantity
                        // again in the same way, replacing the value set above.
                        String value = StringUtils.getDecimal(volume.getEditContent().length() > 0 ? volume.getEditContent() : "0");
                        cargoInfo.setVolume(1, value);
                        contractIntent.putExtra("weightOrVolume", volume.getEditContent());
                    } else if (cargoInfo.getValuationMode().equals(CargoInfo.VALUATION_MODE_HEAVY)) {
                        String value = StringUtils.getDecimal(vAddOrderGoodsWeightOrVolume.getEditContent().length() > 0 ? vAddOrderGoodsWeightOrVolume.getEditContent() : "0");
                        cargoInfo.setWeight(1, value);
                        contractIntent.putExtra("weightOrVolume", vAddOrderGoodsWeightOrVolume.getEditContent());
                    } else if (cargoInfo.getValuationMode().equals(CargoInfo.VALUATION_MODE_DEADWEIGHT)) {
                        String value = StringUtils.getDecimal(vAddOrderGoodsQuantity.getEditContent().length() > 0 ? vAddOrderGoodsQuantity.getEditContent() : "0");
                        cargoInfo.setQuantity(1, value);
                        contractIntent.putExtra("weightOrVolume", vAddOrderGoodsQuantity.getEditContent());
                    }
                }
                // The total chosen on the contract screen returns under
                // REQUEST_CODE_ORDER_CONTRACT.
                startActivityForResult(contractIntent, REQUEST_CODE_ORDER_CONTRACT);
                break;
            case R.id.ywy:
                // The picked colleague returns as the userinfo extra and replaces ywyInfo.
                Intent intentYWY = new Intent(this, ColleaguesListActivity.class);
                startActivityForResult(intentYWY, REQUEST_CODE_YWY);
                break;
            default:
                break;
        }
    }

    /**
     * Submission goes ahead only when ViewUtils.doVerify(this) returns true.
     * prepareSubmitOrderCreUpdData then applies its own checks and can still return without
     * sending.
     */
    private void doCommit() {
        if (ViewUtils.doVerify(this)) {
            prepareSubmitOrderCreUpdData();
        }
    }

    /**
     * A reply whose body code is zero or more posts an event tagged "CreateNewOrderActivity" on
     * the default EventBus, returns RESULT_OK with the launching intent and closes the screen. Any
     * other reply, including a null one, sets both submit buttons enabled and passes the body to
     * ViewUtils.alertMessage.
     */
    public void setResultJsonData(JsonObject resultData) {
        JsonObject jsonBody = null;
        if (resultData != null) {
            jsonBody = (JsonObject) resultData.get("body");
        }
        if (jsonBody != null && jsonBody.get("code").getAsInt() >= 0) {
            EventBus.getDefault().post(new MessageEventInfo("CreateNewOrderActivity"));
            setResult(Activity.RESULT_OK, getIntent());
            finish();
            overridePendingTransition(R.anim.slide_left_in, R.anim.slide_right_out);
        } else {
            findViewById(R.id.btn_ok_activity).setEnabled(true);
            findViewById(R.id.btnCreateAdd).setEnabled(true);
            ViewUtils.alertMessage(this, jsonBody);
        }
    }

    /**
     * Copies the form into the order payload, runs the role, time and photo checks, builds the
     * party and price objects and sends service 501. A failed check shows a message and returns
     * before anything is sent.
     */
    public void prepareSubmitOrderCreUpdData() {
        // The payment entry is appended on every call. Both submit buttons clear the list before
        // doCommit, so a submit sends one entry.
        paymentModeInfo.setVoucherType(PaymentModeInfo.payment_type_readymoney);
        paymentModeInfoList.add(paymentModeInfo);
        // The remark is taken as typed and sent as null when empty.
        String desc = vDesc.getText().toString();
        ArrayList<CargoInfo> arrCargoInfo = (ArrayList<CargoInfo>) _orderNiuDataParse.getDataByKey("arrCargoInfo");
        CargoInfo addCargoInfo = arrCargoInfo.get(0);

        // Only a single cargo is overwritten from the form. All three measures are stored whatever
        // the valuation mode: each is the raw text when getDecimal returns a non-empty string,
        // else "0". For example, a weight of "12.5" is stored as "12.5" and an empty volume as
        // "0".
        if (arrCargoInfo.size() <= 1) {
            addCargoInfo.setCargoName(vAddOrderGoodsName.getEditContent());
            addCargoInfo.setValuationMode((String) _orderNiuDataParse.getDataByKey("valuationMode"));//重量/数量计价方式

            // 3 is passed as the first argument of each setter here, where the contract-screen
            // path passes 1.
            int bizType = 3;

            addCargoInfo.setQuantity(bizType, StringUtils.getDecimal(vAddOrderGoodsQuantity.getEditContent()).length() > 0 ? vAddOrderGoodsQuantity.getEditContent() : "0");
            addCargoInfo.setWeight(bizType, StringUtils.getDecimal(vAddOrderGoodsWeightOrVolume.getEditContent()).length() > 0 ? vAddOrderGoodsWeightOrVolume.getEditContent() : "0");
            addCargoInfo.setVolume(bizType, StringUtils.getDecimal(volume.getEditContent()).length() > 0 ? volume.getEditContent() : "0");
        }

        // The order type is told apart by its displayed text. Each type requires a picked member
        // for the role the current user does not fill.
        if (orderType.getExtContentText().equals("委托订单") && carrierMemberInfo == null) {
            Toast.makeText(this, "请选择承运人!", Toast.LENGTH_LONG).show();
            return;
        } else if (orderType.getExtContentText().equals("承运订单") && trustorMemberInfo == null) {
            Toast.makeText(this, "请选择托运人!", Toast.LENGTH_LONG).show();
            return;
        }
        // When DateUtils.compare_date(arrival, delivery) returns -1, the submit stops with a
        // message that the arrival time may not be earlier than the delivery time.
        if (DateUtils.compare_date(vArrivalTime.getContentText(), vDeliveryTime.getContentText()) == -1) {
            ToastUtils.showToast("到货时间不能小于发货时间");
            return;
        }
        // A photo row of type 2521006 whose isEmpty is non-zero must carry a tag, which the
        // REQUEST_CODE_IDFONT result sets to the image path. The first row without one stops the
        // submit, and the message names that row.
        if (resultListData != null && resultListData.size() > 0) {
            for (int i = 0; i < resultListData.size(); i++) {
                ExpansionFieldInfo info = (ExpansionFieldInfo) expandLl.getChildAt(i).getTag();
                if (Integer.parseInt("" + info.getFieldType()) == 2521006 && info.getIsEmpty() != 0) {
                    NiuItem item = (NiuItem) expandLl.getChildAt(i).findViewById(R.id.imgItem);
                    if (item.getTag() == null) {
                        Toast.makeText(this, "请上传" + item.getDescText() + "照片", Toast.LENGTH_LONG).show();
                        return;
                    }
                }
            }
        }

        String trustorCompanyID;
        String trustorUserID;
        String carrierCompanyID;
        String carrierUserID;
        // For "委托订单" the logged-in user is the trustor and the carrier comes from the picked
        // member; for any other type the roles are swapped. Missing company info gives a null
        // company ID, and an empty user ID or a missing linkman gives a null user ID.
        if (orderType.getExtContentText().equals("委托订单")) {
            UserInfo trustorUserInfo = NiuApplication.getInstance().getUserInfo();
            trustorCompanyID = trustorUserInfo.getCompanyInfo() == null ? null : trustorUserInfo.getCompanyInfo().getCompanyID();
            trustorUserID = TextUtils.isEmpty(trustorUserInfo.getUserID()) ? null : trustorUserInfo.getUserID();

            LinkmanInfo carrierUserInfo = carrierMemberInfo.getLinkmanInfo();
            carrierCompanyID = carrierMemberInfo.getCompanyAbstractInfo() == null ? null : carrierMemberInfo.getCompanyAbstractInfo().getCompanyID();
            carrierUserID = null;
            if (carrierUserInfo != null) {
                carrierUserID = TextUtils.isEmpty(carrierUserInfo.getUserID()) ? null : carrierUserInfo.getUserID();
            }

        } else {
            UserInfo carrierUserInfo = NiuApplication.getInstance().getUserInfo();
            carrierCompanyID = carrierUserInfo.getCompanyInfo() == null ? null : carrierUserInfo.getCompanyInfo().getCompanyID();
            carrierUserID = TextUtils.isEmpty(carrierUserInfo.getUserID()) ? null : carrierUserInfo.getUserID();

            LinkmanInfo trustorUserInfo = trustorMemberInfo.getLinkmanInfo();
            trustorCompanyID = trustorMemberInfo.getCompanyAbstractInfo() == null ? null : trustorMemberInfo.getCompanyAbstractInfo().getCompanyID();
            trustorUserID = null;
            if (trustorUserInfo != null) {
                trustorUserID = TextUtils.isEmpty(trustorUserInfo.getUserID()) ? null : trustorUserInfo.getUserID();
            }

        }
        LinkmanInfo consignorInfo = new LinkmanInfo();
        LinkmanInfo consigneeInfo = new LinkmanInfo();

        AddressInfo consignorAddress = new AddressInfo();
        AddressInfo consigneeAddress = new AddressInfo();

        // Empty form values are sent as null rather than as empty strings. The city text fills
        // both the short and the full city name, and the city code is the row tag set by the city
        // or frequent-address result.
        consignorInfo.setName(!TextUtils.isEmpty(vConsignorName.getEditContent()) ? vConsignorName.getEditContent() : null);
        consignorInfo.setMobile(!TextUtils.isEmpty(vConsignorMobile.getEditContent()) ? vConsignorMobile.getEditContent() : null);
        consignorAddress.setAddress(!TextUtils.isEmpty(vConsignorStreet.getContentText()) ? vConsignorStreet.getContentText() : null);
        consignorAddress.setCityShortName(!TextUtils.isEmpty(vConsignorCity.getContentText()) ? vConsignorCity.getContentText() : null);
        consignorAddress.setCityName(!TextUtils.isEmpty(vConsignorCity.getContentText()) ? vConsignorCity.getContentText() : null);
        consignorAddress.setCityCode(!TextUtils.isEmpty((String) vConsignorCity.getTag()) ? (String) vConsignorCity.getTag() : null);
        consignorInfo.setAddressInfo(consignorAddress);
        consignorInfo.setCompanyName(!TextUtils.isEmpty(vConsignerCompany.getEditContent()) ? vConsignerCompany.getEditContent() : null);
        // The consignor address is saved locally under "2" before the request is sent, so it is
        // kept even if the server rejects the order; the consignee address below is saved under
        // "1".
        Utils.addAddressToLocal(consignorAddress.getCityCode(), vConsignorCity.getContentText().trim(), vConsignorStreet.getContentText().trim(), "2");
        consigneeInfo.setName(!TextUtils.isEmpty(vConsigneeName.getEditContent()) ? vConsigneeName.getEditContent() : null);
        consigneeInfo.setMobile(!TextUtils.isEmpty(vConsigneeMobile.getEditContent()) ? vConsigneeMobile.getEditContent() : null);
        consigneeAddress.setAddress(!TextUtils.isEmpty(vConsigneeStreet.getContentText()) ? vConsigneeStreet.getContentText() : null);
        consigneeAddress.setCityShortName(!TextUtils.isEmpty(vConsigneeCity.getContentText()) ? vConsigneeCity.getContentText() : null);
        consigneeAddress.setCityName(!TextUtils.isEmpty(vConsigneeCity.getContentText()) ? vConsigneeCity.getContentText() : null);
        consigneeAddress.setCityCode(!TextUtils.isEmpty((String) vConsigneeCity.getTag()) ? (String) vConsigneeCity.getTag() : null);
        consigneeInfo.setAddressInfo(consigneeAddress);
        consigneeInfo.setCompanyName(!TextUtils.isEmpty(vConsigneeCompany.getEditContent()) ? vConsigneeCompany.getEditContent() : null);
        Utils.addAddressToLocal(consigneeAddress.getCityCode(), vConsigneeCity.getContentText().trim(), vConsigneeStreet.getContentText().trim(), "1");

        FreightInfo freightInfo = new FreightInfo();
        // The contract row text is parsed as a double, so "1200.50" becomes a total of 1200.5. The
        // payment entry's money was already cut to two decimal places when the contract result
        // arrived.
        BigDecimal totalPrice = BigDecimal.valueOf(Double.parseDouble(vAddOrderGoodsContract.getExtContentText()));
        freightInfo.setTotal(totalPrice);

        _orderNiuDataParse.setData("trustorCompanyID", trustorCompanyID);
        _orderNiuDataParse.setData("carrierCompanyID", carrierCompanyID);
        _orderNiuDataParse.setData("trustorUserID", trustorUserID);
        _orderNiuDataParse.setData("carrierUserID", carrierUserID);
        _orderNiuDataParse.setData("consignorInfo", consignorInfo);
        _orderNiuDataParse.setData("consigneeInfo", consigneeInfo);
        _orderNiuDataParse.setData("arrCargoInfo", arrCargoInfo);
        // Fixed codes are sent for transport mode, delivery mode and order origin, whatever the
        // rows show.
        _orderNiuDataParse.setData("transportMode", "1041000");
        _orderNiuDataParse.setData("deliveryMode", "1011000");
        _orderNiuDataParse.setData("freightInfo", freightInfo);
        _orderNiuDataParse.setData("salesmanUserID", ywyInfo.getUserID());
        _orderNiuDataParse.setData("desc", TextUtils.isEmpty(desc) ? null : desc);
        _orderNiuDataParse.setData("arrPaymentModeInfo", paymentModeInfoList);
        _orderNiuDataParse.setData("orderOrigin", "2201010");
        // Must run before the send, because it adds the expansion columns and any photo
        // attachments to this same parser.
        addExpansionFieldColumn();
        NiuAsyncHttp niuAsyncHttpOrderVehicle = new NiuAsyncHttp(501, this);
        niuAsyncHttpOrderVehicle.doCommunicate(_orderNiuDataParse);
    }

    /**
     * A result whose Intent is null is ignored without looking at resultCode, so a picker that
     * returns no data leaves the form unchanged. Each case reads its own extras and updates rows,
     * tags and, for most, parser keys.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (data != null) {
            AddressInfo addressInfo;
            switch (requestCode) {
                case REQUEST_CODE_LINKMAN_FAHUOREN:
                    LinkmanInfo linkmanInfo = (LinkmanInfo) data.getSerializableExtra("LINKMAN");
                    vConsignorName.setEditContent(linkmanInfo.getName());
                    // Dashes are stripped from the picked mobile, so "138-0000-0000" becomes
                    // "13800000000".
                    vConsignorMobile.setEditContent(linkmanInfo.getMobile().replace("-", ""));
                    break;
                case REQUEST_CODE_LINKMAN_SHOUHUOREN:
                    linkmanInfo = (LinkmanInfo) data.getSerializableExtra("LINKMAN");
                    vConsigneeName.setEditContent(linkmanInfo.getName());
                    vConsigneeMobile.setEditContent(linkmanInfo.getMobile().replace("-", ""));
                    break;
                case REQUEST_CODE_CITY_FAHUOREN:
                    // The row shows the short name from DisplayUtils.getCityShortName, while its
                    // tag keeps the city code that submit sends as cityCode.
                    vConsignorCity.setContents(DisplayUtils.getCityShortName(data.getStringExtra("CITES_NAME")));
                    vConsignorCity.setTag(data.getStringExtra("CITY_CODE"));
                    break;
                case REQUEST_CODE_CITY_SHOUHUOREN:
                    vConsigneeCity.setContents(DisplayUtils.getCityShortName(data.getStringExtra("CITES_NAME")));
                    vConsigneeCity.setTag(data.getStringExtra("CITY_CODE"));
                    break;
                case REQUEST_CODE_CITY_FAHUOREN_ADDRESS: {
                    String address = null;
                    LocalAddressInfo localAddressInfo = (LocalAddressInfo) data.getSerializableExtra("LocalAddressInfo");
                    // Without a city in the result, the current city text is removed from the
                    // address. replaceAll reads that text as a regular expression, so for city "A"
                    // the address "AB 5" becomes "B 5". When a city was picked, it is written into
                    // _goodsInfo's consignor address info and its own name is removed from the
                    // address.
                    if (TextUtils.isEmpty(localAddressInfo.getCityName())) {//没有选择城市时，设置原来的值
                        address = localAddressInfo.getAddress().replaceAll(vConsignorCity.getContentText(), "");
                    } else {
                        addressInfo = _goodsInfo.getConsignorInfo().getAddressInfo();
                        addressInfo.setCityCode(localAddressInfo.getCityCode());
                        addressInfo.setCityName(localAddressInfo.getCityName());
                        addressInfo.setCityShortName(localAddressInfo.getCityName());
                        address = localAddressInfo.getAddress().replaceAll(localAddressInfo.getCityName(), "");
                    }
                    // An empty street clears the row and restores the desc_street hint.
                    if (TextUtils.isEmpty(address)) {
                        vConsignorStreet.setDesc(getResources().getString(R.string.desc_street));
                        vConsignorStreet.setContents(null);
                    } else {
                        vConsignorStreet.setContents(address);
                    }
                    break;

                }
                case REQUEST_CODE_CITY_SHOUHUOREN_ADDRESS: {
                    LocalAddressInfo localAddressInfo = (LocalAddressInfo) data.getSerializableExtra("LocalAddressInfo");
                    String address = null;
                    if (TextUtils.isEmpty(localAddressInfo.getCityName())) {//没有选择城市时，设置原来的值
                        address = localAddressInfo.getAddress().replaceAll(vConsigneeCity.getContentText(), "");
                    } else {
                        // The city is applied and the address kept only when _goodsInfo already
                        // holds consignee address info. Otherwise address stays null and the
                        // street row is cleared below.
                        if (_goodsInfo.getConsigneeInfo() != null) {
                            if (_goodsInfo.getConsigneeInfo().getAddressInfo() != null) {
                                addressInfo = _goodsInfo.getConsigneeInfo().getAddressInfo();
                                addressInfo.setCityCode(localAddressInfo.getCityCode());
                                addressInfo.setCityName(localAddressInfo.getCityName());
                                addressInfo.setCityShortName(localAddressInfo.getCityName());
                                address = localAddressInfo.getAddress().replaceAll(localAddressInfo.getCityName(), "");
                            }
                        }
                    }
                    if (TextUtils.isEmpty(address)) {
                        vConsigneeStreet.setDesc(getResources().getString(R.string.desc_street));
                        vConsigneeStreet.setContents(null);
                    } else {
                        vConsigneeStreet.setContents(address);
                    }
                    break;

                }
                case REQUEST_CODE_VALUATIONMODE:
                    HashMap<String, Object> hmValuationMode = (HashMap<String, Object>) data.getSerializableExtra("DICT_CHECKED_ITEM");
                    // The picked mode replaces the stored one. The weight and quantity fields are
                    // emptied, but volume keeps its text. Light makes volume required, deadweight
                    // makes quantity required, and heavy makes neither required.
                    _orderNiuDataParse.setData("valuationMode", hmValuationMode.get("dict_id"));
                    vAddOrderGoodsType.setExtContent((String) hmValuationMode.get("dict_name"));
                    vAddOrderGoodsWeightOrVolume.setEditContent("");
                    vAddOrderGoodsQuantity.setEditContent("");
                    if (_orderNiuDataParse.getDataByKey("valuationMode").equals(CargoInfo.VALUATION_MODE_LIGHT)) {//轻货体积
                        volume.setMust(true);
                        vAddOrderGoodsQuantity.setMust(false);
                    } else if (_orderNiuDataParse.getDataByKey("valuationMode").equals(CargoInfo.VALUATION_MODE_HEAVY)) {//重货重量
                        volume.setMust(false);
                        vAddOrderGoodsQuantity.setMust(false);
                    } else if (_orderNiuDataParse.getDataByKey("valuationMode").equals(CargoInfo.VALUATION_MODE_DEADWEIGHT)) {//拼货数量
                        volume.setMust(false);
                        vAddOrderGoodsQuantity.setMust(true);
                    }
                    break;
                case REQUEST_CODE_PAYMENTMODE:
                    HashMap<String, Object> hmPaymentModeInfo = (HashMap<String, Object>) data.getSerializableExtra("DICT_CHECKED_ITEM");
                    String paymentMode = (String) hmPaymentModeInfo.get("dict_id");
                    String paymentModeDesc = (String) hmPaymentModeInfo.get("dict_name");
                    _orderNiuDataParse.setData("paymentMode", paymentMode);
                    vPaymentMode.setTag(paymentMode);
                    vPaymentMode.setExtContent(paymentModeDesc);
                    // The mode goes into the parser, the row tag and the shared payment entry, so
                    // the single entry sent at submit carries it.
                    paymentModeInfo.setPaymentMode(paymentMode);
                    break;
                case REQUEST_CODE_INVOICE:
                    HashMap<String, Object> hmInvoice = (HashMap<String, Object>) data.getSerializableExtra("DICT_CHECKED_ITEM");
                    String dict_id = (String) hmInvoice.get("dict_id");
                    // Only the two known invoice ids change the row text. Any other id keeps the
                    // old text but is still stored as invoiceRequest.
                    switch (dict_id) {
                        case "1031000":
                            vInvoice.setExtContent(getResources().getString(R.string.desc_no_invoice));
                            break;
                        case "1031010":
                            vInvoice.setExtContent(getResources().getString(R.string.desc_open_invoice));
                            break;
                        default:
                            break;
                    }
                    _orderNiuDataParse.setData("invoiceRequest", dict_id);
                    break;
                case REQUEST_CODE_PODTYPE:
                    ArrayList<HashMap<String, String>> arrPodType = (ArrayList<HashMap<String, String>>) data.getSerializableExtra("DICT_CHECKED_ITEM");
                    // The picked names are joined with "、" and the trailing separator is cut off,
                    // so names A and B show as "A、B". When nothing comes back, the row text and
                    // arrPodType stay as they were.
                    StringBuffer sbBuilder = new StringBuffer();
                    ArrayList<String> arrPodTypes = new ArrayList<String>();
                    for (int i = 0; i < arrPodType.size(); i++) {
                        HashMap<String, String> hashMap = arrPodType.get(i);
                        String podTypeID = hashMap.get("dict_id");
                        String podTypeDesc = hashMap.get("dict_name");
                        sbBuilder.append(podTypeDesc);
                        sbBuilder.append("、");
                        arrPodTypes.add(podTypeID);
                    }
                    if (!TextUtils.isEmpty(sbBuilder.toString())) {
                        String podTypeDesc = sbBuilder.substring(0, sbBuilder.lastIndexOf("、")).toString();
                        vPodType.setExtContent(podTypeDesc);
                        _orderNiuDataParse.setData("arrPodType", arrPodTypes);
                    }
                    break;
                case REQUEST_CODE_ORDER_CONTRACT:
                    String totalPrice = (String) data.getSerializableExtra("totalPrice");
                    vAddOrderGoodsContract.setExtContent(totalPrice);
                    // The row keeps the full returned text, while the payment money is rounded
                    // down to two decimal places, so "99.999" pays 99.99.
                    paymentModeInfo.setMoney(new BigDecimal(totalPrice).setScale(2, BigDecimal.ROUND_DOWN));
                    break;
                case REQUEST_CODE_CARRIER:
                    LinkmanInfo carrierLinkman = (LinkmanInfo) data.getSerializableExtra("LINKMAN");
                    vAddorderCarrierContacts.setEditContent(carrierLinkman.getName());
                    vAddorderCarrierPhone.setEditContent(carrierLinkman.getMobile().replace("-", ""));
                    break;
                case REQUEST_CODE_FREQUENTCONSIGNEE:
                    // The carrier's company name is shown, and its contact name and mobile fill
                    // the carrier rows when the member has a linkman.
                    carrierMemberInfo = (MemberInfo) data.getSerializableExtra("frequentAress");
                    vAddOrderConsignor.setExtContent(carrierMemberInfo.getCompanyAbstractInfo().getCompanyName().length() > 0 ? carrierMemberInfo.getCompanyAbstractInfo().getCompanyName() : "");
                    if (carrierMemberInfo.getLinkmanInfo() != null) {
                        vAddorderCarrierContacts.setEditContent(carrierMemberInfo.getLinkmanInfo().getName().length() > 0 ? carrierMemberInfo.getLinkmanInfo().getName() : "");
                        vAddorderCarrierPhone.setEditContent(carrierMemberInfo.getLinkmanInfo().getMobile().length() > 0 ? carrierMemberInfo.getLinkmanInfo().getMobile() : "");
                    }
                    break;
                case REQUEST_CODE_FREQUENTCONSIGNER:
                    trustorMemberInfo = (MemberInfo) data.getSerializableExtra("frequentAress");
                    vAddOrderTrustor.setExtContent(trustorMemberInfo.getCompanyAbstractInfo().getCompanyName().length() > 0 ? trustorMemberInfo.getCompanyAbstractInfo().getCompanyName() : "");
                    break;
                case REQUEST_CODE_FREQUENTADDRESS:
                    // Fills the consignee unit, contact and address rows from the picked unit,
                    // skipping any part that is missing. Unlike the linkman results, the mobile
                    // keeps any dashes.
                    addressMemberInfo = (MemberInfo) data.getSerializableExtra("frequentAress");
                    if (addressMemberInfo != null) {
                        if (addressMemberInfo.getCompanyAbstractInfo() != null) {
                            vConsigneeCompany.setEditContent(addressMemberInfo.getCompanyAbstractInfo().getCompanyName());
                        }
                        if (addressMemberInfo.getLinkmanInfo() != null) {
                            vConsigneeName.setEditContent(addressMemberInfo.getLinkmanInfo().getName());
                            vConsigneeMobile.setEditContent(addressMemberInfo.getLinkmanInfo().getMobile());
                            if (addressMemberInfo.getLinkmanInfo().getAddressInfo() != null) {
                                AddressInfo consigneeAddressInfo = addressMemberInfo.getLinkmanInfo().getAddressInfo();
                                vConsigneeCity.setContents(!TextUtils.isEmpty(consigneeAddressInfo.getCityShortName()) ?
                                        DisplayUtils.getCityShortName(consigneeAddressInfo.getCityShortName()) : null);
                                vConsigneeCity.setTag(!TextUtils.isEmpty(consigneeAddressInfo.getCityCode()) ? consigneeAddressInfo.getCityCode() : null);
                                vConsigneeStreet.setContents(!TextUtils.isEmpty(consigneeAddressInfo.getAddress()) ? consigneeAddressInfo.getAddress() : null);
                            }
                        }
                    }
                    break;
                case REQUEST_CODE_FREQUENTADDREFH:
                    // Same as the consignee case, filling the consignor-side rows.
                    addressMemberInfo = (MemberInfo) data.getSerializableExtra("frequentAress");
                    if (addressMemberInfo != null) {
                        if (addressMemberInfo.getCompanyAbstractInfo() != null) {
                            vConsignerCompany.setEditContent(addressMemberInfo.getCompanyAbstractInfo().getCompanyName());
                        }
                        if (addressMemberInfo.getLinkmanInfo() != null) {
                            vConsignorName.setEditContent(addressMemberInfo.getLinkmanInfo().getName());
                            vConsignorMobile.setEditContent(addressMemberInfo.getLinkmanInfo().getMobile());
                            if (addressMemberInfo.getLinkmanInfo().getAddressInfo() != null) {
                                AddressInfo consignerAddressInfo = addressMemberInfo.getLinkmanInfo().getAddressInfo();
                                vConsignorCity.setContents(!TextUtils.isEmpty(consignerAddressInfo.getCityShortName()) ?
                                        DisplayUtils.getCityShortName(consignerAddressInfo.getCityShortName()) : null);
                                vConsignorCity.setTag(!TextUtils.isEmpty(consignerAddressInfo.getCityCode()) ? consignerAddressInfo.getCityCode() : null);
                                vConsignorStreet.setContents(!TextUtils.isEmpty(consignerAddressInfo.getAddress()) ? consignerAddressInfo.getAddress() : null);
                            }
                        }
                    }
                    break;
                case REQUEST_CODE_ORDER_TYPE://订单类型
                    HashMap<String, Object> hmOrder = (HashMap<String, Object>) data.getSerializableExtra("DICT_CHECKED_ITEM");
                    // The tag keeps the dict id for the next picker opening, while the displayed
                    // name decides the layout. "承运订单" makes the current user's company the carrier
                    // and the trustor pickable; any other type makes it the trustor, makes the
                    // carrier pickable and shows the carrier contact rows.
                    orderType.setTag(hmOrder.get("dict_id"));
                    orderType.setExtContent((String) hmOrder.get("dict_name"));
                    if (orderType.getExtContentText().equals("承运订单")) {
                        ywy.setVisibility(View.VISIBLE);
                        vAddorderCarrierContacts.setVisibility(View.GONE);
                        vAddorderCarrierPhone.setVisibility(View.GONE);

                        vAddOrderConsignor.setExtContent(trustorCompanyName);
                        vAddOrderTrustor.setExtContent("");
                        vAddOrderConsignor.setClickable(false);
                        vAddOrderConsignor.hideOperationIcon();
                        vAddOrderTrustor.showOperationIcon();
                        vAddOrderTrustor.setClickable(true);

                        // Both picked members are cleared on any type change, so a member chosen
                        // for one role cannot be sent in the other.
                        trustorMemberInfo = null;
                        carrierMemberInfo = null;


                    } else {
                        ywy.setVisibility(View.GONE);
                        vAddorderCarrierContacts.setVisibility(View.VISIBLE);
                        vAddorderCarrierPhone.setVisibility(View.VISIBLE);

                        vAddOrderTrustor.setExtContent(trustorCompanyName);
                        vAddOrderConsignor.setExtContent("");
                        vAddOrderTrustor.setClickable(false);
                        vAddOrderTrustor.hideOperationIcon();
                        vAddOrderConsignor.showOperationIcon();
                        vAddOrderConsignor.setClickable(true);
                        trustorMemberInfo = null;
                        carrierMemberInfo = null;

                    }
                    break;
                case REQUEST_CODE_YWY:
                    // Replaces the salesman whose user ID is sent at submit.
                    ywyInfo = (UserInfo) data.getSerializableExtra("userinfo");
                    ywy.setExtContent(ywyInfo.getUserName());

                    break;
                case REQUEST_CODE_EXANPAND_FIELD:
                    HashMap<String, Object> info = (HashMap<String, Object>) data.getSerializableExtra("DICT_CHECKED_ITEM");
                    // dict_id holds the row index set in creatLayout, so an option from row 2
                    // updates child 2 of expandLl. The row shows dict_name, and its tag keeps
                    // dict_code.
                    NiuItem niuItem = (NiuItem) expandLl.getChildAt(Integer.parseInt(String.valueOf(info.get("dict_id")))).findViewById(R.id.textClickItem);
                    niuItem.setExtContent(String.valueOf(info.get("dict_name")));
                    niuItem.setTag(String.valueOf(info.get("dict_code")));

                    break;
                case REQUEST_CODE_IDFONT://照相回填
                    // takePhotoCount is the row index given to that row's NiuImager, and defaults
                    // to 0. The preview is decoded at 200 by 200, and the tag keeps the full image
                    // path for the photo check and the attachment.
                    NiuImageItem imgItem = (NiuImageItem) expandLl.getChildAt(data.getIntExtra("takePhotoCount", 0)).findViewById(R.id.imgItem);
                    imgItem.setImage(BitmapUtils.getBitmapBySize(data.getStringExtra("IMAGE_PATH"), 200, 200));
                    ((NiuImageItem) expandLl.getChildAt(data.getIntExtra("takePhotoCount", 0)).findViewById(R.id.imgItem)).setTag(data.getStringExtra("IMAGE_PATH"));
                    break;
            }
        }
    }

    /**
     * Override of the base hook that hides every custom keyboard now showing.
     */
    @Override
    protected void hideniuKeyboard() {
        if (builder != null) {
            if (builder.isCustomKeyboardVisible()) {
                builder.hideCustomKeyboard();
            }
        }
        if (weightOrVolumeBuilder != null) {
            if (weightOrVolumeBuilder.isCustomKeyboardVisible()) {
                weightOrVolumeBuilder.hideCustomKeyboard();
            }
        }
        if (volumeBuilder != null) {
            if (volumeBuilder.isCustomKeyboardVisible()) {
                volumeBuilder.hideCustomKeyboard();
            }
        }
    }

    /**
     * Returns the tax-included note in full-width brackets only when _goodsInfo's invoice type is
     * "1031010". It returns null for "1031000", for any other type, and when there is no invoice
     * info.
     */
    public String getPriceDesc() {
        String strPriceInfos = null;
        InvoiceInfo invoiceInfo = _goodsInfo.getInvoiceInfo();
        if (invoiceInfo != null) {
            switch (invoiceInfo.getInvoiceType()) {
                case "1031000":
                    break;
                case "1031010":
                    strPriceInfos = "（" + getResources().getString(R.string.desc_price_includes_tax) + "）";
                    break;
                default:
                    break;
            }
        }
        return strPriceInfos;
    }


    /**
     * Each back press hides at most one showing keyboard, checked in the order quantity, weight,
     * volume. Only when none is showing does it finish the screen, without calling super.
     */
    @Override
    public void onBackPressed() {
        if (builder != null && builder.isCustomKeyboardVisible()) {
            builder.hideCustomKeyboard();
        } else if (weightOrVolumeBuilder != null && weightOrVolumeBuilder.isCustomKeyboardVisible()) {
            weightOrVolumeBuilder.hideCustomKeyboard();
        } else if (volumeBuilder != null && volumeBuilder.isCustomKeyboardVisible()) {
            volumeBuilder.hideCustomKeyboard();
        } else {
            finish();
        }
    }

    /**
     * A down touch first hides at most one showing keyboard and is then dispatched normally, so
     * the tap still reaches the row under it. Other actions go to the window and then to
     * onTouchEvent, the same steps Activity's own dispatch takes for them.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        boolean dispatchTouchEvent = true;
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            if (builder != null && builder.isCustomKeyboardVisible()) {
                builder.hideCustomKeyboard();
            } else if (weightOrVolumeBuilder != null && weightOrVolumeBuilder.isCustomKeyboardVisible()) {
                weightOrVolumeBuilder.hideCustomKeyboard();
            } else if (volumeBuilder != null && volumeBuilder.isCustomKeyboardVisible()) {
                volumeBuilder.hideCustomKeyboard();
            }
            dispatchTouchEvent = super.dispatchTouchEvent(ev);
        } else {
            if (getWindow().superDispatchTouchEvent(ev)) {
                dispatchTouchEvent = true;
            } else {
                dispatchTouchEvent = onTouchEvent(ev);
            }
        }
        return dispatchTouchEvent;
    }

    /**
     * Handles the expansion-field reply. For a body code of zero or more with non-null content, it
     * reads arrExpansionFieldInfo into resultListData and builds rows when the list is non-empty;
     * a JsonNull content or a negative code leaves the form without extra rows.
     */
    public void setResultJsonData(JsonObject resultData, int nService) {
        JsonObject jsonBody = null;
        if (resultData != null) {
            jsonBody = (JsonObject) resultData.get("body");
        }
        if (jsonBody != null && jsonBody.get("code").getAsInt() >= 0) {
            JsonObject jsonData = null;
            // Content is checked against JsonNull before the cast, since a JSON null value is not
            // a JsonObject.
            if (!(jsonBody.get("content") instanceof JsonNull)) {
                jsonData = (JsonObject) jsonBody.get("content");
            }
            if (jsonData != null) {
                JsonArray jsonArray = (JsonArray) jsonData.get("arrExpansionFieldInfo");
                // The TypeToken keeps the generic element type, so the array is read as
                // ExpansionFieldInfo objects.
                resultListData = Utils.getListFromJson(jsonArray, new TypeToken<ArrayList<ExpansionFieldInfo>>() {
                }.getType());
                if (resultListData != null && resultListData.size() > 0) {
                    creatLayout(resultListData);
                }
            }
        }
    }

    /**
     * Adds one inflated row per definition to expandLl and tags it with its ExpansionFieldInfo; a
     * non-zero isEmpty marks the row required. Text, integer and decimal types keep the editable
     * item; date, date-time and enum types swap it for a tappable item; the image type shows the
     * image item. An unknown type code leaves the row as inflated, and at submit it gets a column
     * with no value.
     */
    private void creatLayout(ArrayList<ExpansionFieldInfo> list) {
        for (int i = 0; i < list.size(); i++) {
            View view = inflater.inflate(R.layout.item_img_item, null);
            final NiuItem niuItem = (NiuItem) view.findViewById(R.id.textItem);
            final NiuItem niuItemClick = (NiuItem) view.findViewById(R.id.textClickItem);
            niuItem.setMust(list.get(i).getIsEmpty() != 0);
            niuItemClick.setMust(list.get(i).getIsEmpty() != 0);
            view.setTag(list.get(i));
            switch (Integer.parseInt("" + list.get(i).getFieldType())) {
                case 2521000://字符串类型
                {
                    niuItem.setHintText(list.get(i).getFieldName());
                    niuItem.setEditEnabled(true);
                }
                break;
                // Integer and decimal fields restrict the keyboard through the input type; string
                // fields keep the default.
                case 2521001: { //整型
                    niuItem.setHintText(list.get(i).getFieldName());
                    niuItem.setEditEnabled(true);
                    niuItem.getEditText().setInputType(InputType.TYPE_CLASS_NUMBER);
                }
                break;
                case 2521002: { //双精度

                    niuItem.setHintText(list.get(i).getFieldName());
                    niuItem.setEditEnabled(true);
                    niuItem.getEditText().setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);

                }
                break;
                case 2521003:  //日期型
                {
                    niuItem.setVisibility(View.GONE);
                    niuItemClick.setVisibility(View.VISIBLE);
                    niuItemClick.setDesc(list.get(i).getFieldName());
                    niuItemClick.setEditEnabled(false);
                    niuItemClick.setOperationIcon(R.drawable.btn_detail_default);
                    niuItemClick.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // The date popup starts empty and writes the chosen day to the row's
                            // ext text, which addExpansionFieldColumn sends as the value.
                            new SelectDateTimePopWin(CreateNewOrderActivity.this, "", findViewById(R.id.container), "yyyy-MM-dd") {
                                @Override
                                public void returnDate(String date) {
                                    niuItemClick.setExtContent(date);
                                }
                            };
                        }
                    });
                }
                break;
                case 2521004:   //日期时间型
                {
                    niuItem.setVisibility(View.GONE);
                    niuItemClick.setVisibility(View.VISIBLE);
                    niuItemClick.setDesc(list.get(i).getFieldName());
                    niuItemClick.setEditEnabled(false);
                    niuItemClick.setOperationIcon(R.drawable.btn_detail_default);
                    niuItemClick.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            new SelectDateTimePopWin(CreateNewOrderActivity.this, "", findViewById(R.id.container), "yyyy-MM-dd HH:mm") {
                                @Override
                                public void returnDate(String date) {
                                    niuItemClick.setExtContent(date);
                                }
                            };
                        }
                    });
                }
                break;
                case 2521005: { //枚举型
                    niuItem.setVisibility(View.GONE);
                    niuItemClick.setVisibility(View.VISIBLE);
                    niuItemClick.setEditEnabled(false);
                    niuItemClick.setDesc(list.get(i).getFieldName());
                    niuItemClick.setOperationIcon(R.drawable.btn_detail_default);
                    // Every option of this field is added to this field's own list with dict_id i, its
                    // row index, so the picker result can find this row.
                    final ArrayList<HashMap<String, Object>> hmResultArray = new ArrayList<HashMap<String, Object>>();
                    if (list.get(i).getArrFieldEnumInfo() != null && list.size() > 0) {
                        for (int j = 0; j < list.get(i).getArrFieldEnumInfo().size(); j++) {
                            HashMap<String, Object> hmResult = new HashMap<String, Object>();
                            hmResult.put("dict_id", i);
                            hmResult.put("dict_code", list.get(i).getArrFieldEnumInfo().get(j).getFieldEnumID());
                            hmResult.put("dict_name", list.get(i).getArrFieldEnumInfo().get(j).getFieldEnumValue());
                            hmResultArray.add(hmResult);
                        }
                    }
                    // The option list is built once, when the row is made. Tapping opens the
                    // picker only if the list holds at least one option, and the pick returns
                    // under REQUEST_CODE_EXANPAND_FIELD.
                    niuItemClick.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if (hmResultArray != null) {
                                if (hmResultArray.size() > 0) {
                                    ((NiuApplication) getApplication()).getDictSelectedItemByData(CreateNewOrderActivity.this, true, "exanpand_field", hmResultArray, null, REQUEST_CODE_EXANPAND_FIELD);
                                }
                            }
                        }
                    });
                }
                break;
                case 2521006: { //图片型
                    niuItem.setVisibility(View.GONE);
                    NiuItem imgItem = (NiuItem) view.findViewById(R.id.imgItem);
                    imgItem.setDesc(list.get(i).getFieldName());
                    imgItem.setMust(list.get(i).getIsEmpty() != 0);
                    view.findViewById(R.id.imgItem).setVisibility(View.VISIBLE);
                    // Each row has its own imager with its row index i. The result handler finds the
                    // row again from the takePhotoCount extra.
                    final NiuImager niuImager = new NiuImager(this, REQUEST_CODE_IDFONT, i);
                    view.findViewById(R.id.imgItem).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            niuImager.popImagerMenu();
                        }
                    });
                }
                break;
            }
            // Rows must be added in list order, since later code maps list index i to child i.
            expandLl.addView(view);
        }

    }

    /**
     * Builds one column per expansion field, in row order. An image with a stored path becomes an
     * attachment with no column value. Without a path, the column value is the image view's tag,
     * null when no photo was given.
     */
    private void addExpansionFieldColumn() {
        // Starts empty, so arrExpansionFieldColumn is still set, to an empty list, when no
        // definitions were loaded.
        ArrayList<ExpansionFieldColumn> expansionFieldInfosList = new ArrayList<ExpansionFieldColumn>();
        if (resultListData != null && resultListData.size() > 0) {
            for (int i = 0; i < resultListData.size(); i++) {
                // The definition comes from the row tag set in creatLayout and is paired with that
                // row's three items.
                ExpansionFieldInfo info = (ExpansionFieldInfo) expandLl.getChildAt(i).getTag();
                NiuItem item = (NiuItem) expandLl.getChildAt(i).findViewById(R.id.textItem);
                NiuItem itemClick = (NiuItem) expandLl.getChildAt(i).findViewById(R.id.textClickItem);
                NiuItem imgItem = (NiuItem) expandLl.getChildAt(i).findViewById(R.id.imgItem);
                ExpansionFieldColumn expansionFieldColumn = new ExpansionFieldColumn();
                expansionFieldColumn.setColumnID(info.getExpansionFieldID());
                expansionFieldColumn.setColumnName(info.getFieldName());
                // Text, integer and decimal values come from the edit text. Date, date-time and
                // enum values come from the ext text, which for an enum is the option name and not
                // the code kept in the tag.
                switch (Integer.parseInt("" + info.getFieldType())) {
                    case 2521000:
                    case 2521001:
                    case 2521002: {
                        expansionFieldColumn.setColumnValue(item.getEditContent());
                    }
                    break;

                    case 2521003://日期型
                    case 2521004://日期时间型
                    case 2521005://枚举型
                    {
                        expansionFieldColumn.setColumnValue(itemClick.getExtContentText());
                    }
                    break;

                    case 2521006: { //图片型
                        if (imgItem.getTag() != null) {
                            // The attachment is keyed by the field ID and carries the stored path,
                            // with 8 as the last argument.
                            _orderNiuDataParse.addAttachmentFile(new NiuFileInfo(info.getExpansionFieldID(), (String) imgItem.getTag(), 8));
                        } else {
                            expansionFieldColumn.setColumnValue((String) ((NiuImageItem) expandLl.getChildAt(i).findViewById(R.id.imgItem)).getImageView().getTag());

                        }
                    }
                    break;
                }
                // Every row adds a column, including photo rows whose value is left unset.
                expansionFieldInfosList.add(expansionFieldColumn);
            }
        }
        _orderNiuDataParse.setData("arrExpansionFieldColumn", expansionFieldInfosList);
    }

}
