/*
 * Collects and edits one vehicle record, either a car or a ship, and sends it through
 * NiuAsyncHttp. onCreate either loads the VehicleInfo2 passed in the intent into a NiuDataParser
 * (edit mode) or seeds the parser with defaults (new mode), and initView copies the parser's
 * values into the NiuItem fields. Picker screens and image choosers report back through
 * onActivityResult, which writes each choice into a field and, for dictionary choices, into the
 * parser. A vehicle-license photo is also sent to the OCR SDK, whose recognized words overwrite
 * matching fields. On save, doCommit validates, prepareSubmitData copies the fields and the picked
 * image paths back into the parser, and setResultJsonData either closes the screen or restores it,
 * depending on the response code.
 */
package com.pelvomex.xiaoniuandroid.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.ocr.sdk.OCR;
import com.baidu.ocr.sdk.OnResultListener;
import com.baidu.ocr.sdk.exception.OCRError;
import com.baidu.ocr.sdk.model.OcrRequestParams;
import com.baidu.ocr.sdk.model.OcrResponseResult;
import com.google.gson.JsonObject;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.pelvomex.xiaoniuandroid.R;
import com.pelvomex.xiaoniuandroid.application.NiuApplication;
import com.pelvomex.xiaoniuandroid.bitmap.BitmapUtils;
import com.pelvomex.xiaoniuandroid.databridge.ListViewEditAdapter;
import com.pelvomex.xiaoniuandroid.databridge.NiuDataParser;
import com.pelvomex.xiaoniuandroid.inputverification.VerifyUtils;
import com.pelvomex.xiaoniuandroid.model.CarInfo;
import com.pelvomex.xiaoniuandroid.model.CityInfo;
import com.pelvomex.xiaoniuandroid.model.DeskItem;
import com.pelvomex.xiaoniuandroid.model.DriverAbstractInfo;
import com.pelvomex.xiaoniuandroid.model.DriverInfo;
import com.pelvomex.xiaoniuandroid.model.DrivingLicenseInfo;
import com.pelvomex.xiaoniuandroid.model.LinkmanInfo;
import com.pelvomex.xiaoniuandroid.model.NiuFileInfo;
import com.pelvomex.xiaoniuandroid.model.ShipInfo;
import com.pelvomex.xiaoniuandroid.model.UserInfo;
import com.pelvomex.xiaoniuandroid.model.VehicleArchivesInfo;
import com.pelvomex.xiaoniuandroid.model.VehicleInfo2;
import com.pelvomex.xiaoniuandroid.network.NiuAsyncHttp;
import com.pelvomex.xiaoniuandroid.utils.DateUtils;
import com.pelvomex.xiaoniuandroid.utils.DisplayUtils;
import com.pelvomex.xiaoniuandroid.utils.KeyboardUtil;
import com.pelvomex.xiaoniuandroid.utils.NiuImager;
import com.pelvomex.xiaoniuandroid.utils.SelectDateTimePopWin;
import com.pelvomex.xiaoniuandroid.utils.ToastUtils;
import com.pelvomex.xiaoniuandroid.utils.Utils;
import com.pelvomex.xiaoniuandroid.utils.ViewUtils;
import com.pelvomex.xiaoniuandroid.view.MiniListView;
import com.pelvomex.xiaoniuandroid.view.NiuDialog;
import com.pelvomex.xiaoniuandroid.view.NiuImageItem;
import com.pelvomex.xiaoniuandroid.view.NiuItem;
import com.pelvomex.xiaoniuandroid.view.loadingDialog.LCProgressFlower;

import java.io.File;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class VehicleAddActivity extends NiuBaseActivity implements OnClickListener {
	/**
	 * Request codes for the dictionary pickers opened from onClick. onActivityResult dispatches on
	 * them, so each must differ from every other request code in this class, including the image
	 * codes declared further down.
	 */
	private final int REQUEST_CODE_VEHICLE_MODE = 0, REQUEST_CODE_CAR_TYPE = 1, REQUEST_CODE_CAR_LENGTH = 2, REQUEST_CODE_SHIP_TYPE = 3,
			REQUEST_CODE_SHIP_ZONE = 4;
	/**
	 * Public request codes for the city, contact, team and driver pickers. REQUEST_CODE_DRIVER is
	 * the only one whose result is handled even when the picker does not return RESULT_OK.
	 */
	public final int REQUEST_CODE_CAR_CITES = 7, REQUEST_CODE_LINKMAN = 8, REQUEST_CODE_TEAM = 9,
			REQUEST_CODE_DRIVER = 10;
	private NiuItem niTransportName, niVehicleMode, niVehicleNumber, niCarType, niCarLength, niCarWeight, niShipType, niShipZone, niAddCites, niCarContacts,
			niCarContactsMobile, niDefaultDriver, carRoadTime, roadTranCertCodeTime, roadTranCertCode, carSbm;
	private MiniListView mlvCarToCityEdit;
	private ListViewEditAdapter _editAdapter;
	/**
	 * Rows of the city list shown by mlvCarToCityEdit, each holding "CityCode" and "CityName". A
	 * new record starts with one blank row; an edited record starts with one row per stored city
	 * that has a name. doVerifyListItem rejects any row with an empty name, and prepareSubmitData
	 * drops rows with an empty code.
	 */
	private ArrayList<HashMap<String, String>> _toCityEditList = new ArrayList<HashMap<String, String>>();
	private Button btnGo;
	/**
	 * Holds every value that is submitted. It is filled from the intent in onCreate, updated by
	 * the pickers and by prepareSubmitData, and handed whole to NiuAsyncHttp in doCommit.
	 */
	private NiuDataParser _niuDataParser = null;
	/**
	 * Dictionary ids read from the parser when a picker opens and passed to it as the current
	 * selection.
	 */
	private String _strHisVehicleMode = null, _strHisCarType = null, _strHisCarLength = null, _strHisShipType = null, _strHisShipZone = null;

	/**
	 * Each NiuImager is bound to one request code and starts its chooser through popImagerMenu;
	 * onActivityResult reads the chosen file for that code from the "IMAGE_PATH" extra.
	 */
	private NiuImager _niuImagerRoadTransportBusinessLicensePhotoID = null;
	/**
	 * Local path of a newly picked transport-certificate image; prepareSubmitData attaches it only
	 * when it is set.
	 */
	private String roadTransportBusinessLicensePhotoUrlId = null;
	private NiuImager _niuImagerRunning = null;
	private NiuImager _niuImagerFront = null;
	private NiuImager _niuImagerCarGcPhotoID = null;
	private NiuImager _niuImagerCarDjzPhotoID = null;
	private NiuImager _niuImagerCarGkPhotoID = null;
	private NiuImager driveringLicenseFrontUrl = null;
	private NiuImager driveringLicenseBackUrl = null;
	private NiuImager jdcUrl = null;
	/**
	 * Local paths of newly picked images, set in onActivityResult and read by prepareSubmitData,
	 * which attaches a file only when its path is non-empty. They stay null for any image the user
	 * did not pick on this screen.
	 */
	private String _strDriveringLicenseFrontUrl = null;
	private String _strDriveringLicenseBackUrl = null;
	private String _strJdcUrl = null;
	private String _strCarDjzPhotoID = null;
	private String _strCarGkPhotoID = null;
	private String _strCarGcPhotoID = null;
	private String _strPhotoRunning = null;
	private String _strPhotoFront = null;
	/**
	 * URL of the stored vehicle-license photo of an edited record. In edit mode, doCommit accepts
	 * a save without a new photo only when this is non-empty.
	 */
	String drivingLicensePhotoUrl;
	String roadTransportBusinessLicensePhotoIDUrl;
	private NiuItem carSyType;//车辆使用性质
	private NiuItem carfdjNum;//发动机号
	private NiuItem niGuiShuRelation;//亲属关系
	private View _progressBar = null;
	private TextView progress_tv = null;
	private VehicleInfo2 _vehicleInfo = null;
	private LinkmanInfo _linkmanInfo = null;
	private DriverInfo _driverInfo = null;
	/**
	 * True when the intent carried a "VehicleInfo" extra. It selects the edit layout in initView,
	 * the photo rule in doCommit, the clearing of stored photo fields in prepareSubmitData and the
	 * result code in setResultJsonData.
	 */
	private boolean _bIsUpdate = false;
	private Context ctx;
	private Activity act;

	private LinearLayout _layoutCarConditions;
	private LinearLayout _layoutShipConditions;
	private String _teamName;
	private DriverAbstractInfo _driverAbstractInfo = null;
	protected ImageLoader _imageLoader = ImageLoader.getInstance();
	/**
	 * Team id submitted as "teamID". It comes from the intent's "teamID" extra, the team picker
	 * replaces it, and an empty value is sent as null.
	 */
	private String teamIDStr = null;//车队的ID
	/**
	 * Created once in onCreate and shown while OCR runs; both OCR callbacks dismiss it.
	 */
	LCProgressFlower dialog;//识别图片dialog

	/**
	 * Request codes for the image choosers. They are multiples of 100 so they stay apart from the
	 * picker codes 0 to 10.
	 */
	private static final int REQUEST_CODE_RUNNING = 100;
	private static final int REQUEST_CODE_FRONT = 200;
	private static final int ROAD_TRANSPORT = 300;
	private static final int REQUEST_CODE_GK = 400;
	private static final int REQUEST_CODE_DJZ = 500;
	private static final int REQUEST_CODE_GC = 600;
	private static final int REQUEST_MENBER_SHIP=700; //亲属关系

	private static final int REQUEST_CODE_DLF=800; //驾驶证正面
	private static final int REQUEST_CODE_DLB=900;  //驾驶证反面
	private static final int REQUEST_CODE_JBC=1000;// 登记证书

	private List<DeskItem> menberShipList;  //亲属关系集合
	/**
	 * Car-type dictionary rows with "dict_id", "dict_code" and "dict_name", loaded by
	 * getVehicleTypeInfo in onCreate. The OCR callback matches a recognized car type against them.
	 */
	ArrayList<HashMap<String, Object>> list = new ArrayList<HashMap<String, Object>>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_vehicle_add);
		ctx = this;
		act = this;
		// The dialog is built here, before any OCR request, so recVehicleLicense can show it
		// directly.
		dialog = Utils.showLoadingDialog("正在识别图片中", VehicleAddActivity.this);
		// The same number is passed to NiuAsyncHttp in doCommit together with this parser.
		_niuDataParser = new NiuDataParser(401);                             //创建车船具体信息数据对象
		_vehicleInfo = (VehicleInfo2) getIntent().getSerializableExtra("VehicleInfo");
		_teamName = getIntent().getStringExtra("teamName");
		teamIDStr = getIntent().getStringExtra("teamID");
		// The car-type rows are loaded before initView so they are ready once OCR results arrive.
		getVehicleTypeInfo();
		menberShipList = Utils.getMenberShipList();//亲属关系
		// Edit mode fills the parser from the passed record. The default driver is also stored
		// under its own key because initView reads it as "defaultDriverInfo".
		if (_vehicleInfo != null) {
			_bIsUpdate = true;
			_niuDataParser.initData(_vehicleInfo);                           //添加车船具体信息
			_niuDataParser.setData("defaultDriverInfo", _vehicleInfo.getDefaultDriverInfo()); //车船中添加默认司机信息
		} else {
			// For a new record, one empty CityInfo and one blank city row are added so the list
			// shows an entry to fill.
			ArrayList<CityInfo> arrCityInfo = new ArrayList<CityInfo>();
			CityInfo cityInfo = new CityInfo();
			arrCityInfo.add(cityInfo);
			_niuDataParser.setData("arrCityInfo", arrCityInfo);  //车船具体信息界面中添加市区信息
			HashMap<String, String> hashMap = new HashMap<String, String>();
			hashMap.put("CityCode", "");
			hashMap.put("CityName", "");
			_toCityEditList.add(hashMap);

			// The contact defaults to the logged-in user's name, mobile, address and company.
			UserInfo userInfo = NiuApplication.getInstance().getUserInfo();  //取得用户基本信息
			_linkmanInfo = new LinkmanInfo();                //新建联系人对象
			_linkmanInfo.setName(userInfo.getUserName());
			_linkmanInfo.setMobile(userInfo.getMobile());
			_linkmanInfo.setAddressInfo(userInfo.getAddressInfo());  //设置地址
			_linkmanInfo.setCompanyName(userInfo.getCompanyInfo().getAnyCompanyName()); //设置公司
			_niuDataParser.setData("linkmanInfo", _linkmanInfo);     //车船具体信息界面添加联系人信息
			// VehicleInfo2.CAR is the mode value this class compares against as the car mode throughout.
			// A new record defaults to car.
			_niuDataParser.setData("vehicleMode", VehicleInfo2.CAR);        //车船具体信息界面默认添加车型信息
			// An empty DriverInfo is stored so that prepareSubmitData can fill it with the user's
			// details under branch version 3.
			_niuDataParser.setData("driverInfo", new DriverInfo());  //车船具体信息界面添加司机信息
		}
		initView();
	}

	private void initView() {
		// Only the vehicle-license chooser gets setCropType(10) and setImgInfo; the other choosers
		// are built without these settings.
		_niuImagerRunning = new NiuImager(this, REQUEST_CODE_RUNNING);   //行驶证影印图
		_niuImagerRunning.setCropType(10);
		_niuImagerRunning.setImgInfo(true, R.drawable.drivers_license);
		_niuImagerRoadTransportBusinessLicensePhotoID = new NiuImager(this, ROAD_TRANSPORT); //道路运输影印图
		_niuImagerFront = new NiuImager(this, REQUEST_CODE_FRONT);     //更多影印图
		_niuImagerCarDjzPhotoID = new NiuImager(this, REQUEST_CODE_DJZ); //联网检车影印图
		_niuImagerCarGkPhotoID = new NiuImager(this, REQUEST_CODE_GK);   //挂靠协议影印图
		_niuImagerCarGcPhotoID = new NiuImager(this, REQUEST_CODE_GC);   //挂车行驶证图
		driveringLicenseBackUrl = new NiuImager(this, REQUEST_CODE_DLB);   //驾驶证背面
		driveringLicenseFrontUrl = new NiuImager(this, REQUEST_CODE_DLF);   //驾驶证正面
		jdcUrl = new NiuImager(this, REQUEST_CODE_JBC);   //登记证书影印图

		//获取车船标题
		((TextView) findViewById(R.id.activity_title)).setText(getTitle());
		//获取载入框图
		_progressBar = findViewById(R.id.progress_bar);
		// The loading view stays hidden until doCommit swaps it in for the form container.
		_progressBar.setVisibility(View.GONE);
		progress_tv = (TextView) _progressBar.findViewById(R.id.progress_tv);

		/**
		 * 车辆上路日期
		 */
		carRoadTime = (NiuItem) findViewById(R.id.carRoadTime);
		carRoadTime.setOnClickListener(this);

		TextView titleLabel = (TextView) findViewById(R.id.activity_title);//通过唯一标识id获取标题编辑框
		/**
		 * 运输证有效期
		 */
		roadTranCertCodeTime = (NiuItem) findViewById(R.id.roadTranCertCodeTime);
		roadTranCertCode = (NiuItem) findViewById(R.id.roadTranCertCode);
		roadTranCertCodeTime.setOnClickListener(this);

		titleLabel.setText(getTitle());                                    //标题显示
		View cancelButton = findViewById(R.id.btn_cancel_activity);    //载入取消按钮
		View saveButton = findViewById(R.id.btn_save_activity);        //载入保存按钮

		niTransportName = (NiuItem) findViewById(R.id.niTransportName);            //承运车队的名称
		niVehicleMode = (NiuItem) findViewById(R.id.niVehicleMode);                //车船模式
		niVehicleNumber = (NiuItem) findViewById(R.id.niVehicleNumber);            //车船牌照号码
		carSbm = (NiuItem) findViewById(R.id.carSbm);                              //车辆识别代号
		niCarType = (NiuItem) findViewById(R.id.niCarType);                        //车辆类型
		niCarLength = (NiuItem) findViewById(R.id.niCarLength);                    //车长
		niShipType = (NiuItem) findViewById(R.id.niShipType);                      //船型
		niShipZone = (NiuItem) findViewById(R.id.niShipZone);                      //船区
		niCarWeight = (NiuItem) findViewById(R.id.niCarWeight);                    //载重
		niAddCites = (NiuItem) findViewById(R.id.niAddCites);                      //添加市区
		niOwner = (NiuItem) findViewById(R.id.niCarOwner);            //所有人
		niDefaultDriver = (NiuItem) findViewById(R.id.niVehicleDefaultDriver);      //默认司机
		niCarContacts = (NiuItem) findViewById(R.id.niCarContacts);                //联系人
		niCarContactsMobile = (NiuItem) findViewById(R.id.niCarContactsMobile);    //手机号码
		carSyType = (NiuItem) findViewById(R.id.carSyType);                        //车辆使用性质
		carfdjNum = (NiuItem) findViewById(R.id.carfdjNum);                        //发动机号
		niGuiShuRelation = (NiuItem) findViewById(R.id.niGuiShuRelation);          //亲属关系
		mlvCarToCityEdit = (MiniListView) findViewById(R.id.mlvCarToCityEdit);    //添加市区编辑框

		niGuiShuRelation.setOnClickListener(this);

		btnGo = (Button) findViewById(R.id.btnGo);

		// Values read here come from the passed record in edit mode and may be null. Each text
		// value is therefore replaced with "" before it is displayed.
		String roadTranCertCodeStr = (String) _niuDataParser.getDataByKey("roadTranCertCode"); //运输证号码
		String roadTranCertAvailableDateStr = (String) _niuDataParser.getDataByKey("roadTranCertAvailableDate"); //运输证有效期
		String vehicleMode = (String) _niuDataParser.getDataByKey("vehicleMode");                     //车船模式
		CarInfo carInfo = (CarInfo) _niuDataParser.getDataByKey("carInfo2");                            //车辆信息
		ShipInfo shipInfo = (ShipInfo) _niuDataParser.getDataByKey("shipInfo");                         //船舶信息
		_linkmanInfo = (LinkmanInfo) _niuDataParser.getDataByKey("linkmanInfo");                        //联系人信息
		String menberShip = (String) _niuDataParser.getDataByKey("vehicleOwnerType");            //车船所有人类型
		DrivingLicenseInfo driveringLicenseInfo = (DrivingLicenseInfo) _niuDataParser.getDataByKey("drivingLicenseInfo");  //驾驶证信息

		String frontPhotoUrl = "";
		// The stored vehicle-license data supplies the photo URLs as well as the use-character and
		// engine-number fields.
		if (driveringLicenseInfo != null) {
			drivingLicensePhotoUrl = driveringLicenseInfo.getDrivingLicensePhotoUrl();
			frontPhotoUrl = driveringLicenseInfo.getFrontPhotoUrl();//更多影印图
			carSyType.setEditContent(TextUtils.isEmpty(driveringLicenseInfo.getUseCharacter()) ? "" : driveringLicenseInfo.getUseCharacter());
			carfdjNum.setEditContent(TextUtils.isEmpty(driveringLicenseInfo.getEngineNo()) ? "" : driveringLicenseInfo.getEngineNo());
		}

		// The stored owner-type code is matched against the membership list by
		// DeskItem.getCount(); when nothing matches, the label keeps its layout text. With no code
		// at all, "个人" is shown and "2992010" is stored, so the submission carries an owner type
		// even if the picker is never opened.
		if (!TextUtils.isEmpty(menberShip)) {
			for (int i = 0; i < menberShipList.size(); i++) {
				if (menberShipList.get(i).getCount().equals(menberShip)) {
					niGuiShuRelation.setContents(menberShipList.get(i).getName());
				}
			}
		} else {
			niGuiShuRelation.setContents("个人");
			_niuDataParser.setData("vehicleOwnerType", "2992010");
		}

		roadTransportBusinessLicensePhotoIDUrl = (String) _niuDataParser.getDataByKey("roadTransportBusinessLicensePhotoUrl");   //运输证影印图
		String ownerString = (String) _niuDataParser.getDataByKey("owner");                        //所有权人
		_driverAbstractInfo = (DriverAbstractInfo) _niuDataParser.getDataByKey("defaultDriverInfo");  //默认司机信息

		roadTranCertCode.setEditContent(TextUtils.isEmpty(roadTranCertCodeStr) ? "" : roadTranCertCodeStr);
		//只显示日期部分
		if (!TextUtils.isEmpty(roadTranCertAvailableDateStr) && roadTranCertAvailableDateStr.contains(" ")) {
			roadTranCertAvailableDateStr = roadTranCertAvailableDateStr.split(" ")[0];
		}
		roadTranCertCodeTime.setExtContent(TextUtils.isEmpty(roadTranCertAvailableDateStr) ? "" : roadTranCertAvailableDateStr);

		niOwner.setEditContent(TextUtils.isEmpty(ownerString) ? "" : ownerString);
		if (_driverAbstractInfo != null) {
			niDefaultDriver.setExtContent(TextUtils.isEmpty(_driverAbstractInfo.getName()) ? "" : _driverAbstractInfo.getName());
		}
		ArrayList<CityInfo> arrCityInfo = (ArrayList<CityInfo>) _niuDataParser.getDataByKey("arrCityInfo");  //车辆城市信息

		// The branch version decides the contact fields. Versions 1, 2 and 4 show the contact item
		// and wire its operation icon to the contact picker, version 3 hides both contact fields,
		// and any other value leaves them as laid out. Only version 4 checks _linkmanInfo before
		// reading it.
		switch (NiuApplication.getInstance().getBranchVersion()) {
			case 1:
				niCarContacts.setVisibility(View.VISIBLE);
				niCarContacts.setEditContent(_linkmanInfo.getName());
				niCarContactsMobile.setEditContent(_linkmanInfo.getMobile());
				niCarContacts._operationIcon.setOnClickListener(new OnClickListener() {  //选择联系人的添加按钮加监听节点
					@Override
					public void onClick(View v) {
						((NiuApplication) getApplication()).getLinkman(VehicleAddActivity.this, REQUEST_CODE_LINKMAN);
					}
				});
				break;

			case 2:
				niCarContacts.setVisibility(View.VISIBLE);
				niCarContacts.setEditContent(_linkmanInfo.getName());
				niCarContactsMobile.setEditContent(_linkmanInfo.getMobile());
				niCarContacts._operationIcon.setOnClickListener(new OnClickListener() {  //选择联系人的添加按钮加监听节点
					@Override
					public void onClick(View v) {
						((NiuApplication) getApplication()).getLinkman(VehicleAddActivity.this, REQUEST_CODE_LINKMAN);
					}
				});
				break;

			case 3:
				niCarContacts.setVisibility(View.GONE);
				niCarContactsMobile.setVisibility(View.GONE);
				break;

			case 4:
				niCarContacts.setVisibility(View.VISIBLE);
				if (_linkmanInfo != null) {
					niCarContacts.setEditContent(_linkmanInfo.getName());
					niCarContactsMobile.setEditContent(_linkmanInfo.getMobile());
				}
				niCarContacts._operationIcon.setOnClickListener(new OnClickListener() {  //选择联系人的添加按钮加监听节点
					@Override
					public void onClick(View v) {
						((NiuApplication) getApplication()).getLinkman(VehicleAddActivity.this, REQUEST_CODE_LINKMAN);
					}
				});
				break;

			default:
				break;
		}

		// The list is always visible. The adapter works on _toCityEditList, so any later change to
		// that list needs notifyDataSetChanged.
		mlvCarToCityEdit.setVisibility(View.VISIBLE);
		_editAdapter = new ListViewEditAdapter(this, _toCityEditList);  //编辑框
		mlvCarToCityEdit.setAdapter(_editAdapter);

		// Edit mode fills the form from the record. The mode item's tag holds the mode id, which
		// prepareSubmitData later reads back as the submitted vehicle mode.
		if (_bIsUpdate) {
			titleLabel.setText("修改车船");
			String teamName = _vehicleInfo.getTeamName();                                      //车队名称
			if (TextUtils.isEmpty(teamName)) {
				niTransportName.setVisibility(View.GONE);
			} else {
				niTransportName.setVisibility(View.VISIBLE);
				niTransportName.setContents(teamName);
			}

			// The car branch shows the car group and fills the number, type, length and tonnage.
			// The type and length tags hold the dictionary ids that are submitted later.
			if (vehicleMode.equalsIgnoreCase(VehicleInfo2.CAR)) {            //1071000：代表车
				String vehicleModeStr = "车辆";
				niVehicleMode.setContents(vehicleModeStr);
				niVehicleMode.setTag(vehicleMode);
				isShow(true);//车事件监听

				niVehicleNumber.setEditContent(TextUtils.isEmpty(carInfo.getVehicleCode()) ? "" : carInfo.getVehicleCode()); //车辆编号
				niCarType.setContents(carInfo.getType());                             //车辆类型
				niCarType.setTag(carInfo.getTypeID());

				niCarLength.setContents(carInfo.getLength());                          //车长
				niCarLength.setTag(carInfo.getLengthID());

				niCarWeight.setEditContent(carInfo.getTonnage());

				findViewById(R.id.ll_car).setVisibility(View.VISIBLE);
				findViewById(R.id.ll_two).setVisibility(View.GONE);

			} else {
				// The ship branch hides both groups and fills the number, type, zone and tonnage
				// from the ShipInfo.
				String vehicleModeStr = "船舶";
				niVehicleMode.setContents(vehicleModeStr);
				niVehicleMode.setTag(vehicleMode);
				isShow(false);//船事件监听

				findViewById(R.id.ll_car).setVisibility(View.GONE);
				findViewById(R.id.ll_two).setVisibility(View.GONE);


				niVehicleNumber.setEditContent(shipInfo.getVehicleCode());             //船舶编号
				niShipType.setContents(shipInfo.getType());                            //船型
				niShipType.setTag(shipInfo.getTypeID());

				niShipZone.setContents(shipInfo.getZone());                            //船区
				niShipZone.setTag(shipInfo.getZoneID());

				niCarWeight.setEditContent(shipInfo.getTonnage());                     //载重
			}

			//车辆识别码
			if (_vehicleInfo.getDrivingLicenseInfo() != null)
				carSbm.setEditContent(_vehicleInfo.getDrivingLicenseInfo().getVin());

			// Each stored image is loaded only when its URL is non-empty; otherwise the item's
			// image is left untouched.
			if (!TextUtils.isEmpty(drivingLicensePhotoUrl))
				_imageLoader.displayImage(drivingLicensePhotoUrl, ((NiuImageItem) findViewById(R.id.drivingLicensePhotoID)).getImageView());  //行驶证
			if (!TextUtils.isEmpty(frontPhotoUrl))
				_imageLoader.displayImage(frontPhotoUrl, ((NiuImageItem) findViewById(R.id.frontPhotoID)).getImageView());                   //更多影印图
			if (!TextUtils.isEmpty(roadTransportBusinessLicensePhotoIDUrl))
				_imageLoader.displayImage(roadTransportBusinessLicensePhotoIDUrl, ((NiuImageItem) findViewById(R.id.roadTransportBusinessLicensePhotoID)).getImageView());   //运输证影印图
			if (!TextUtils.isEmpty(_vehicleInfo.getAlignmentProtocolPhotoUrl()))
				_imageLoader.displayImage(_vehicleInfo.getAlignmentProtocolPhotoUrl(), ((NiuImageItem) findViewById(R.id.carGkPhotoID)).getImageView());
			if (!TextUtils.isEmpty(_vehicleInfo.getTrailerDrivingLicensePhotoUrl()))
				_imageLoader.displayImage(_vehicleInfo.getTrailerDrivingLicensePhotoUrl(), ((NiuImageItem) findViewById(R.id.carGcRunPhotoID)).getImageView());

			if (_vehicleInfo.getDrivingLicenseInfo() != null) {
				if (!TextUtils.isEmpty(_vehicleInfo.getDrivingLicenseInfo().getDriveringLicenseFrontUrl()))
					_imageLoader.displayImage(_vehicleInfo.getDrivingLicenseInfo().getDriveringLicenseFrontUrl(), ((NiuImageItem) findViewById(R.id.driveringLicenseFrontUrl)).getImageView());  //驾驶证影印图
				if (!TextUtils.isEmpty(_vehicleInfo.getDrivingLicenseInfo().getDriveringLicenseBackUrl()))
					_imageLoader.displayImage(_vehicleInfo.getDrivingLicenseInfo().getDriveringLicenseBackUrl(), ((NiuImageItem) findViewById(R.id.driveringLicenseBackUrl)).getImageView());  //驾驶证影印图
			}

			if (_vehicleInfo.getVehicleArchivesInfo() != null) {
				if (!TextUtils.isEmpty(_vehicleInfo.getVehicleArchivesInfo().getRegistraterCertificateUrl()))
					_imageLoader.displayImage(_vehicleInfo.getVehicleArchivesInfo().getRegistraterCertificateUrl(), ((NiuImageItem) findViewById(R.id.jdcUrl)).getImageView());
			}

			// Stored cities without a name are skipped, so records [named, unnamed, named] give
			// two rows. Edit mode adds no blank row, so an empty list passes doVerifyListItem.
			if (arrCityInfo != null && arrCityInfo.size() > 0) {
				mlvCarToCityEdit.setVisibility(View.VISIBLE);
				for (int i = 0; i < arrCityInfo.size(); i++) {
					CityInfo cityInfo = arrCityInfo.get(i);
					if (TextUtils.isEmpty(cityInfo.getCityName()))
						continue;
					HashMap<String, String> hmFeesInfo = new HashMap<String, String>();
					hmFeesInfo.put("CityName", DisplayUtils.getCityShortName(cityInfo.getCityName()));
					hmFeesInfo.put("CityCode", cityInfo.getCityCode());
					_toCityEditList.add(hmFeesInfo);
				}
				_editAdapter.notifyDataSetChanged();
			}
		} else {
			// In new mode, onCreate stored VehicleInfo2.CAR, so the car branch runs. The tag must
			// be set here because prepareSubmitData reads the mode from it.
			if (!TextUtils.isEmpty(vehicleMode)) {
				if (vehicleMode.equalsIgnoreCase(VehicleInfo2.CAR)) {
					niVehicleMode.setContents("车辆");
					niVehicleMode.setTag(vehicleMode);
					isShow(true);//车事件监听

				} else {
					niVehicleMode.setContents("船舶");
					niVehicleMode.setTag(vehicleMode);
					isShow(false);//船事件监听
				}
			}
			if (!TextUtils.isEmpty(_teamName)) {
				niTransportName.setVisibility(View.VISIBLE);
				niTransportName.setContents(_teamName);
			}
		}

		// 点击监听
		niVehicleMode.setOnClickListener(this);
		niCarType.setOnClickListener(this);        //车辆类型
		niCarLength.setOnClickListener(this);      //车长
		niShipType.setOnClickListener(this);       //船型
		niShipZone.setOnClickListener(this);       //船区
		niAddCites.setOnClickListener(this);       //添加市区
		niTransportName.setOnClickListener(this);  //承运车队
		niDefaultDriver.setOnClickListener(this);  //默认司机选择监听
		findViewById(R.id.drivingLicensePhotoID).setOnClickListener(this);  //行驶证正面影印图监听
		findViewById(R.id.frontPhotoID).setOnClickListener(this);  //更多影印图监听
		findViewById(R.id.roadTransportBusinessLicensePhotoID).setOnClickListener(this);  //运输证影印图监听

		findViewById(R.id.carDjzPhotoID).setOnClickListener(this);  //联网检车监听
		findViewById(R.id.carGkPhotoID).setOnClickListener(this);
		findViewById(R.id.carGcRunPhotoID).setOnClickListener(this);

		// 驾驶证
		findViewById(R.id.driveringLicenseFrontUrl).setOnClickListener(this);
		findViewById(R.id.driveringLicenseBackUrl).setOnClickListener(this);
		findViewById(R.id.jdcUrl).setOnClickListener(this);

		btnGo.setOnClickListener(this);            //保存监听
		cancelButton.setOnClickListener(this);     //取消监听
		saveButton.setOnClickListener(this);       //保存监听

		// A driver passed by id and name in the intent is shown and stored as "driverID".
		// prepareSubmitData overwrites that key whenever _driverAbstractInfo is set.
		if (getIntent().getStringExtra("driverId") != null && getIntent().getStringExtra("driverName") != null) {
			//如果传入了司机信息则设置默认司机信息
			((NiuItem) findViewById(R.id.niVehicleDefaultDriver)).setContents(getIntent().getStringExtra("driverName"));
			_niuDataParser.setData("driverID", getIntent().getStringExtra("driverId"));
		}
	}

	/**
	 * Created by isShow(true) and null until car mode has been shown, which is why each use checks
	 * it for null.
	 */
	private KeyboardUtil keyboardUtil;
	/**
	 * Set after each mode pick so that the next touch in the number field clears the text left
	 * over from the previous mode.
	 */
	private boolean cancelDel;
	private NiuItem niOwner;

	/**
	 * Switches the number field's touch behaviour and the visible type fields between car and
	 * ship; it is called from initView and after a mode pick. Car mode builds a new KeyboardUtil
	 * on the number field each time and calls showKeyboard2 once the field has text, or
	 * showKeyboard when it is empty. Ship mode opens the system input method instead. Both
	 * listeners return false, so the field still receives the touch.
	 */
	public void isShow(boolean isCar) {
		if (isCar) {
			keyboardUtil = new KeyboardUtil(act, ctx, niVehicleNumber._edit);
			niVehicleNumber._edit.setOnTouchListener(new View.OnTouchListener() {
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					// 多次切换后，车牌输入框内容将被清除。
					if (cancelDel) {
						niVehicleNumber._edit.setText("");
						cancelDel = false;
					}
					niVehicleNumber._edit.setTextColor(getResources().getColor(R.color.g1));
					if (niVehicleNumber.getEditContent().length() >= 1) {
						keyboardUtil.showKeyboard2();
					} else {
						keyboardUtil.showKeyboard();
					}
					return false;
				}
			});

			// Car mode hides ship type and zone and shows car type and length; ship mode does the
			// reverse.
			niShipType.setVisibility(View.GONE);
			niShipZone.setVisibility(View.GONE);
			niCarType.setVisibility(View.VISIBLE);
			niCarLength.setVisibility(View.VISIBLE);
		} else {
			niVehicleNumber._edit.setOnTouchListener(new View.OnTouchListener() {
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					// As in car mode, the first touch after the mode changed to ship clears the
					// number left over from car mode once, before the system keyboard opens.
					if (cancelDel
							&& !TextUtils.isEmpty(niVehicleNumber
							.getEditContent())) {
						niVehicleNumber._edit.setText("");
					}
					cancelDel = false;

					ViewUtils.ShowInputMethod(niVehicleNumber._edit);
					return false;
				}
			});
			niShipType.setVisibility(View.VISIBLE);
			niShipZone.setVisibility(View.VISIBLE);
			niCarType.setVisibility(View.GONE);
			niCarLength.setVisibility(View.GONE);
		}
	}

	/**
	 * Index of the city row whose picker result is pending; the REQUEST_CODE_CAR_CITES result is
	 * written into this row.
	 */
	private int clickItemPosition = 0;

	/**
	 * Must be called with the row index before the city picker for that row starts. Otherwise the
	 * result lands in the last recorded row, which is row 0 at first.
	 */
	public void setClickItemPosition(int position) {
		clickItemPosition = position;
	}

	/**
	 * A response whose "body" has a "code" of zero or more counts as success. Edit mode then ends
	 * with RESULT_FIRST_USER and a slide-right transition; new mode ends with RESULT_OK and the
	 * original intent. Any other response, including a null one, re-enables both save buttons and
	 * swaps the form back in for the loading view, undoing what doCommit changed before sending.
	 */
	public void setResultJsonData(JsonObject resultData) {
		JsonObject jsonBody = null;
		if (resultData != null) {
			jsonBody = (JsonObject) resultData.get("body");
		}
		if (jsonBody != null && jsonBody.get("code").getAsInt() >= 0) {
			if (_bIsUpdate) {
				Intent intent = new Intent();
				setResult(RESULT_FIRST_USER, intent);
				finish();
				overridePendingTransition(R.anim.slide_left_in, R.anim.slide_right_out);
			} else {
				setResult(RESULT_OK, getIntent());
				finish();
				overridePendingTransition(R.anim.slide_none, R.anim.slide_down_out);
			}
		} else {
			findViewById(R.id.btn_save_activity).setEnabled(true);
			findViewById(R.id.btnGo).setEnabled(true);
			ViewUtils.alertMessage(this, jsonBody);
			findViewById(R.id.container).setVisibility(View.VISIBLE);
			findViewById(R.id.progress_bar).setVisibility(View.GONE);
		}
	}


	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// The driver case checks data for null itself because it runs whatever the result code;
		// every other request code needs RESULT_OK to go on.
		if (requestCode == REQUEST_CODE_DRIVER) { //如果是司机选择返回，即使返回数据为空也返回
		} else {
			if (resultCode != RESULT_OK)
				return;
		}
		// The custom plate keyboard is hidden before any returned value is shown.
		if (keyboardUtil != null && keyboardUtil.isShow())
			keyboardUtil.hideKeyboard();
		switch (requestCode) {
			// Each image case keeps the returned path for upload and shows a 200 by 200 preview.
			// The vehicle-license case also sends the file to OCR, which may overwrite fields that
			// were filled earlier.
			case REQUEST_CODE_RUNNING:
				_strPhotoRunning = data.getStringExtra("IMAGE_PATH");
				((NiuImageItem) findViewById(R.id.drivingLicensePhotoID)).setImage(BitmapUtils.getBitmapBySize(_strPhotoRunning, 200, 200));
				//调用百度行驶证识别
				recVehicleLicense(this, _strPhotoRunning);
				break;
			case REQUEST_CODE_FRONT:
				_strPhotoFront = data.getStringExtra("IMAGE_PATH");
				((NiuImageItem) findViewById(R.id.frontPhotoID)).setImage(BitmapUtils.getBitmapBySize(_strPhotoFront, 200, 200));
				break;
			case ROAD_TRANSPORT:
				roadTransportBusinessLicensePhotoUrlId = data.getStringExtra("IMAGE_PATH");
				((NiuImageItem) findViewById(R.id.roadTransportBusinessLicensePhotoID)).setImage(BitmapUtils.getBitmapBySize(roadTransportBusinessLicensePhotoUrlId, 200, 200));
				break;
			case REQUEST_CODE_DJZ:
				_strCarDjzPhotoID = data.getStringExtra("IMAGE_PATH");
				((NiuImageItem) findViewById(R.id.carDjzPhotoID)).setImage(BitmapUtils.getBitmapBySize(_strCarDjzPhotoID, 200, 200));
				break;
			case REQUEST_CODE_GK:
				_strCarGkPhotoID = data.getStringExtra("IMAGE_PATH");
				((NiuImageItem) findViewById(R.id.carGkPhotoID)).setImage(BitmapUtils.getBitmapBySize(_strCarGkPhotoID, 200, 200));
				break;
			case REQUEST_CODE_GC:
				_strCarGcPhotoID = data.getStringExtra("IMAGE_PATH");
				((NiuImageItem) findViewById(R.id.carGcRunPhotoID)).setImage(BitmapUtils.getBitmapBySize(_strCarGcPhotoID, 200, 200));
				break;

			case REQUEST_CODE_DLF:
				_strDriveringLicenseFrontUrl = data.getStringExtra("IMAGE_PATH");
				((NiuImageItem) findViewById(R.id.driveringLicenseFrontUrl)).setImage(BitmapUtils.getBitmapBySize(_strDriveringLicenseFrontUrl, 200, 200));
				break;
			case REQUEST_CODE_DLB:
				_strDriveringLicenseBackUrl = data.getStringExtra("IMAGE_PATH");
				((NiuImageItem) findViewById(R.id.driveringLicenseBackUrl)).setImage(BitmapUtils.getBitmapBySize(_strDriveringLicenseBackUrl, 200, 200));
				break;
			case REQUEST_CODE_JBC:
				_strJdcUrl = data.getStringExtra("IMAGE_PATH");
				((NiuImageItem) findViewById(R.id.jdcUrl)).setImage(BitmapUtils.getBitmapBySize(_strJdcUrl, 200, 200));
				break;

			// Dictionary pickers return a HashMap under "DICT_CHECKED_ITEM". Its "dict_id" goes to
			// the parser and to the item's tag, and its "dict_name" goes to the displayed text.
			case REQUEST_CODE_VEHICLE_MODE:
				//车船选择返回
				HashMap<String, Object> hashMap = (HashMap<String, Object>) data.getSerializableExtra("DICT_CHECKED_ITEM");
				_niuDataParser.setData("vehicleMode", hashMap.get("dict_id"));
				_niuDataParser.setData("vehicleModeDesc", hashMap.get("dict_name"));

				niVehicleMode.setContents((String) hashMap.get("dict_name"));
				niVehicleMode.setTag(hashMap.get("dict_id").toString());
				// Makes the next touch in the number field clear the number left over from the
				// other mode.
				cancelDel = true;//下次不允许删除
				// This check reads the parser's new mode, so a ship id switches the number field
				// to the system keyboard and shows the ship fields.
				if (((String) _niuDataParser.getDataByKey("vehicleMode")).equalsIgnoreCase(VehicleInfo2.CAR)) {
					isShow(true);//车事件监听
				} else {
					isShow(false);//船事件监听
				}
				if (niVehicleMode.getTag().equals(VehicleInfo2.CAR)) {
					findViewById(R.id.ll_car).setVisibility(View.VISIBLE);
					findViewById(R.id.ll_two).setVisibility(View.GONE);
				} else {
					findViewById(R.id.ll_car).setVisibility(View.GONE);
					findViewById(R.id.ll_two).setVisibility(View.GONE);
				}

				break;
			case REQUEST_CODE_CAR_TYPE:
				//车类型选择返回
				hashMap = (HashMap<String, Object>) data.getSerializableExtra("DICT_CHECKED_ITEM");
				_niuDataParser.setData("carType", hashMap.get("dict_id"));
				_niuDataParser.setData("carTypeDesc", hashMap.get("dict_name"));

				niCarType.setContents((String) hashMap.get("dict_name"));
				niCarType.setTag(hashMap.get("dict_id").toString());
				break;
			case REQUEST_CODE_CAR_LENGTH:
				//车长选择返回
				hashMap = (HashMap<String, Object>) data.getSerializableExtra("DICT_CHECKED_ITEM");
				_niuDataParser.setData("carLength", hashMap.get("dict_id"));
				_niuDataParser.setData("carLengthDesc", hashMap.get("dict_name"));

				niCarLength.setContents((String) hashMap.get("dict_name"));
				niCarLength.setTag(hashMap.get("dict_id").toString());
				break;
			case REQUEST_CODE_SHIP_TYPE:
				//船型选择返回
				hashMap = (HashMap<String, Object>) data.getSerializableExtra("DICT_CHECKED_ITEM");
				_niuDataParser.setData("shipType", hashMap.get("dict_id"));
				_niuDataParser.setData("shipTypeDesc", hashMap.get("dict_name"));

				niShipType.setContents((String) hashMap.get("dict_name"));
				niShipType.setTag(hashMap.get("dict_id").toString());
				break;
			case REQUEST_CODE_SHIP_ZONE:
				//船区选择返回
				hashMap = (HashMap<String, Object>) data.getSerializableExtra("DICT_CHECKED_ITEM");
				_niuDataParser.setData("shipZone", hashMap.get("dict_id"));
				_niuDataParser.setData("shipZoneDesc", hashMap.get("dict_name"));

				niShipZone.setContents((String) hashMap.get("dict_name"));
				niShipZone.setTag(hashMap.get("dict_id").toString());
				break;
			case REQUEST_CODE_CAR_CITES:
				//添加市区选择返回
				HashMap<String, String> hmFeesInfo = _toCityEditList.get(clickItemPosition);
				hmFeesInfo.put("CityCode", data.getStringExtra("CITY_CODE"));
				hmFeesInfo.put("CityName", DisplayUtils.getCityShortName(data.getStringExtra("CITES_NAME")));
				_editAdapter.notifyDataSetChanged();
				break;
			case REQUEST_CODE_LINKMAN:
				//联系人选择返回
				LinkmanInfo linkmanInfo = (LinkmanInfo) data.getSerializableExtra("LINKMAN");
				_niuDataParser.setData("linkmanInfo", linkmanInfo);
				niCarContacts.setEditContent(linkmanInfo.getName());
				niCarContactsMobile.setEditContent(linkmanInfo.getMobile());
				break;
			case REQUEST_CODE_TEAM:
				//承运团队选择返回
				String teamName = data.getStringExtra("CHECKED_TEAM_NAME");  //车队名称
				String teamID = data.getStringExtra("CHECKED_TEAM_ID");  //车队ID
				niTransportName.setContents(teamName);
				// Only the id is kept for submission; the name is just displayed.
				teamIDStr = teamID;
				break;
			case REQUEST_CODE_DRIVER:
				//默认司机选择返回
				if (data != null) {
					// The picked driver replaces any default driver, and prepareSubmitData submits
					// its id as "driverID".
					_driverAbstractInfo = (DriverAbstractInfo) data.getSerializableExtra("DRIVER");
					((NiuItem) findViewById(R.id.niVehicleDefaultDriver)).setContents(_driverAbstractInfo.getName());
				}
				break;
			case REQUEST_MENBER_SHIP:
				//亲属关系
				HashMap<String, Object> menberInfo = (HashMap<String, Object>) data.getSerializableExtra("DICT_CHECKED_ITEM");
				niGuiShuRelation.setContents((String) menberInfo.get("dict_name"));
				_niuDataParser.setData("vehicleOwnerType", menberInfo.get("dict_code"));
				break;
			default:
				break;
		}
	}

	@Override
	public void onClick(View v) {
		// Every click first hides the custom plate keyboard.
		if (keyboardUtil != null) {
			keyboardUtil.hideKeyboard();
		}
		Intent intent;
		switch (v.getId()) {
			case R.id.btnGo:
			case R.id.btn_save_activity:
				doCommit();
				break;
			case R.id.niTransportName://承运车队
				intent = new Intent(this, VehicleTeamListActivity.class);
				intent.putExtra("isPublic", true);
				startActivityForResult(intent, REQUEST_CODE_TEAM);
				break;
			case R.id.niVehicleMode://车船模式
				// Each dictionary picker receives its dictionary module name and the currently
				// stored id, and returns under the matching request code.
				_strHisVehicleMode = (String) _niuDataParser.getDataByKey("vehicleMode");
				NiuApplication.getInstance().getDictSelectedItem(this, true, "carrier_mode", _strHisVehicleMode, REQUEST_CODE_VEHICLE_MODE);
				break;
			case R.id.drivingLicensePhotoID:   //行驶证正面监听
				_niuImagerRunning.popImagerMenu();
				break;
			case R.id.niCarType:  //车类型事件监听
				_strHisCarType = (String) _niuDataParser.getDataByKey("carType");
				NiuApplication.getInstance().getDictSelectedItem(this, true, "car_type", _strHisCarType, REQUEST_CODE_CAR_TYPE);
				break;

			case R.id.niShipType:  //船型事件监听
				_strHisShipType = (String) _niuDataParser.getDataByKey("shipType");
				NiuApplication.getInstance().getDictSelectedItem(this, true, "ship_type", _strHisShipType, REQUEST_CODE_SHIP_TYPE);
				break;
			case R.id.roadTransportBusinessLicensePhotoID:               //运输证影印图
				_niuImagerRoadTransportBusinessLicensePhotoID.popImagerMenu();
				break;
			case R.id.roadTranCertCodeTime:                              //运输证有效期
				// The date popup starts from the shown date and works in "yyyy-MM-dd". The picked
				// value is written to both the item and the parser.
				new SelectDateTimePopWin(this, roadTranCertCodeTime.getExtContentText(), findViewById(R.id.container), "yyyy-MM-dd") {
					@Override
					public void returnDate(String date) {
						roadTranCertCodeTime.setExtContent(date);
						_niuDataParser.setData("roadTranCertAvailableDate", date);
					}
				};
				break;
			case R.id.niShipZone:  //船区事件监听
				_strHisShipZone = (String) _niuDataParser.getDataByKey("shipZone");
				NiuApplication.getInstance().getDictSelectedItem(this, true, "ship_zone", _strHisShipZone, REQUEST_CODE_SHIP_ZONE);
				break;
			case R.id.niCarLength://车辆长度事件监听
				_strHisCarLength = (String) _niuDataParser.getDataByKey("carLength");
				NiuApplication.getInstance().getDictSelectedItem(this, true, "car_length", _strHisCarLength, REQUEST_CODE_CAR_LENGTH);
				break;
			case R.id.niGuiShuRelation:
				// Builds picker rows with "dict_code" and "dict_name" keys from menberShipList and
				// opens the data-backed picker with no preselection.
				ArrayList menberShipTypeList = new ArrayList<HashMap>();
				for (int i = 0; i < menberShipList.size(); i++) {
					HashMap hash = new HashMap<String, Object>();
					hash.put("dict_code", menberShipList.get(i).getCount());
					hash.put("dict_name", menberShipList.get(i).getName());
					menberShipTypeList.add(hash);
				}
				NiuApplication.getInstance().getDictSelectedItemByData(this, true, "member_ship", menberShipTypeList, null, REQUEST_MENBER_SHIP);
				break;
			/**
			 * 添加市区
			 */
			case R.id.niAddCites:
				// Appends a blank row. It must be filled before saving, because doVerifyListItem
				// rejects rows with an empty name.
				if (mlvCarToCityEdit.getVisibility() == View.GONE) {
					mlvCarToCityEdit.setVisibility(View.VISIBLE);
				}
				HashMap<String, String> hashMap2 = new HashMap<String, String>();
				hashMap2.put("CityCode", "");
				hashMap2.put("CityName", "");
				_toCityEditList.add(hashMap2);
				_editAdapter.notifyDataSetChanged();
				break;
			/**
			 * 车辆上路时间
			 */
			case R.id.carRoadTime:
				new SelectDateTimePopWin(this, carRoadTime.getExtContentText(), findViewById(R.id.container), "yyyy-MM-dd") {
					@Override
					public void returnDate(String date) {
						carRoadTime.setExtContent(date);
						_niuDataParser.setData("carRoadTime", date);
					}
				};
				break;
			/**车辆的默认司机
			 */
			case R.id.niVehicleDefaultDriver:
				intent = new Intent(this, DriverSelectorActivity.class);
				intent.putExtra("HIS_ID", "");
				intent.putExtra("fromActivity", "DispatchCreatorActivity");
				startActivityForResult(intent, REQUEST_CODE_DRIVER);
				break;
			case R.id.carGcRunPhotoID: //车辆挂车行驶证号码影印图
				_niuImagerCarGcPhotoID.popImagerMenu();
				break;
			case R.id.carDjzPhotoID:    //联网检车
				_niuImagerCarDjzPhotoID.popImagerMenu();
				break;
			case R.id.carGkPhotoID:    //挂靠协议影印图
				_niuImagerCarGkPhotoID.popImagerMenu();
				break;
			case R.id.frontPhotoID:     //更多影印图
				_niuImagerFront.popImagerMenu();
				break;
			case R.id.driveringLicenseFrontUrl:     //驾驶证正面
				driveringLicenseFrontUrl.popImagerMenu();
				break;
			case R.id.driveringLicenseBackUrl:     //驾驶证反面
				driveringLicenseBackUrl.popImagerMenu();
				break;

			case R.id.jdcUrl:     //登记证书
				jdcUrl.popImagerMenu();
				break;

			case R.id.btn_cancel_activity://取消按钮监听
				// When the caller set "Show_Vehicle_Add", cancelling returns RESULT_OK carrying
				// the same flag; otherwise no result is set before finishing.
				if (getIntent().getBooleanExtra("Show_Vehicle_Add", false)) {
					Intent it = new Intent();
					it.putExtra("Show_Vehicle_Add", true);
					setResult(RESULT_OK, it);
				}
				finish();
				overridePendingTransition(R.anim.slide_none, R.anim.slide_down_out);
				break;
			default:
				break;
		}
	}

	/**
	 * Runs the checks in order and stops at the first failure: the layout's field checks, the city
	 * rows, the plate format for cars, a vehicle-license photo, then the certificate expiry. Only
	 * after all of them pass are the buttons disabled and the form swapped for the loading view,
	 * so a failed check leaves the screen usable.
	 */
	private void doCommit() {

		if (!ViewUtils.doVerify(this))
			return;
		if (!doVerifyListItem())
			return;

		// The plate must be seven characters: one CJK ideograph, one Latin letter, four letters,
		// digits or underscores, and a last letter, digit, underscore or CJK ideograph. An
		// ideograph followed by "A12345" passes, while the same text with one more digit fails on
		// length. A negative result counts as no match and turns the text red.
		if (((String) _niuDataParser.getDataByKey("vehicleMode")).equalsIgnoreCase(VehicleInfo2.CAR)) {// 当为车类型时，对车牌号做格式校验
			int nResult = VerifyUtils
					.verify(niVehicleNumber.getEditContent(),
							"^[\\u4e00-\\u9fa5]{1}[a-zA-Z]{1}[a-zA-Z_0-9]{4}[a-zA-Z_0-9_\\u4e00-\\u9fa5]$");
			if (nResult < 0) {
				niVehicleNumber._edit.setTextColor(getResources()
						.getColor(R.color.flag_red));
				Toast.makeText(this,
						"请输入必要的信息，并确保内容格式的正确性", Toast.LENGTH_LONG)
						.show();
				return;
			} else {
				niVehicleNumber._edit.setTextColor(getResources()
						.getColor(R.color.g1));
			}
		}

		// A new record needs a newly picked license photo. An edit also passes when the stored
		// record already has a photo URL.
		if (!_bIsUpdate) {
			if (TextUtils.isEmpty(_strPhotoRunning)) {
				Toast.makeText(this, "请上传你的车船行驶证主页信息", Toast.LENGTH_LONG).show();
				return;
			}
		} else {
			if (TextUtils.isEmpty(drivingLicensePhotoUrl)
					&& TextUtils.isEmpty(_strPhotoRunning)) {
				Toast.makeText(this, "请上传你的车船行驶证主页信息", Toast.LENGTH_LONG).show();
				return;
			}
		}

		// Saving stops when Utils.compare returns true for the entered expiry against the current
		// date-time. A ParseException is only printed, and saving continues.
		if (!TextUtils.isEmpty(roadTranCertCodeTime.getExtContentText())) {
			try {
				if (Utils.compare(roadTranCertCodeTime.getExtContentText(),
						DateUtils.getCurrentDateTime())) {
					ToastUtils.showToast("运输证到期日不能少于当前时间");
					return;
				}
			} catch (ParseException e) {
				e.printStackTrace();
			}
		}
		findViewById(R.id.btn_save_activity).setEnabled(false);
		findViewById(R.id.btnGo).setEnabled(false);
		findViewById(R.id.container).setVisibility(View.GONE);
		findViewById(R.id.progress_bar).setVisibility(View.VISIBLE);
		// The parser is completed before it is handed to the request.
		prepareSubmitData();
		NiuAsyncHttp niuAsyncHttp = new NiuAsyncHttp(401, VehicleAddActivity.this);
		niuAsyncHttp.doCommunicate(_niuDataParser);
	}

	/**
	 * 添加列表项的数据和界面显示的内容一致性判断
	 *
	 * @return 一致是true，否则是false
	 */
	private boolean doVerifyListItem() {
		// Every row is checked rather than stopping at the first empty one, and the adapter is
		// refreshed either way. The toast appears once, however many rows are empty.
		boolean result = true;
		for (int i = 0; i < _toCityEditList.size(); i++) {
			if (TextUtils.isEmpty(_toCityEditList.get(i).get("CityName").toString())) {
				result = false;
			}
		}
		if (_editAdapter != null) {
			_editAdapter.notifyDataSetChanged();
		}
		if (!result) {
			Toast.makeText(this, "请输入必要的信息，并确保内容格式的正确性", Toast.LENGTH_LONG).show();
		}
		return result;
	}

	/**
	 * Copies the form back into the parser just before sending. The mode comes from
	 * niVehicleMode's tag, and only the matching CarInfo or ShipInfo is filled; both are still
	 * stored, and the one not filled may be null.
	 */
	public void prepareSubmitData() {
		//通过当前的车船模式将车型信息添加到carInfo/shipInfo中
		String vehicleMode = niVehicleMode.getTag().toString();
		String owner;
		CarInfo carInfo = (CarInfo) _niuDataParser.getDataByKey("carInfo2");
		ShipInfo shipInfo = (ShipInfo) _niuDataParser.getDataByKey("shipInfo");

		if (vehicleMode.equalsIgnoreCase(VehicleInfo2.CAR)) {     //车辆：1071000
			if (carInfo == null) {
				carInfo = new CarInfo();
			}
			carInfo.setVehicleCode(niVehicleNumber.getEditContent().toString());  //车牌号
			carInfo.setTypeID(niCarType.getTag().toString());                     //车辆类型
			carInfo.setLengthID(niCarLength.getTag().toString());                 //车长
			carInfo.setTonnage(niCarWeight.getEditContent().toString());          //载重(吨）
		} else {
			if (shipInfo == null) {
				shipInfo = new ShipInfo();
			}
			shipInfo.setVehicleCode(niVehicleNumber.getEditContent().toString()); //船牌号
			shipInfo.setTypeID(niShipType.getTag().toString());                   //船型
			shipInfo.setZoneID(niShipZone.getTag().toString());                   //船区
			shipInfo.setTonnage(niCarWeight.getEditContent().toString());         //载重(吨）
		}
		// A fresh DrivingLicenseInfo is set under "drivingLicenseInfo", so only the VIN, use
		// character and engine number go out from it. The engine number is set only when its field
		// is non-empty.
		DrivingLicenseInfo drivingLicenseInfo = new DrivingLicenseInfo();      //创建驾驶证信息

		drivingLicenseInfo.setVin(carSbm.getEditContent().toString().trim());
		drivingLicenseInfo.setUseCharacter(carSyType.getEditContent().toString().trim());//车辆使用性质
		if (!"".equals(carfdjNum.getEditContent())) {
			drivingLicenseInfo.setEngineNo(carfdjNum.getEditContent().toString().trim());
		}

		_niuDataParser.setData("drivingLicenseInfo", drivingLicenseInfo);

		String mobile = niCarContactsMobile.getEditContent().toString();
		String name = niCarContacts.getEditContent().toString();
		// Outside branch version 3, the contact comes from the two contact fields, and its mobile
		// also becomes the device code. In version 3, where those fields are hidden, a new record
		// instead fills the stored DriverInfo from the logged-in user and uses the user's mobile
		// as the device code.
		if (NiuApplication.getInstance().getBranchVersion() != 3) {
			_linkmanInfo = (LinkmanInfo) _niuDataParser.getDataByKey("linkmanInfo");  //完善联系人信息
			_linkmanInfo.setName(name);
			_linkmanInfo.setMobile(mobile);
		} else if (!_bIsUpdate) {
			UserInfo userInfo = NiuApplication.getInstance().getUserInfo();
			_driverInfo = (DriverInfo) _niuDataParser.getDataByKey("driverInfo");
			_driverInfo.setName(userInfo.getUserName());
			_driverInfo.setMobile(userInfo.getMobile());
			_driverInfo.setIdNumber(userInfo.getIdNumber());
			mobile = userInfo.getMobile();
		}

		// The location mode is a fixed code sent with every save.
		String locationMode = "1111000";
		String deviceCode = mobile;
		ArrayList<CityInfo> arrCityInfo = new ArrayList<CityInfo>();
		// Rows with an empty code are left out, so rows [code, blank, code] give two CityInfo
		// objects, which hold only codes.
		for (int i = 0; i < _toCityEditList.size(); i++) {
			HashMap hashMap = _toCityEditList.get(i);
			if (TextUtils.isEmpty(hashMap.get("CityCode").toString()))
				continue;
			String cityCode = hashMap.get("CityCode").toString();
			CityInfo cityInfos = new CityInfo();
			cityInfos.setCityCode(cityCode);
			arrCityInfo.add(cityInfos);
		}
		// A new record sends vehicleID as null; an edit sends the id loaded from the record.
		if (!_bIsUpdate) {
			_niuDataParser.setData("vehicleID", null);
		} else {
			_niuDataParser.setData("vehicleID", _niuDataParser.getDataByKey("vehicleID"));
		}

		_niuDataParser.setData("roadTranCertCode", roadTranCertCode.getEditContent().toString()); //运输证号码

		if (_driverAbstractInfo != null) {
			_niuDataParser.setData("driverID", _driverAbstractInfo.getDriverID()); // 车队司机
		}
		//初始化为空
		if (_bIsUpdate) {
			_niuDataParser.setData("alignmentProtocolPhotoID", "");
			_niuDataParser.setData("trailerDrivingLicensePhotoUrl", "");
			_niuDataParser.setData("trailerDrivingLicensePhotoID", "");
			_niuDataParser.setData("alignmentProtocolPhotoUrl", "");
			_niuDataParser.setData("roadTransportBusinessLicensePhotoUrl", "");
			if (_niuDataParser.getDataByKey("vehicleArchivesInfo") != null) {
				VehicleArchivesInfo vehicleArchivesInfo = (VehicleArchivesInfo) _niuDataParser.getDataByKey("vehicleArchivesInfo");
				vehicleArchivesInfo.setRegistraterCertificateUrl(null);
				_niuDataParser.setData("vehicleArchivesInfo", vehicleArchivesInfo);
			}

			if (_niuDataParser.getDataByKey("drivingLicenseInfo") != null) {
				DrivingLicenseInfo drivingLicenseInfo1 = (DrivingLicenseInfo) _niuDataParser.getDataByKey("drivingLicenseInfo");
				drivingLicenseInfo1.setDriveringLicenseBackID(null);
				drivingLicenseInfo1.setDriveringLicenseFrontID(null);
				_niuDataParser.setData("drivingLicenseInfo", drivingLicenseInfo1);
			}
		}

		// The owner is sent as typed, which may be text OCR wrote into the field.
		owner = niOwner.getEditContent().toString();                         // 车辆所有人
		_niuDataParser.setData("owner", owner);
		// The mode tag, not the parser's earlier value, becomes the submitted "vehicleMode".
		_niuDataParser.setData("vehicleMode", vehicleMode);
		_niuDataParser.setData("carInfo2", carInfo);                      //修改车辆信息
		_niuDataParser.setData("shipInfo", shipInfo);                      //修改船舶信息
		_niuDataParser.setData("linkmanInfo", _linkmanInfo);               //修改联系人信息
		_niuDataParser.setData("locationMode", locationMode);              //车辆位置
		_niuDataParser.setData("deviceCode", deviceCode);
		_niuDataParser.setData("arrCityInfo", arrCityInfo);                //城市名
		_niuDataParser.setData("teamID", TextUtils.isEmpty(teamIDStr) ? null : teamIDStr); //车队ID

		//添加附件
		if (!TextUtils.isEmpty(_strPhotoRunning)) {
			_niuDataParser.addAttachmentFile(new NiuFileInfo("drivingLicensePhotoID", _strPhotoRunning, 4));   //行驶证正面
		}
		if (!TextUtils.isEmpty(_strPhotoFront)) {
			_niuDataParser.addAttachmentFile(new NiuFileInfo("frontPhotoID", _strPhotoFront, 5));               //更多影印图
		}
		if (!TextUtils.isEmpty(roadTransportBusinessLicensePhotoUrlId)) {
			_niuDataParser.addAttachmentFile(new NiuFileInfo("roadTransportBusinessLicensePhotoID", roadTransportBusinessLicensePhotoUrlId, 5));//运输证影印图
		}
		if (!TextUtils.isEmpty(_strCarGcPhotoID)) {
			_niuDataParser.addAttachmentFile(new NiuFileInfo("trailerDrivingLicensePhotoID", _strCarGcPhotoID, 5));               //挂车行驶证影印图
		}
		if (!TextUtils.isEmpty(_strCarDjzPhotoID)) {
			_niuDataParser.addAttachmentFile(new NiuFileInfo("carDjzPhotoID", _strCarDjzPhotoID, 5));               //联网检车影印图
		}
		if (!TextUtils.isEmpty(_strCarGkPhotoID)) {
			_niuDataParser.addAttachmentFile(new NiuFileInfo("alignmentProtocolPhotoID", _strCarGkPhotoID, 5));               //挂靠协议影印图
		}
		if (!TextUtils.isEmpty(_strDriveringLicenseBackUrl)) {
			_niuDataParser.addAttachmentFile(new NiuFileInfo("driveringLicenseBackID", _strDriveringLicenseBackUrl, 5));               //驾驶证影印图
		}
		if (!TextUtils.isEmpty(_strDriveringLicenseFrontUrl)) {
			_niuDataParser.addAttachmentFile(new NiuFileInfo("driveringLicenseFrontID", _strDriveringLicenseFrontUrl, 5));               //驾驶证影印图
		}
		if (!TextUtils.isEmpty(_strJdcUrl)) {
			_niuDataParser.addAttachmentFile(new NiuFileInfo("registraterCertificateID", _strJdcUrl, 5));               //登记证书影印图
		}
	}

	/**
	 * 返回键确定框
	 */
	private NiuDialog niuDialog;

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean ret = false;
		// The back key first closes the custom keyboard; otherwise it asks for confirmation, and
		// only the dialog's OK finishes the screen. Back never reaches super.onKeyDown, and false
		// is returned in both cases.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (keyboardUtil != null && keyboardUtil.isShow()) {
				keyboardUtil.hideKeyboard();
			} else {
				niuDialog = ViewUtils.showNiuDialog(this, getResources().getString(R.string.title_dialog), getResources().getString(R.string.msg_vehicle_add_finish),
						new OnClickListener() {
							@Override
							public void onClick(View v) {
								finish();
								niuDialog.dismiss();
							}
						}, getResources().getString(R.string.msg_btn_ok),
						null, getResources().getString(R.string.msg_btn_cancel), false);
			}
		} else {
			ret = super.onKeyDown(keyCode, event);
		}
		return ret;
	}


	/**
	 * 百度智能云OCR文字识别
	 */
	public void recVehicleLicense(Context ctx, String filePath) {//1.上下文 2.图片的绝对路径
		dialog.show();
		OcrRequestParams param = new OcrRequestParams();
		param.setImageFile(new File(filePath));
		// 调用行驶证识别服务
		OCR.getInstance(ctx).recognizeVehicleLicense(param, new OnResultListener<OcrResponseResult>() {
			// 识别成功回调，行驶证识别
			@Override
			public void onResult(OcrResponseResult result) {
				dialog.dismiss();
				try {
					if (result != null) {
						JSONObject jsonObject = new JSONObject(result.getJsonRes()).optJSONObject("words_result");
						if (jsonObject.has("号牌号码")) {//号牌号码
							String vehicleNumber = jsonObject.optJSONObject("号牌号码").optString("words");
							if (!"".equals(vehicleNumber)) {
								niVehicleNumber.setEditContent(vehicleNumber);
							}
						}
						if (jsonObject.has("车辆识别代号")) {//车辆识别代号
							String strCarSbm = jsonObject.optJSONObject("车辆识别代号").optString("words");
							if (!"".equals(strCarSbm)) {
								carSbm.setEditContent(strCarSbm);
							}
						}
						if (jsonObject.has("所有人")) {//所有人
							String strOwner = jsonObject.optJSONObject("所有人").optString("words");
							if (!"".equals(strOwner)) {
								niOwner.setEditContent(strOwner);
							}
						}
						if (jsonObject.has("使用性质")) {//使用性质
							String strCarSyType = jsonObject.optJSONObject("使用性质").optString("words");
							if (!"".equals(strCarSyType)) {
								carSyType.setEditContent(strCarSyType);
							}
						}
						if (jsonObject.has("车辆类型")) {//车辆类型
							String strCarType = jsonObject.optJSONObject("车辆类型").optString("words");
							if (!"".equals(strCarType)) {
								// 匹配不到时取列表中最后一项
								for (int i = 0; i < list.size(); i++) {
									if (list.get(i).get("dict_name").equals(strCarType)) {
										niCarType.setContents(list.get(i).get("dict_name").toString());
										niCarType.setTag(list.get(i).get("dict_id"));
										break;
									} else if (i == list.size() - 1) {
										niCarType.setContents(list.get(i).get("dict_name").toString());
										niCarType.setTag(list.get(i).get("dict_id"));
									}
								}
								if (!"".equals(strCarType)) {
									_niuDataParser.setData("carType", niCarType.getTag());
									_niuDataParser.setData("carTypeDesc", niCarType.getContentText());
								}

							}
						}

						if (jsonObject.has("发动机号码")) {//发动机号码
							String strCarfdjNum = jsonObject.optJSONObject("发动机号码").optString("words");
							if (!"".equals(strCarfdjNum)) {
								carfdjNum.setEditContent(strCarfdjNum);
							}
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onError(OCRError error) {
				dialog.dismiss();
			}
		});
	}


	/**
	 * 获取车辆类型
	 */
	private void getVehicleTypeInfo() {

		// Reads the undeleted car-type rows from the local dictionary table. The columns are read
		// by position 0, 1 and 2 as id, code and name.
		String sql = "SELECT dict_id, dict_code, dict_name FROM niu_dict WHERE dict_module = 'car_type' and is_delete= '0' ";
		Cursor cursor = NiuApplication.mDatabaseHelper.query(sql);

		while (cursor.moveToNext()) {
			// The range passed is null, so every row is kept.
			if (choiceItemInRange(null, cursor.getString(0))) {
				HashMap<String, Object> hashMap = new HashMap<String, Object>();
				hashMap.put("dict_id", cursor.getString(0));
				hashMap.put("dict_code", cursor.getString(1));
				hashMap.put("dict_name", cursor.getString(2));
				list.add(hashMap);
			}
		}

		cursor.close();
	}

	/**
	 * Returns true for a null or empty range; otherwise returns whether the id is in the range.
	 */
	private boolean choiceItemInRange(ArrayList<String> arrRange, String strID) {

		if (arrRange == null || arrRange.size() == 0)
			return true;
		return arrRange.contains(strID);
	}
}
