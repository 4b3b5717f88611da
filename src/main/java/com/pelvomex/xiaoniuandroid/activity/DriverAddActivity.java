/*
 * Collects a driver's details and document photos, either to add or edit a driver record or, when
 * an originating-screen extra is present, to submit the current user's own real-name verification.
 * onCreate seeds one shared NiuDataParser from the intent, and initView copies its values into the
 * form and wires every click to onClick. Pickers and image menus answer through onActivityResult
 * by request code, and picked ID card, driving licence and bank card images go to the OCR SDK,
 * whose callbacks fill form fields and parser keys. doCommit validates, prepareSubmitData copies
 * the remaining form values and picked images into the parser, NiuAsyncHttp sends it, and the
 * reply comes back through setResultJsonData.
 */
package com.pelvomex.xiaoniuandroid.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.ocr.sdk.OCR;
import com.baidu.ocr.sdk.OnResultListener;
import com.baidu.ocr.sdk.exception.OCRError;
import com.baidu.ocr.sdk.model.BankCardParams;
import com.baidu.ocr.sdk.model.BankCardResult;
import com.baidu.ocr.sdk.model.IDCardParams;
import com.baidu.ocr.sdk.model.IDCardResult;
import com.baidu.ocr.sdk.model.OcrRequestParams;
import com.baidu.ocr.sdk.model.OcrResponseResult;
import com.google.gson.JsonArray;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.hyphenate.chat.EMClient;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.pelvomex.xiaoniuandroid.R;
import com.pelvomex.xiaoniuandroid.application.NiuApplication;
import com.pelvomex.xiaoniuandroid.bitmap.BitmapUtils;
import com.pelvomex.xiaoniuandroid.databridge.NiuDataParser;
import com.pelvomex.xiaoniuandroid.model.DeskItem;
import com.pelvomex.xiaoniuandroid.model.DriverInfo;
import com.pelvomex.xiaoniuandroid.model.DriverInfo2;
import com.pelvomex.xiaoniuandroid.model.LinkmanInfo;
import com.pelvomex.xiaoniuandroid.model.NiuFileInfo;
import com.pelvomex.xiaoniuandroid.network.NiuAsyncHttp;
import com.pelvomex.xiaoniuandroid.utils.IDCardUtil;
import com.pelvomex.xiaoniuandroid.utils.NiuImager;
import com.pelvomex.xiaoniuandroid.utils.SelectDateTimePopWin;
import com.pelvomex.xiaoniuandroid.utils.Utils;
import com.pelvomex.xiaoniuandroid.utils.ViewUtils;
import com.pelvomex.xiaoniuandroid.view.NiuDialog;
import com.pelvomex.xiaoniuandroid.view.NiuImageItem;
import com.pelvomex.xiaoniuandroid.view.NiuItem;
import com.pelvomex.xiaoniuandroid.view.NiuItemBoolean;
import com.pelvomex.xiaoniuandroid.view.loadingDialog.LCProgressFlower;

import java.io.File;
import java.lang.reflect.Type;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as the shared click listener for the form rows, photo slots and save buttons, and holds all
 * form state in its fields so that onClick, onActivityResult and the OCR callbacks can feed the
 * one parser that doCommit submits.
 */
public class DriverAddActivity extends NiuBaseActivity implements
        View.OnClickListener {

    /**
     * Request codes for pickers and image menus; onActivityResult switches on these values, so
     * each one must stay distinct from the others.
     */
    final private static int REQUEST_CODE_LINKMAN = 0;// 联系人
    final private static int REQUEST_CODE_DRIVER_RELATION_TYPE = 1;// 所属关系
    final private static int REQUEST_CODE_DRIVING_LICENSE = 2;//驾驶证
    /**
     * Used for the vehicle team picker started from the transport-name row; the result carries the
     * chosen team's name and ID.
     */
    public final int REQUEST_CODE_TEAM = 3;
    final private static int REQUEST_CODE_IDFONT = 4; // idFont
    final private static int REQUEST_CODE_IDBACK = 5; // idBack
    final private static int REQUEST_CODE_OTHERPHOTO = 6; // otherPhoto
    private static final int REQUEST_CODE_DRIVER_GENDER_TYPE = 7;//性别
    private static final int REQUEST_CODE_ID_NUMBER_EFFER = 8;//身份证有效性
    private static final int REQUEST_CODE_DRIVER_JSZ_TYPE = 9;//驾驶证类型
    private static final int REQUEST_CODE_YHKPHOTO = 10;//银行卡照片
    private static final int REQUEST_CODE_SWZMPHOTO = 11;//税务登记证
    private static final int REQUEST_CODE_DANGERPHOTO = 13;//危险品运输证
    private static final int REQUEST_CODE_CAMERA= 102;
    private static final int REQUEST_CODE_DRIVING_LICENSEE = 121;

    /**
     * Each NiuImager is paired with a path field below it; the path is null until an image comes
     * back in onActivityResult, and only non-empty paths are attached in prepareSubmitData.
     */
    private NiuImager _niuImagerIdFront = null;//身份证正面
    private String _strIdFront = null;

    private NiuImager _niuImagerIdBack = null;//身份证背面
    private String _strIdBack = null;

    private NiuImager _niuImagerDrivingLicense = null;//驾驶证
    private String _strDrivingLicense = null;

    private NiuImager _niuImagerOtherPhoto = null;//其他照片
    private String _strOtherPhoto = null;

    /**
     * Tax registration photo path; it is filled from REQUEST_CODE_SWZMPHOTO and, unlike the ID and
     * licence images, is not sent to OCR.
     */
    private String _strswIdZmPhoto = null;

    private String _stryhkZmPhoto = null;
    private NiuImager swIdZmPhoto = null;
    /**
     * Hazardous goods transport certificate image menu, answered under REQUEST_CODE_DANGERPHOTO.
     */
    private NiuImager dangerousGoodsTransportation = null;
    private String _strDangerousGoodsTransportation = null;
    private NiuImager yhkZmPhoto = null;

    private Button btnSave;

    private NiuItem niDriverName;// 姓名
    private NiuItem niDriverMobile;// 手机号

    private NiuItem niDriverSexType;// 性别选择
    private NiuItem niDriverCardNumber;// 银行卡号

    private NiuItem idNumberSt;// 身份证开始日期
    private NiuItem idNumberEt;// 身份证有效日期
    private NiuItem idNumberEff;// 身份证有效性

    private NiuItem niDriverRelationType;// 所属关系
    private NiuItem niDriverIdNumber;// 身份证号
    private NiuItem driverLicenseNo;// 驾驶证号
    private NiuItem niDriverDesc;// 备注

    private NiuItem niTransportName;
    /**
     * Reflects _isSaveContacts; onClick flips both together so the checkbox and the flag always
     * agree.
     */
    private NiuItemBoolean niDriverSaveContacts;// 是否保存到联系人

    private NiuItem niDriverQualificationType;// 取得何种资质
    private NiuItem niDriverQualificationFirstTime;// 初次领取驾驶证日期
    private NiuItem niDriverQualificationSt;// 驾驶证有效开始日期
    private NiuItem niDriverQualificationEt;// 驾驶证有效结束日期

    private NiuDialog _niuDialog;

    private View _progressBar = null;
    private TextView progress_tv = null;

    /**
     * Each list holds the dict_id of the current choice so the dictionary picker can pre-select
     * it; initView derives it as code minus one, so relation type 2 is stored as "1".
     */
    private ArrayList<String> arrHistoryDictIDs = new ArrayList<String>();
    private ArrayList<String> arrSexHistoyDicIDs = new ArrayList<String>();

    /**
     * Driving licence classes from Utils.getJszType; used to map a class ID to its name on load,
     * to build the class picker, and to map an OCR class name back to its ID.
     */
    private List<DeskItem> jszList;

    private LinkmanInfo linkmanInfo = null;

    /**
     * Holds every value that will be submitted, keyed by server field name; pickers and OCR write
     * into it directly, and prepareSubmitData adds the typed text fields just before sending.
     */
    private NiuDataParser _niuDataParser = null;

    private DriverInfo _driverInfo = null;
    /**
     * True when a DriverInfo extra was passed, which switches the title, pre-fills the form and
     * relaxes the photo checks in doCommit to accept existing photo URLs.
     */
    private boolean _bIsUpdate = false;
    /**
     * Starts true, so the contact is added after saving unless the user unticks the row.
     */
    private boolean _isSaveContacts = true;

    private String _teamName;

    /**
     * 显示网络图片 加载器
     */
    protected ImageLoader _imageLoader = ImageLoader.getInstance();


    /**
     * A non-empty value marks the real-name verification flow: the title changes, several rows are
     * hidden, back and cancel ask for confirmation, and prepareSubmitData forces the mobile and
     * relation type.
     */
    String fromActivity ;

    /**
     * dialog covers OCR recognition and is dismissed in each OCR callback; dialogtwo covers the
     * save request and is dismissed in setResultJsonData.
     */
    LCProgressFlower dialog =null;
    LCProgressFlower dialogtwo=null;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_driver_add);

        dialog = Utils.showLoadingDialog("正在识别图片中",DriverAddActivity.this);
        dialogtwo= Utils.showLoadingDialog("正在请求中",DriverAddActivity.this);
        // 800 is the same service number passed to NiuAsyncHttp in doCommit, so this parser is the
        // payload of the save request.
        _niuDataParser = new NiuDataParser(800);
        _driverInfo = (DriverInfo) getIntent().getSerializableExtra("DriverInfo");
        _teamName = getIntent().getStringExtra("teamName");

        teamIDStr = getIntent().getStringExtra("teamID");
        fromActivity = getIntent().getStringExtra("FROMACTIVITY");
        // Only the real-name flow takes a driverID from the intent, so that submission targets an
        // existing driver record.
        if(fromActivity != null && !"".equals(fromActivity) && getIntent().getStringExtra("driverID")!= null)
        {
            _niuDataParser.setData("driverID", getIntent().getStringExtra("driverID") );
        }
        // Edit mode copies the DriverInfo into the parser, then clears the photo file and URL keys
        // so values from the loaded record are not sent back; prepareSubmitData attaches new files
        // under these keys only when a new image was picked.
        if(_driverInfo != null)
        {
            _bIsUpdate = true;

            _niuDataParser.initData(_driverInfo);
            _niuDataParser.setData("portraitPhotoFileID", null);
            _niuDataParser.setData("idPhotoFileID", null);
            _niuDataParser.setData("licensePhotoFileID", null);

            _niuDataParser.setData("portraitPhotoUrl", null);
            _niuDataParser.setData("idPhotoFileID", null);
            _niuDataParser.setData("idBackPhotoFileID", null);
            _niuDataParser.setData("licensePhotoFileID", null);
            _niuDataParser.setData("licensePhotoUrl", null);
            _niuDataParser.setData("arrOtherPhotoInfo", null);

            _niuDataParser.setData("taxpayerBankCardID", null);
            _niuDataParser.setData("supportingDangerousID", null);
        }else if(fromActivity != null && !"".equals(fromActivity)){
            _niuDataParser.setData("relationType", 2);
        }
        else {
            _niuDataParser.setData("relationType", 1);
        }

        // Each image menu is bound to its own request code, so its picked path returns to the
        // matching onActivityResult case as the IMAGE_PATH extra.
        _niuImagerDrivingLicense = new NiuImager(this, REQUEST_CODE_DRIVING_LICENSE);
        _niuImagerIdFront = new NiuImager(this, REQUEST_CODE_IDFONT);
        _niuImagerIdBack = new NiuImager(this, REQUEST_CODE_IDBACK);
        _niuImagerOtherPhoto = new NiuImager(this, REQUEST_CODE_OTHERPHOTO);
        swIdZmPhoto = new NiuImager(this, REQUEST_CODE_SWZMPHOTO);
        yhkZmPhoto = new NiuImager(this, REQUEST_CODE_YHKPHOTO);
        dangerousGoodsTransportation = new NiuImager(this,REQUEST_CODE_DANGERPHOTO);

        // initView must run after the parser is seeded, since it reads the form's starting values
        // from it.
        initView();
    }

    /**
     * Binds the views, fills them from the parser, and registers this activity as the click
     * listener; the order matters because fromActivity overrides the title set for edit mode.
     */
    private void initView() {

        _progressBar = findViewById(R.id.progress_bar);
        _progressBar.setVisibility(View.GONE);

        niDriverMobile = (NiuItem) findViewById(R.id.niDriverMobile);
        progress_tv = (TextView) _progressBar.findViewById(R.id.progress_tv);

        idNumberSt = (NiuItem) findViewById(R.id.niDriverIdNumberSt);
        idNumberEt = (NiuItem) findViewById(R.id.niDriverIdNumberEt);
        idNumberEff = (NiuItem) findViewById(R.id.idNumberEff);

        niDriverQualificationFirstTime = (NiuItem) findViewById(R.id.niDriverQualificationFirstTime);
        niDriverQualificationType = (NiuItem) findViewById(R.id.niDriverQualificationType);
        niDriverQualificationSt = (NiuItem) findViewById(R.id.niDriverQualificationSt);
        niDriverQualificationEt = (NiuItem) findViewById(R.id.niDriverQualificationEt);

        TextView activity_title = (TextView) findViewById(R.id.activity_title);

        if (_driverInfo != null) {
            activity_title.setText("修改司机");
        } else {
            activity_title.setText(getTitle());
        }
        if(fromActivity != null && !"".equals(fromActivity))
        {
            activity_title.setText("实名认证");
        }

        jszList = Utils.getJszType();

        // In the real-name flow cancel asks for confirmation through showDialog, the same as the
        // back key in onKeyDown; otherwise it simply closes with the slide-down animation.
        View btn_cancel_activity = findViewById(R.id.btn_cancel_activity);
        btn_cancel_activity.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(fromActivity != null && !"".equals(fromActivity)){
                    showDialog();
                }
                else {
                    finish();
                    overridePendingTransition(R.anim.slide_none, R.anim.slide_down_out);
                }
            }
        });
        View btn_save_activity = findViewById(R.id.btn_save_activity);
        btn_save_activity.setOnClickListener(this);

        driverLicenseNo = (NiuItem) findViewById(R.id.driverLicenseNo);
        niTransportName = (NiuItem) findViewById(R.id.niTransportName);
        niDriverName = (NiuItem) findViewById(R.id.niDriverName);
        niDriverRelationType = (NiuItem) findViewById(R.id.niDriverRelationType);
        niDriverSexType = (NiuItem) findViewById(R.id.niDriverGender);
        niDriverIdNumber = (NiuItem) findViewById(R.id.niDriverIdNumber);
        niDriverCardNumber = (NiuItem) findViewById(R.id.niDriverCardNumber);
        niDriverDesc = (NiuItem) findViewById(R.id.niDriverDesc);
        niDriverSaveContacts = (NiuItemBoolean) findViewById(R.id.niDriverSaveContacts);
        btnSave = (Button) findViewById(R.id.btnGo);

        // Reads starting values from the parser; for a new driver only relationType was set in
        // onCreate, so the rest are null and only the relation row is filled below.
        String strIdNumberSt = (String) _niuDataParser.getDataByKey("effectiveStartDate");
        String strIdNumberEt = (String) _niuDataParser.getDataByKey("effectiveEndDate");

        String niDriverDetName = (String) _niuDataParser.getDataByKey("name");
        String niDriverDetMobile = (String) _niuDataParser.getDataByKey("mobile");
        String _niDriverIdNumber = (String) _niuDataParser.getDataByKey("idNumber");
        Integer _niDriverGender = (Integer) _niuDataParser.getDataByKey("gender");
        String _niDriverCardNumber = (String) _niuDataParser.getDataByKey("bankcardNumber");
        String drivingYears = (String) _niuDataParser.getDataByKey("drivingYears");
        String qualificationCertificateNumber = (String) _niuDataParser.getDataByKey("qualificationCerrificateNumber");
        String desc = (String) _niuDataParser.getDataByKey("desc");
        String licensePhotoUrl = (String) _niuDataParser.getDataByKey("licensePhotoUrl");
        Integer _niDriverRelationType = (Integer) _niuDataParser.getDataByKey("relationType");

        String idNumEffer = (String) _niuDataParser.getDataByKey("isEndless");
        String _driverLicenceFirstGetDate = (String) _niuDataParser.getDataByKey("driverLicenceFirstGetDate");
        String jszId = (String) _niuDataParser.getDataByKey("driverLicenseType");
        String driverLicenceExpiryDate = (String) _niuDataParser.getDataByKey("driverLicenceExpiryDate");
        String driverLicenceStartDate = (String) _niuDataParser.getDataByKey("driverLicenceStartDate");
        String driverLicenseNoStr = (String) _niuDataParser.getDataByKey("driverLicenseNo");

        // Relation codes map 1 to outsourced driver and 2 to company colleague; the code is kept
        // as the row's tag for prepareSubmitData, and code minus one is the picker history index,
        // e.g. 1 gives "0".
        String relationTypeStr = null;
        if(_niDriverRelationType != null){
            switch (_niDriverRelationType) {
                case 1:
                    relationTypeStr = "外协司机";
                    break;
                case 2:
                    relationTypeStr = "公司同事";
                    break;
            }
            niDriverRelationType.setTag(_niDriverRelationType);
            arrHistoryDictIDs.clear();
            arrHistoryDictIDs.add(""+(_niDriverRelationType-1));
            niDriverRelationType.setContents("" + relationTypeStr);
        }

        // Gender codes map 1 to male and 2 to female, and the history index is derived the same
        // way, e.g. code 2 gives "1". The gender value itself stays in the parser and is not
        // re-read from this row when saving.
        String genderStr = null;
        if(_niDriverGender != null){
            switch (_niDriverGender) {
                case 1:
                    genderStr = "男";
                    break;
                case 2:
                    genderStr = "女";
                    break;
            }
            niDriverSexType.setTag(_niDriverGender);
            arrSexHistoyDicIDs.clear();
            arrSexHistoyDicIDs.add("" +(_niDriverGender-1));
            niDriverSexType.setContents("" + genderStr);
        }
        // Edit mode fills every row from the loaded record; the transport row is shown only when
        // the record has a team name.
        if (_bIsUpdate) {
            String teamName = _driverInfo.getTeamName();
            if (TextUtils.isEmpty(teamName)) {
                niTransportName.setVisibility(View.GONE);
            } else {
                niTransportName.setVisibility(View.VISIBLE);
                niTransportName.setContents(teamName);
            }

            niDriverName.setEditContent(niDriverDetName);
            niDriverMobile.setEditContent(niDriverDetMobile);
            niDriverIdNumber.setEditContent(_niDriverIdNumber);

            idNumberSt.setExtContent(strIdNumberSt);
            idNumberEt.setExtContent(strIdNumberEt);
            // isEndless "1" is shown as yes and any other non-empty value as no, matching the 1
            // and 2 codes written by the validity picker.
            if(idNumEffer != null && !"".equals(idNumEffer)){
                idNumberEff.setExtContent(idNumEffer.equals("1")?"是":"否");
            }

            niDriverQualificationFirstTime.setExtContent(_driverLicenceFirstGetDate);
            // The stored licence type is an ID string; each class whose integer ID equals it sets
            // the row's text, so the last match wins if IDs repeat.
            if(jszId != null){
                for (int i = 0; i < jszList.size(); i++) {
                    if(jszList.get(i).getId() == Integer.parseInt(jszId)){
                        niDriverQualificationType.setExtContent(jszList.get(i).getName());
                    }
                }
            }
            niDriverQualificationSt.setExtContent(driverLicenceStartDate);
            niDriverQualificationEt.setExtContent(driverLicenceExpiryDate);
            niDriverCardNumber.setEditContent(_niDriverCardNumber);
            driverLicenseNo.setEditContent(driverLicenseNoStr);

            niDriverDesc.setEditContent(desc);
            // Existing server photos are shown by URL in their image slots; these URLs are also
            // what doCommit accepts in place of newly picked images.
            if (!TextUtils.isEmpty(_driverInfo.getLicensePhotoUrl())) {
                _imageLoader.displayImage(_driverInfo.getLicensePhotoUrl(),
                        ((NiuImageItem) findViewById(R.id.DrivingLicense)).getImageView());
            }
            if (!TextUtils.isEmpty(_driverInfo.getIdBackPhotoFileUrl())) {
                _imageLoader.displayImage(_driverInfo.getIdBackPhotoFileUrl(),
                        ((NiuImageItem) findViewById(R.id.idBackPhoto)).getImageView());
            }
            if (!TextUtils.isEmpty(_driverInfo.getTaxpayerBankCardUrl())) {
                _imageLoader.displayImage(_driverInfo.getTaxpayerBankCardUrl(),
                        ((NiuImageItem) findViewById(R.id.yhkZmPhoto)).getImageView());
            }
            if (!TextUtils.isEmpty(_driverInfo.getSupportingDangerousUrl())) {
                _imageLoader.displayImage(_driverInfo.getSupportingDangerousUrl(),
                        ((NiuImageItem) findViewById(R.id.dangerousGoodsTransportation)).getImageView());
            }
            if (!TextUtils.isEmpty(_driverInfo.getIdPhotoUrl())) {
                _imageLoader.displayImage(_driverInfo.getIdPhotoUrl(),
                        ((NiuImageItem) findViewById(R.id.idFrontPhoto)).getImageView());
            }
        } else if (!TextUtils.isEmpty(_teamName)) {
            niTransportName.setVisibility(View.VISIBLE);
            niTransportName.setContents(_teamName);
        }

        // The name row's side icon opens the same linkman picker as the add-from-contacts row,
        // returning under REQUEST_CODE_LINKMAN.
        niDriverName._operationIcon.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                ((NiuApplication) getApplication()).getLinkman(DriverAddActivity.this,
                        REQUEST_CODE_LINKMAN);
            }
        });

        niDriverRelationType.setOnClickListener(this);
        niDriverSexType.setOnClickListener(this);
        idNumberEt.setOnClickListener(this);
        idNumberSt.setOnClickListener(this);
        idNumberEff.setOnClickListener(this);
        niDriverQualificationSt.setOnClickListener(this);
        niDriverQualificationEt.setOnClickListener(this);
        niDriverQualificationType.setOnClickListener(this);
        niDriverQualificationFirstTime.setOnClickListener(this);
        findViewById(R.id.to_contacts_add).setOnClickListener(this);
        findViewById(R.id.to_friend_add).setOnClickListener(this);
        findViewById(R.id.DrivingLicense).setOnClickListener(this);
        findViewById(R.id.idFrontPhoto).setOnClickListener(this);
        findViewById(R.id.idBackPhoto).setOnClickListener(this);
        findViewById(R.id.otherPhoto).setOnClickListener(this);
        findViewById(R.id.swIdZmPhoto).setOnClickListener(this);
        findViewById(R.id.yhkZmPhoto).setOnClickListener(this);
        findViewById(R.id.dangerousGoodsTransportation).setOnClickListener(this);

        niDriverSaveContacts.setOnClickListener(this);
        niTransportName.setOnClickListener(this);

        btnSave.setOnClickListener(this);

        // The real-name flow hides the contact shortcuts, team, relation and mobile rows;
        // prepareSubmitData supplies the mobile and relation type itself in that flow.
        if(fromActivity != null && !"".equals(fromActivity))
        {
            findViewById(R.id.to_contacts_add).setVisibility(View.GONE);
            findViewById(R.id.to_friend_add).setVisibility(View.GONE);
            findViewById(R.id.niTransportName).setVisibility(View.GONE);
            findViewById(R.id.niDriverRelationType).setVisibility(View.GONE);
            findViewById(R.id.niDriverMobile).setVisibility(View.GONE);
        }
    }

    /**
     * Only RESULT_OK results are handled, so a cancelled picker or camera leaves the form and
     * parser unchanged.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                // A picked linkman is stored in the parser under consignorInfo and fills the name
                // and mobile rows; both pickers started from onClick return here.
                case REQUEST_CODE_LINKMAN: {
                    linkmanInfo = (LinkmanInfo) data.getSerializableExtra("LINKMAN");
                    _niuDataParser.setData("consignorInfo", linkmanInfo);
                    niDriverName.setEditContent(linkmanInfo.getName());
                    niDriverMobile.setEditContent(linkmanInfo.getMobile());
                }
                break;
                // The picker returns dict_code as a string, so the tag becomes a String here while
                // initView sets an Integer; prepareSubmitData calls toString on the tag, which
                // handles both.
                case REQUEST_CODE_DRIVER_RELATION_TYPE: {
                    HashMap<String, Object> info = (HashMap<String, Object>) data
                            .getSerializableExtra("DICT_CHECKED_ITEM");
                    arrHistoryDictIDs.clear();
                    arrHistoryDictIDs.add((String) info.get("dict_id"));
                    _niuDataParser.setData("relationType", info
                            .get("dict_code"));
                    niDriverRelationType.setTag((String) info.get("dict_code"));
                    niDriverRelationType.setContents((String) info
                            .get("dict_name"));
                }
                break;

                // Shows a 200 by 200 preview, then sends the file to OCR, whose callback may fill
                // the licence date and class rows.
                case REQUEST_CODE_DRIVING_LICENSE:
                    _strDrivingLicense = data.getStringExtra("IMAGE_PATH");
                    ((NiuImageItem) findViewById(R.id.DrivingLicense))
                            .setImage(BitmapUtils.getBitmapBySize(_strDrivingLicense, 200, 200));

                    recDrivingLicense(this,_strDrivingLicense);
                    break;
                // The team ID is kept in teamIDStr and sent as teamID by prepareSubmitData.
                case REQUEST_CODE_TEAM:
                    String teamName = data.getStringExtra("CHECKED_TEAM_NAME");
                    String teamID = data.getStringExtra("CHECKED_TEAM_ID");
                    niTransportName.setContents(teamName);
                    teamIDStr = teamID;
                    break;
                // Gender is written to the parser here, and the dict_id is saved so the picker
                // reopens on the same choice.
                case REQUEST_CODE_DRIVER_GENDER_TYPE:
                    HashMap<String, Object> genderInfo = (HashMap<String, Object>) data
                            .getSerializableExtra("DICT_CHECKED_ITEM");
                    arrSexHistoyDicIDs.clear();
                    arrSexHistoyDicIDs.add((String) genderInfo.get("dict_id"));
                    _niuDataParser.setData("gender", genderInfo.get("dict_code"));

                    niDriverSexType.setTag((String) genderInfo.get("dict_code"));
                    niDriverSexType.setContents((String) genderInfo.get("dict_name"));

                    break;
                // The front of the ID card goes to OCR as the front side, which can fill name, ID
                // number and gender.
                case REQUEST_CODE_IDFONT:
                    _strIdFront = data.getStringExtra("IMAGE_PATH");
                    ((NiuImageItem) findViewById(R.id.idFrontPhoto))
                            .setImage(BitmapUtils.getBitmapBySize(_strIdFront, 200, 200));
                    recIDCard("front",_strIdFront);
                    break;
                // The back side's OCR result fills the ID validity start and end dates.
                case REQUEST_CODE_IDBACK:
                    _strIdBack = data.getStringExtra("IMAGE_PATH");
                    ((NiuImageItem) findViewById(R.id.idBackPhoto))
                            .setImage(BitmapUtils.getBitmapBySize(_strIdBack, 200, 200));
                    recIDCard("back",_strIdBack);
                    break;
                // The other photo, like the tax and hazardous goods certificates, is only
                // previewed here and attached at save time, with no OCR.
                case REQUEST_CODE_OTHERPHOTO:
                    _strOtherPhoto = data.getStringExtra("IMAGE_PATH");
                    ((NiuImageItem) findViewById(R.id.otherPhoto))
                            .setImage(BitmapUtils.getBitmapBySize(_strOtherPhoto, 200, 200));
                    break;
                // The parser stores 1 when yes is chosen and 2 for anything else, while the row
                // shows the chosen name.
                case REQUEST_CODE_ID_NUMBER_EFFER:
                    HashMap<String, Object> effInfo = (HashMap<String, Object>) data
                            .getSerializableExtra("DICT_CHECKED_ITEM");
                    _niuDataParser.setData("isEndless", effInfo
                            .get("dict_name").toString().equals("是") ? 1 : 2);
                    idNumberEff.setExtContent((String) effInfo.get("dict_name"));
                    break;

                // The licence class picker's dict_code is the class's integer ID from jszList,
                // which is what goes into driverLicenseType.
                case REQUEST_CODE_DRIVER_JSZ_TYPE:
                    HashMap<String, Object> jszTypeinfo = (HashMap<String, Object>) data
                            .getSerializableExtra("DICT_CHECKED_ITEM");
                    niDriverQualificationType.setExtContent((String) jszTypeinfo.get("dict_name"));
                    _niuDataParser.setData("driverLicenseType", jszTypeinfo.get("dict_code"));
                    break;
                // A picked bank card image is recognised so its number can fill the card number
                // row.
                case REQUEST_CODE_YHKPHOTO:
                    _stryhkZmPhoto = data.getStringExtra("IMAGE_PATH");
                    ((NiuImageItem) findViewById(R.id.yhkZmPhoto))
                            .setImage(BitmapUtils.getBitmapBySize(_stryhkZmPhoto, 200, 200));
                    recognizeBankCard(this,_stryhkZmPhoto);
                    break;
                case REQUEST_CODE_SWZMPHOTO:
                    _strswIdZmPhoto = data.getStringExtra("IMAGE_PATH");
                    ((NiuImageItem) findViewById(R.id.swIdZmPhoto))
                            .setImage(BitmapUtils.getBitmapBySize(_strswIdZmPhoto, 200, 200));
                    break;
                case REQUEST_CODE_DANGERPHOTO:
                    _strDangerousGoodsTransportation = data.getStringExtra("IMAGE_PATH");
                    ((NiuImageItem) findViewById(R.id.dangerousGoodsTransportation))
                            .setImage(BitmapUtils.getBitmapBySize(_strDangerousGoodsTransportation, 200, 200));
                    break;
            }


        }

    }

    /**
     * Routes every registered click by view ID; rows not listed here have no effect.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Both save buttons run doCommit; a ParseException thrown by it is only printed, so
            // nothing is sent and the form stays open.
            case R.id.btnGo:
            case R.id.btn_save_activity:
                try {
                    doCommit();
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                break;
            case R.id.to_contacts_add:
                ((NiuApplication) getApplication()).getLinkman(this,
                        REQUEST_CODE_LINKMAN);
                break;
            case R.id.to_friend_add:
                // The friend picker returns under the linkman request code, so its result is
                // handled like the contact picker's.
                Intent intent = new Intent(this, PickContactsActivity.class);
                intent.putExtra("is_share", false);
                startActivityForResult(intent, REQUEST_CODE_LINKMAN);
                overridePendingTransition(R.anim.slide_down_in, R.anim.slide_none);
                break;
            case R.id.niTransportName:
                Intent intentTeam = new Intent(this, VehicleTeamListActivity.class);
                intentTeam.putExtra("isPublic", true);
                startActivityForResult(intentTeam, REQUEST_CODE_TEAM);
                break;
            // Builds picker entries from relationTypes with dict_code set to index plus one as a
            // string, e.g. the second entry gets "2", which is the code stored in the parser.
            case R.id.niDriverRelationType:
                ArrayList<HashMap> list = new ArrayList<HashMap>();
                for (int i = 0; i < relationTypes.length; i++) {
                    HashMap hash = new HashMap();
                    hash.put("dict_code", i + 1 + "");
                    hash.put("dict_name", relationTypes[i]);
                    list.add(hash);
                }
                ((NiuApplication) getApplication()).getDictSelectedItemByData(
                        this, true, "relationType", list, arrHistoryDictIDs,
                        REQUEST_CODE_DRIVER_RELATION_TYPE);
                break;
            case R.id.idFrontPhoto:
                _niuImagerIdFront.popImagerMenu();
                break;
            // Gender entries are built the same way from genderTypes, so male is "1" and female is
            // "2".
            case R.id.niDriverGender:
                ArrayList<HashMap> genderList = new ArrayList<HashMap>();
                for (int i = 0; i < genderTypes.length; i++) {
                    HashMap hash = new HashMap();
                    hash.put("dict_code", i + 1 + "");
                    hash.put("dict_name", genderTypes[i]);
                    genderList.add(hash);
                }
                ((NiuApplication) getApplication()).getDictSelectedItemByData(
                        this, true, "gender", genderList, arrSexHistoyDicIDs,
                        REQUEST_CODE_DRIVER_GENDER_TYPE);
                break;
            case R.id.idBackPhoto:
                _niuImagerIdBack.popImagerMenu();
                break;
            // Each date row opens a yyyy-MM-dd picker seeded with the row's current text; the
            // chosen date is written to both the row and its parser key, since doCommit compares
            // the row text while the parser supplies the sent value.
            case R.id.niDriverIdNumberSt:

                new SelectDateTimePopWin(this, idNumberSt.getContentText(),
                        findViewById(R.id.container), "yyyy-MM-dd") {
                    @Override
                    public void returnDate(String selectedDate) {
                        idNumberSt.setExtContent(selectedDate);
                        _niuDataParser.setData("effectiveStartDate", selectedDate);

                    }
                };
                break;
            case R.id.niDriverIdNumberEt:
                new SelectDateTimePopWin(this, idNumberEt.getContentText(),
                        findViewById(R.id.container), "yyyy-MM-dd") {
                    @Override
                    public void returnDate(String selectedDate) {
                        idNumberEt.setExtContent(selectedDate);
                        _niuDataParser.setData("effectiveEndDate", selectedDate);
                    }
                };
                break;
            // The ID validity picker passes no history list, so it never pre-selects the previous
            // answer.
            case R.id.idNumberEff:

                ArrayList<HashMap> idEfferList = new ArrayList<HashMap>();
                for (int i = 0; i < idNumTypes.length; i++) {
                    HashMap hash = new HashMap();
                    hash.put("dict_code", i + 1 + "");
                    hash.put("dict_name", idNumTypes[i]);
                    idEfferList.add(hash);
                }
                ((NiuApplication) getApplication()).getDictSelectedItemByData(
                        this, true, "idNumType", idEfferList, null,
                        REQUEST_CODE_ID_NUMBER_EFFER);
                break;
            case R.id.yhkZmPhoto:
                yhkZmPhoto.popImagerMenu();
                break;

            case R.id.DrivingLicense:
                _niuImagerDrivingLicense.popImagerMenu();
                break;
            case R.id.niDriverQualificationFirstTime:
                new SelectDateTimePopWin(this, niDriverQualificationFirstTime.getContentText(),
                        findViewById(R.id.container), "yyyy-MM-dd") {
                    @Override
                    public void returnDate(String selectedDate) {
                        niDriverQualificationFirstTime.setExtContent(selectedDate);
                        _niuDataParser.setData("driverLicenceFirstGetDate", selectedDate);
                    }
                };
                break;
            // Unlike the fixed lists, licence class entries keep the integer ID from jszList as
            // dict_code.
            case R.id.niDriverQualificationType:

                ArrayList<HashMap> jszTypeList = new ArrayList<HashMap>();
                for (int i = 0; i < jszList.size(); i++) {
                    HashMap hash = new HashMap();
                    hash.put("dict_code", jszList.get(i).getId());
                    hash.put("dict_name", jszList.get(i).getName());
                    jszTypeList.add(hash);
                }
                ((NiuApplication) getApplication()).getDictSelectedItemByData(
                        this, true, "gsrelationType", jszTypeList, null,
                        REQUEST_CODE_DRIVER_JSZ_TYPE);
                break;
            case R.id.niDriverQualificationSt:
                new SelectDateTimePopWin(this, niDriverQualificationSt.getContentText(),
                        findViewById(R.id.container), "yyyy-MM-dd") {
                    @Override
                    public void returnDate(String selectedDate) {
                        niDriverQualificationSt.setExtContent(selectedDate);
                        _niuDataParser.setData("driverLicenceStartDate", selectedDate);
                    }
                };
                break;
            case R.id.niDriverQualificationEt:
                new SelectDateTimePopWin(this, niDriverQualificationEt.getContentText(),
                        findViewById(R.id.container), "yyyy-MM-dd") {
                    @Override
                    public void returnDate(String selectedDate) {
                        niDriverQualificationEt.setExtContent(selectedDate);
                        _niuDataParser.setData("driverLicenceExpiryDate", selectedDate);
                    }
                };
                break;
            case R.id.swIdZmPhoto:
                swIdZmPhoto.popImagerMenu();
                break;
            case R.id.dangerousGoodsTransportation:
                dangerousGoodsTransportation.popImagerMenu();
                break;
            // Flips the save-to-contacts flag and the checkbox together; doCommit reads the flag
            // after the save request is sent.
            case R.id.niDriverSaveContacts:
                if (_isSaveContacts) {
                    _isSaveContacts = false;
                    niDriverSaveContacts.setChecked(false);
                } else {
                    _isSaveContacts = true;
                    niDriverSaveContacts.setChecked(true);
                }
                break;
            case R.id.otherPhoto:
                _niuImagerOtherPhoto.popImagerMenu();
                break;
        }
    }

    /**
     * Array order defines the codes: position plus one is the dict_code sent to the server, e.g.
     * the second relation type is 2.
     */
    private String[] relationTypes = {"外协司机", "公司同事"};
    private String[] genderTypes = {"男", "女"};
    private String[] idNumTypes = {"是", "否"};

    /**
     * Runs validations in order and returns at the first failure with a toast, before any request
     * is sent; only when all pass does it fill the parser and send it with service 800.
     */
    public void doCommit() throws ParseException {
        // ViewUtils.doVerify gates the whole save; when it fails nothing below runs.
        if (ViewUtils.doVerify(this)) {
            String idNumber = niDriverIdNumber.getEditContent();
            // The ID number is checked only when typed; an empty number passes here and is sent as
            // null by prepareSubmitData.
            if(!TextUtils.isEmpty(idNumber)){
                boolean result = doverifyIdNumber(idNumber);
                if(!result){
                    Toast.makeText(DriverAddActivity.this, "您的身份证号有误,请确认输入信息的正确性！",Toast.LENGTH_LONG).show();
                    return;
                }
            }
            // Utils.compare is given the start and end dates of the ID card; a false result blocks
            // saving.
            if(!Utils.compare(idNumberSt.getExtContentText().trim(),idNumberEt.getExtContentText().trim())){
                Toast.makeText(DriverAddActivity.this, "请检查你的身份证有效日期是否正确",Toast.LENGTH_LONG).show();
                return;
            }

            // When editing, a photo counts as present if the record already has its URL or a new
            // path was picked; a new driver needs newly picked ID front, ID back and licence
            // images.
            if(_bIsUpdate){
                if(TextUtils.isEmpty(_driverInfo.getLicensePhotoUrl()) && TextUtils.isEmpty(_strDrivingLicense)){
                    Toast.makeText(DriverAddActivity.this,"请上传驾驶证正面照片", Toast.LENGTH_LONG).show();
                    return;
                }
                if(TextUtils.isEmpty(_driverInfo.getIdPhotoUrl()) && TextUtils.isEmpty(_strIdFront)){
                    Toast.makeText(DriverAddActivity.this,"请上传身份证正面照片", Toast.LENGTH_LONG).show();
                    return;
                }
                if(TextUtils.isEmpty(_driverInfo.getIdBackPhotoFileUrl()) && TextUtils.isEmpty(_strIdBack)){
                    Toast.makeText(DriverAddActivity.this,"请上传身份证背面照片", Toast.LENGTH_LONG).show();
                    return;
                }
            }else {
                if(TextUtils.isEmpty(_strIdFront)){
                    Toast.makeText(DriverAddActivity.this,"请上传身份证正面照片", Toast.LENGTH_LONG).show();
                    return;
                }
                if(TextUtils.isEmpty(_strIdBack)){
                    Toast.makeText(DriverAddActivity.this,"请上传身份证背面照片", Toast.LENGTH_LONG).show();
                    return;
                }
                if(TextUtils.isEmpty(_strDrivingLicense)){
                    Toast.makeText(DriverAddActivity.this,"请上传驾驶证正面照片", Toast.LENGTH_LONG).show();
                    return;
                }
            }

            if(!Utils.compare(idNumberSt.getExtContentText().trim(),idNumberEt.getExtContentText().trim())){
                Toast.makeText(DriverAddActivity.this, "请检查你的身份证有效日期是否正确",Toast.LENGTH_LONG).show();
                return;
            }
            if(!Utils.compare(niDriverQualificationSt.getExtContentText().trim(),niDriverQualificationEt.getExtContentText().trim())){
                Toast.makeText(DriverAddActivity.this, "请检查你的驾驶证有效日期是否正确",Toast.LENGTH_LONG).show();
                return;
            }
            // Restores the normal text colour, which doverifyIdNumber turns red for an invalid
            // number.
            niDriverIdNumber._edit.setTextColor(getResources().getColor(R.color.g3));
            // The progress dialog stays up until setResultJsonData dismisses it.
            if(!dialogtwo.isShowing()){
                dialogtwo.show();
            }
            // prepareSubmitData must run before doCommunicate, because the typed fields and
            // attachments only reach the parser there.
            prepareSubmitData();
            NiuAsyncHttp niuAsyncHttp = new NiuAsyncHttp(800, this);
            niuAsyncHttp.doCommunicate(_niuDataParser);
            // When 保存到我的联系人 is checked, the contact is added on a separate thread so the UI
            // does not wait for it. Any exception there is dropped and has no effect on the save
            // request already sent.
            if (_isSaveContacts) new Thread(new Runnable() {
                // Adds a contact through the chat client's contact manager, using the current user
                // ID in lower case and the user name.
                public void run() {
                    try {
                        String userName = NiuApplication.getInstance().getUserInfo().getUserName();
                        String toAddUsername = NiuApplication.getInstance().getCurrentUserID().toLowerCase();
                        EMClient.getInstance().contactManager().addContact(toAddUsername, userName);
                    } catch (Exception e) {

                    }

                }
            }).start();
        }
    }

    /**
     * Returns the IDCardUtil result and marks the field: red hint text when empty, red text when
     * non-empty but invalid, and the OK indicator when valid.
     */
    private boolean doverifyIdNumber(String idNumber) {
        boolean result = true;
         if(!IDCardUtil.isIDCard(idNumber)) {
             result = false;
             if(TextUtils.isEmpty(idNumber)){
                 ((NiuItem) findViewById(R.id.niDriverIdNumber))._edit.setHintTextColor(getResources().getColor(R.color.flag_red));
             }else {
                 ((NiuItem) findViewById(R.id.niDriverIdNumber))._edit.setTextColor(getResources().getColor(R.color.flag_red));
             }

        }else{
            ((NiuItem) findViewById(R.id.niDriverIdNumber)).showInputOK();
        }
        return result;
    }

    /**
     * Team ID sent as teamID; set from the intent in onCreate and replaced by the team picker,
     * with empty sent as null.
     */
    private String teamIDStr = null;

    /**
     * Handles the save reply: a body code of zero or more is success. Success in the real-name
     * flow returns to a list fragment caller with RESULT_OK, or else shows a confirmation dialog
     * that opens the login screen; other flows return RESULT_OK with the original intent. Failure
     * re-enables the save buttons, shows the form container and alerts the body.
     */
    public void setResultJsonData(JsonObject resultData) {
        if(dialogtwo.isShowing()){
            dialogtwo.dismiss();
        }

        JsonObject jsonBody = null;
        if (resultData != null) {
            jsonBody = (JsonObject) resultData.get("body");
        }
        if (jsonBody != null && jsonBody.get("code").getAsInt() >= 0) {
             if(fromActivity != null && !"".equals(fromActivity))
             {
                 // Only a caller named NiuListFragment gets the result directly; any other
                 // real-name caller sees the dialog.
                 if("NiuListFragment".equals(fromActivity))
                 {
                     setResult(RESULT_OK , getIntent());
                     finish();
                     overridePendingTransition(R.anim.slide_none, R.anim.slide_down_out);
                 }
                 else {
                     niuDialog = ViewUtils.showNiuDialog(this, getResources()
                                     .getString(R.string.title_dialog),
                             "您的实名认证信息已提交成功，我们将在1工作日内完成审核。",
                             new View.OnClickListener() {
                                 @Override
                                 public void onClick(View v) {
                                     startActivity(new Intent(DriverAddActivity.this, UserCenterLoginActivity.class));
                                     DriverAddActivity.this.finish();
                                     overridePendingTransition(R.anim.slide_left_in, R.anim.slide_right_out);
                                     niuDialog.dismiss();
                                 }
                             }, getResources().getString(R.string.msg_btn_ok),
                             null, null, false);

                 }
             }else {
                 setResult(RESULT_OK , getIntent());
                 finish();
                 overridePendingTransition(R.anim.slide_none, R.anim.slide_down_out);
             }
        } else {    // "error"
            findViewById(R.id.btn_save_activity).setEnabled(true);
            findViewById(R.id.btnGo).setEnabled(true);
            findViewById(R.id.container).setVisibility(View.VISIBLE);

            ViewUtils.alertMessage(this, jsonBody);
        }
    }

    /**
     * Keeps only 18-character numbers and returns null for anything else, so a 15-character number
     * or an empty field is sent as null.
     */
    private String getIdNmumber(String strIDNumber) {
        if(strIDNumber == null || strIDNumber.length()!=18) {
            return null;
        }
        return strIDNumber;
    }

    /**
     * 设置提交内容
     */
    public void prepareSubmitData() {
        String name = niDriverName.getEditContent().toString();
        String mobile = niDriverMobile.getEditContent().toString();
        // The relation type comes from the row's tag, set in initView from the parser's starting
        // value and replaced by the relation picker.
        String relationType = niDriverRelationType.getTag().toString();

        String idNumber = niDriverIdNumber.getEditContent().toString();
        String cardNumber = niDriverCardNumber.getEditContent().toString();
        String driverLienceNum = driverLicenseNo.getEditContent().toString();

        String desc = niDriverDesc.getEditContent().toString();

        LinkmanInfo linkmanInfo = new LinkmanInfo();
        linkmanInfo.setName(name);
        linkmanInfo.setMobile(mobile);

        if (_bIsUpdate) {
            _niuDataParser.setData("driverID", _niuDataParser.getDataByKey("driverID"));
        }
        // Empty text is sent as null rather than an empty string; the bank card number is the only
        // text field passed as typed.
        _niuDataParser.setData("name", TextUtils.isEmpty(name) ? null : name);
        _niuDataParser.setData("mobile", TextUtils.isEmpty(mobile) ? null : mobile);
        _niuDataParser.setData("relationType", TextUtils.isEmpty(relationType) ? null : relationType);
        _niuDataParser.setData("idNumber", getIdNmumber(idNumber));
        _niuDataParser.setData("bankcardNumber", cardNumber);
        _niuDataParser.setData("driverLicenseNo", TextUtils.isEmpty(driverLienceNum) ? null : driverLienceNum);
        _niuDataParser.setData("desc", TextUtils.isEmpty(desc) ? null : desc);

        // The portrait file key is always cleared, and the team ID is sent only when one was
        // chosen or passed in.
        _niuDataParser.setData("portraitPhotoFileID", null);
        _niuDataParser.setData("teamID", TextUtils.isEmpty(teamIDStr) ?null:teamIDStr);

        // Each picked image becomes an attachment under its server key, the licence and ID keys
        // being the ones cleared in onCreate; slots with no newly picked image add nothing.
        if (!TextUtils.isEmpty(_strDrivingLicense)) {
            _niuDataParser.addAttachmentFile(new NiuFileInfo("licensePhotoFileID",
                    _strDrivingLicense, 3));
        }
        if (!TextUtils.isEmpty(_strIdFront)) {
            _niuDataParser.addAttachmentFile(new NiuFileInfo("idPhotoFileID",
                    _strIdFront, 2));
        }
        if (!TextUtils.isEmpty(_strIdBack)) {
            _niuDataParser.addAttachmentFile(new NiuFileInfo("idBackPhotoFileID",
                    _strIdBack, 2));
        }
        if (!TextUtils.isEmpty(_stryhkZmPhoto)) {
            _niuDataParser.addAttachmentFile(new NiuFileInfo("taxpayerBankCardID",
                    _stryhkZmPhoto, 2));
        }
        if (!TextUtils.isEmpty(_strDangerousGoodsTransportation)) {
            _niuDataParser.addAttachmentFile(new NiuFileInfo("supportingDangerousID",
                    _strDangerousGoodsTransportation, 2));
        }
        if (!TextUtils.isEmpty(_strswIdZmPhoto)) {
            _niuDataParser.addAttachmentFile(new NiuFileInfo("taxRegistrationID",
                    _strswIdZmPhoto, 2));
        }
        if (!TextUtils.isEmpty(_strOtherPhoto)) {
            _niuDataParser.addAttachmentFile(new NiuFileInfo("otherPhotoID",
                    _strOtherPhoto, 2));
        }
        // Runs last so that in the real-name flow it overrides the typed mobile with the signed-in
        // user's mobile and forces relation type 2.
        if(fromActivity != null && !"".equals(fromActivity))
        {
            _niuDataParser.setData("mobile", NiuApplication.getInstance().getCurrentUserMobile());
            _niuDataParser.setData("relationType",  2);

        }
    }

    /**
     * 后台获取司机信息
     */
    private void requestData() {
        // Uses service 2080 with a separate local parser holding only the current user's mobile;
        // its reply goes to the two-argument setResultJsonData, which stores the found driverID in
        // the activity's own parser.
        NiuAsyncHttp niuAsyncHttp = new NiuAsyncHttp(2080, this);
        NiuDataParser _niuDataParser = new NiuDataParser(2080);
        _niuDataParser.setData("mobile", NiuApplication.getInstance().getCurrentUserMobile());
        niuAsyncHttp.doCommunicate(_niuDataParser.getData());
    }


    /**
     * Handles replies for a given service number; for 2080 it takes the first DriverInfo2 in
     * arrDriverInfo and stores its driverID, so a later save refers to that driver. An empty list
     * leaves driverID unchanged.
     */
    public void setResultJsonData(JsonObject resultData , int _nService) {
        JsonObject jsonBody = null;
        if (resultData != null) {
            jsonBody = (JsonObject) resultData.get("body");
        }
        if (jsonBody != null && jsonBody.get("code").getAsInt() >= 0) {
            {
                // success
                try {
                    JsonObject jsonContent = null;
                    if (!(jsonBody.get("content") instanceof JsonNull)) {
                        if (!(jsonBody.get("content") instanceof JsonNull)) {
                            jsonContent = (JsonObject) jsonBody.get("content");
                        }
                        if(_nService == 2080){
                        JsonArray jsonArray = (JsonArray) jsonContent.get("arrDriverInfo");
                        ArrayList<DriverInfo2> resultListData;
                        Type _type = new TypeToken<ArrayList<DriverInfo2>>() {
                        }.getType();
                        resultListData = (ArrayList<DriverInfo2>) Utils.getListFromJson(jsonArray, _type);
                        if (resultListData != null && resultListData.size() != 0) {
                            DriverInfo2 driverInfo2 = resultListData.get(0);
                            _niuDataParser.setData("driverID", driverInfo2.getDriverID());
                        }
                       }
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    if (jsonBody != null && jsonBody.get("code").getAsInt() != 0) {
                        ViewUtils.alertMessage(this, jsonBody);
                    }
                }

            }
        } else { // "error"
            // Of all error replies, only code -99 is shown to the user; other failures are silent
            // here.
            if (jsonBody != null && jsonBody.get("code").getAsInt() == -99) {
                ViewUtils.alertMessage(this, jsonBody);
            }
        }
    }
    /**
     * The success dialog from setResultJsonData; its own button dismisses it after opening the
     * login screen.
     */
    private NiuDialog niuDialog = null;

    /**
     * Asks before leaving the real-name flow: confirming opens the splash screen and closes this
     * activity, cancelling only dismisses the dialog.
     */
    private void showDialog()
    {
        _niuDialog = ViewUtils.showNiuDialog(this, getResources().getString(
                R.string.title_dialog), getResources().getString(R.string.msg_not_realname),
               new View.OnClickListener() {
                   @Override
                   public void onClick(View v) {
                       Intent intent = new Intent(DriverAddActivity.this,SplashScreenActivity.class);
                       DriverAddActivity.this.startActivity(intent);
                       DriverAddActivity.this.finish();
                       _niuDialog.dismiss();
                   }
               } , getResources().getString(R.string.msg_btn_ok), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                _niuDialog.dismiss();
            }
        } ,
               getResources().getString(R.string.msg_btn_cancel), true);
    }

    /**
     * In the real-name flow the back key is consumed and shows the leave dialog instead of
     * closing; every other key, and back elsewhere, gets the default handling.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean isKeyDown = false;
        if (keyCode == KeyEvent.KEYCODE_BACK) {// 键盘事件
            if(fromActivity != null && !"".equals(fromActivity)) {
                showDialog();
                isKeyDown = true;
            }
            else {
                isKeyDown = super.onKeyDown(keyCode, event);
            }

        } else {
            isKeyDown = super.onKeyDown(keyCode, event);
        }
        return isKeyDown;
    }
    /**
     * Sends one ID card side to OCR with direction detection and image quality 20, and shows the
     * recognising dialog until a result or error arrives. The front side fills name, ID number and
     * gender; the back side fills the validity dates.
     */
    private void recIDCard(String idCardSide, String filePath) {
        dialog.show();
        IDCardParams param = new IDCardParams();
        param.setImageFile(new File(filePath));
        // 设置身份证正反面
        param.setIdCardSide(idCardSide);
        // 设置方向检测
        param.setDetectDirection(true);
        // 设置图像参数压缩质量
        param.setImageQuality(20);
        OCR.getInstance(this).recognizeIDCard(param, new OnResultListener<IDCardResult>() {
            @Override
            public void onResult(IDCardResult result) {

                // The dialog is dismissed before reading the result, so it closes even when the
                // result is null and nothing is filled.
                dialog.dismiss();
                    if (result != null) {
                        if (result.getIdCardSide().equals("front")) {
                            niDriverName.setEditContent(result.getName()==null?"":result.getName().toString());
                            niDriverIdNumber.setEditContent(result.getIdNumber()==null?"":result.getIdNumber().toString());
                            // Only the exact words male or female set gender, stored as "1" or "2"
                            // in both the parser and the row tag; any other reading leaves gender
                            // as it was.
                            if(result.getGender() != null){
                                if(result.getGender().getWords().equals("男")){
                                    _niuDataParser.setData("gender","1");
                                    niDriverSexType.setTag("1");
                                    niDriverSexType.setContents("男");
                                }else if(result.getGender().getWords().equals("女")){
                                    _niuDataParser.setData("gender","2");
                                    niDriverSexType.setTag("2");
                                    niDriverSexType.setContents("女");
                                }
                            }

                        } else if(result.getIdCardSide().equals("back")) {
                            // Dates are reformatted through Utils.getCurrentTime before display,
                            // and the parser takes the row text back, so both hold the same
                            // formatted value; a missing date clears the row.
                            idNumberSt.setExtContent(result.getSignDate()==null?"":Utils.getCurrentTime(result.getSignDate().getWords()));
                            _niuDataParser.setData("effectiveStartDate", idNumberSt.getExtContentText());
                            idNumberEt.setExtContent(result.getExpiryDate()==null?"":Utils.getCurrentTime(result.getExpiryDate().getWords()));
                            _niuDataParser.setData("effectiveEndDate", idNumberEt.getExtContentText());
                        }
                    }


            }
            @Override
            public void onError(OCRError error) {
                // On error only the dialog closes; the picked image stays and the fields keep
                // their earlier values.
                dialog.dismiss();
            }
        });

    }

    /**
     * Sends the licence image to OCR and reads words_result, filling each of the first issue date,
     * licence class, validity start and validity period only when that key is present with
     * non-empty words.
     */
    private void recDrivingLicense(Context ctx,String filePath) {
        dialog.show();
        OcrRequestParams param = new OcrRequestParams();
        param.setImageFile(new File(filePath));
        OCR.getInstance(ctx).recognizeDrivingLicense(param, new OnResultListener<OcrResponseResult>() {
            @Override
            public void onResult(OcrResponseResult result) {
                dialog.dismiss();
                if (result != null) {
                    try {
                        JSONObject jsonObject = new JSONObject(result.getJsonRes()).optJSONObject("words_result");

                        if(jsonObject.has("初次领证日期")){
                            String firstTime = jsonObject.optJSONObject("初次领证日期").optString("words");
                            if(!"".equals(firstTime)){
                                niDriverQualificationFirstTime.setExtContent(Utils.getCurrentTime(firstTime));
                                _niuDataParser.setData("driverLicenceFirstGetDate", niDriverQualificationFirstTime.getExtContentText());
                            }
                        }
                        // The recognised class is shown as text, but driverLicenseType is set only
                        // when the text exactly matches a class name in jszList.
                        if(jsonObject.has("准驾车型")){
                            String type = jsonObject.optJSONObject("准驾车型").optString("words");
                            if(!"".equals(type)){
                                niDriverQualificationType.setExtContent(type);
                                for (int i = 0; i < jszList.size(); i++) {
                                    if(jszList.get(i).getName().equals(type)){
                                        _niuDataParser.setData("driverLicenseType",jszList.get(i).getId());
                                    }
                                }
                            }
                        }
                        if(jsonObject.has("有效起始日期")){
                            String startTime = jsonObject.optJSONObject("有效起始日期").optString("words");
                            if(!"".equals(startTime)){
                                niDriverQualificationSt.setExtContent(Utils.getCurrentTime(startTime));
                                _niuDataParser.setData("driverLicenceStartDate",niDriverQualificationSt.getExtContentText());
                            }
                        }
                        // A period such as "6年" loses its last character to give "6", which
                        // Utils.getAddYearTime adds to the start date to set the expiry; it needs
                        // a start date in the row, from this reply or earlier, and ignores periods
                        // without that year character.
                        if(jsonObject.has("有效期限")){
                            String timeSamp = jsonObject.optJSONObject("有效期限").optString("words");
                            if(!"".equals(timeSamp) && ! "".equals(niDriverQualificationSt.getExtContentText())){
                                if(timeSamp.contains("年")){
                                    niDriverQualificationEt.setExtContent(Utils.getAddYearTime(niDriverQualificationSt.getExtContentText(),timeSamp.substring(0,timeSamp.length()-1)));
                                    _niuDataParser.setData("driverLicenceExpiryDate", niDriverQualificationEt.getExtContentText());
                                }
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
            @Override
            public void onError(OCRError error) {
                dialog.dismiss();
            }
        });
    }

    /**
     * Sends the bank card image to OCR; a non-empty number is shown with spaces removed, e.g.
     * "1234 5678" becomes "12345678", and it reaches the parser only when prepareSubmitData reads
     * the card number row.
     */
    private void recognizeBankCard(Context ctx,String filePath) {
        dialog.show();
        BankCardParams param = new BankCardParams();
        param.setImageFile(new File(filePath));
        OCR.getInstance(ctx).recognizeBankCard(param, new OnResultListener<BankCardResult>() {
            @Override
            public void onResult(BankCardResult result) {

                dialog.dismiss();
                if (!TextUtils.isEmpty(result.getBankCardNumber())) {
                    niDriverCardNumber.setEditContent(result.getBankCardNumber().replace(" ",""));
                }
            }

            @Override
            public void onError(OCRError error) {
                // On error only the dialog closes and the card number row is left unchanged.
                dialog.dismiss();
            }
        });
    }

}
