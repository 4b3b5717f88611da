/*
 * Shows one driver's details loaded from a server and offers collect, edit and delete actions on
 * that driver. onCreate sends a service-803 request carrying the "driverID" extra from the
 * launching intent; setResultJsonData receives a parsed response with its service code, and for
 * 803 it maps "driverInfo" into _driverInfo and calls pullDataToView to fill rows, toggle
 * visibility and load photos. Each photo URL is appended to IMAGES and the photo view's tag holds
 * its index, which onClick passes with the list to the image viewer. An edit that returns
 * RESULT_OK triggers a fresh 803 load and sets isUpdate, so the back button later reports
 * RESULT_OK to the caller.
 */
package com.pelvomex.xiaoniuandroid.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Spannable;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.TextView;

import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.pelvomex.xiaoniuandroid.R;
import com.pelvomex.xiaoniuandroid.application.NiuApplication;
import com.pelvomex.xiaoniuandroid.databridge.NiuDataParser;
import com.pelvomex.xiaoniuandroid.model.DeskItem;
import com.pelvomex.xiaoniuandroid.model.DriverInfo;
import com.pelvomex.xiaoniuandroid.model.OtherPhotoInfo;
import com.pelvomex.xiaoniuandroid.network.NiuAsyncHttp;
import com.pelvomex.xiaoniuandroid.utils.DisplayUtils;
import com.pelvomex.xiaoniuandroid.utils.Utils;
import com.pelvomex.xiaoniuandroid.utils.ViewUtils;
import com.pelvomex.xiaoniuandroid.view.NiuDialog;
import com.pelvomex.xiaoniuandroid.view.NiuImageItem;
import com.pelvomex.xiaoniuandroid.view.NiuItem;
import com.pelvomex.xiaoniuandroid.widgets.NoUnderlineSpan;

import java.util.ArrayList;
import java.util.List;

public class DriverDetailActivity extends NiuBaseActivity implements OnClickListener
{
    /**
     * Shared ImageLoader instance that loads each photo URL into its NiuImageItem's image view.
     */
    protected ImageLoader _imageLoader        = ImageLoader.getInstance();
    /**
     * URLs of the photos currently shown, in the order pullDataToView adds them; a photo view's
     * tag is its index in this list, and the whole list goes to ViewPagerImageShower so it can
     * start at that index.
     */
    public ArrayList<String> IMAGES       = new ArrayList<String>();
    
    /**
     * Kept so both dialog button listeners can dismiss the dialog that showNiuDialog returned.
     */
    private NiuDialog niuDialog = null;
    
    /**
     * Stays null until the first successful 803 response; the 804 message and the collect, delete,
     * edit and comment handlers read from it.
     */
    private DriverInfo _driverInfo;
    private NiuDataParser _niuDataParser;
    
    /**
     * Filled at the start of pullDataToView and used only to turn the numeric licence type into
     * its display name.
     */
    private List<DeskItem> jszList;
    
    /**
     * Photo URLs copied from _driverInfo in pullDataToView; a null or empty URL leaves that photo
     * view unloaded and without a click listener.
     */
    private String _licensePhotoUrl = null;
    private String _idFrontUrl      = null;//身份证正面url
    private String _idBackUrl       = null;//身份证反面url
    private String _yhkPicUrl       = null;//银行卡url
    private String _dangerPicUrl       = null;//危险品url
    
    /**
     * Holds only the first entry of the driver's other-photo list.
     */
    private OtherPhotoInfo _otherPhotoInfo = null;
    
    /**
     * Holds the 803 request made in onCreate; the reload, collect and delete paths use their own
     * local instances instead.
     */
    private NiuAsyncHttp niuAsyncHttp = null;
    
    /**
     * Set once an edit returns RESULT_OK, so the back button tells the caller that the driver data
     * changed.
     */
    private boolean isUpdate;
    
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        // The layout must be set before initView, because initView looks up views by id.
        setContentView(R.layout.activity_driver_detail);
        
        initView();
        
        // The request is keyed by service code 803, and the same code is given to NiuAsyncHttp so
        // the response can be told apart in setResultJsonData.
        _niuDataParser = new NiuDataParser(803);
        _niuDataParser.setData("driverID", getIntent().getStringExtra("driverID"));
        
        niuAsyncHttp = new NiuAsyncHttp(803, this);
        niuAsyncHttp.doCommunicate(_niuDataParser.getData());
    }
    
    
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 1 is the one the edit buttons pass to startActivityForResult; any other
        // code, or a result that is not OK, is ignored.
        if (resultCode == Activity.RESULT_OK)
        {
            switch (requestCode)
            {
                case 1:
                    //页面重新加载
                    isUpdate = true;
                    _niuDataParser = new NiuDataParser(803);
                    _niuDataParser.setData("driverID", getIntent().getStringExtra("driverID"));
                    // Hides the details until the reload finishes; pullDataToView makes the
                    // container visible again.
                    findViewById(R.id.container).setVisibility(View.GONE);
                    // This local shadows the field, so the field keeps its earlier request.
                    NiuAsyncHttp niuAsyncHttp = new NiuAsyncHttp(803, this);
                    niuAsyncHttp.doCommunicate(_niuDataParser.getData());
                    break;
                default:
                    break;
            }
        }
    }
    
    public void setResultJsonData(JsonObject resultData, int nService)
    {
        JsonObject jsonContent = null;
        //为了检测返回数据是否为空
        JsonObject jsonBody = null;
        if(resultData!=null)
        {
            // Assumes "body" is a JSON object; when resultData is null, jsonBody stays null and
            // the error branch runs.
            jsonBody = (JsonObject) resultData.get("body");
        }
        // A response counts as successful only when body.code is zero or greater; otherwise the
        // alert receives jsonBody, which can be null.
        if (jsonBody != null && jsonBody.get("code").getAsInt() >= 0)
        {
            
            // An explicit JSON null for "content" is turned into a Java null rather than cast.
            if (jsonBody.get("content") instanceof JsonNull)
            {
                jsonContent = null;
            }
            else
            {
                jsonContent = (JsonObject) jsonBody.get("content");
            }
            
            
            switch (nService)
            {
                // Delete succeeded: return RESULT_OK with the launching intent so the caller can
                // refresh, then close with the slide-out animation.
                case 801:
                    setResult(Activity.RESULT_OK, getIntent());
                    finish();
                    overridePendingTransition(R.anim.slide_left_in, R.anim.slide_right_out);//退出动画
                    break;
                case 803:
                    // Reads the driver object from content and maps it through Gson-style
                    // conversion into DriverInfo.
                    JsonObject jsonDriverInfo = (JsonObject)jsonContent.get("driverInfo");
                    _driverInfo = Utils.getObjectFromJson(jsonDriverInfo, DriverInfo.class);
                    
                    //数据填充到控件中
                    pullDataToView();
                    
                    break;
                case 804:
                    // Collect succeeded; the message uses the name of the driver already loaded by
                    // 803.
                    ViewUtils.alertMessage(this, _driverInfo.getName()+"已经成功收藏到我的司机。");
                    break;
            }
        }
        else
        {
            ViewUtils.alertMessage(this, jsonBody);
        }
    }
    
    private void getLocationInfo(){
    	NiuDataParser niuDataParser = new NiuDataParser(904);
        niuDataParser.setData("deviceCode", _driverInfo.getMobile());
        
        niuAsyncHttp = new NiuAsyncHttp(904, this);
        niuAsyncHttp.doCommunicate(niuDataParser.getData());
    }
    
    /**
     * 数据填充到控件
     */
    private void pullDataToView()
    {
        // Loaded before the null check, so it is refreshed on every call.
        jszList = Utils.getJszType();
        
        if (_driverInfo != null)
        {
            // Starting from an empty list keeps a reload from appending duplicate URLs, so tags
            // restart at 0.
            IMAGES.clear();
            IMAGES = new ArrayList<String>();
            findViewById(R.id.container).setVisibility(View.VISIBLE);

            _licensePhotoUrl = _driverInfo.getLicensePhotoUrl();
            _idFrontUrl  = _driverInfo.getIdPhotoUrl();//身份证正面照片
            _idBackUrl   = _driverInfo.getIdBackPhotoFileUrl();//身份证反面照
            _yhkPicUrl = _driverInfo.getTaxpayerBankCardUrl();//银行卡
            _dangerPicUrl = _driverInfo.getSupportingDangerousUrl();//危险品
            
            // When the list is null or empty, _otherPhotoInfo is not cleared and keeps any value
            // from an earlier load.
            if (_driverInfo.getArrOtherPhotoInfo() != null && _driverInfo.getArrOtherPhotoInfo().size() > 0)
            {
                _otherPhotoInfo = _driverInfo.getArrOtherPhotoInfo().get(0);
            }
            // Each optional date row is written only when its value is non-empty, so blank fields
            // keep whatever the layout shows.
            if(!TextUtils.isEmpty(_driverInfo.getEffectiveStartDate())){
            	((NiuItem) findViewById(R.id.niDriverIdNumberSt)).setExtContent(_driverInfo.getEffectiveStartDate());
            }
            if(!TextUtils.isEmpty(_driverInfo.getEffectiveEndDate())){
            	((NiuItem) findViewById(R.id.niDriverIdNumberEt)).setExtContent(_driverInfo.getEffectiveEndDate());
            }
            // Only the string "1" shows 是; any other non-empty value shows 否.
            if(!TextUtils.isEmpty(_driverInfo.getIsEndless())){
            	((NiuItem) findViewById(R.id.idNumberEff)).setExtContent(_driverInfo.getIsEndless().equals("1")?"是":"否");
            }
            if(!TextUtils.isEmpty(_driverInfo.getDriverLicenceFirstGetDate())){
            	((NiuItem) findViewById(R.id.niDriverQualificationFirstTime)).setExtContent(_driverInfo.getDriverLicenceFirstGetDate());
            }
            if(!TextUtils.isEmpty(_driverInfo.getDriverLicenseType())){
            	// Scans every licence type and writes the name of each entry whose id matches the
            	// parsed type; for a type string "2", only the entry with id 2 is shown. A value
            	// that is not an integer makes parseInt throw NumberFormatException.
            	for(int i=0;i<jszList.size();i++){
            		if(jszList.get(i).getId()==Integer.parseInt(_driverInfo.getDriverLicenseType())){
            			((NiuItem) findViewById(R.id.niDriverQualificationType)).setExtContent(jszList.get(i).getName());
            		}
            	}
            	
            }
            if(!TextUtils.isEmpty(_driverInfo.getDriverLicenceStartDate())){
            	((NiuItem) findViewById(R.id.niDriverQualificationSt)).setExtContent(_driverInfo.getDriverLicenceStartDate());
            }
            if(!TextUtils.isEmpty(_driverInfo.getDriverLicenceExpiryDate())){
            	((NiuItem) findViewById(R.id.niDriverQualificationEt)).setExtContent(_driverInfo.getDriverLicenceExpiryDate());
            }
            
            // Gender 1 appends "/先生" and 2 appends "/女士" to the name; any other value leaves the
            // name without a suffix.
            String gender = "";
            switch(_driverInfo.getGender()){
            	case 1:
            		gender = "/先生";
            		break;
            	case 2:
            		gender = "/女士";
            		break;
            	default:
            		break;
            }
           
            ((NiuItem) findViewById(R.id.driverLicenseNo)).setExtContent(_driverInfo.getDriverLicenseNo());//驾驶证号
            
            ((NiuItem) findViewById(R.id.Name)).setExtContent(_driverInfo.getName()+gender);//司机名
            
            ((NiuItem) findViewById(R.id.Mobile)).setExtContent(_driverInfo.getMobile());//手机号码
            
            // Applies NoUnderlineSpan over the whole mobile number text, from 0 to its length, and
            // only when the displayed text is a Spannable.
            NoUnderlineSpan mNoUnderlineSpan = new NoUnderlineSpan();
            
            if(((NiuItem) findViewById(R.id.Mobile))._extContent.getText() instanceof Spannable)
            {
            	Spannable s   = (Spannable)((NiuItem) findViewById(R.id.Mobile))._extContent.getText();
                s.setSpan(mNoUnderlineSpan, 0, s.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            }
            
            // Relation type 9 hides the relation row and shows the collect button; for any other
            // type the row shows 外协司机 when the type is 1 and 公司同事 otherwise, and collecting is
            // hidden.
            if (_driverInfo.getRelationType() == 9)
            {
                findViewById(R.id.Relation).setVisibility(View.GONE);
                findViewById(R.id.btnCollect).setVisibility(View.VISIBLE);
            }
            else
            {
                findViewById(R.id.Relation).setVisibility(View.VISIBLE);
                findViewById(R.id.btnCollect).setVisibility(View.GONE);
                ((NiuItem) findViewById(R.id.Relation)).setExtContent(_driverInfo.getRelationType() == 1 ? "外协司机" : "公司同事");//与司机关系
            }
            
            // Only relation type 2 shows the company row, filled with the logged-in company's
            // name; for other types this method leaves its visibility unchanged.
            if (_driverInfo.getRelationType() == 2)
            {
                findViewById(R.id.CompanyName).setVisibility(View.VISIBLE);
                ((NiuItem) findViewById(R.id.CompanyName)).setExtContent(NiuApplication.getInstance().getCompanyInfo().getCompanyName());
            }

            
            NiuItem niTeam = ((NiuItem) findViewById(R.id.DrivingTeam));//车队
            // The team row is hidden when the driver has no team name.
            if (TextUtils.isEmpty(_driverInfo.getTeamName()))
                niTeam.setVisibility(View.GONE);
            else
            {
                niTeam.setVisibility(View.VISIBLE);
                niTeam.setExtContent(_driverInfo.getTeamName());
            }
            NiuItem niCardNumber = ((NiuItem) findViewById(R.id.cardNumber));//银行卡号
            // The bank card number row is hidden when the number is empty.
            if (TextUtils.isEmpty(_driverInfo.getBankcardNumber()))
            	niCardNumber.setVisibility(View.GONE);
            else
            {
            	niCardNumber.setVisibility(View.VISIBLE);
            	niCardNumber.setExtContent(_driverInfo.getBankcardNumber());
            }
            // An empty ID number shows the "unregistered" string resource; otherwise DisplayUtils
            // formats the number before it is shown.
            if(TextUtils.isEmpty(_driverInfo.getIdNumber())){
            	((NiuItem) findViewById(R.id.IDNumber)).setExtContent(this.getResources().getString(R.string.desc_unregistered_idnumber));//身份证号
            }else{
            	((NiuItem) findViewById(R.id.IDNumber)).setExtContent(DisplayUtils.getIDNumber(_driverInfo.getIdNumber()));
            }
            // The qualification certificate row appears only when a certificate number exists.
            if(TextUtils.isEmpty(_driverInfo.getQualificationCerrificateNumber())){
                ((NiuItem) findViewById(R.id.qualificationNumber)).setVisibility(View.GONE);
            }else{
            	((NiuItem) findViewById(R.id.qualificationNumber)).setVisibility(View.VISIBLE);
            	((NiuItem) findViewById(R.id.qualificationNumber)).setExtContent(_driverInfo.getQualificationCerrificateNumber());
            }
            // The icon on the ID row is visible only when the driver is real-name verified.
            if (_driverInfo.getIsRealname())
            	((NiuItem) findViewById(R.id.IDNumber))._operationIcon.setVisibility(View.VISIBLE);
            else
            	((NiuItem) findViewById(R.id.IDNumber))._operationIcon.setVisibility(View.GONE);

            ((NiuItem) findViewById(R.id.Exchange)).setExtContent("" + _driverInfo.getExecCount());
            ((NiuItem) findViewById(R.id.comment)).setExtContent("" + _driverInfo.getRatingCount());

            // Photos are appended in a fixed order: ID front, ID back, bank card, dangerous goods,
            // licence, other. Each tag is IMAGES.size() read before the add, so if only the ID
            // back and licence URLs exist, ID back gets tag 0 and the licence gets tag 1.
            if (!TextUtils.isEmpty(_idFrontUrl))//身份证正面照
            {
                ((NiuImageItem) findViewById(R.id.idFrontPhoto)).setTag(IMAGES.size());
                IMAGES.add(_idFrontUrl);
                _imageLoader.displayImage(_idFrontUrl, ((NiuImageItem) findViewById(R.id.idFrontPhoto)).getImageView());
                findViewById(R.id.idFrontPhoto).setOnClickListener(this);
            }
            if (!TextUtils.isEmpty(_idBackUrl))//身份证反面照
            {
            	((NiuImageItem) findViewById(R.id.idBackPhoto)).setTag(IMAGES.size());
                IMAGES.add(_idBackUrl);
                _imageLoader.displayImage(_idBackUrl, ((NiuImageItem) findViewById(R.id.idBackPhoto)).getImageView());
                findViewById(R.id.idBackPhoto).setOnClickListener(this);
            }
            if (!TextUtils.isEmpty(_yhkPicUrl))//银行卡
            {
            	((NiuImageItem) findViewById(R.id.yhkZmPhoto)).setTag(IMAGES.size());
                IMAGES.add(_yhkPicUrl);
                _imageLoader.displayImage(_yhkPicUrl, ((NiuImageItem) findViewById(R.id.yhkZmPhoto)).getImageView());
                findViewById(R.id.yhkZmPhoto).setOnClickListener(this);
            }
            if (!TextUtils.isEmpty(_dangerPicUrl))//危险品
            {
            	((NiuImageItem) findViewById(R.id.dangerousGoodsTransportation)).setTag(IMAGES.size());
            	IMAGES.add(_dangerPicUrl);
            	_imageLoader.displayImage(_dangerPicUrl, ((NiuImageItem) findViewById(R.id.dangerousGoodsTransportation)).getImageView());
            	findViewById(R.id.dangerousGoodsTransportation).setOnClickListener(this);
            }
            if (!TextUtils.isEmpty(_licensePhotoUrl))//驾驶证
            {
            	((NiuImageItem) findViewById(R.id.DrivingLicense)).setTag(IMAGES.size());
                IMAGES.add(_licensePhotoUrl);
                _imageLoader.displayImage(_licensePhotoUrl, ((NiuImageItem) findViewById(R.id.DrivingLicense)).getImageView());
                findViewById(R.id.DrivingLicense).setOnClickListener(this);
            }
            // Unlike the other photos, this URL is not checked for emptiness before it is added
            // and displayed.
            if (_otherPhotoInfo != null)//其他资料
            {
                String photoUrl = _otherPhotoInfo.getOtherPhotoUrl();

                ((NiuImageItem) findViewById(R.id.otherPhoto)).setTag(IMAGES.size());
                IMAGES.add(photoUrl);
                _imageLoader.displayImage(photoUrl, ((NiuImageItem) findViewById(R.id.otherPhoto)).getImageView());
                findViewById(R.id.otherPhoto).setOnClickListener(this);
            }
            
            if (!TextUtils.isEmpty(_driverInfo.getDesc()))//备注
            {
                findViewById(R.id.Desc).setVisibility(View.VISIBLE);
                ((TextView) findViewById(R.id.Desc)).setText(_driverInfo.getDesc());
            }
            else
                findViewById(R.id.Desc).setVisibility(View.GONE);
            
            //判断是否有编辑司机权限
            if (_driverInfo.getCreateUserID().equalsIgnoreCase(((NiuApplication)getApplication()).getUserInfo().getUserID()) && Utils.isAuth("Q070070"))
            {
                // The edit buttons are shown only when the logged-in user created this driver and
                // Utils.isAuth grants "Q070070"; otherwise both are hidden.
                findViewById(R.id.btnEdit).setVisibility(View.VISIBLE);
                findViewById(R.id.btn_edit_activity).setVisibility(View.VISIBLE);
            }
            else
            {
                findViewById(R.id.btnEdit).setVisibility(View.GONE);
                findViewById(R.id.btn_edit_activity).setVisibility(View.GONE);
            }
            
            // The comment row becomes clickable only after data has loaded, because its handler
            // reads _driverInfo.
            findViewById(R.id.comment).setOnClickListener(this);
            
        }
    }
    
    private void initView()
    {
    	 // The header text comes from the activity's own title.
    	 TextView activity_title = (TextView) findViewById(R.id.activity_title);
         activity_title.setText(this.getTitle());
         View btn_back_activity =  findViewById(R.id.btn_back_activity);
         btn_back_activity.setOnClickListener(new OnClickListener()
         {
             @Override
             public void onClick(View v)
             {
            	 // Reports RESULT_OK only when an edit has changed the driver; otherwise the
            	 // caller gets the default result.
            	 if(DriverDetailActivity.this.isUpdate){
            		 setResult(Activity.RESULT_OK, getIntent());
            	 }
            	 DriverDetailActivity.this.finish();
            	 overridePendingTransition(R.anim.slide_left_in, R.anim.slide_right_out);
             }
         });
         
         // Both edit buttons and the collect and delete buttons share this activity's onClick;
         // their click listeners are set here before any data arrives.
         findViewById(R.id.btn_edit_activity).setOnClickListener(this);
         
        findViewById(R.id.btnCollect).setOnClickListener(this);//收藏司机
        findViewById(R.id.btnEdit).setOnClickListener(this);//编辑
        findViewById(R.id.btnDel).setOnClickListener(this);//删除
    }
    
    
    @Override
    public void onClick(View v)
    {
        // Each photo case reads the view's tag back as the starting index in IMAGES, then opens
        // the full-screen viewer with the whole list.
        switch (v.getId())
        {
            case R.id.idFrontPhoto://身份证正面照
	            Intent intent = new Intent(DriverDetailActivity.this, ViewPagerImageShower.class);
	            intent.putExtra("BigImgUrlID", Integer.parseInt(((NiuImageItem) findViewById(R.id.idFrontPhoto)).getTag().toString()));
	            intent.putStringArrayListExtra("BigImgUrlList", IMAGES);
	            startActivity(intent);
	            break;
            case R.id.idBackPhoto://身份证反面照
	        	intent = new Intent(DriverDetailActivity.this, ViewPagerImageShower.class);
	            intent.putExtra("BigImgUrlID", Integer.parseInt(((NiuImageItem) findViewById(R.id.idBackPhoto)).getTag().toString()));
	            intent.putStringArrayListExtra("BigImgUrlList", IMAGES);
	            startActivity(intent);
	            break;
            case R.id.yhkZmPhoto://银行卡正面照
	        	intent = new Intent(DriverDetailActivity.this, ViewPagerImageShower.class);
	            intent.putExtra("BigImgUrlID", Integer.parseInt(((NiuImageItem) findViewById(R.id.yhkZmPhoto)).getTag().toString()));
	            intent.putStringArrayListExtra("BigImgUrlList", IMAGES);
	            startActivity(intent);
	            break;
            case R.id.DrivingLicense://从业资格证
                intent = new Intent(DriverDetailActivity.this, ViewPagerImageShower.class);
                intent.putExtra("BigImgUrlID", Integer.parseInt(((NiuImageItem) findViewById(R.id.DrivingLicense)).getTag().toString()));
                intent.putStringArrayListExtra("BigImgUrlList", IMAGES);
                startActivity(intent);
                break;
            case R.id.dangerousGoodsTransportation: //危险品运输照片
            	intent = new Intent(DriverDetailActivity.this, ViewPagerImageShower.class);
              intent.putExtra("BigImgUrlID", Integer.parseInt(((NiuImageItem) findViewById(R.id.dangerousGoodsTransportation)).getTag().toString()));
              intent.putStringArrayListExtra("BigImgUrlList", IMAGES);
              startActivity(intent);
              break;
            case R.id.otherPhoto://其他资料
            	intent = new Intent(DriverDetailActivity.this, ViewPagerImageShower.class);
              intent.putExtra("BigImgUrlID", Integer.parseInt(((NiuImageItem) findViewById(R.id.otherPhoto)).getTag().toString()));
              intent.putStringArrayListExtra("BigImgUrlList", IMAGES);
              startActivity(intent);
            	break;
            case R.id.comment:
                // The ratings list opens only when the driver has at least one rating, passing the
                // driver's user ID as "companyID" with type 0 and busiType 2.
                if(_driverInfo.getRatingCount() > 0){
                    intent = new Intent(this, ListViewDataActivity.class);
                    intent.putExtra("companyID", _driverInfo.getUserID());
                    intent.putExtra("type", 0);
                    intent.putExtra("busiType", 2);
                    startActivity(intent);
                    overridePendingTransition(R.anim.slide_right_in,R.anim.slide_left_out);//添加动画
                }
                
                break;
            case R.id.btnCollect://收藏司机
                // Sends a service-804 request for this driver; setResultJsonData shows the
                // confirmation when it succeeds.
                NiuDataParser niuDataParser = new NiuDataParser(804);
                niuDataParser.setData("driverID", _driverInfo.getDriverID());
                
                NiuAsyncHttp niuAsyncHttp = new NiuAsyncHttp(804, this);
                niuAsyncHttp.doCommunicate(niuDataParser.getData());
                
                break;

            // Both edit buttons open DriverAddActivity with the current DriverInfo, using request
            // code 1 so onActivityResult reloads the details.
            case R.id.btnEdit: //编辑司机
            case R.id.btn_edit_activity:
                
                intent = new Intent(DriverDetailActivity.this, DriverAddActivity.class);
                intent.putExtra("DriverInfo", _driverInfo);
                startActivityForResult(intent,1);
                
                overridePendingTransition(R.anim.slide_down_in, R.anim.slide_none);

                break;

            case R.id.btnDel: //删除司机
                // Shows a confirmation dialog; OK sends a service-801 request for this driver and
                // dismisses it, and cancel only dismisses it. The delete outcome is handled in
                // setResultJsonData.
                niuDialog = ViewUtils.showNiuDialog(this, getResources().getString(R.string.title_dialog), getResources().getString(R.string.msg_driver_1), new OnClickListener()
                {
                    @Override
                    public void onClick(View v)
                    {
                    	// Uses local request objects, so the fields used by the 803 load are not
                    	// touched.
                    	NiuDataParser niuDataParser = new NiuDataParser(801);
                        niuDataParser.setData("driverID", _driverInfo.getDriverID());

                        NiuAsyncHttp niuAsyncHttp = new NiuAsyncHttp(801, DriverDetailActivity.this);
                        niuAsyncHttp.doCommunicate(niuDataParser.getData());

                        niuDialog.dismiss();
                    }
                }, getResources().getString(R.string.msg_btn_ok), new OnClickListener()
                {
                    
                    @Override
                    public void onClick(View v)
                    {
                        niuDialog.dismiss();
                    }
                }, getResources().getString(R.string.msg_btn_cancel), false);
                
                break;
            
            default:
                break;
        }
    }
    
}
