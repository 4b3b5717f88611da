/*
 * Builds the screen for publishing a new goods listing or editing an existing one, depending on
 * whether a "goodsInfo" extra arrives. All form state lives in one NiuDataParser under string keys
 * such as "consignorInfo", "priceMode" and "appointToCompanies". Pickers write back to it through
 * onActivityResult, and inline popups write to it directly. Two requests start on creation:
 * service 215 for company settings and service 4080 for extra form fields. setResultJsonData
 * handles both replies, and also the service 201 submit reply. doCommit validates the form,
 * disables the submit buttons and calls prepareSubmitData, which copies the view values into the
 * parser and sends it.
 */
package com.pelvomex.xiaoniuandroid.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.JsonArray;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.pelvomex.xiaoniuandroid.R;
import com.pelvomex.xiaoniuandroid.application.NiuApplication;
import com.pelvomex.xiaoniuandroid.bitmap.BitmapUtils;
import com.pelvomex.xiaoniuandroid.databridge.ListViewNeedsEditAdapter;
import com.pelvomex.xiaoniuandroid.databridge.NiuDataParser;
import com.pelvomex.xiaoniuandroid.model.AddressInfo;
import com.pelvomex.xiaoniuandroid.model.AmountInfo;
import com.pelvomex.xiaoniuandroid.model.CarAbstractInfo;
import com.pelvomex.xiaoniuandroid.model.CargoInfo;
import com.pelvomex.xiaoniuandroid.model.CompanyInfo;
import com.pelvomex.xiaoniuandroid.model.CompanySettingInfo;
import com.pelvomex.xiaoniuandroid.model.DeskItem;
import com.pelvomex.xiaoniuandroid.model.ExpansionFieldColumn;
import com.pelvomex.xiaoniuandroid.model.ExpansionFieldInfo;
import com.pelvomex.xiaoniuandroid.model.GoodsInfo;
import com.pelvomex.xiaoniuandroid.model.LinkmanInfo;
import com.pelvomex.xiaoniuandroid.model.NiuFileInfo;
import com.pelvomex.xiaoniuandroid.model.PaymentModeInfo;
import com.pelvomex.xiaoniuandroid.model.PriceModeInfo;
import com.pelvomex.xiaoniuandroid.model.QuotationInfo3;
import com.pelvomex.xiaoniuandroid.model.UserInfo;
import com.pelvomex.xiaoniuandroid.model.VehicleNeedsInfo;
import com.pelvomex.xiaoniuandroid.network.NiuAsyncHttp;
import com.pelvomex.xiaoniuandroid.utils.DisplayUtils;
import com.pelvomex.xiaoniuandroid.utils.KeyboardBuilder;
import com.pelvomex.xiaoniuandroid.utils.NiuImager;
import com.pelvomex.xiaoniuandroid.utils.SelectDateTimePopWin;
import com.pelvomex.xiaoniuandroid.utils.SelectTypePopWin;
import com.pelvomex.xiaoniuandroid.utils.StringUtils;
import com.pelvomex.xiaoniuandroid.utils.ToastUtils;
import com.pelvomex.xiaoniuandroid.utils.Utils;
import com.pelvomex.xiaoniuandroid.utils.ViewUtils;
import com.pelvomex.xiaoniuandroid.view.MiniListView;
import com.pelvomex.xiaoniuandroid.view.NiuImageItem;
import com.pelvomex.xiaoniuandroid.view.NiuItem;
import com.pelvomex.xiaoniuandroid.view.NiuItemBoolean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;

/**
 * Implements OnClickListener so that one onClick switch handles every fixed view of the layout;
 * the extra-field rows built by creatLayout get their own anonymous listeners instead.
 */
public class GoodsAddActivity extends NiuBaseActivity implements OnClickListener {

	// 定义发货人
	final int REQUEST_CODE_CITY_FAHUOREN = 0;
	// 收货人
	final int REQUEST_CODE_CITY_SHOUHUOREN = 1;
	// 支付方式
	final int REQUEST_CODE_PAYMENTMODE = 3;
	// 发票要求
	final int REQUEST_CODE_INVOICE = 4;
	// 计价方式
	final int REQUEST_CODE_VALUATIONMODE = 5;
	// 指定物流公司
	final int REQUEST_CODE_APPOINT_TO = 6;
	// 计费方式
	final int REQUEST_CODE_PRICETYPE = 7;
	// 平台公司配置
	final int REQUEST_CODE_PLATFORMCOMPANYINFO = 8;
	// 运费方式(定单管理专用)
	final int REQUEST_CODE_DING_PRICE = 9;

	// 数据模型
	private NiuDataParser _niuDataParser = null;

	// 更新标志
	private boolean _bIsUpdate = false;

	// 发货人
	// 发货人区名------------------------
	private NiuItem vConsignorCity = null;
	// 时间
	private NiuItem vDeliveryDate = null;
	// 收货人地区
	private NiuItem vConsigneeCity = null;
	// 定义ImageLoader
	protected ImageLoader _imageLoader = ImageLoader.getInstance();
	// 计价方式
	private NiuItem vValuationMode = null;
	// 货物名称
	private NiuItem vCargoName = null;
	// 重量
	private NiuItem vWeightOrVolume = null;
	// 体积
	private NiuItem volume = null;
	// 件数
	private NiuItem vQuantity = null;
	// 付款方式
	private NiuItem vPaymentMode = null;
	// 发票要求
	private NiuItem vInvoiceRequest = null;
	// 计费方式
	private NiuItem vPriceMode = null;
	// 报价方式
	private NiuItem vPriceType = null;
	// 货物价值
	private NiuItem vGoodsValue = null;
	// 运费
	private NiuItem vConsignorPrice = null;
	// 计价单价
	private NiuItem vUnitPrice = null;
	// 公开货源
	private NiuItemBoolean vPublicGoods = null;
	// 指定物流公司
	private NiuItem vAppointTo = null;
	// 其他信息
	private EditText vDesc = null;
	// 车辆需求添加
	private NiuItem niAddVehicleNeeds = null;
	// 车辆需求后的列表
	private MiniListView mlvVehicleNeedEdit = null;
	// 是否首次进入
	private boolean isFirstIn = true;
	// 定义定单
	private GoodsInfo goodsInfo = null;
	// 定义被发布货源
	private GoodsInfo _goodsInfo=null;
	// 报价
	private QuotationInfo3 _quotationInfo=null;
	// 指定物流公司
	private ArrayList<CompanyInfo> arrCompanyInfo = null;
	// 定义车辆需求集合
	private ArrayList<VehicleNeedsInfo> _toVehicleNeedEditList = new ArrayList<VehicleNeedsInfo>();
	// 车辆信息集合适配器
	private ListViewNeedsEditAdapter _editAdapter = null;
	// 内部自定义键盘
	private KeyboardBuilder builder;
	
	/**
	 * Each field has its own keyboard: weight uses the heavy layout, volume the volume layout, and
	 * builder serves quantity. All three are checked together by hideniuKeyboard, onBackPressed
	 * and dispatchTouchEvent.
	 */
	private KeyboardBuilder weightOrVolumeBuilder, volumeBuilder;
	
	//开启公开货源标记
	private boolean allowPublishPublicGoods = false;
	
	// 公司名
	private String companyName;

	// 公司对应个数
	private int arrCompanys;
	
	/**
	 * Assigned in onCreate before getExpansionField fires its request, so creatLayout can inflate
	 * one item_img_item row per extra field when the asynchronous reply arrives.
	 */
	LayoutInflater inflater;
	//动态获取布局
	private  LinearLayout expandLl;
	// 动态字段列表
	ArrayList<ExpansionFieldInfo>  resultListData;
	/**
	 * Both request codes come back to onActivityResult and are resolved to a row of expandLl by
	 * index rather than to a fixed view.
	 */
	private static final int REQUEST_CODE_EXANPAND_FIELD =21;
	private static final int REQUEST_CODE_IDFONT = 22;
	
	//付款方式集合
	private List<DeskItem> payModeList;
	/**
	 * Dictionary-style maps with "dict_code" and "dict_name", built once from payModeList. They
	 * are passed as the option list of the price-mode picker, and the picked dict_code becomes the
	 * "priceMode" value.
	 */
	ArrayList<HashMap> hashPayModeList = new ArrayList<HashMap>();
	
	/**
	 * Order matters here: the content view and the shared fields are set up first, then the parser
	 * is filled, then initView reads the parser, and the settings request goes out last.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_goods_add);

		((TextView) findViewById(R.id.activity_title)).setText(getTitle());
		findViewById(R.id.btn_cancel_activity).setOnClickListener(this);
		findViewById(R.id.btn_save_activity).setOnClickListener(this);
		 expandLl = (LinearLayout) findViewById(R.id.expandLl);
		 
		 // payModeList must be loaded before the next call, because
		 // getHashInsuranceInvoiceTypeList iterates it to fill hashPayModeList.
		 payModeList = Utils.getPayModeList();
		 getHashInsuranceInvoiceTypeList();

		// 数据模型
		_niuDataParser = new NiuDataParser(201);
		 // inflater, and expandLl above, are set before getExpansionField starts the 4080 request,
		 // because creatLayout needs both when the reply comes in.
		 inflater = LayoutInflater.from(this);
		// 初始化发布或更新的货源
		goodsInfo = (GoodsInfo) getIntent().getSerializableExtra(
				"goodsInfo");
		//获取动态字段
		getExpansionField();
		
		// 不为空时是定单更新，为空时是新增定单
		if (goodsInfo != null) {
			// Update mode: the parser is filled from the passed GoodsInfo. initView later reads
			// those keys back to refill the fields and sets extra state only when this flag is
			// true.
			_bIsUpdate = true;
			_niuDataParser.initData(goodsInfo);
		} else {
			// --------------预加载用户个人信息------------------------------
			UserInfo userInfo = NiuApplication.getInstance().getUserInfo();
			// New listing: the consignor starts from the logged-in user's name, mobile and
			// address. An empty name or mobile is stored as null rather than as an empty string.
			LinkmanInfo consignorInfo = new LinkmanInfo();
			if (userInfo != null) {
				consignorInfo
						.setName(TextUtils.isEmpty(userInfo.getUserName()) ? null
								: userInfo.getUserName());
				consignorInfo.setMobile(TextUtils.isEmpty(userInfo
						.getMobile()) ? null : userInfo.getMobile());
				consignorInfo.setAddressInfo(userInfo.getAddressInfo() != null ? userInfo
						.getAddressInfo() : new AddressInfo());
				// The street address and address ID are cleared, so only the remaining address
				// fields, including the city short name that initView displays, carry over from
				// the user profile.
				consignorInfo.getAddressInfo().setAddress(null);
				consignorInfo.getAddressInfo().setAddressID(null);

			} else {
				// An empty AddressInfo is still attached without a user, because initView
				// dereferences consignorInfo.getAddressInfo() unconditionally.
				consignorInfo.setAddressInfo(new AddressInfo());
			}
			// The consignee also gets an empty address so later reads do not meet null. The city
			// picker result replaces this whole AddressInfo.
			LinkmanInfo consigneeInfo = new LinkmanInfo();
			consigneeInfo.setAddressInfo(new AddressInfo());
			_niuDataParser.setData("consignorInfo", consignorInfo);
			_niuDataParser.setData("consigneeInfo", consigneeInfo);

			
			//-----预加载货物信息-----------
			//填入货物信息
			ArrayList<CargoInfo> arrCargoInfo = new  ArrayList<CargoInfo>();
			// Seeds one cargo with one AmountInfo. initView reads arrCargoInfo.get(0), and
			// prepareSubmitData writes quantity, volume and weight into that first cargo with
			// bizType 1.
			ArrayList<AmountInfo> arrAmountInfo = new  ArrayList<AmountInfo>();
			AmountInfo amountInfo= new AmountInfo();
			arrAmountInfo.add(amountInfo);
			
			//货物信息
			CargoInfo cargoInfo = new CargoInfo();
			cargoInfo.setArrAmountInfo(arrAmountInfo);
			
			arrCargoInfo.add(cargoInfo);
			_niuDataParser.setData("arrCargoInfo", arrCargoInfo);
			//设置计价方式（重货）
			_niuDataParser.setData("valuationMode", CargoInfo.VALUATION_MODE_HEAVY);
			// The default valuation mode is heavy, with its description shown by initView. In new
			// mode initView does not set the must flags for it; they change only after a valuation
			// pick returns.
			_niuDataParser.setData("valuationModeDesc", this.getResources().getString(R.string.desc_heavy_cargo_type));
			
			//价格类型
			_niuDataParser.setData("priceMode", PriceModeInfo.logistics_provider_price);
			//是否公开货源
			_niuDataParser.setData("publicGoods", false);
			((NiuItem) findViewById(R.id.PriceMode))
			.setExtContent("物流商竞价");
			((NiuItem) findViewById(R.id.PriceType))
			.setExtContent("按整单");
			// Defaults to logistics-provider bidding and the whole-order price type 1181000, with
			// the matching labels. checkShowOrGone is not run here, so the two price inputs keep
			// their layout visibility.
			_niuDataParser.setData("priceType", "1181000");
		}
		// Must come after the parser is filled, since initView casts and reads consignorInfo,
		// consigneeInfo and the other keys from it.
		initView();
		// 获取平台公司配置
		getPlatformCompanySettingInfo();
	}

	/**
	 * 获取动态字段数据
	 */
	private void getExpansionField() {
		// 从网络获取数据
		NiuDataParser _niuDataParser = new NiuDataParser(
				4080);
		// A local parser shadows the field, so this request never touches the form data. The reply
		// reaches setResultJsonData with service 4080, which builds the extra rows through
		// creatLayout.
		_niuDataParser.setData("documentType","1133090");
		_niuDataParser.setData("companyID", NiuApplication
				.getInstance().getCurrentUserCompanyID());
		NiuAsyncHttp niuAsyncHttp = new NiuAsyncHttp(
				4080, this);
		niuAsyncHttp.doCommunicate(_niuDataParser.getData());
	}
	
	/**
	 * 获取平台配置
	 */
	private void getPlatformCompanySettingInfo() {
		// 用户信息，从网络获取数据
		UserInfo userInfo = NiuApplication.getInstance().getUserInfo();
		// Asks service 215 for the settings of the user's company. The reply decides in
		// setResultJsonData whether the public-goods toggle becomes visible.
		NiuDataParser _settingDataParser = new NiuDataParser(
			215);
		_settingDataParser.setData("companyId", userInfo.getCompanyInfo().getCompanyID());
		
		NiuAsyncHttp niuAsyncHttp = new NiuAsyncHttp(
			215, this);
		niuAsyncHttp.doCommunicate(_settingDataParser.getData());
	}
	
	
	/**
	 * 初始化，-----------------------------------------------------------------------------------
	 */
	private void initView() {
		// Binds the fixed views and then fills them from the parser. Update mode additionally
		// restores vehicle needs, cargo edits, price inputs, appointed companies and
		// required-field flags; both modes then register keyboards and click listeners.
		vConsignorCity = (NiuItem) findViewById(R.id.ConsignorCity);
		vConsigneeCity = (NiuItem) findViewById(R.id.ConsigneeCity);
		vDeliveryDate = (NiuItem) findViewById(R.id.DeliveryDate);
		vValuationMode = (NiuItem) findViewById(R.id.ValuationMode);
		vCargoName = (NiuItem) findViewById(R.id.CargoName);
		// The done action on the cargo-name keyboard ends editing instead of moving to the next
		// field.
		vCargoName._edit.setImeOptions(EditorInfo.IME_ACTION_DONE);
		vWeightOrVolume = (NiuItem) findViewById(R.id.WeightOrVolume);
		volume = (NiuItem) findViewById(R.id.volume);
		vQuantity = (NiuItem) findViewById(R.id.Quantity);
		niAddVehicleNeeds = (NiuItem) findViewById(R.id.niAddVehicleNeeds);
		mlvVehicleNeedEdit = (MiniListView) findViewById(R.id.mlvVehicleNeedEdit);
		vPaymentMode = (NiuItem) findViewById(R.id.PaymentMode);
		vInvoiceRequest = (NiuItem) findViewById(R.id.InvoiceRequest);
		vGoodsValue = (NiuItem) findViewById(R.id.goodsValue);
		vPriceMode = (NiuItem) findViewById(R.id.PriceMode);
		vPriceType = (NiuItem) findViewById(R.id.PriceType);
		vConsignorPrice = (NiuItem) findViewById(R.id.consignorPrice);
		vUnitPrice = (NiuItem) findViewById(R.id.unitPrice);
		vAppointTo = (NiuItem) findViewById(R.id.AppointTo);
		vDesc = (EditText) findViewById(R.id.Desc);
		vPublicGoods = (NiuItemBoolean) findViewById(R.id.publicGoods);
		// Hidden at first; only a 215 reply with forceToOpt 2 makes it visible.
		vPublicGoods.setVisibility(View.GONE);
		// 发货人--原城市名
		LinkmanInfo consignorInfo = (LinkmanInfo) _niuDataParser
				.getDataByKey("consignorInfo");
		// 收货人
		LinkmanInfo consigneeInfo = (LinkmanInfo) _niuDataParser
				.getDataByKey("consigneeInfo");
		
		// 时间
		String deliveryDate = (String) _niuDataParser
				.getDataByKey("deliveryDate");
		// 计价方式
		String valuationModeDesc = (String) _niuDataParser
				.getDataByKey("valuationModeDesc");
		// 货物信息列表
		ArrayList<CargoInfo> arrCargoInfo = (ArrayList<CargoInfo>) _niuDataParser
				.getDataByKey("arrCargoInfo");
		// 初始化货物信息
		CargoInfo cargoInfo=null;
		// 当货物信息列表不为空时
		if (arrCargoInfo != null) {
			// 拿出第一行货物信息
			cargoInfo = arrCargoInfo.get(0);
		}
		// 运费
		String consignorTotalPrice = (String) _niuDataParser
				.getDataByKey("consignorTotalPrice");
		// 付款方式
		String paymentMode = (String) _niuDataParser
				.getDataByKey("paymentMode");
		// 发票要求
		String invoiceRequest = (String) _niuDataParser
				.getDataByKey("invoiceRequest");
		// 保价金额
		String goodsValue = (String) _niuDataParser
				.getDataByKey("goodsValue");
		// 计费方式
		String priceMode = (String) _niuDataParser
				.getDataByKey("priceMode");
		// 运费
		String consignorPrice = (String) _niuDataParser
				.getDataByKey("consignorPrice");
		// 计价单价
		String unitPrice = (String) _niuDataParser
				.getDataByKey("unitPrice");
		// 其他
		String desc = (String) _niuDataParser.getDataByKey("desc");
		// 车辆信息列表
		ArrayList<VehicleNeedsInfo> arrVehicleNeedsInfo = (ArrayList<VehicleNeedsInfo>) _niuDataParser
					.getDataByKey("arrVehicleNeedsInfo");
		// New mode always sets an address here. An empty short name displays nothing instead of
		// being passed to getCityShortName.
		String cityShortName=consignorInfo.getAddressInfo().getCityShortName();
		//显示发货地址（市名）
		vConsignorCity.setExtContent(((!TextUtils.isEmpty(cityShortName))?DisplayUtils.getCityShortName(cityShortName):null));
		
		//车辆信息
		mlvVehicleNeedEdit.setVisibility(View.VISIBLE);
		//创建车辆信息集合适配器
		_editAdapter=new ListViewNeedsEditAdapter(GoodsAddActivity.this, _toVehicleNeedEditList);
		//将适配器绑定到listView上
		mlvVehicleNeedEdit.setAdapter(_editAdapter);
		// 当有定单时初始化数据
		if (_bIsUpdate) {
			// A null company list becomes an empty one, so the size test further down needs no
			// null check.
			ArrayList<CompanyInfo> arrAppointCompanyInfo = null;
			if (goodsInfo.getArrCompanyInfo() != null) {
				arrAppointCompanyInfo = goodsInfo
						.getArrCompanyInfo();
			} else {
				arrAppointCompanyInfo = new ArrayList<CompanyInfo>();
			}
			vDeliveryDate.setExtContent(deliveryDate);
			
			// Only the first need's mode decides the branch. With 1071000, every non-null need is
			// copied into the edit list; any other mode hides both the list and the add row. A
			// missing or empty list leaves the list visible and empty.
			if (arrVehicleNeedsInfo != null && arrVehicleNeedsInfo.size() > 0) {
				// 需求类型(1071000指定车型,1071010接受返程车)
				if (arrVehicleNeedsInfo.get(0).getVehicleMode()
						.equalsIgnoreCase("1071000")) {
					//设置适配器显示
					mlvVehicleNeedEdit.setVisibility(View.VISIBLE);
					for (int i = 0; i < arrVehicleNeedsInfo.size(); i++) {
						//获取第i行车辆信息							
						VehicleNeedsInfo vehicleNeedsInfo = arrVehicleNeedsInfo.get(i);						
						if(vehicleNeedsInfo != null){
							//添加到车辆信息集合
							_toVehicleNeedEditList.add(vehicleNeedsInfo);		
						}						
					}
					//适配器更新布局
					_editAdapter.notifyDataSetChanged();
				}else{
					mlvVehicleNeedEdit.setVisibility(View.GONE);
					niAddVehicleNeeds.setVisibility(View.GONE);
				}
			}
			vConsigneeCity
					.setExtContent(DisplayUtils
							.getCityShortName(consigneeInfo
									.getAddressInfo()
									.getCityShortName()));
			//获取货物名称
			String cargoName=DisplayUtils.getCountDesc(cargoInfo, -1, 1, false);
			String weightOrVolume=DisplayUtils.getCountDesc(cargoInfo, 
					1, 3, false);
			String quantity=DisplayUtils.getCountDesc(cargoInfo, 
					1, 4, false);
			//获取货物名称
			vCargoName.setEditContent(cargoName);
			//重量单位
			vWeightOrVolume.setEditContent(weightOrVolume+cargoInfo.getDisplayWeightUnit(1));
			//件数单位
			vQuantity.setEditContent(quantity+cargoInfo.getDisplayQuantityUnit(1));
			//只有当体积不等于0时才进行赋值
			if (0.0 != cargoInfo.getDisplayDoubleVolume(1)) {
				// Volume is filled only when it is non-zero, so an unset volume stays blank
				// instead of showing 0.0.
				volume.setEditContent(cargoInfo.getDisplayDoubleVolume(1)
						+ cargoInfo.getDisplayVolumeUnit(1));
			}
			// 当货物为多种时不可修改
			if (arrCargoInfo != null && arrCargoInfo.size() > 1) {
				// With more than one cargo the three edits cannot take focus. This matches
				// prepareSubmitData, which writes these edits back only when there is at most one
				// cargo, and the ValuationMode click, which refuses a change.
				vCargoName._edit.setFocusable(false);
				vCargoName._edit.setFocusableInTouchMode(false);
				vWeightOrVolume._edit.setFocusable(false);
				vWeightOrVolume._edit.setFocusableInTouchMode(false);
				vQuantity._edit.setFocusable(false);
				vQuantity._edit.setFocusableInTouchMode(false);
			}
			// Only the two known invoice codes get a label. Any other code leaves the label blank,
			// while the parser still keeps the stored value.
			if(!TextUtils.isEmpty(invoiceRequest)){
				switch (invoiceRequest) {
				case "1031000":
					vInvoiceRequest.setExtContent(this.getResources().getString(R.string.desc_no_invoice));
					break;
				case "1031010":
					vInvoiceRequest.setExtContent(this.getResources().getString(R.string.desc_open_invoice));
					break;
				}
			}
			// 判断有无保价机制
			if(NiuApplication.getInstance().getCompanyInfo().getCompanySettingInfo()
					.getGoodsInsureEnable() != null && 
						NiuApplication.getInstance().getCompanyInfo().getCompanySettingInfo()
						.getGoodsInsureEnable()){
				// Goods value is shown with two decimals only when insurance is enabled; a null
				// flag counts as disabled.
				vGoodsValue.setEditContent(DisplayUtils.getDecimalFormatStr(goodsValue, 2));
			} 
			// Rebuilds "appointToCompanies" as comma-joined company IDs, for example IDs 7 and 9
			// become "7,9", the same format the company picker result produces. The
			// forced-operator rule in initView may overwrite it afterwards.
			if (arrAppointCompanyInfo.size() > 0) {
				vAppointTo.setContents("指定了" + arrAppointCompanyInfo.size() + "家物流公司可见");
				StringBuffer appointToCompanies = new StringBuffer();
				
				for (int i = 0; i < arrAppointCompanyInfo.size(); i++) {
					if (i > 0) {
						appointToCompanies.append(",");
					}
					appointToCompanies.append(
							arrAppointCompanyInfo.get(i).getCompanyID());
				}
				_niuDataParser.setData("appointToCompanies",
						appointToCompanies.toString());
			}
			// Owner pricing shows one price input depending on priceType: 1181010 shows the unit
			// price filled from "consignorPrice", and 1181000 shows the whole-order price from
			// "consignorTotalPrice". prepareSubmitData writes them back under the same keys.
			if(priceMode.equals(PriceModeInfo.owner_price)){
				_niuDataParser.setData("priceMode", PriceModeInfo.owner_price);
				((NiuItem) findViewById(R.id.PriceMode)).setExtContent("货主定价");
				if(goodsInfo.getPriceType().equalsIgnoreCase("1181010")){
					vPriceType.setExtContent("按单价");
					vUnitPrice.setVisibility(View.VISIBLE);
					vUnitPrice.setEditContent(DisplayUtils.getDecimalFormatStr(consignorPrice, 2));
					_niuDataParser.setData("priceType", "1181010");
				}else if(goodsInfo.getPriceType().equalsIgnoreCase("1181000")){
					vPriceType.setExtContent("按整单");
					vConsignorPrice.setVisibility(View.VISIBLE);
					vConsignorPrice.setEditContent(DisplayUtils.getDecimalFormatStr(consignorTotalPrice, 2));
					_niuDataParser.setData("priceType", "1181000");
				}	
			}else{
				// Any other priceMode is treated as logistics-provider bidding. priceType keeps
				// its code for the label, and both price inputs are hidden because the provider
				// sets the price.
				_niuDataParser.setData("priceMode", PriceModeInfo.logistics_provider_price);
				((NiuItem) findViewById(R.id.PriceMode)).setExtContent("物流商竞价");
				if(goodsInfo.getPriceType().equalsIgnoreCase("1181010")){
					vPriceType.setExtContent("按单价");
					_niuDataParser.setData("priceType", "1181010");
				}else if(goodsInfo.getPriceType().equalsIgnoreCase("1181000")){
					vPriceType.setExtContent("按整单");
					_niuDataParser.setData("priceType", "1181000");
				}
				vUnitPrice.setVisibility(View.GONE);
				vConsignorPrice.setVisibility(View.GONE);
			}
			// Required fields by valuation mode: heavy needs weight; light needs weight and
			// volume; deadweight needs weight and quantity. An unknown mode leaves the flags as
			// they were. The same table runs after a valuation pick in onActivityResult.
			if(_niuDataParser.getDataByKey("valuationMode").equals(CargoInfo.VALUATION_MODE_HEAVY)){
				vWeightOrVolume.setMust(true);
				vQuantity.setMust(false);
				volume.setMust(false);
			}else if(_niuDataParser.getDataByKey("valuationMode").equals(CargoInfo.VALUATION_MODE_LIGHT)){
				vWeightOrVolume.setMust(true);
				vQuantity.setMust(false);
				volume.setMust(true);
			}else if(_niuDataParser.getDataByKey("valuationMode").equals(CargoInfo.VALUATION_MODE_DEADWEIGHT)){
				vWeightOrVolume.setMust(true);
				vQuantity.setMust(true);
				volume.setMust(false);
			}

		}
		// The keyboards are created after the update-mode filling. Registering attaches a keyboard
		// to its edit text, with a different key layout for weight and for volume.
		weightOrVolumeBuilder = new KeyboardBuilder(this,
				R.xml.niuheavykeyboard);
		volumeBuilder = new KeyboardBuilder(this, R.xml.niuvolumekeyboard);
		// 为item的edit注册键盘
		// 重量键盘点完成事件
		weightOrVolumeBuilder.registerEditText(vWeightOrVolume._edit);
		volumeBuilder.registerEditText(volume._edit);
		// 判断有无保价机制
		if(NiuApplication.getInstance().getCompanyInfo().getCompanySettingInfo()
				.getGoodsInsureEnable() != null && 
					NiuApplication.getInstance().getCompanyInfo().getCompanySettingInfo()
					.getGoodsInsureEnable()){
			// 当配置为保价时显示保价金额
			vGoodsValue.setVisibility(View.VISIBLE);
		} 
		// Shown in both modes. In new mode this is the heavy-cargo description seeded in onCreate.
		vValuationMode.setExtContent(valuationModeDesc);
		// 当有付款方式，显示
		if (!TextUtils.isEmpty(paymentMode)) {
			// The view's tag keeps the payment code, while the label shows its description.
			vPaymentMode.setExtContent(PaymentModeInfo
					.getPaymentModeDesc(paymentMode));
			vPaymentMode.setTag(paymentMode);
		}
		
		((EditText) findViewById(R.id.Desc)).setText(desc);
		vConsignorCity.setOnClickListener(this);
		vConsigneeCity.setOnClickListener(this);
		vValuationMode.setOnClickListener(this);
		vCargoName.setOnClickListener(this);
		niAddVehicleNeeds.setOnClickListener(this);
		vPublicGoods.setOnClickListener(this);
		findViewById(R.id.DeliveryDate).setOnClickListener(this);
		findViewById(R.id.PaymentMode).setOnClickListener(this);
		findViewById(R.id.InvoiceRequest).setOnClickListener(this);
		findViewById(R.id.PriceMode).setOnClickListener(this);
		findViewById(R.id.PriceType).setOnClickListener(this);
		//指定物流公司
		CompanySettingInfo companySettingInfo = NiuApplication.getInstance().getCompanyInfo().getCompanySettingInfo();
		// For a freight broker forced to an operator (forceToOpt 1), "appointToCompanies" becomes
		// the operator's company ID and overrides any list restored above. Company type 2541010
		// hides the selector completely; other types show the operator's name and still allow
		// picking. Otherwise the selector simply gets its listener.
		if(companySettingInfo.getIsFregihtBroker() && companySettingInfo.getForceToOpt()==1){
			
			// 公司类型为平台时
			if(NiuApplication.getInstance().getCompanyInfo().getCompanyType().equalsIgnoreCase("2541010")){
				vAppointTo.setVisibility(View.GONE);
				_niuDataParser.setData("appointToCompanies", NiuApplication.getInstance().getCompanyInfo().getCompanySettingInfo().getOptCompanyID());
			}else{			
				vAppointTo.setVisibility(View.VISIBLE);
				vAppointTo.setContents("指定了"+NiuApplication.getInstance().getCompanyInfo().getCompanySettingInfo().getOptCompanyName()+"物流公司");
				_niuDataParser.setData("appointToCompanies", NiuApplication.getInstance().getCompanyInfo().getCompanySettingInfo().getOptCompanyID());
				
				vAppointTo.setOnClickListener(this);
			}
		}else{
			vAppointTo.setOnClickListener(this);
		}

		// btnGo and the title-bar save button both lead to doCommit.
		findViewById(R.id.btnGo).setOnClickListener(this);
		// 内部自定义键盘
		builder = new KeyboardBuilder(this,R.xml.niuquantitykeyboard);
		// 为item的edit注册键盘
		builder.registerEditText(vQuantity._edit);

	}

	@Override
	protected void onStart() {
		super.onStart();
		// isFirstIn is true only until the first onStart.
		if (isFirstIn) {
			isFirstIn = false;
		}
	}
	/**
	 * Index into _toVehicleNeedEditList of the need being edited; setClickItemPosition sets it.
	 */
	private int clickItemPosition=0;
	/**
	 * 设置选中的item
	 * @param positon 定义的需求集合的position
	 */
	public void setClickItemPosition(int positon){
		// Opens the vehicle-type popup for the need at this index. The index must lie inside
		// _toVehicleNeedEditList, because get throws otherwise.
		this.clickItemPosition=positon;
		//获取点击的东西
		final VehicleNeedsInfo vehicleNeedsInfo=_toVehicleNeedEditList.get(clickItemPosition);
		//进入新增车辆需求界面
		new SelectTypePopWin(GoodsAddActivity.this,findViewById(R.id.container),vehicleNeedsInfo) {
			
			@Override
			public void returnData(Object data) {
				// 当返回数据不为空时
				if (data != null) {
					// 需求车辆信息
					VehicleNeedsInfo needsInfodata=(VehicleNeedsInfo)data;
					// Only the car info, ship info and mode are copied into the existing list
					// entry. Other fields of the entry stay, and the adapter redraws the edited
					// object in place.
					vehicleNeedsInfo.setCarAbstractInfo(needsInfodata.getCarAbstractInfo());
					vehicleNeedsInfo.setVehicleMode(needsInfodata.getVehicleMode());
					vehicleNeedsInfo.setShipAbstractInfo(needsInfodata.getShipAbstractInfo());
					//适配器更新布局
					_editAdapter.notifyDataSetChanged();
				}
			}
		};
	}
	/***
	 * 重写onActivityResult
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Keyboards are hidden before the null check, so a cancelled picker also closes them.
		super.onActivityResult(requestCode, resultCode, data);
		// 拦截放在首位
		hideniuKeyboard();
		
		// A picker that returns no Intent changes nothing.
		if (data == null)
			return;
		switch (requestCode) {
		// 发货人
		case REQUEST_CODE_CITY_FAHUOREN: {
			// A fresh AddressInfo replaces the consignor's whole address, so any earlier address
			// text or ID is dropped. CITES_NAME fills both the city name and the short name.
			LinkmanInfo linkmanInfo1 = (LinkmanInfo) _niuDataParser
					.getDataByKey("consignorInfo");
			AddressInfo addressInfo = new AddressInfo();
			// CITY_CODE
			addressInfo.setCityCode(data.getStringExtra("CITY_CODE"));
			// CITES_NAME
			addressInfo.setCityName(data.getStringExtra("CITES_NAME"));
			addressInfo.setCityShortName(data.getStringExtra("CITES_NAME"));
			linkmanInfo1.setAddressInfo(addressInfo);
			_niuDataParser.setData("consignorInfo", linkmanInfo1);
			vConsignorCity.setExtContent(DisplayUtils.getCityShortName(data.getStringExtra("CITES_NAME")));
		}
			break;
		// 收货人
		case REQUEST_CODE_CITY_SHOUHUOREN: {

			// Same replacement as for the consignor, applied to "consigneeInfo" and the consignee
			// city view.
			LinkmanInfo linkmanInfo2 = (LinkmanInfo) _niuDataParser
					.getDataByKey("consigneeInfo");
			AddressInfo addressInfo = new AddressInfo();
			// CITY_CODE
			addressInfo.setCityCode(data.getStringExtra("CITY_CODE"));
			// CITES_NAME
			addressInfo.setCityName(data.getStringExtra("CITES_NAME"));
			addressInfo.setCityShortName(data.getStringExtra("CITES_NAME"));
			linkmanInfo2.setAddressInfo(addressInfo);
			_niuDataParser.setData("consigneeInfo", linkmanInfo2);
			vConsigneeCity.setExtContent(
					DisplayUtils.getCityShortName(data.getStringExtra("CITES_NAME")));
		}
			break;
		// 付款方式
		case REQUEST_CODE_PAYMENTMODE: {
			// 字典值
			@SuppressWarnings("unchecked")
			HashMap<String, Object> hmPaymentModeInfo = (HashMap<String, Object>) data
					.getSerializableExtra("DICT_CHECKED_ITEM");
			// dict_id is stored as the payment code in both the parser and the view tag, and
			// dict_name becomes the label.
			String paymentMode = (String) hmPaymentModeInfo.get("dict_id");
			String paymentModeDesc = (String) hmPaymentModeInfo
					.get("dict_name");
			_niuDataParser.setData("paymentMode", paymentMode);
			vPaymentMode.setTag(paymentMode);
			vPaymentMode.setExtContent(paymentModeDesc);
		}
			break;
		// 发票要求
		case REQUEST_CODE_INVOICE: {
			// 定义hash表接收
			@SuppressWarnings("unchecked")
			HashMap<String, Object> hmInvoice = (HashMap<String, Object>) data
					.getSerializableExtra("DICT_CHECKED_ITEM");
			// Any returned dict_id is stored, but only the two known invoice codes get a label.
			String dict_id = (String) hmInvoice.get("dict_id");
			
			switch (dict_id) {
			case "1031000":
				vInvoiceRequest.setExtContent(this.getResources().getString(R.string.desc_no_invoice));
				break;
			case "1031010":
				vInvoiceRequest.setExtContent(this.getResources().getString(R.string.desc_open_invoice));
				break;
			}
			_niuDataParser.setData("invoiceRequest", dict_id);
		}
			break;
		// 计价方式
		case REQUEST_CODE_VALUATIONMODE: {
			@SuppressWarnings("unchecked")
			HashMap<String, Object> hmValuationMode = (HashMap<String, Object>) data
					.getSerializableExtra("DICT_CHECKED_ITEM");
			// The picked dict_id is stored as an Object and compared with the CargoInfo constants
			// through equals. The must-flag table from initView is then applied again.
			_niuDataParser.setData("valuationMode",
					hmValuationMode.get("dict_id"));
			vValuationMode.setExtContent((String) hmValuationMode
					.get("dict_name"));
			// 根据选择的计价方式设置，件数重量必填状态
			if(_niuDataParser.getDataByKey("valuationMode").equals(CargoInfo.VALUATION_MODE_HEAVY)){
				vWeightOrVolume.setMust(true);
				vQuantity.setMust(false);
				volume.setMust(false);
			}else if(_niuDataParser.getDataByKey("valuationMode").equals(CargoInfo.VALUATION_MODE_LIGHT)){
				vWeightOrVolume.setMust(true);
				vQuantity.setMust(false);
				volume.setMust(true);
			}else if(_niuDataParser.getDataByKey("valuationMode").equals(CargoInfo.VALUATION_MODE_DEADWEIGHT)){
				vWeightOrVolume.setMust(true);
				vQuantity.setMust(true);
				volume.setMust(false);
			}


		}
			break;
		// 指定物流公司
		case REQUEST_CODE_APPOINT_TO: {
			// 获取选中列表
			@SuppressWarnings("unchecked")
			ArrayList<String> arrCompanyID = (ArrayList<String>) data
					.getSerializableExtra("DICT_CHECKED_ITEM");
			// 获取串联值
			@SuppressWarnings("unchecked")
			ArrayList<String> arrCompanyName = (ArrayList<String>) data
					.getSerializableExtra("DICT_CHECKED_ITEM_COMPANY_NAME");
			// 当有值时
			if (arrCompanyID.size() > 0) {
				// 移除重复项
				arrCompanyID = removeDuplicate(arrCompanyID);
			}
			// 定义指定物流公司串联值
			String appointToCompanies = "";
			// Joins the deduplicated IDs with commas, for example [5, 8, 5] becomes [5, 8] and
			// then "5,8". An empty list gives "", which takes the else branch below.
			for (int i = 0; i < arrCompanyID.size(); i++) {
				appointToCompanies = appointToCompanies + ((i == 0) ? ""
						: ",")
						+ arrCompanyID.get(i);
			}
			// 当有可供选择项，显示
			if (appointToCompanies.length() > 0) {
				_niuDataParser.setData("appointToCompanies",
						appointToCompanies);
				vAppointTo.setContents("指定了"
						+ arrCompanyID.size() + "家物流公司可见");
				// companyName takes the first entry of the names list, and arrCompanys takes the
				// ID count after duplicates are removed.
				companyName = arrCompanyName.get(0);
				arrCompanys = arrCompanyID.size();

				// 无可选择项，消失
			} else {
				// An empty selection clears the label and stores null. doCommit then reports a
				// missing publish range unless the listing is public.
				vAppointTo.setContents("",false);
				_niuDataParser.setData("appointToCompanies", null);
			}
		}
			break;
		// 计费方式
		case REQUEST_CODE_PRICETYPE: {
			// 获取数据
			@SuppressWarnings("unchecked")
			HashMap<String, Object> hmPriceType = (HashMap<String, Object>) data
					.getSerializableExtra("DICT_CHECKED_ITEM");
			// The label follows the code, and checkShowOrGone then shows or hides the price inputs
			// for the new priceType.
			String priceTypeID = (String) hmPriceType.get("dict_id");
			switch (priceTypeID) {
			case "1181000":
				vPriceType.setExtContent("按整单");
				break;
			case "1181010":
				vPriceType.setExtContent("按单价");
				break;
			}
			_niuDataParser.setData("priceType",priceTypeID);
			checkShowOrGone();	
		}
			break;
		// 运费方式
		case REQUEST_CODE_DING_PRICE: {
			// 获取数据
			@SuppressWarnings("unchecked")
			HashMap<String, Object> hmPayMode = (HashMap<String, Object>) data
					.getSerializableExtra("DICT_CHECKED_ITEM");
			// Reads dict_code here, not dict_id, because the options come from hashPayModeList,
			// whose codes are DeskItem counts.
			_niuDataParser.setData("priceMode",
					hmPayMode.get("dict_code"));
			vPriceMode.setExtContent((String) hmPayMode.get("dict_name"));
			checkShowOrGone();	
			
		}
			break;
			//动态添加输入文本
            case REQUEST_CODE_EXANPAND_FIELD: {
    			//获取选中的hashMap
            	@SuppressWarnings("unchecked")
    			HashMap<String, Object> info =  (HashMap<String, Object>)data.getSerializableExtra("DICT_CHECKED_ITEM");
            	//获取list集合中对应的点击item
    			NiuItem niuItem = ((NiuItem)expandLl.getChildAt(Integer.parseInt(String.valueOf(info.get("dict_id")))).findViewById(R.id.textClickItem));
    			//设置文本和字段id
    			niuItem.setExtContent(String.valueOf(info.get("dict_name")));
    			// dict_id carries the row index that creatLayout stored, which selects the
    			// expandLl row. The tag keeps the chosen enum ID, while addExpansionFieldColumn
    			// submits the displayed name read by getExtContentText.
    			niuItem.setTag(String.valueOf(info.get("dict_code")));
			}
				break;
			//修改照片
            case REQUEST_CODE_IDFONT:
            	//替换头像返回
    			 ((NiuImageItem)expandLl.getChildAt(data.getIntExtra("takePhotoCount", 0)).findViewById(R.id.imgItem)).setImage(
    	    					BitmapUtils.getBitmapBySize(data.getStringExtra("IMAGE_PATH"), 200, 200));
    			 //把上次选取的文件路径标记到tag以便在保存响应
    			 ((NiuImageItem)expandLl.getChildAt(data.getIntExtra("takePhotoCount", 0)).findViewById(R.id.imgItem)).setTag(data.getStringExtra("IMAGE_PATH"));
    			// The photo row shows a 200x200 bitmap, and its tag keeps the file path. doCommit
    			// treats a non-null tag as an uploaded photo, and addExpansionFieldColumn sends
    			// that path as an attachment.
    			break;
			}
	}

	/**
	 * setResultJsonData--处理服务器返回数据
	 * 
	 * @param resultData
	 * @param nService
	 * @return void
	 */
	@SuppressWarnings("unchecked")
	public void setResultJsonData(JsonObject resultData, int nService) {
		//测试数据
		Log.e("Data----->", ((List<CargoInfo>)_niuDataParser.getData().get("arrCargoInfo")).get(0).getArrAmountInfo().get(0).toString());
		 // Routes replies by service: 215 is company settings, 4080 is extra fields, and anything
		 // else is the submit reply. In every branch a body with code of 0 or more counts as
		 // success.
		 JsonObject jsonBody=null;
		 //获取body
		 if (resultData != null) {
			 jsonBody=(JsonObject)resultData.get("body");		
		 }		
		 if(nService == 215){
			 if ((jsonBody!=null)&&(jsonBody.get("code").getAsInt()>=0)) {
					// 获取content
					JsonObject  content = null;
					// A JsonNull content leads to an early return. For 215 that return also skips
					// the visibility update below, so the toggle stays hidden as initView left it.
					if (!(jsonBody.get("content") instanceof JsonNull)) {
						content = (JsonObject) jsonBody.get("content");
					}
					if (content == null) {
						return;
					}   
					// 获取一下companySettingInfo
					CompanySettingInfo companySettingInfo = null;				
					// 获取companySettingInfo
					companySettingInfo = Utils.getObjectFromJson(
							content.get("companySettingInfo"),  CompanySettingInfo.class);
					// Only forceToOpt 2 switches public publishing on. Nothing here sets the flag
					// back to false.
					if(companySettingInfo.getForceToOpt()==2){
						allowPublishPublicGoods = true;
					}
				} else {
					// The error path re-enables both submit buttons, which only doCommit disables,
					// and shows the server message.
					findViewById(R.id.btn_save_activity).setEnabled(true);
					findViewById(R.id.btnGo).setEnabled(true);
					ViewUtils.alertMessage(GoodsAddActivity.this, jsonBody);
				}
			 // Both the success path and the error path end here, so the toggle always matches the
			 // flag after a 215 reply with content.
			 if(allowPublishPublicGoods){
				 vPublicGoods.setVisibility(View.VISIBLE);
			 }else{
				 vPublicGoods.setVisibility(View.GONE);
			 }
		}else if(nService == 4080){
			 if ((jsonBody!=null)&&(jsonBody.get("code").getAsInt()>=0)) {
					// 获取content
					JsonObject  content = null;
					if (!(jsonBody.get("content") instanceof JsonNull)) {
						content = (JsonObject) jsonBody.get("content");
					}
					if (content == null) {
						return;
					}   
					// 动态字段列表
					JsonArray  arrjson = null; 
					// 获取arrExpansionFieldInfo
					arrjson = (JsonArray) content.get("arrExpansionFieldInfo");
					// The parsed list is kept. doCommit and addExpansionFieldColumn rely on
					// expandLl holding exactly these rows in this order, because they pair
					// resultListData index i with getChildAt(i).
					resultListData = (ArrayList<ExpansionFieldInfo>) Utils.getListFromJson(arrjson, new TypeToken<ArrayList<ExpansionFieldInfo>>(){}.getType());
					if(resultListData!=null&&resultListData.size()>0){
						creatLayout(resultListData);
					}
			 }else{
				 findViewById(R.id.btn_save_activity).setEnabled(true);
				 findViewById(R.id.btnGo).setEnabled(true);

				 ViewUtils.alertMessage(GoodsAddActivity.this, jsonBody); 
			 }
		}else{
			// 如果没有异常发生，则直接退出
			if ((jsonBody!=null)&&(jsonBody.get("code").getAsInt()>=0)) {
				// A successful submit returns the launching intent with RESULT_OK and closes the
				// screen. A failure re-enables the buttons so the user can correct the form and
				// submit again.
				setResult(RESULT_OK, getIntent());
				finish();
				overridePendingTransition(R.anim.slide_left_in,R.anim.slide_right_out);
			} else {
				findViewById(R.id.btn_save_activity).setEnabled(true);
				findViewById(R.id.btnGo).setEnabled(true);
				ViewUtils.alertMessage(GoodsAddActivity.this, jsonBody);
			}
		}
	}

	// 隐藏键盘方法---------------------------------------------
	@Override
	protected void hideniuKeyboard() {
		// Called first in onActivityResult so a returning picker never leaves the quantity,
		// weight or volume keyboard over the form.
		if (builder != null && builder.isCustomKeyboardVisible()) {
			builder.hideCustomKeyboard();
		}
		if (weightOrVolumeBuilder != null
				&& weightOrVolumeBuilder.isCustomKeyboardVisible()) {
			weightOrVolumeBuilder.hideCustomKeyboard();
		}
		if (volumeBuilder != null && volumeBuilder.isCustomKeyboardVisible()) {
			volumeBuilder.hideCustomKeyboard();
		}
	}

	/**
	 * onClick-------------------------------------------------------------------------------------
	 */
	@Override
	public void onClick(View v) {
		// Every fixed view registered in initView, plus the two title-bar buttons, ends up in this
		// switch.
		switch (v.getId()) {
		// 保存活动---------
		case R.id.btnGo:
			doCommit();
			break;
		// 到达时间---------------------
		case R.id.DeliveryDate:
			// The popup starts from the current text and uses the yyyy-MM-dd HH:mm format. The
			// picked value goes to both the view and the "deliveryDate" key.
			new SelectDateTimePopWin(GoodsAddActivity.this,
					vDeliveryDate.getContentText(),
					findViewById(R.id.container), "yyyy-MM-dd HH:mm") {
				@Override
				public void returnDate(String date) {
					vDeliveryDate.setExtContent(date);
					_niuDataParser.setData("deliveryDate", date);
				}
			};
			break;
		// 发货人城市-------------------
		case R.id.ConsignorCity:
			((NiuApplication) getApplication()).getCity(GoodsAddActivity.this, 3,
					REQUEST_CODE_CITY_FAHUOREN);
			break;
		// 收货人城市-----------------
		case R.id.ConsigneeCity:
			((NiuApplication) getApplication()).getCity(GoodsAddActivity.this, 3,
					REQUEST_CODE_CITY_SHOUHUOREN);
			break;
		// 计价方式-----------------------
		case R.id.ValuationMode:
			// 当货物数量超过1时，不可修改计价方式
			@SuppressWarnings("unchecked")
			ArrayList<CargoInfo> arrCargoInfo = (ArrayList<CargoInfo>) _niuDataParser
					.getDataByKey("arrCargoInfo");
			// Same multi-cargo lock as in initView: with more than one cargo the valuation mode
			// cannot change, and a toast explains why.
			if (arrCargoInfo != null && arrCargoInfo.size() > 1) {
				Toast.makeText(GoodsAddActivity.this, "当前状态下不可修改货物类型!",
						Toast.LENGTH_LONG).show();
				return;
			}
			((NiuApplication) getApplication()).getDictSelectedItem(
					GoodsAddActivity.this, true, "valuation_mode", _niuDataParser
							.getDataByKey("valuationMode").toString(),
					REQUEST_CODE_VALUATIONMODE);
			break;
		// Adds a blank need with mode 1071000 and an empty car info to the shared list.
		// prepareSubmitData later drops entries whose DisplayUtils.getVehicleNeedsDesc is empty,
		// so a row left untouched is not sent.
		case R.id.niAddVehicleNeeds:
			//显示具体需求
			if (mlvVehicleNeedEdit.getVisibility() == View.GONE) {
				mlvVehicleNeedEdit.setVisibility(View.VISIBLE);
			}
			// 创建新的车辆需求
			VehicleNeedsInfo vehicleNeedsInfo=new VehicleNeedsInfo();
			// 设置类型
			vehicleNeedsInfo.setVehicleMode("1071000");
			CarAbstractInfo carAbstractInfo=new CarAbstractInfo();
			vehicleNeedsInfo.setCarAbstractInfo(carAbstractInfo);
			//将车辆需求信息添加到集合中
			_toVehicleNeedEditList.add(vehicleNeedsInfo);
			//适配器更新布局
			_editAdapter.notifyDataSetChanged();
			break;
		// 付款方式 ------------
		case R.id.PaymentMode:
			// The picker receives the current code so it can mark the current choice; the result
			// comes back under REQUEST_CODE_PAYMENTMODE.
			String paymentMode = (String) _niuDataParser
					.getDataByKey("paymentMode");
			((NiuApplication) getApplication()).getDictSelectedItem(
					GoodsAddActivity.this, true, "payment_mode", paymentMode,
					REQUEST_CODE_PAYMENTMODE);
			break;
		case R.id.InvoiceRequest:
			String invoiceRequest = (String) _niuDataParser
					.getDataByKey("invoiceRequest");
			((NiuApplication) getApplication()).getDictSelectedItem(
					GoodsAddActivity.this, true, "invoice_request", invoiceRequest,
					REQUEST_CODE_INVOICE);
			break;
		// 计费方式 ------------
		case R.id.PriceMode:
			((NiuApplication) getApplication())
			.getDictSelectedItemByData(GoodsAddActivity.this, true, "price_mode", hashPayModeList,null,REQUEST_CODE_DING_PRICE);
			break;
		case R.id.PriceType:
			String priceType = (String) _niuDataParser
					.getDataByKey("priceType");
			((NiuApplication) getApplication()).getDictSelectedItem(
					GoodsAddActivity.this, true, "price_type", priceType,
					REQUEST_CODE_PRICETYPE);
			break;
		// 是否公开货源
		case R.id.publicGoods:
			// Checked means public: the company selector is hidden and no longer required.
			// Unchecked shows it and makes it required. doCommit checks "appointToCompanies" only
			// when the listing is not public.
			if (vPublicGoods.isChecked()) {
				_niuDataParser.setData("publicGoods", true);
				vAppointTo.setVisibility(View.GONE);
				vAppointTo.setMust(false);
			} else {
				_niuDataParser.setData("publicGoods", false);
				vAppointTo.setVisibility(View.VISIBLE);
				vAppointTo.setMust(true);
			}
			break;
		// 指定 -------------
		case R.id.AppointTo:
			// The current comma-joined IDs go to the selector as HIS_IDS, and its result returns
			// under REQUEST_CODE_APPOINT_TO.
			Intent intent = new Intent(GoodsAddActivity.this,CompanySelectorActivity.class);
			intent.putExtra("HIS_IDS", (String) _niuDataParser
					.getDataByKey("appointToCompanies"));
			startActivityForResult(intent, REQUEST_CODE_APPOINT_TO);
			overridePendingTransition(R.anim.slide_right_in,
					R.anim.slide_none);

			break;
		case R.id.btn_cancel_activity:
			// Keyboards are hidden before closing. Unlike a successful submit, no result is set
			// here.
			hideniuKeyboard();
			finish();
			overridePendingTransition(R.anim.slide_none,
					R.anim.slide_down_out);
			break;
		case R.id.btn_save_activity:
			doCommit();
			break;
		default:
		}
	}
	/**
	 * 为提交服务器准备数据
	 */

	public void prepareSubmitData() {
		//获取货物列表第一条记录
		@SuppressWarnings("unchecked")
		ArrayList<CargoInfo> arrCargoInfo = (ArrayList<CargoInfo>) _niuDataParser
		.getDataByKey("arrCargoInfo");
		// Always uses the first cargo, which onCreate guarantees for a new listing. The edit
		// values are read before any parser key is changed.
		CargoInfo cargoInfo = arrCargoInfo.get(0);
		//获取计费方式
		String priceMode = (String) _niuDataParser
		.getDataByKey("priceMode");
		//获取保价金额
		String goodsValue = vGoodsValue.getEditContent().toString();
		//获取按整单运费
		String consignorPrice = vConsignorPrice.getEditContent().toString();
		//获取按单价单价
		String unitPrice = vUnitPrice.getEditContent().toString();
		//定义货物信息是否强制填写
		if(arrCargoInfo.size()<=1){			
			//货物名称
			cargoInfo.setCargoName(vCargoName.getEditContent());
			//设置计价方式
			cargoInfo.setValuationMode((String) _niuDataParser
					.getDataByKey("valuationMode"));
			//设置件数
			int bizType = 1;
			// bizType 1 is the same index that initView passes to the getDisplay methods. An empty
			// edit becomes "0", so a blank volume is sent as "0".
			cargoInfo.setQuantity(bizType,(vQuantity.getEditContent().length()>0)?vQuantity.getEditContent():"0");
			//设置体积
			cargoInfo.setVolume(bizType,(volume.getEditContent().length()>0)?volume.getEditContent():"0");
			//设置重量
			cargoInfo.setWeight(bizType,(vWeightOrVolume.getEditContent().length()>0)?vWeightOrVolume.getEditContent():"0");
		}	
		// Only non-null needs with a non-empty description are sent; the edit list itself stays
		// unchanged.
		ArrayList<VehicleNeedsInfo> arrVehicleNeedsInfo = new ArrayList<VehicleNeedsInfo>();
		//判断是否有需求
		if (_toVehicleNeedEditList != null && _toVehicleNeedEditList.size() > 0) {
			for (int i = 0; i < _toVehicleNeedEditList.size(); i++) {
				VehicleNeedsInfo vehicleNeedsInfo = _toVehicleNeedEditList.get(i);
				if (vehicleNeedsInfo != null && !(TextUtils.isEmpty(DisplayUtils.getVehicleNeedsDesc(vehicleNeedsInfo)))) {		
					arrVehicleNeedsInfo.add(vehicleNeedsInfo);
				}
			}
		}
		
		//判断有无保价机制
		if(NiuApplication.getInstance().getCompanyInfo().getCompanySettingInfo()
				.getGoodsInsureEnable() != null && 
					NiuApplication.getInstance().getCompanyInfo().getCompanySettingInfo()
					.getGoodsInsureEnable()){			
			// goodsValue is written only when insurance is enabled. Otherwise the key keeps
			// whatever the parser already held, for example a value from update mode.
			_niuDataParser.setData("goodsValue", goodsValue);
		}
		//货物报价类型（0::整单报价,1:单价报价）但配置保价金额时
		if(priceMode.equalsIgnoreCase(PriceModeInfo.owner_price)){
			// Owner pricing stores the whole-order input as "consignorTotalPrice" for type
			// 1181000, and the unit-price input as "consignorPrice" for any other type. Bidding
			// mode leaves both keys as they were.
			if(_niuDataParser.getDataByKey("priceType").toString().equalsIgnoreCase("1181000")){
				_niuDataParser.setData("consignorTotalPrice", consignorPrice);
			}else{
				_niuDataParser.setData("consignorPrice", unitPrice);
			}	
		}
		_niuDataParser.setData("arrVehicleNeedsInfo", arrVehicleNeedsInfo);
		// Trimmed, and stored as null when empty, for example "   " becomes null.
		String desc = vDesc.getText().toString().trim();
		_niuDataParser.setData("desc",
				TextUtils.isEmpty(desc) ? null : desc);
		//添加动态字段
		addExpansionFieldColumn();
		// 从网络获取数据
		NiuAsyncHttp niuAsyncHttp = new NiuAsyncHttp(
				201, this);
		// addExpansionFieldColumn must run before this send because it adds the extra columns and
		// photo attachments. The reply comes back to setResultJsonData under service 201.
		niuAsyncHttp.doCommunicate(_niuDataParser);
	}

	/****
	 * 提交服务器
	 */

	private void doCommit() {
		// ViewUtils.doVerify runs first. The extra checks after it stop at the first failure and
		// return with a toast, leaving the buttons enabled.
		if (ViewUtils.doVerify(this)) {
			// 判断件数是不是混输
			if(!_bIsUpdate){
				// In new mode, quantity, weight and volume are checked in that order. A value for
				// which StringUtils.isDigit is true is refused with a "unit cannot be empty" toast
				// and turned red; otherwise its colour goes back to g1.
				if (StringUtils.isDigit(vQuantity.getEditContent())) {
					ToastUtils.showToast("件数单位不能为空");
					vQuantity._edit.setTextColor(getResources().getColor(R.color.flag_red));
					return;
				}else{
					vQuantity._edit.setTextColor(getResources().getColor(R.color.g1));
				}
				if (StringUtils.isDigit(vWeightOrVolume.getEditContent())) {
					ToastUtils.showToast("重量单位不能为空");
					vWeightOrVolume._edit.setTextColor(getResources().getColor(R.color.flag_red));
					return;
				}else{
					vWeightOrVolume._edit.setTextColor(getResources().getColor(R.color.g1));
				}
				if (StringUtils.isDigit(volume.getEditContent())) {
					ToastUtils.showToast("体积单位不能为空");
					volume._edit.setTextColor(getResources().getColor(R.color.flag_red));
					return;
				}else{
					volume._edit.setTextColor(getResources().getColor(R.color.g1));
				}
				// An empty quantity, or the literal "散水", skips the check. Any other quantity must
				// start with a character that passes firstIsDigit.
				if(TextUtils.isEmpty(vQuantity.getEditContent())||(vQuantity.getEditContent().contentEquals("散水"))){
					
				}else{
					if(!StringUtils.firstIsDigit(StringUtils.getFirstStr(vQuantity.getEditContent()))){
						ToastUtils.showToast("件数必须大于0");
						vQuantity._edit.setTextColor(getResources().getColor(R.color.flag_red));
						return;
					}else{
						vQuantity._edit.setTextColor(getResources().getColor(R.color.g1));
					}
				}
				
			}
			
			// 判断是否公开货源
			if(allowPublishPublicGoods){
				// 选中标记
				Boolean isPublic = (Boolean) _niuDataParser.getDataByKey("publicGoods");
				// 非公开
				if(!isPublic){
					// 无可选条件
					if(_niuDataParser.getDataByKey("appointToCompanies")==null){
						// Publish range rule: a range is needed unless public publishing is
						// allowed and the toggle is on. Both a null value and an empty string
						// count as missing.
						ToastUtils.showToast("请选择发布范围！");
						return;
					}
					// 可选条件
					String appointToCompanies = _niuDataParser.getDataByKey("appointToCompanies").toString();
					// 取可选条件为空
					if(appointToCompanies.length()==0){
						ToastUtils.showToast("请选择发布范围！");
						return;
					}
				}			
			}else{
				// 无可选条件
				if(_niuDataParser.getDataByKey("appointToCompanies")==null){
					ToastUtils.showToast("请选择发布范围！");
					return;
				}
				// 可选条件
				String appointToCompanies = _niuDataParser.getDataByKey("appointToCompanies").toString();
				// 取可选条件为空
				if(appointToCompanies.length()==0){
					ToastUtils.showToast("请选择发布范围！");
					return;
				}
			}
			
			// A required photo row (type 2521006 with isEmpty not 0) needs a non-null tag on its
			// image item, and only a photo returned through REQUEST_CODE_IDFONT sets that tag.
			if(resultListData!=null&&resultListData.size()>0){
				for (int i = 0; i < resultListData.size(); i++) {
					ExpansionFieldInfo info = (ExpansionFieldInfo)expandLl.getChildAt(i).getTag();
					if(Integer.parseInt(info.getFieldType()+"")==2521006&&info.getIsEmpty()!=0){
						NiuItem item = (NiuItem)expandLl.getChildAt(i).findViewById(R.id.imgItem);
						if(item.getTag()==null){
							Toast.makeText(this, "请上传"+item.getDescText()+"照片", Toast.LENGTH_LONG).show();
							return;
						}
					}
				}
			}
		
			// 提交服务器中
			findViewById(R.id.btn_save_activity)
					.setEnabled(false);
			// Both buttons are disabled before sending so a second tap cannot submit twice.
			// setResultJsonData enables them again on failure.
			findViewById(R.id.btnGo).setEnabled(false);
			sendGoods();

		}
	}

	/**
	 * 发布货源
	 */
	public void sendGoods(){		
		// Publishing is just the submit preparation, which also sends the request.
		prepareSubmitData();
	}
	/**
	* NiuDataParser getter方法      
	* @return 
	*/
	
	public NiuDataParser getNiuDataParser() {
		// Returns the live parser, so callers see and change the same form state this screen
		// submits.
		return _niuDataParser;
	}
	public void alertMessage(Context context, String strMessage) {
		// Shows only when the application holds no dialog. Yes submits via prepareSubmitData and
		// opens CreateNewOrderActivity with the submitted conditions. No calls sendGoods. Both buttons
		// clear the shared dialog.
		if (NiuApplication.getInstance().getNiuDialog() == null) 
		{
			
			NiuApplication
					.getInstance()
					.setNiuDialog(
							ViewUtils.showNiuDialog(
									context,
									context.getResources().getString(
											R.string.title_dialog),
									strMessage,
									new OnClickListener() {
										@Override
										public void onClick(View v) {				
											prepareSubmitData();
											// The yes path submits and immediately starts
											// CreateNewOrderActivity without waiting for the
											// reply. It passes the parser's map as CONDITIONS and
											// the service name for 201 as Type.
											Intent intent = new Intent(GoodsAddActivity.this,CreateNewOrderActivity.class);
											// 订单详情
											intent.putExtra("quotationInfo",_quotationInfo);
											intent.putExtra("goodsInfo",_goodsInfo);
											intent.putExtra("CONDITIONS",_niuDataParser.getData());
											intent.putExtra("Type",NiuApplication.getServiceName(
													201));
											startActivity(intent);
											finish();
											overridePendingTransition(
													R.anim.slide_right_in,
													R.anim.slide_left_out);
											NiuApplication.getInstance()
													.getNiuDialog().dismiss();
											NiuApplication.getInstance()
													.setNiuDialog(null);
										}
									},context.getResources().getString(
											R.string.msg_btn_yes),
									new OnClickListener() {
										@Override
										public void onClick(View v) {
											sendGoods();
											NiuApplication.getInstance()
													.getNiuDialog().dismiss();
											NiuApplication.getInstance()
													.setNiuDialog(null);
										}
									},
									context.getResources().getString(
											R.string.msg_btn_no), true));
		}
	}
	@Override
	public void onBackPressed() { // 返回键
		// Each back press hides at most one keyboard, quantity before weight before volume, and
		// the screen closes only when none is showing.
		if (builder != null && builder.isCustomKeyboardVisible()) { // 如果输入键盘可见则将其隐藏
			builder.hideCustomKeyboard();
		} else if (weightOrVolumeBuilder != null
				&& weightOrVolumeBuilder.isCustomKeyboardVisible()) {
			weightOrVolumeBuilder.hideCustomKeyboard();		
		} else if (volumeBuilder != null && volumeBuilder.isCustomKeyboardVisible()) {
			volumeBuilder.hideCustomKeyboard();
		} else {
			finish();
		}

	}

	/**
	 * On ACTION_DOWN at most one visible keyboard is hidden, in the same priority as for back, and
	 * the touch is then dispatched normally.
	 */
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) { // 把手指触动事件交给键盘处理
		boolean ret = false;
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			if (builder != null && builder.isCustomKeyboardVisible()) { // 如果输入键盘可见则将其隐藏
				builder.hideCustomKeyboard();
			}else if (weightOrVolumeBuilder != null
					&& weightOrVolumeBuilder.isCustomKeyboardVisible()) {
				weightOrVolumeBuilder.hideCustomKeyboard();		
			}else if (volumeBuilder != null && volumeBuilder.isCustomKeyboardVisible()) {
				volumeBuilder.hideCustomKeyboard();
			}
			ret = super.dispatchTouchEvent(ev);
		} else {
			// For other actions this repeats what Activity.dispatchTouchEvent does: the window
			// gets the event first, then onTouchEvent.
			ret = getWindow().superDispatchTouchEvent(ev) || onTouchEvent(ev);
		}

		return ret;
	}
	 /**
	  * Removes duplicates in place, keeps the first occurrence of each, and returns the same list
	  * object. For example [3, 1, 3, 2] becomes [3, 1, 2].
	  */
	 private ArrayList<String> removeDuplicate(ArrayList<String> list)  { 
	        LinkedHashSet<String> set = new  LinkedHashSet<String>( list.size()); 
	            set.addAll(list);   
	            list.clear();  
	            list.addAll(set);  
	            return   list;   
	    }
	/**
	 * Converts each DeskItem to a map with dict_code from getCount and dict_name from getName.
	 * Entries are appended, so a second call would duplicate the options; onCreate calls it once.
	 */
	private void getHashInsuranceInvoiceTypeList() {
		for (int i = 0; i < payModeList.size(); i++) {
			HashMap hash = new HashMap();
			hash.put("dict_code", payModeList.get(i).getCount());
			hash.put("dict_name", payModeList.get(i).getName());
			hashPayModeList.add(hash);
		}
	}
	
	/**
	 * Bidding hides both price inputs. Otherwise 1181000 shows the whole-order price and 1181010
	 * shows the unit price; for example owner pricing with 1181010 shows only vUnitPrice. Any
	 * other type leaves both as they are.
	 */
	private void checkShowOrGone(){
		// 选择过运费方式判定是否显示对应运费页面
		if(_niuDataParser.getDataByKey("priceMode").equals(PriceModeInfo.logistics_provider_price)){
			vUnitPrice.setVisibility(View.GONE);
			vConsignorPrice.setVisibility(View.GONE);
		}else if(_niuDataParser.getDataByKey("priceType").equals("1181000")){
			vUnitPrice.setVisibility(View.GONE);
			vConsignorPrice.setVisibility(View.VISIBLE);
		}else if(_niuDataParser.getDataByKey("priceType").equals("1181010")){
			vUnitPrice.setVisibility(View.VISIBLE);
			vConsignorPrice.setVisibility(View.GONE);
		}	
	}
	
	/**
	 * Builds one row per field in list order. Each row's tag holds its ExpansionFieldInfo, and a
	 * non-zero isEmpty marks it required. The field type code picks the widget: text, number and
	 * amount use the edit item; date, time and dropdown use the click item; photo uses the image
	 * item.
	 */
	private void creatLayout(ArrayList<ExpansionFieldInfo>  list){
		for (int i = 0; i < list.size(); i++) {
			View view = inflater.inflate(R.layout.item_img_item, null);
			final NiuItem niuItem = (NiuItem)view.findViewById(R.id.textItem);
			final NiuItem niuItemClick = (NiuItem)view.findViewById(R.id.textClickItem);
			niuItem.setMust((list.get(i).getIsEmpty()!=0));
			niuItemClick.setMust((list.get(i).getIsEmpty()!=0));
			view.setTag(list.get(i));  
			switch (Integer.parseInt(list.get(i).getFieldType()+"")) {
			case 2521000:
				//文本输入类型
				niuItem.setHintText(list.get(i).getFieldName());
				niuItem.setEditEnabled(true);
				break;
			case 2521001:
				//数值输入类型
				niuItem.setHintText(list.get(i).getFieldName());
				niuItem.setEditEnabled(true);
				// Type 2521001 allows digits only; type 2521002 below also allows a decimal point.
				niuItem.getEditText().setInputType(InputType.TYPE_CLASS_NUMBER);	
				break;
			case 2521002:
				//金额输入类型
				niuItem.setHintText(list.get(i).getFieldName());
				niuItem.setEditEnabled(true);
				niuItem.getEditText().setInputType(InputType.TYPE_CLASS_NUMBER|InputType.TYPE_NUMBER_FLAG_DECIMAL);
				break;
			case 2521003:
				//日期类型
				niuItem.setVisibility(View.GONE);
				niuItemClick.setVisibility(View.VISIBLE);
				niuItemClick.setDesc(list.get(i).getFieldName());
				// Date fields use a yyyy-MM-dd popup. The picked date is only shown, and
				// addExpansionFieldColumn reads it back through getExtContentText.
				niuItemClick.setEditEnabled(false);
				niuItemClick.setOperationIcon(R.drawable.btn_detail_default);
				niuItemClick.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						new SelectDateTimePopWin(GoodsAddActivity.this,
								"",
								findViewById(R.id.container), "yyyy-MM-dd") {
							@Override
							public void returnDate(String date) {
								niuItemClick.setExtContent(date);
							}
						};
					}
				});
				break;
			case 2521004:
				//时间类型
				niuItem.setVisibility(View.GONE);
				niuItemClick.setVisibility(View.VISIBLE);
				niuItemClick.setDesc(list.get(i).getFieldName());
				niuItemClick.setEditEnabled(false);
				niuItemClick.setOperationIcon(R.drawable.btn_detail_default);
				niuItemClick.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						// Time fields use the same popup with a yyyy-MM-dd HH:mm format.
						new SelectDateTimePopWin(GoodsAddActivity.this,
								"",
								findViewById(R.id.container), "yyyy-MM-dd HH:mm") {
							@Override
							public void returnDate(String date) {
								niuItemClick.setExtContent(date);
							}
						};
					}
				});
				break;
			case 2521005:
				//下拉列表类型
				niuItem.setVisibility(View.GONE);
				niuItemClick.setVisibility(View.VISIBLE);
				niuItemClick.setEditEnabled(false);
				niuItemClick.setDesc(list.get(i).getFieldName());
				niuItemClick.setOperationIcon(R.drawable.btn_detail_default);
				// 动态下拉字段的选项集合: each dropdown field has its own option list. An empty
				// option list makes the click do nothing.
				final ArrayList<HashMap<String, Object>> hmResultArray = new ArrayList<HashMap<String, Object>>();
				if(list.get(i).getArrFieldEnumInfo()!=null&&list.size()>0){
					for(int j = 0;j<list.get(i).getArrFieldEnumInfo().size();j++){
						HashMap<String, Object> hmResult = new HashMap<String, Object>();
						// dict_id holds the row index i, not an enum value, so onActivityResult
						// can find this row with expandLl.getChildAt.
						hmResult.put("dict_id", i);
						hmResult.put("dict_code", list.get(i).getArrFieldEnumInfo().get(j).getFieldEnumID());
						hmResult.put("dict_name", list.get(i).getArrFieldEnumInfo().get(j).getFieldEnumValue());
						hmResultArray.add(hmResult);
					}
				}
				//处理点击的item
				niuItemClick.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						if(hmResultArray!=null&&hmResultArray.size()>0){
							((NiuApplication) getApplication())
							.getDictSelectedItemByData(GoodsAddActivity.this, true, "exanpand_field", hmResultArray,null,REQUEST_CODE_EXANPAND_FIELD);	
						}
					}
				});
				break;
			case 2521006:
				//输入照片
				niuItem.setVisibility(View.GONE);
				NiuItem  item = (NiuItem)view.findViewById(R.id.imgItem);
				item.setDesc(list.get(i).getFieldName());
				item.setMust((list.get(i).getIsEmpty()!=0));
                view.findViewById(R.id.imgItem).setVisibility(View.VISIBLE);
                // Each photo row has its own imager with its row index i; the photo result is placed
                // by the expandLl child index in the takePhotoCount extra.
                final NiuImager niuImager = new NiuImager(GoodsAddActivity.this, REQUEST_CODE_IDFONT,i);
				view.findViewById(R.id.imgItem).setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						// Opens the imager's menu. Its result reaches onActivityResult under
						// REQUEST_CODE_IDFONT.
						niuImager.popImagerMenu();
					}
				});
				break;
			default:
				break;
			}
			// Rows are appended in list order, so child index i matches list index i. The saved
			// value is restored after adding.
			expandLl.addView(view);
			//修改用户被保存的值
			if(goodsInfo!=null&&goodsInfo.getArrExpansionFieldColumn()!=null&&goodsInfo.getArrExpansionFieldColumn().size()>0){
				for(int j =0;j<goodsInfo.getArrExpansionFieldColumn().size();j++){
					// Saved values are matched by column ID against the field ID. Text types go
					// into the edit, and date, time and dropdown go into the displayed text. A
					// photo URL is loaded with ImageLoader and kept as the inner ImageView's tag,
					// which addExpansionFieldColumn submits when no new photo was taken.
					if(goodsInfo.getArrExpansionFieldColumn().get(j).getColumnID().equals(list.get(i).getExpansionFieldID())){
						if(list.get(i).getFieldType()==2521000||list.get(i).getFieldType()==2521001||list.get(i).getFieldType()==2521002){
							niuItem.setEditContent(goodsInfo.getArrExpansionFieldColumn().get(j).getColumnValue());
						}else if(list.get(i).getFieldType()==2521003||list.get(i).getFieldType()==2521004||list.get(i).getFieldType()==2521005){
							niuItemClick.setExtContent(goodsInfo.getArrExpansionFieldColumn().get(j).getColumnValue());
						}
						//图片由于另外特殊处理,传过来是地址，显示不显示，另有手动拍照获取地址回填
						else {
							_imageLoader.displayImage(goodsInfo.getArrExpansionFieldColumn().get(j).getColumnValue(), ((NiuImageItem)view.findViewById(R.id.imgItem)).getImageView());
							((NiuImageItem)view.findViewById(R.id.imgItem)).getImageView().setTag(goodsInfo.getArrExpansionFieldColumn().get(j).getColumnValue());
						}
					}				
				}
			}
		}
	}
	
	
	/**
	 * Produces one column per field, in row order, with the field's ID and name. The value source
	 * depends on the type: edit text, displayed text, or, for photos, an attachment or the stored
	 * image URL.
	 */
	private void addExpansionFieldColumn(){
		ArrayList<ExpansionFieldColumn>  expansionFieldInfosList = new ArrayList<ExpansionFieldColumn>();
		if(resultListData!=null && resultListData.size()>0){
			for (int i = 0; i < resultListData.size(); i++) {
				ExpansionFieldInfo info = (ExpansionFieldInfo)expandLl.getChildAt(i).getTag();
				NiuItem item = (NiuItem)expandLl.getChildAt(i).findViewById(R.id.textItem);
				NiuItem itemClick = (NiuItem)expandLl.getChildAt(i).findViewById(R.id.textClickItem);
				NiuItem imgItem = (NiuItem)expandLl.getChildAt(i).findViewById(R.id.imgItem);
				ExpansionFieldColumn  expansionFieldColumn = new ExpansionFieldColumn();
				expansionFieldColumn.setColumnID(info.getExpansionFieldID());
				expansionFieldColumn.setColumnName(info.getFieldName());
				switch (Integer.parseInt(info.getFieldType()+"")) {
				case 2521000:
				case 2521001:
				case 2521002:
					expansionFieldColumn.setColumnValue(item.getEditContent());
					break;
				case 2521003:
				case 2521004:
				case 2521005:
					expansionFieldColumn.setColumnValue(itemClick.getExtContentText());
					break;
				case 2521006:
					//如果tag获取到的照片手动拍照已路径的形式回去，否则回去tag的imageView中的值，该值为url
					if(imgItem.getTag()!=null){
						// A newly taken photo is sent as a NiuFileInfo attachment under the field
						// ID, and its column value stays unset. Otherwise the column carries the
						// URL kept on the ImageView tag, which is null if none was restored.
						_niuDataParser.addAttachmentFile( new NiuFileInfo(info.getExpansionFieldID(),(String)imgItem.getTag(),
								8));
					}else{
						expansionFieldColumn.setColumnValue((String)((NiuImageItem)expandLl.getChildAt(i).findViewById(R.id.imgItem)).getImageView().getTag());
					}
				default:
					break;
				}
				expansionFieldInfosList.add(expansionFieldColumn);
			}
		}
		// Always written, as an empty list when there are no extra fields, so the submit carries
		// this key in every case.
		_niuDataParser.setData("arrExpansionFieldColumn", expansionFieldInfosList);
	}
}
