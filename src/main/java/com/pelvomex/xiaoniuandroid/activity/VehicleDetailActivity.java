/*
 * Shows one vehicle (car or ship) loaded from the server and lets the user act on it. onCreate
 * builds a service-404 request from the intent extras. setResultJsonData handles the replies for
 * services 404, 405 and 406; for 404 it stores the parsed VehicleInfo2 in _vehicleInfo, then calls
 * pullDataToView to fill the layout and eventTrigger to run any requested follow-up. Taps in
 * onClick open order creation, editing, authentication or a full-screen image pager, or send
 * service 405 (collect) or 406 (free/busy toggle). A 406 reply and any returning child activity
 * both send 404 again, so the screen refreshes. _vehicleInfo, IMAGES and isUpdate are shared
 * across these paths.
 */
package com.pelvomex.xiaoniuandroid.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.pelvomex.xiaoniuandroid.R;
import com.pelvomex.xiaoniuandroid.application.NiuApplication;
import com.pelvomex.xiaoniuandroid.databridge.NiuDataParser;
import com.pelvomex.xiaoniuandroid.model.CityInfo;
import com.pelvomex.xiaoniuandroid.model.DeskItem;
import com.pelvomex.xiaoniuandroid.model.GoodsInfo;
import com.pelvomex.xiaoniuandroid.model.LinkmanInfo;
import com.pelvomex.xiaoniuandroid.model.QuotationInfo3;
import com.pelvomex.xiaoniuandroid.model.VehicleInfo2;
import com.pelvomex.xiaoniuandroid.network.NiuAsyncHttp;
import com.pelvomex.xiaoniuandroid.utils.DisplayUtils;
import com.pelvomex.xiaoniuandroid.utils.Utils;
import com.pelvomex.xiaoniuandroid.utils.ViewUtils;
import com.pelvomex.xiaoniuandroid.view.NiuImageItem;
import com.pelvomex.xiaoniuandroid.view.NiuItem;

import java.util.ArrayList;
import java.util.List;

/**
 * Implements View.OnClickListener so that one onClick, switching on view ID, serves every button
 * and photo registered here with setOnClickListener(this).
 */
public class VehicleDetailActivity extends NiuBaseActivity implements View.OnClickListener {
    /**
     * Holds the vehicle from the last 404 reply and is null until one arrives; the click handlers,
     * the 405 alert and onActivityResult read it without a null check, so they need a reply to
     * have arrived first.
     */
    private VehicleInfo2 _vehicleInfo = null;
    /**
     * Starts as the intent extra and is then overwritten in pullDataToView by the vehicle's own
     * mode, which picks the ship or car branch there.
     */
    private String _vehicleMode = null;
    /**
     * Company ID from the launching intent; it is sent only with the first 404 request in
     * onCreate.
     */
    private String _companyID = null;
    /**
     * Builds request data; its constructor number is the service code, the same number that is
     * passed to NiuAsyncHttp and matched in setResultJsonData. A fresh 404 parser replaces it on
     * each reload.
     */
    private NiuDataParser _niuDataParser;
    /**
     * Shared Universal Image Loader instance that loads the vehicle photo and every document photo
     * into its ImageView.
     */
    protected ImageLoader _imageLoader = ImageLoader.getInstance();
    /**
     * Photo URLs handed to ViewPagerImageShower. pullDataToView rebuilds the list on each refresh,
     * and each photo view's tag holds the index of its URL in this list.
     */
    public ArrayList<String> IMAGES = new ArrayList<>();
    /**
     * Set once the vehicle may have changed while this screen is open (a status toggle or a return
     * from a child activity), so the back button returns RESULT_OK.
     */
    private boolean isUpdate;

    // UI

    private Button btnGo;
    /**
     * Its click listener is attached only in pullDataToView, and only when the branch version is
     * not 1.
     */
    private Button btnCollect;
    private Button btnModify;
    /**
     * Title-bar edit action; it starts hidden and is shown together with btnModify only when
     * Utils.isAuth grants Q070110.
     */
    private View btn_modify_activity;
    private NiuItem niDispatchCount;
    private NiuItem niVehicleType;// 车辆类型
    private NiuItem useType; // 使用性质
    private NiuItem fdjNum; // 发动机号
    private NiuItem niVehicleLength;// 车长
    private NiuItem niVehicleZone;// 船舶航区
    private NiuItem niVehicleTonnage;// 载重吨位
    private NiuItem niVehicleLocationCity;// 车船所在地
    private NiuItem niVehicleCites;// 意向城市
    private NiuItem niVehicleLinkman;// 联系人
    private NiuItem niVehicleOwner;// 车主
    private NiuItem carSbm;// 车辆识别码 车架号
    private NiuItem roadTranCertCode;//经营许可证号
    private NiuItem gsType;//公司类型
    private NiuItem roadTranCertCodeTime;//经营许可证有效日期
    private NiuItem niVehicleDefaultDriver;// 驾驶人员
    private NiuItem niVehicleshijiao;// 实际皮重
    private NiuItem niVehicleSJCode;// 设备编号
    /**
     * Free/busy toggle; it gets a listener and is visible only when the vehicle belongs to the
     * logged-in user's company.
     */
    private ImageView vehicleStatusBtn; // 车辆状态 Free/Busy
    /**
     * Membership entries used to turn the vehicle's owner type code into the name shown in gsType.
     */
    private List<DeskItem> menberShipList;

    private NiuImageItem drivingLicensePhotoImg;// 行驶证正本
    private NiuImageItem frontPhotoImg;// 行驶证副本
    private NiuImageItem carGkPhotoID;// 挂靠协议
    private NiuImageItem roadTransportBusinessLicensePhotoID; // 道路经营许可证
    private NiuImageItem carGcRunPhotoID;// 挂车行驶证

    // 货源
    private GoodsInfo _goodsInfo = null;

    // 报价
    private QuotationInfo3 _quotationInfo = null;

    /**
     * Inflates the layout and binds the views before the first request is sent, so that
     * pullDataToView finds every view when the reply arrives.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_vehicle_detail);

        initView();

        // Service 404 fetches the vehicle details; vehicleID and companyID are copied from the
        // launching intent as given.
        _niuDataParser = new NiuDataParser(404);
        _niuDataParser.setData("vehicleID", getIntent().getStringExtra("vehicleID"));
        _companyID = getIntent().getStringExtra("companyID");
        _niuDataParser.setData("companyID", _companyID);

        _vehicleMode = getIntent().getStringExtra("vehicleMode");
        // vehicleMode is optional and is added only when the caller supplied a non-empty value.
        if (!TextUtils.isEmpty(_vehicleMode)) {
            _niuDataParser.setData("vehicleMode", _vehicleMode);
        }

        NiuAsyncHttp niuAsyncHttp = new NiuAsyncHttp(404, this);
        niuAsyncHttp.doCommunicate(_niuDataParser.getData());
    }

    /**
     * Runs for every child result, whatever the request or result code, and reloads the details;
     * the edit and authentication screens are both started with request code 1.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Unlike onCreate, this reload sends no companyID.
        _niuDataParser = new NiuDataParser(404);
        _niuDataParser.setData("vehicleID", getIntent().getStringExtra("vehicleID"));

        _vehicleMode = getIntent().getStringExtra("vehicleMode");
        if (!TextUtils.isEmpty(_vehicleMode)) {
            _niuDataParser.setData("vehicleMode", _vehicleMode);
        }

        // Hiding the container blanks the details until pullDataToView, run for the reply, makes
        // it visible again.
        findViewById(R.id.container).setVisibility(View.GONE);

        // Marks the data as possibly changed, so backing out of this screen reports RESULT_OK.
        isUpdate = true;

        NiuAsyncHttp niuAsyncHttp = new NiuAsyncHttp(404, this);
        niuAsyncHttp.doCommunicate(_niuDataParser.getData());

        // A second request, service 904, is keyed by the vehicle code held in _vehicleInfo at this
        // point. setResultJsonData has no case for 904, so its reply only goes through the error
        // check.
        NiuDataParser niuDataParser1 = new NiuDataParser(904);
        niuDataParser1.setData("vehicleCode", _vehicleInfo.getVehicleCode());
        NiuAsyncHttp niuAsyncHttp1 = new NiuAsyncHttp(904, this);
        niuAsyncHttp1.doCommunicate(niuDataParser1.getData());
    }

    /**
     * Looks up every view once and wires the listeners that do not depend on loaded data; the
     * listeners that do depend on it are attached in pullDataToView.
     */
    private void initView() {

        TextView activity_title = (TextView) findViewById(R.id.activity_title);
        activity_title.setText(getTitle());

        menberShipList = Utils.getMenberShipList();

        View btn_back_activity = findViewById(R.id.btn_back_activity);
        btn_back_activity.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Reports RESULT_OK only when something may have changed; otherwise the result
                // stays at Android's default, RESULT_CANCELED.
                if (isUpdate) {
                    setResult(RESULT_OK, new Intent());
                }
                finish();
                overridePendingTransition(R.anim.slide_left_in, R.anim.slide_right_out);
            }
        });

        btn_modify_activity = findViewById(R.id.btn_edit_activity);
        // Stays hidden until pullDataToView confirms the Q070110 permission; the same applies to
        // btnModify below.
        btn_modify_activity.setVisibility(View.GONE);
        btn_modify_activity.setOnClickListener(this);

        niDispatchCount = (NiuItem) findViewById(R.id.niDispatchCount);
        niVehicleType = (NiuItem) findViewById(R.id.niVehicleType);
        useType = (NiuItem) findViewById(R.id.useType);
        fdjNum = (NiuItem) findViewById(R.id.fdjNum);
        niVehicleLength = (NiuItem) findViewById(R.id.niVehicleLength);
        niVehicleZone = (NiuItem) findViewById(R.id.niVehicleZone);
        niVehicleTonnage = (NiuItem) findViewById(R.id.niVehicleTonnage);
        niVehicleLocationCity = (NiuItem) findViewById(R.id.locationCity);
        niVehicleCites = (NiuItem) findViewById(R.id.cityArray);
        niVehicleLinkman = (NiuItem) findViewById(R.id.niVehicleLinkman);
        niVehicleOwner = (NiuItem) findViewById(R.id.niVehicleOwner);
        carSbm = (NiuItem) findViewById(R.id.carSbm);
        roadTranCertCode = (NiuItem) findViewById(R.id.roadTranCertCode);
        gsType = (NiuItem) findViewById(R.id.gsType);
        roadTranCertCodeTime = (NiuItem) findViewById(R.id.roadTranCertCodeTime);
        niVehicleDefaultDriver = (NiuItem) findViewById(R.id.niVehicleDefaultDriver);
        vehicleStatusBtn = (ImageView) findViewById(R.id.vehicleStatusBtn);
        drivingLicensePhotoImg = (NiuImageItem) findViewById(R.id.drivingLicensePhotoImg);
        frontPhotoImg = (NiuImageItem) findViewById(R.id.frontPhotoImg);
        carGkPhotoID = (NiuImageItem) findViewById(R.id.carGkPhotoID);
        carGcRunPhotoID = (NiuImageItem) findViewById(R.id.carGcRunPhotoID);
        roadTransportBusinessLicensePhotoID = (NiuImageItem) findViewById(R.id.roadTransportBusinessLicensePhotoID);


        niVehicleshijiao = (NiuItem) findViewById(R.id.niVehicleshijiao);
        niVehicleSJCode = (NiuItem) findViewById(R.id.niVehicleSJCode);

        btnGo = (Button) findViewById(R.id.btnGo);
        btnCollect = (Button) findViewById(R.id.btnCollect);
        btnModify = (Button) findViewById(R.id.btnModify);
        btnModify.setVisibility(View.GONE);

        btnModify.setOnClickListener(this);
        // btnCollect is not wired here; it gets its listener later, in the branch that shows it.
        btnGo.setOnClickListener(this);
    }

    /**
     * Handles a server reply for service nService. A missing body or a negative code shows an
     * alert and stops. Otherwise the body's content object is unpacked and the service number
     * picks the action.
     */
    public void setResultJsonData(JsonObject resultData, int nService) {
        JsonObject jsonBody = resultData != null ? (JsonObject) resultData.get("body") : null;
        if (jsonBody == null || jsonBody.get("code").getAsInt() < 0) {
            ViewUtils.alertMessage(this, jsonBody);
            return;
        }

        JsonObject jsonContent = null;
        // A JSON null content leaves jsonContent null; only case 404 reads it.
        if (!(jsonBody.get("content") instanceof JsonNull)) {
            jsonContent = (JsonObject) jsonBody.get("content");
        }

        switch (nService) {
            // Details loaded: store the parsed vehicle, refresh every view, then run any follow-up
            // action requested by the caller.
            case 404:
                JsonObject jsonVehicleInfo = (JsonObject) jsonContent.get("vehicleInfo");
                _vehicleInfo = Utils.getObjectFromJson(jsonVehicleInfo, VehicleInfo2.class);
                pullDataToView();
                eventTrigger();
                break;

            // Collect succeeded: tell the user and hide the button so the request can't be sent
            // again from this screen.
            case 405:
                ViewUtils.alertMessage(this, _vehicleInfo.getVehicleCode() + "已经成功收藏到我的车船。");
                btnCollect.setVisibility(View.GONE);
                break;

            // The status change was accepted, so the details are reloaded with only vehicleID and
            // the screen shows the server's state.
            case 406:
                _niuDataParser = new NiuDataParser(404);
                _niuDataParser.setData("vehicleID", getIntent().getStringExtra("vehicleID"));

                NiuAsyncHttp niuAsyncHttp = new NiuAsyncHttp(404, this);
                niuAsyncHttp.doCommunicate(_niuDataParser.getData());
                break;
        }
    }

    /**
     * Lets a caller open order creation right after loading by passing EVENT_TRIGGER set to
     * ADD_ORDER, compared case-insensitively. The extra stays on the intent, so this check repeats
     * on every 404 reply, reloads included.
     */
    private void eventTrigger() {
        String strEvent = getIntent().getStringExtra("EVENT_TRIGGER");
        if (TextUtils.isEmpty(strEvent)) {
            return;
        }

        if (strEvent.equalsIgnoreCase("ADD_ORDER")) {
            Intent intent = new Intent(this, CreateNewOrderActivity.class);
            // Passes the freshly parsed vehicle with the same extras btnGo uses.
            intent.putExtra("vehicleInfo", _vehicleInfo);
            intent.putExtra("Type", "orderCreUpd");
            intent.putExtra("Entrance", "Vehicle");
            startActivity(intent);
            overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
        }
    }

    /**
     * Copies the fields of _vehicleInfo into the views. It also rebuilds IMAGES and attaches the
     * click listeners that depend on the data, so it has to run after every 404 reply.
     */
    private void pullDataToView() {
        // Photo indices restart at 0 on every refresh.
        IMAGES.clear();
        IMAGES = new ArrayList<>();
        // With no vehicle the container stays hidden and nothing else is touched.
        if (_vehicleInfo == null) {
            return;
        }
        findViewById(R.id.container).setVisibility(View.VISIBLE);

        // A certified vehicle shows the badge image; an uncertified one shows the text label with
        // the grey background instead.
        boolean isCertification = _vehicleInfo.getIsCertification();
        if (isCertification) {
            findViewById(R.id.CertificationImg).setVisibility(View.VISIBLE);
            findViewById(R.id.Certification).setVisibility(View.GONE);
        } else {
            findViewById(R.id.CertificationImg).setVisibility(View.GONE);
            findViewById(R.id.Certification).setVisibility(View.VISIBLE);
            ((TextView)findViewById(R.id.Certification)).setText("尚未认证");
            ((TextView)findViewById(R.id.Certification)).setBackgroundColor(getResources().getColor(R.color.g4));
        }
        // Q070110 gates editing. For an authorized user, a certified vehicle's detail row is
        // disabled, while an uncertified one gets a click listener that opens authentication and
        // its hint row is shown.
        if (Utils.isAuth("Q070110")) {
            btn_modify_activity.setVisibility(View.VISIBLE);
            btnModify.setVisibility(View.VISIBLE);
            if (_vehicleInfo.getIsCertification()) {
                findViewById(R.id.vehicle_detail_layout).setEnabled(false);
            } else {
                findViewById(R.id.vehicle_detail_layout).setOnClickListener(this);
                findViewById(R.id.vehicle_biz_auth_detail).setVisibility(View.VISIBLE);
            }
        } else {
            btn_modify_activity.setVisibility(View.GONE);
            btnModify.setVisibility(View.GONE);
        }

        // 设置车船或者车船状态图标
        vehicleStatusInit(_vehicleInfo.getIsFree());

        // Only the owning company may toggle free/busy: the logged-in company ID is compared
        // case-insensitively with the vehicle's company ID. INVISIBLE keeps the button's space in
        // the layout.
        if (NiuApplication.getInstance().getCompanyInfo().getCompanyID().equalsIgnoreCase(
                _vehicleInfo.getUserAbstractInfo().getCompanyAbstractInfo().getCompanyID())) {
            vehicleStatusBtn.setVisibility(View.VISIBLE);
            vehicleStatusBtn.setOnClickListener(this);
        } else {
            vehicleStatusBtn.setVisibility(View.INVISIBLE);
        }

        String deviceCode = _vehicleInfo.getDeviceCode();

        // isShowSJKLine returns false, so this branch always hides the device code and tare rows.
        if (isShowSJKLine()) {
            niVehicleSJCode.setVisibility(View.VISIBLE);
            niVehicleSJCode.setExtContent(deviceCode);
            // Tare is shown only when positive, formatted by getDecimalFormatStr with precision 2
            // and followed by the ton suffix.
            if (_vehicleInfo.getTare() > 0) {
                niVehicleshijiao.setVisibility(View.VISIBLE);
                niVehicleshijiao.setExtContent(DisplayUtils.getDecimalFormatStr(_vehicleInfo.getTare(), 2) + "吨");
            }
        } else {
            niVehicleshijiao.setVisibility(View.GONE);
            niVehicleSJCode.setVisibility(View.GONE);
        }
        // 所在地
        String locationCity = null;
        // The location falls back to the last intended city when the location city name is empty.
        // An empty or absent city list yields "", so no location is set. With no location name and
        // cities [A, B], B's short name is shown.
        if (_vehicleInfo.getLocationCityInfo() != null && (!TextUtils.isEmpty(_vehicleInfo.getLocationCityInfo().getCityName())
                || !TextUtils.isEmpty((_vehicleInfo.getArrCityInfo() == null || _vehicleInfo.getArrCityInfo().size() == 0) ? "" :
                _vehicleInfo.getArrCityInfo().get(_vehicleInfo.getArrCityInfo().size() - 1).getCityName()))) {
            locationCity = DisplayUtils.getCityShortName(TextUtils.isEmpty(_vehicleInfo.getLocationCityInfo().getCityName()) ?
                    _vehicleInfo.getArrCityInfo().get(_vehicleInfo.getArrCityInfo().size() - 1).getCityName() :
                    _vehicleInfo.getLocationCityInfo().getCityName());
        }

        // From here on, the vehicle's own mode replaces the intent value. The ship and car
        // branches below compare it, and any other value fills neither branch.
        _vehicleMode = _vehicleInfo.getVehicleMode();

        // 意向城市
        ArrayList<CityInfo> arrCityInfo = _vehicleInfo.getArrCityInfo();
        // Joins the intended cities with single spaces. A name containing a comma is replaced by
        // its level-1 name. An empty name is skipped, but the space added before it stays.
        // Example: cities A, B and C where B's name is empty give "A  C".
        String strCites = "";
        if (arrCityInfo != null) {
            for (int i = 0; i < arrCityInfo.size(); i++) {
                if (strCites.length() > 0) {
                    strCites += " ";
                }
                String cityName = arrCityInfo.get(i).getCityName();
                if (cityName.indexOf(",") != -1) {
                    cityName = arrCityInfo.get(i).getCityNameByLevel(1);
                }
                if (!TextUtils.isEmpty(cityName))
                    strCites += cityName;
            }
        }

        // With no usable city the row shows the any-direction text, so strCites is never empty
        // after this.
        if (TextUtils.isEmpty(strCites)) {
            strCites = "任意方向";
        }
        // This value is replaced later, at the second cities setExtContent, which writes strCites
        // without DispalyCarName.
        niVehicleCites.setExtContent(ViewUtils.DispalyCarName(strCites));

        // 接单量
        niDispatchCount.setExtContent("已安全承运" + _vehicleInfo.getDispatchCount() + "单");

        // Vehicle photo options: the car icon stands in while loading, on failure and for an empty
        // URI. Images are cached in memory and on disk and decoded as RGB_565, which uses two
        // bytes per pixel.
        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.icon_car)
                .showImageOnFail(R.drawable.icon_car)
                .showImageForEmptyUri(R.drawable.icon_car)
                .cacheInMemory(true).cacheOnDisk(true)
                .bitmapConfig(Bitmap.Config.RGB_565).build();

        // Ship branch: shows the navigation zone row and reads code, type, zone and tonnage from
        // getShipInfo; each stays null when that object is missing and is then shown blank.
        if (_vehicleMode.equals(VehicleInfo2.SHIP)) {

            // 如果为船
            this.niVehicleZone.setVisibility(View.VISIBLE);

            String shipCode = null;
            if (_vehicleInfo.getShipInfo() != null) {
                shipCode = _vehicleInfo.getShipInfo().getVehicleCode();
            }

            String shipType = null;
            if (_vehicleInfo.getShipInfo() != null) {
                shipType = _vehicleInfo.getShipInfo().getType();
            }

            String shipZone = null;
            if (_vehicleInfo.getShipInfo() != null) {
                shipZone = _vehicleInfo.getShipInfo().getZone();
            }

            String shipTonnage = null;
            if (_vehicleInfo.getShipInfo() != null) {
                shipTonnage = _vehicleInfo.getShipInfo().getTonnage();
            }

            // Without a front photo URL the ship icon is set directly and nothing is loaded.
            if (!TextUtils.isEmpty(_vehicleInfo.getFrontPhotoUrl())) {
                _imageLoader.displayImage(_vehicleInfo.getFrontPhotoUrl(), (ImageView) findViewById(R.id.vehicleIcon), options);
            } else {
                ((ImageView) findViewById(R.id.vehicleIcon)).setImageResource(R.drawable.icon_ship);
            }

            ((TextView) findViewById(R.id.vehicleCode)).setText(TextUtils.isEmpty(shipCode) ? "" : shipCode);

            niVehicleType.setExtContent(TextUtils.isEmpty(shipType) ? "" : shipType);
            niVehicleZone.setExtContent(TextUtils.isEmpty(shipZone) ? "" : shipZone);
            // The ton suffix is added only to a non-empty tonnage, so an empty value stays blank.
            niVehicleTonnage.setExtContent(TextUtils.isEmpty(shipTonnage) ? "" : shipTonnage + "吨");
        } else if (_vehicleMode.equals(VehicleInfo2.CAR)) {
            // 如果为车
            this.niVehicleLength.setVisibility(View.VISIBLE);

            // Car branch: mirrors the ship branch, reading from getCarInfo2 and showing the length
            // row instead of the zone row.
            String carCode = null;
            if (_vehicleInfo.getCarInfo2() != null) {
                carCode = _vehicleInfo.getCarInfo2().getVehicleCode();
            }

            String carType = null;
            if (_vehicleInfo.getCarInfo2() != null) {
                carType = _vehicleInfo.getCarInfo2().getType();
            }

            String carLength = null;
            if (_vehicleInfo.getCarInfo2() != null) {
                carLength = _vehicleInfo.getCarInfo2().getLength();
            }

            String carTonnage = null;
            if (_vehicleInfo.getCarInfo2() != null) {
                carTonnage = _vehicleInfo.getCarInfo2().getTonnage();
            }

            // 车辆照片
            if (!TextUtils.isEmpty(_vehicleInfo.getFrontPhotoUrl())) {
                _imageLoader.displayImage(_vehicleInfo.getFrontPhotoUrl(), (ImageView) findViewById(R.id.vehicleIcon), options);
            } else {
                ((ImageView) findViewById(R.id.vehicleIcon)).setImageResource(R.drawable.icon_car);
            }

            // 车牌号
            ((TextView) findViewById(R.id.vehicleCode)).setText(TextUtils.isEmpty(carCode) ? "" : carCode);

            // 车辆类型
            niVehicleType.setExtContent(TextUtils.isEmpty(carType) ? "" : carType);
            // 车长
            niVehicleLength.setExtContent(TextUtils.isEmpty(carLength) ? "" : carLength);

            // 吨位
            niVehicleTonnage.setExtContent(TextUtils.isEmpty(carTonnage) ? "" : carTonnage + "吨");
        }
        // 道路运输经营许可证
        _vehicleInfo.getRoadTranCertCode();
        // Shows the location chosen near the top of this method, or blank when none was found.
        niVehicleLocationCity.setExtContent(TextUtils.isEmpty(locationCity) ? "" : locationCity);
        // Overwrites the cities text set earlier with the plain joined string.
        niVehicleCites.setExtContent(TextUtils.isEmpty(strCites.toString()) ? "" : strCites.toString());

        // 联系人
        LinkmanInfo info = _vehicleInfo.getLinkmanInfo();
        // Without linkman info the linkman row keeps its previous content.
        if (info != null) {
            final String name = _vehicleInfo.getLinkmanInfo().getName();
            final String mobile = _vehicleInfo.getLinkmanInfo().getMobile();

            niVehicleLinkman.setExtContent(TextUtils.isEmpty(name) ? "" : name);
            // The phone icon appears only when there is a mobile number; tapping it opens the
            // dialer with the number filled in, and ACTION_DIAL does not place the call.
            if (!TextUtils.isEmpty(mobile)) {
                niVehicleLinkman.setOperationIcon(R.drawable.phone_blue);
                niVehicleLinkman._operationIcon.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + mobile));
                        startActivity(intent);
                    }
                });
            }
        }

        // 经营许可证号
        roadTranCertCode.setExtContent(TextUtils.isEmpty(_vehicleInfo.getRoadTranCertCode()) ? "" : _vehicleInfo.getRoadTranCertCode());
        // 经营许可证有效日期
        roadTranCertCodeTime.setExtContent(TextUtils.isEmpty(_vehicleInfo.getRoadTranCertAvailableDate()) ? "" : _vehicleInfo.getRoadTranCertAvailableDate().split(" ")[0]);
        // 车主
        niVehicleOwner.setExtContent(TextUtils.isEmpty(_vehicleInfo.getOwner()) ? "" : _vehicleInfo.getOwner());

        // VIN, use character and engine number come from the driving licence record; without that
        // record those rows keep their previous content.
        if (_vehicleInfo.getDrivingLicenseInfo() != null) {
            //车架号
            carSbm.setExtContent(TextUtils.isEmpty(_vehicleInfo.getDrivingLicenseInfo().getVin()) ? "" : _vehicleInfo.getDrivingLicenseInfo().getVin());
            //使用性质
            useType.setExtContent(TextUtils.isEmpty(_vehicleInfo.getDrivingLicenseInfo().getUseCharacter()) ? "" : _vehicleInfo.getDrivingLicenseInfo().getUseCharacter());
            //发动机号
            fdjNum.setExtContent(TextUtils.isEmpty(_vehicleInfo.getDrivingLicenseInfo().getEngineNo()) ? "" : _vehicleInfo.getDrivingLicenseInfo().getEngineNo());
        }

        //公司类型
        if (_vehicleInfo.getVehicleOwnerType() != null && !"".equals(_vehicleInfo.getVehicleOwnerType())) {
            // The loop has no break, so when several entries share the owner type code the last
            // one's name is shown; with no match, gsType keeps its previous content.
            for (int g = 0; g < menberShipList.size(); g++){
                if (menberShipList.get(g).getCount().equals(_vehicleInfo.getVehicleOwnerType())) {
                    gsType.setExtContent(menberShipList.get(g).getName());
                }
            }
        }

        // 默认驾员
        if (_vehicleInfo.getDefaultDriverInfo() == null) {
            // The driver row is hidden both when there is no driver record and when the record has
            // an empty driver ID.
            niVehicleDefaultDriver.setVisibility(View.GONE);
        } else if (TextUtils.isEmpty(_vehicleInfo.getDefaultDriverInfo().getDriverID())) {
            niVehicleDefaultDriver.setVisibility(View.GONE);
        } else {
            niVehicleDefaultDriver.setVisibility(View.VISIBLE);
            niVehicleDefaultDriver.setExtContent(_vehicleInfo.getDefaultDriverInfo().getName());
        }

        // 显示行驶证 道路运载证 等图片
        String drivingLincensePhotoUrl = "";
        String frontPhotoUrl = "";
        // Both URLs stay "" without a licence record, which hides their items below.
        if (_vehicleInfo.getDrivingLicenseInfo() != null) {
            drivingLincensePhotoUrl = _vehicleInfo.getDrivingLicenseInfo().getDrivingLicensePhotoUrl();
            frontPhotoUrl = _vehicleInfo.getDrivingLicenseInfo().getFrontPhotoUrl();
        }

        String codeUrl = _vehicleInfo.getRoadTransportBusinessLicensePhotoUrl();
        // Only visibility is set here; the tag, the IMAGES entry and the listener for each photo
        // are set in the matching block further down.
        if (TextUtils.isEmpty(drivingLincensePhotoUrl)) {
            findViewById(R.id.drivingLicensePhotoImg).setVisibility(View.GONE);
        } else {
            findViewById(R.id.drivingLicensePhotoImg).setVisibility(View.VISIBLE);
        }
        if (TextUtils.isEmpty(frontPhotoUrl)) {
            findViewById(R.id.frontPhotoImg).setVisibility(View.GONE);
        } else {
            findViewById(R.id.frontPhotoImg).setVisibility(View.VISIBLE);
        }
        if (TextUtils.isEmpty(_vehicleInfo.getAlignmentProtocolPhotoUrl())) {
            findViewById(R.id.carGkPhotoID).setVisibility(View.GONE);
        } else {
            findViewById(R.id.carGkPhotoID).setVisibility(View.VISIBLE);
        }
        if (TextUtils.isEmpty(_vehicleInfo.getTrailerDrivingLicensePhotoUrl())) {
            findViewById(R.id.carGcRunPhotoID).setVisibility(View.GONE);
        } else {
            findViewById(R.id.carGcRunPhotoID).setVisibility(View.VISIBLE);
        }

        // Each tag is IMAGES.size() taken before the URL is appended, so it equals that URL's
        // index. The order is driving licence, front photo, alignment protocol, trailer licence,
        // driver licence front and back, registration certificate, road transport licence. With
        // only the alignment protocol and road transport licence present, their tags are 0 and 1.
        if (!TextUtils.isEmpty(drivingLincensePhotoUrl)) {
            drivingLicensePhotoImg.setTag(IMAGES.size());
            IMAGES.add(drivingLincensePhotoUrl);
            drivingLicensePhotoImg.setVisibility(View.VISIBLE);
            _imageLoader.displayImage(drivingLincensePhotoUrl, drivingLicensePhotoImg.getImageView());
            drivingLicensePhotoImg.setOnClickListener(this);
        }
        if (!TextUtils.isEmpty(frontPhotoUrl)) {
            frontPhotoImg.setTag(IMAGES.size());
            IMAGES.add(frontPhotoUrl);
            frontPhotoImg.setVisibility(View.VISIBLE);
            _imageLoader.displayImage(frontPhotoUrl, frontPhotoImg.getImageView());
            frontPhotoImg.setOnClickListener(this);
        }
        if (!TextUtils.isEmpty(_vehicleInfo.getAlignmentProtocolPhotoUrl())) {
            carGkPhotoID.setTag(IMAGES.size());
            IMAGES.add(_vehicleInfo.getAlignmentProtocolPhotoUrl());
            carGkPhotoID.setVisibility(View.VISIBLE);
            _imageLoader.displayImage(_vehicleInfo.getAlignmentProtocolPhotoUrl(), carGkPhotoID.getImageView());
            carGkPhotoID.setOnClickListener(this);
        }
        if (!TextUtils.isEmpty(_vehicleInfo.getTrailerDrivingLicensePhotoUrl())) {
            carGcRunPhotoID.setTag(IMAGES.size());
            IMAGES.add(_vehicleInfo.getTrailerDrivingLicensePhotoUrl());
            carGcRunPhotoID.setVisibility(View.VISIBLE);
            _imageLoader.displayImage(_vehicleInfo.getTrailerDrivingLicensePhotoUrl(), carGcRunPhotoID.getImageView());
            carGcRunPhotoID.setOnClickListener(this);

        }
        // These three items are never hidden here; each gets an image, a tag and a listener only
        // when its URL is present.
        if (_vehicleInfo.getDrivingLicenseInfo() != null) {
            if (!TextUtils.isEmpty(_vehicleInfo.getDrivingLicenseInfo().getDriveringLicenseFrontUrl())) {

                ((NiuImageItem) findViewById(R.id.driveringLicenseFrontUrl)).setTag(IMAGES.size());
                IMAGES.add(_vehicleInfo.getDrivingLicenseInfo().getDriveringLicenseFrontUrl());
                _imageLoader.displayImage(_vehicleInfo.getDrivingLicenseInfo().getDriveringLicenseFrontUrl(), ((NiuImageItem) findViewById(R.id.driveringLicenseFrontUrl)).getImageView());
                findViewById(R.id.driveringLicenseFrontUrl).setOnClickListener(this);
            }
            if (!TextUtils.isEmpty(_vehicleInfo.getDrivingLicenseInfo().getDriveringLicenseBackUrl())) {
                ((NiuImageItem) findViewById(R.id.driveringLicenseBackUrl)).setTag(IMAGES.size());
                IMAGES.add(_vehicleInfo.getDrivingLicenseInfo().getDriveringLicenseBackUrl());
                _imageLoader.displayImage(_vehicleInfo.getDrivingLicenseInfo().getDriveringLicenseBackUrl(), ((NiuImageItem) findViewById(R.id.driveringLicenseBackUrl)).getImageView());
                findViewById(R.id.driveringLicenseBackUrl).setOnClickListener(this);
            }
        }
        if (_vehicleInfo.getVehicleArchivesInfo() != null) {
            if (!TextUtils.isEmpty(_vehicleInfo.getVehicleArchivesInfo().getRegistraterCertificateUrl())) {
                ((NiuImageItem) findViewById(R.id.jdcUrl)).setTag(IMAGES.size());
                IMAGES.add(_vehicleInfo.getVehicleArchivesInfo().getRegistraterCertificateUrl());
                _imageLoader.displayImage(_vehicleInfo.getVehicleArchivesInfo().getRegistraterCertificateUrl(), ((NiuImageItem) findViewById(R.id.jdcUrl)).getImageView());
                findViewById(R.id.jdcUrl).setOnClickListener(this);
            }
        }
        // The road transport licence is shown or hidden here, then appended to IMAGES last, after
        // all other photos.
        if (TextUtils.isEmpty(codeUrl)) {
            findViewById(R.id.roadTransportBusinessLicensePhotoID).setVisibility(View.GONE);
        } else {
            findViewById(R.id.roadTransportBusinessLicensePhotoID).setVisibility(View.VISIBLE);
        }
        if (!TextUtils.isEmpty(codeUrl)) {
            roadTransportBusinessLicensePhotoID.setTag(IMAGES.size());
            IMAGES.add(codeUrl);
            roadTransportBusinessLicensePhotoID.setVisibility(View.VISIBLE);
            _imageLoader.displayImage(codeUrl, roadTransportBusinessLicensePhotoID.getImageView());
            roadTransportBusinessLicensePhotoID.setOnClickListener(this);
        }
        // 两个按钮
        if (NiuApplication.getInstance().getBranchVersion() == 1) {
            // Branch version 1 never shows collect, and hides the dispatch button for the user's
            // own vehicle.
            btnCollect.setVisibility(View.GONE);
            if (_vehicleInfo.isMyVehicle()) {
                // 自己的车船，去派车不需要显示
                btnGo.setVisibility(View.GONE);
            }
        } else {
            // Other branches never show the dispatch button, hide collect for the user's own
            // vehicle, and wire collect's listener.
            btnGo.setVisibility(View.GONE);
            if (_vehicleInfo.isMyVehicle()) {
                // 自己的车船，收藏按钮不需要显示
                findViewById(R.id.btnCollect).setVisibility(View.GONE);
            }
            btnCollect.setOnClickListener(this);
        }

        // 如果从指派入口进入，不显示去派车按钮
        if (getIntent().getBooleanExtra("FROM_DISPATCH", false)) {
            // Entered from the dispatch flow, the dispatch button is hidden whatever the branch.
            btnGo.setVisibility(View.GONE);
        }
    }

    /**
     * Fixed switch for the device code and tare rows; returning false keeps them hidden.
     */
    private boolean isShowSJKLine() {
        return false;
    }

    /**
     * Switches on the clicked view's ID. The photo cases open ViewPagerImageShower with the whole
     * IMAGES list and the tapped item's tag as the start index, so they rely on pullDataToView
     * having set that tag.
     */
    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.btnGo:
                // 跳转到新增订单页面
                Intent intent = new Intent(this, CreateNewOrderActivity.class);
                intent.putExtra("vehicleInfo", _vehicleInfo);
                intent.putExtra("Type", "orderCreUpd");
                intent.putExtra("Entrance", "Vehicle");
                startActivity(intent);
                overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
                break;

            // Sends service 405 for this vehicle; the 405 case in setResultJsonData confirms it
            // and hides the button.
            case R.id.btnCollect:
                // 调用收藏
                NiuDataParser niuDataParser = new NiuDataParser(405);
                niuDataParser.setData("vehicleID", _vehicleInfo.getVehicleID());

                NiuAsyncHttp niuAsyncHttp1 = new NiuAsyncHttp(405, this);
                niuAsyncHttp1.doCommunicate(niuDataParser.getData());
                break;
            // Both edit controls open VehicleAddActivity for a result with request code 1, and
            // onActivityResult then reloads the details.
            case R.id.btnModify:
            case R.id.btn_edit_activity:
                Intent editIntent = new Intent(this, VehicleAddActivity.class);
                editIntent.putExtra("VehicleInfo", _vehicleInfo);
                startActivityForResult(editIntent, 1);
                overridePendingTransition(R.anim.slide_down_in, R.anim.slide_none);
                break;
            case R.id.roadTransportBusinessLicensePhotoID:
                Intent intent4 = new Intent(this, ViewPagerImageShower.class);
                // The tag is the Integer set in pullDataToView; toString followed by parseInt
                // turns it back into the start index.
                intent4.putExtra("BigImgUrlID", Integer.parseInt(roadTransportBusinessLicensePhotoID.getTag().toString()));
                intent4.putStringArrayListExtra("BigImgUrlList", IMAGES);
                startActivity(intent4);
                break;
            case R.id.carGcRunPhotoID:
                Intent intent3 = new Intent(this, ViewPagerImageShower.class);
                intent3.putExtra("BigImgUrlID", Integer.parseInt(carGcRunPhotoID.getTag().toString()));
                intent3.putStringArrayListExtra("BigImgUrlList", IMAGES);
                startActivity(intent3);
                break;
            case R.id.carGkPhotoID:
                Intent intent2 = new Intent(this, ViewPagerImageShower.class);
                intent2.putExtra("BigImgUrlID", Integer.parseInt(carGkPhotoID.getTag().toString()));
                intent2.putStringArrayListExtra("BigImgUrlList", IMAGES);
                startActivity(intent2);
                break;
            case R.id.driveringLicenseFrontUrl:
                Intent driveringLicenseFrontUrlIntent = new Intent(this, ViewPagerImageShower.class);
                driveringLicenseFrontUrlIntent.putExtra("BigImgUrlID", Integer.parseInt(((NiuImageItem) findViewById(R.id.driveringLicenseFrontUrl)).getTag().toString()));
                driveringLicenseFrontUrlIntent.putStringArrayListExtra("BigImgUrlList", IMAGES);
                startActivity(driveringLicenseFrontUrlIntent);
                break;
            case R.id.driveringLicenseBackUrl:
                Intent driveringLicenseBackUrlIntent = new Intent(this, ViewPagerImageShower.class);
                driveringLicenseBackUrlIntent.putExtra("BigImgUrlID", Integer.parseInt(((NiuImageItem) findViewById(R.id.driveringLicenseBackUrl)).getTag().toString()));
                driveringLicenseBackUrlIntent.putStringArrayListExtra("BigImgUrlList", IMAGES);
                startActivity(driveringLicenseBackUrlIntent);
                break;
            //机动车登记证书
            case R.id.jdcUrl:
                Intent jdcUrlIntent = new Intent(this, ViewPagerImageShower.class);
                jdcUrlIntent.putExtra("BigImgUrlID", Integer.parseInt(((NiuImageItem) findViewById(R.id.jdcUrl)).getTag().toString()));
                jdcUrlIntent.putStringArrayListExtra("BigImgUrlList", IMAGES);
                startActivity(jdcUrlIntent);
                break;
            // Reachable only for an authorized user viewing an uncertified vehicle, the only case
            // in which this row gets a listener.
            case R.id.vehicle_detail_layout:
                Intent intent5 = new Intent(this, VehicleBizAuthActivity.class);
                intent5.putExtra("VehicleInfo", _vehicleInfo);
                startActivityForResult(intent5, 1);
                overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
                break;
            // Flips the current free state; isUpdate makes backing out report RESULT_OK.
            case R.id.vehicleStatusBtn:
                isUpdate = true;
                vehicleSetFree(!_vehicleInfo.getIsFree());
                break;
            case R.id.drivingLicensePhotoImg:
                Intent intent6 = new Intent(this, ViewPagerImageShower.class);
                intent6.putExtra("BigImgUrlID", Integer.parseInt(drivingLicensePhotoImg.getTag().toString()));
                intent6.putStringArrayListExtra("BigImgUrlList", IMAGES);
                startActivity(intent6);
                break;
            case R.id.frontPhotoImg:
                Intent intent7 = new Intent(this, ViewPagerImageShower.class);
                intent7.putExtra("BigImgUrlID", Integer.parseInt(frontPhotoImg.getTag().toString()));
                intent7.putStringArrayListExtra("BigImgUrlList", IMAGES);
                startActivity(intent7);
                break;
            default:
                break;
        }
    }

    /**
     * Updates the status views and _vehicleInfo first, then sends service 406 with the new state;
     * a successful reply reloads the details through the 406 case.
     */
    private void vehicleSetFree(boolean isFree) {
        //设置车船状态
        vehicleStatusInit(isFree);
        NiuDataParser niuStatusDataParser = new NiuDataParser(406);
        niuStatusDataParser.setData("vehicleID", _vehicleInfo.getVehicleID());
        niuStatusDataParser.setData("isFree", isFree);

        NiuAsyncHttp niuAsyncHttp = new NiuAsyncHttp(
                406, this);
        niuAsyncHttp.doCommunicate(niuStatusDataParser.getData());
    }

    /**
     * Shows free or busy in the status text, the description and the toggle image, and writes the
     * state into _vehicleInfo so the next toggle flips from it.
     */
    private void vehicleStatusInit(boolean isFree) {
        ((TextView) findViewById(R.id.vehicleStatus_tv)).setTextColor(getResources().getColor(R.color.flag_white));
        ViewUtils.displayVehicleStatus((TextView) findViewById(R.id.vehicleStatus_tv), isFree);
        if (isFree) {
            ((TextView) findViewById(R.id.vehicleStatusDesc)).setText("正在接单中");
            ((ImageView) findViewById(R.id.vehicleStatusBtn)).setImageResource(R.drawable.btn_boolean_true);
            _vehicleInfo.setFree(true);
        } else {
            ((TextView) findViewById(R.id.vehicleStatusDesc)).setText("已停止接单");
            ((ImageView) findViewById(R.id.vehicleStatusBtn)).setImageResource(R.drawable.btn_boolean_false);
            _vehicleInfo.setFree(false);
        }
    }
}
