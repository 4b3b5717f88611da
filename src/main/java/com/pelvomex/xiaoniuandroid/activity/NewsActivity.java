/*
 * Shows a web page in a progress-bar WebView and lets the page's script reach app data through the
 * bridge bound as myObj. initDatas picks the start URL from the intent's name and url extras and
 * passes it to MyWeb, which sets up settings, link routing and the bridge, then loads the page.
 * When the name is "轨迹跟踪", the page is loaded only once a vehicle is known. requestData asks
 * service 2020 for one, and setResultJsonData loads the first vehicle found. With no vehicle,
 * jumpNext opens the picker, and the choice comes back through onActivityResult. The bridge's
 * buildParams wraps page JSON into a signed form body that carries the stored token.
 */
package com.pelvomex.xiaoniuandroid.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.PixelFormat;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.JsonArray;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;
import com.pelvomex.xiaoniuandroid.R;
import com.pelvomex.xiaoniuandroid.application.NiuApplication;
import com.pelvomex.xiaoniuandroid.databridge.NiuDataParser;
import com.pelvomex.xiaoniuandroid.model.DriverInfo2;
import com.pelvomex.xiaoniuandroid.model.VehicleAbstractInfo2;
import com.pelvomex.xiaoniuandroid.network.NiuAsyncHttp;
import com.pelvomex.xiaoniuandroid.utils.Utils;
import com.pelvomex.xiaoniuandroid.utils.ViewUtils;
import com.pelvomex.xiaoniuandroid.view.myview.ProgressWebView;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.Type;
import java.net.URLEncoder;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class NewsActivity extends NiuBaseActivity implements View.OnClickListener {

    LinearLayout ll_back;
    ProgressWebView wb;
    TextView activity_title;
    /**
     * Vehicle code of the vehicle being tracked; it is appended to the title after "轨迹跟踪-".
     */
    String driveCode;
    TextView tvChoose;
    /**
     * Address for the first load in MyWeb. It is only set for names other than "轨迹跟踪", whose page
     * is loaded later with a vehicleID appended.
     */
    String loadUrl;
    private ProgressWebView webView;
    private WebSettings webSettings;
    private WebChromeClient webChromeClient;
    /**
     * Request builder for the latest service call; each requestData or requestData1 call replaces
     * it.
     */
    private NiuDataParser _niuDataParser = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_news);
        initDatas();

    }

    public void initDatas() {
        tvChoose = (TextView) findViewById(R.id.tv_choose);
        // The name extra chooses how loadUrl is built, and initDatas calls equals on it directly.
        if (getIntent().getStringExtra("name").equals(getResources().getString(R.string.title_account))) {

            StringBuilder sb = new StringBuilder();
            // All three branches append the same "url" extra, so loadUrl ends up equal to it
            // whichever branch runs.
            if ("爱尚卡车".equals("西南大运")) {

                sb.append(getIntent().getStringExtra("url"));
            } else if ("爱尚卡车".equals("中钢天运") || "爱尚卡车".equals("昆仑云通")) {
                sb.append(getIntent().getStringExtra("url"));
            } else {
                sb.append(getIntent().getStringExtra("url"));
            }
            loadUrl = String.valueOf(sb);
        } else if ("轨迹跟踪".equals(getIntent().getStringExtra("name"))) {

        } else {
            loadUrl = getIntent().getStringExtra("url");
        }

        // The "轨迹跟踪" screen shows the vehicle chooser and asks for a vehicle before any page with
        // a vehicleID can be shown.
        if ("轨迹跟踪".equals(getIntent().getStringExtra("name"))) {
            tvChoose.setVisibility(View.VISIBLE);

            requestData();
        }


        // "notitle" hides the header bar and reloads loadUrl straight from the url extra. This
        // comes after the branches above, so it overrides any earlier value.
        if ("notitle".equals(getIntent().getStringExtra("name"))) {
            findViewById(R.id.header_back_title).setVisibility(View.GONE);
            loadUrl = getIntent().getStringExtra("url");
        }

        ll_back = (LinearLayout) findViewById(R.id.btn_back_activity);
        activity_title = (TextView) findViewById(R.id.activity_title);
        ll_back.setOnClickListener(this);
        tvChoose.setOnClickListener(this);
        getWindow().setFormat(PixelFormat.TRANSLUCENT);
        // ADJUST_RESIZE shrinks the window when the keyboard opens, so fields in the page stay
        // visible. STATE_HIDDEN keeps the keyboard closed on entry.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE |
                WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        MyWeb(loadUrl);

    }

    /**
     * Configures the shared webView field and loads url. Every other method that reloads the page
     * (setResultJsonData, onActivityResult, onKeyDown, onClick) relies on webView having been set
     * here.
     */
    private void MyWeb(String url) {
        webView = (ProgressWebView) findViewById(R.id.wb);
        webView.setDrawingCacheEnabled(true);
        webChromeClient = new WebChromeClient();
        webView.setWebChromeClient(webChromeClient);
        webSettings = webView.getSettings();
        webSettings.setLoadWithOverviewMode(false);
        webSettings.setSaveFormData(true);
        // No page caching is used, so each load fetches fresh data for the current user and
        // vehicle.
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        webSettings
                .setSupportZoom(true);
        webSettings
                .setBuiltInZoomControls(true);
        webSettings
                .setDisplayZoomControls(false);
        //绑定JavaScript
        webView.addJavascriptInterface(new postParams(), "myObj");
        // Focus lets the page's inputs take key events without a tap on the view first.
        webView.requestFocus();
        webView.setFocusable(true);
        webSettings
                .setUseWideViewPort(true);
        webSettings.setSavePassword(true);
        webSettings
                .setGeolocationEnabled(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setJavaScriptEnabled(true);
        webSettings.setAppCacheEnabled(false);
        webSettings.setCacheMode(webSettings.LOAD_NO_CACHE);
        webSettings.setUseWideViewPort(true);
        webSettings.setSupportZoom(true);
        webSettings.setBuiltInZoomControls(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        webSettings.setSupportMultipleWindows(true);
        webSettings.setUseWideViewPort(true);
        webSettings.setAllowFileAccess(true);
        webSettings.setUseWideViewPort(true);
        // This later call replaces the false set at the top of the method, so overview mode ends
        // up on.
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setAllowFileAccess(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setLoadsImagesAutomatically(true);
        webSettings.setDefaultTextEncodingName("utf-8");
        //  设置可以使用localStorage
        webSettings.setDomStorageEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        webView.getSettings().setUseWideViewPort(true);
        webView.setDrawingCacheEnabled(true);
        // The listener runs after every layout pass. Any view whose text contains the label is
        // hidden again each time the window is re-laid out.
        getWindow().getDecorView().addOnLayoutChangeListener(new View.OnLayoutChangeListener() {

            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop,
                                       int oldRight, int oldBottom) {

                ArrayList<View> outView = new ArrayList<View>();

                getWindow().getDecorView().findViewsWithText(outView, "QQ浏览器",
                        View.FIND_VIEWS_WITH_TEXT);
                // Only the first matching view is hidden; further matches stay visible.
                if (outView.size() > 0) {// 成功定位  
                    outView.get(0).setVisibility(View.GONE);
                }
            }
        });

        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Only pages of the site this screen was opened on load here, where myObj is bound;
                // a link to any other site opens in the browser.
                Uri page = Uri.parse(url), site = Uri.parse(getIntent().getStringExtra("url"));
                // Links whose scheme and authority match the url extra stay in this WebView, where
                // the bridge is bound. Any other host is sent out as an ACTION_VIEW intent.
                // Returning true in both cases stops the WebView from loading the URL on its own.
                if (TextUtils.equals(page.getScheme(), site.getScheme()) && TextUtils.equals(page.getAuthority(), site.getAuthority())) {
                    view.loadUrl(url);
                } else {
                    startActivity(new Intent(Intent.ACTION_VIEW, page));
                }
                return true;
            }

            @Override
            public void onPageStarted(WebView view, String url,
                                      Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
            }

            @Override
            public void onReceivedError(WebView view, int errorCode,
                                        String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
            }


        });
        // loadUrl comes from initDatas; for "轨迹跟踪" it holds no address at this point.
        webView.loadUrl(url);

    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the "轨迹跟踪" screen starts the picker. Request code 1 matches the one jumpNext uses,
        // and RESULT_OK filters out a cancelled pick.
        if (getIntent().getStringExtra("name").equals("轨迹跟踪")) {
            if (requestCode == 1 && resultCode == RESULT_OK) {
                VehicleAbstractInfo2 vehicle = (VehicleAbstractInfo2) data.getSerializableExtra("vehicle");
                driveCode = vehicle.getCarInfo().getVehicleCode();
                activity_title.setText("轨迹跟踪-" + driveCode);
                Log.e("11111", getIntent().getStringExtra("url") + "vehicleID=" + vehicle.getVehicleID());
                // The vehicle ID is joined directly onto the url extra, so that extra must already
                // end where a query parameter can follow. For example, an extra ending in "?" with
                // ID 7 gives "...?vehicleID=7".
                webView.loadUrl(getIntent().getStringExtra("url") + "vehicleID=" + vehicle.getVehicleID());
            }
        }
    }

    class postParams {
        @JavascriptInterface
        public String getBaseUserData() {
            StringBuilder sb = new StringBuilder();
            sb.append(NiuApplication.getInstance().getCurrentUserCompanyID()).append(",")
                    .append(NiuApplication.getInstance().getCurrentUserID()).append(",")
                    .append(NiuApplication.getInstance().getSharedPreferencesUtils().loadStringSharedPreference("token"));
            return String.valueOf(sb);
        }

        @JavascriptInterface
        public String jsonObj2ApiData(String params) {
            return buildParams(params);
        }

        @JavascriptInterface
        public String jsonRouteData() {
            // Hands the page the identifiers it needs to call the API itself. If a put throws, the
            // object built so far is returned.
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("userID", NiuApplication.getInstance().getCurrentUserID());
                jsonObject.put("token", NiuApplication.getInstance().getSharedPreferencesUtils().loadStringSharedPreference("token"));
                jsonObject.put("appKey", "YOUR_APP_KEY");
                jsonObject.put("appSecret", "YOUR_APP_SECRET");
                jsonObject.put("deviceType", "android");
                jsonObject.put("version", "3.3.5");
            } catch (JSONException e) {
                e.printStackTrace();
            }

            return jsonObject.toString();
        }

        @JavascriptInterface
        public void jsonPageFinish() {
            // Lets the page close this screen.
            NewsActivity.this.finish();
        }

        @JavascriptInterface
        public void jsonDispatchCreateSuccess() {
            Intent intent = new Intent(NewsActivity.this, DispatchListActivity.class);
            NewsActivity.this.startActivity(intent);
            // The slide-in animation plays, then finish removes this screen, so Back from the
            // dispatch list skips it.
            NewsActivity.this.overridePendingTransition(R.anim.slide_right_in,
                    R.anim.slide_left_out);
            NewsActivity.this.finish();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean ret = false;
        // Back steps through the page history first and only leaves the activity when there is
        // nothing to go back to.
        if (KeyEvent.KEYCODE_BACK == keyCode) {
            if (null != webView && webView.canGoBack()) {
                webView.goBack();
                ret = true;
            } else ret = super.onKeyDown(keyCode, event);
        } else ret = super.onKeyDown(keyCode, event);
        return ret;
    }

    @Override
    public void onDestroy() {
        if (null != webView) {
            // The WebView is released before the activity tears down.
            webView.destroy();
        }
        super.onDestroy();
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_back_activity:
                // The header back button acts like the Back key: page history first, then close.
                if (webView.canGoBack()) {
                    webView.goBack();
                } else {
                    finish();
                }
                break;
            case R.id.tv_choose:
                jumpNext();
                break;
            default:
                break;
        }
    }

    /**
     * 轨迹跟网页接口数据
     *
     * @param params 前端传递回来的数据
     */
    private String buildParams(String params) {
        // The same timestamp goes into the signed content and the form body, so both must use this
        // one value.
        String strTimestamp = "" + System.currentTimeMillis();
        String strToken = NiuApplication.getInstance().getSharedPreferencesUtils().loadStringSharedPreference("token");
        JsonObject jsonParam = new JsonObject();
        JsonParser jsonParser = new JsonParser();
        JsonObject jsonHeader = new JsonObject();
        jsonHeader.addProperty("userAgent", "android");

        jsonParam.add("header", jsonHeader);
        // The page's params become the body next to a fixed header. Gson's parser throws on
        // malformed JSON, and nothing here catches that.
        jsonParam.add("body", jsonParser.parse(params));

        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("YOUR_APP_SECRET");
        // The token part is added only when a token is stored. With token "abc" and timestamp
        // "1700", the content reads secret + "access_tokenabc" + "app_key" + key + "timestamp1700"
        // + "version3.3.5" + "param" + the JSON + secret.
        stringBuilder.append(!TextUtils.isEmpty(strToken)&& strToken.length() > 0 ? "access_token" + strToken : "");
        stringBuilder.append("app_key").append("YOUR_APP_KEY");
        stringBuilder.append("timestamp").append(strTimestamp);
        stringBuilder.append("version").append("3.3.5");
        stringBuilder.append("param").append(jsonParam.toString());
        stringBuilder.append("YOUR_APP_SECRET");
        String strSignContent = stringBuilder.toString();
        try {
            // The whole signing string is URL-encoded before it goes through Utils.encryption32,
            // which produces the sign value.
            strSignContent = URLEncoder.encode(strSignContent, "UTF-8");
        } catch (Exception e) {
        }
        strSignContent = Utils.encryption32(strSignContent);
        String strHttpEntity = null;
        try {
            // Fields use the same token, key, timestamp and version as the signed content. Only
            // param is URL-encoded here, while sign is the digest of the encoded content.
            strHttpEntity = "access_token=" + (TextUtils.isEmpty(strToken )|| strToken.length() <= 0 ? "" : strToken) + "&app_key=" + "YOUR_APP_KEY"
                    + "&sign=" + strSignContent + "&timestamp=" + strTimestamp + "&version="
                    + "3.3.5" + "&param=" + URLEncoder.encode(jsonParam.toString(), "UTF-8");
        } catch (UnsupportedEncodingException e1) {
            e1.printStackTrace();
        }

        // The result is null if building the form string throws UnsupportedEncodingException.
        return strHttpEntity;
    }

    private void requestData() {
        // For this company type, the vehicle list is filtered to the logged-in driver. With no
        // driver ID, no request is sent and the page stays unloaded.
        if (NiuApplication.getInstance().getCompanyInfo().getCompanyType().equalsIgnoreCase("2541030")) {
            if (NiuApplication.getInstance().getUserInfo().getDriverID() != null) {
                requestData1(NiuApplication.getInstance().getUserInfo().getDriverID());
            }
        } else {
            NiuAsyncHttp niuAsyncHttp = new NiuAsyncHttp(2020, this);
            _niuDataParser = new NiuDataParser(2020);
            // A page size of 1 asks service 2020 for just one vehicle, which setResultJsonData
            // then loads.
            _niuDataParser.setData("pageSize", 1);
            niuAsyncHttp.doCommunicate(_niuDataParser.getData());
        }
    }

    private void requestData1(String driverID) {
        NiuAsyncHttp niuAsyncHttp = new NiuAsyncHttp(2020, this);
        _niuDataParser = new NiuDataParser(2020);
        // isMyVehicle together with driverID narrows service 2020 to that driver's vehicles.
        _niuDataParser.setData("driverID", driverID);
        _niuDataParser.setData("isMyVehicle", true);
        niuAsyncHttp.doCommunicate(_niuDataParser.getData());
    }

    /**
     * Handles a reply by its service number. Service 2020 loads the track page for the first
     * vehicle, and service 2080 turns the first driver into a 2020 request.
     */
    public void setResultJsonData(JsonObject resultData, int _nService) {
        JsonObject jsonBody = (resultData != null) ? (JsonObject) resultData.get("body") : null;
        // Only non-negative codes are handled. A code of -99 raises an alert, and other negative
        // codes are ignored.
        if (jsonBody != null && (jsonBody.get("code").getAsInt() >= 0)) {
            try {
                // A null content means no vehicle data, so the user is asked to choose one and the
                // picker opens.
                if ((jsonBody.get("content") instanceof JsonNull)) {
                    Toast.makeText(NewsActivity.this, "请选择你的车船", Toast.LENGTH_SHORT).show();
                    jumpNext();
                } else {
                    // Content is known not to be JsonNull here, so this always casts it to an
                    // object.
                    JsonObject jsonContent = ((jsonBody.get("content") instanceof JsonNull)) ? null : (JsonObject) jsonBody.get("content");
                    ArrayList<?> resultListData = null;
                    if (_nService == 2020) {
                        JsonArray jsonArray = (JsonArray) jsonContent.get("arrVehicleAbstractInfo");
                        Type type = new TypeToken<ArrayList<VehicleAbstractInfo2>>() {
                        }.getType();
                        resultListData = Utils.getListFromJson(jsonArray, type);
                        // An empty list also sends the user to the picker, the same as null
                        // content.
                        if (resultListData == null || resultListData.size() == 0) {
                            Toast.makeText(NewsActivity.this, "请选择你的车船", Toast.LENGTH_SHORT).show();
                            jumpNext();
                        } else {
                            VehicleAbstractInfo2 vehicleAbstractInfo2 = (VehicleAbstractInfo2) resultListData.get(0);
                            driveCode = vehicleAbstractInfo2.getCarInfo().getVehicleCode();
                            activity_title.setText("轨迹跟踪-" + driveCode);
                            // The URL is built the same way as in onActivityResult: the url extra
                            // followed directly by "vehicleID=".
                            webView.loadUrl(getIntent().getStringExtra("url") + "vehicleID=" + vehicleAbstractInfo2.getVehicleID());
                        }
                    } else if (_nService == 2080) {
                        JsonArray jsonArray = (JsonArray) jsonContent.get("arrDriverInfo");
                        Type type = new TypeToken<ArrayList<DriverInfo2>>() {
                        }.getType();
                        ArrayList<?> list = Utils.getListFromJson(jsonArray, type);
                        // Only the first driver is used, and requestData1 then chains into a 2020
                        // request for that driver's vehicles.
                        DriverInfo2 driverInfo2 = (DriverInfo2) list.get(0);
                        requestData1(driverInfo2.getDriverID().toString());
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                // Parse or cast failures raise an alert only when the code is non-zero; with code
                // 0 they are just logged.
                if (jsonBody != null && jsonBody.get("code").getAsInt() != 0) {
                    ViewUtils.alertMessage(this, jsonBody);
                }
            }
        } else if (jsonBody != null && jsonBody.get("code").getAsInt() == -99) {
            ViewUtils.alertMessage(this, jsonBody);
        }

    }

    private void jumpNext() {
        Intent intent = new Intent();
        intent.setClass(this, MyVehicleListActivity.class);
        intent.putExtra("TRIGGER_EVENT", "CHOOSE_VEHICLE");
        // Request code 1 is the one onActivityResult checks before reading the chosen "vehicle"
        // extra.
        startActivityForResult(intent, 1);
    }
}
