/*
 * Reads a VehicleInfo2 from the launching intent, fills three labels from it, and on submit sends
 * its vehicleID as service 410 through NiuAsyncHttp. setResultJsonData treats a body code of zero
 * or more as success: it shows a toast, sets RESULT_OK for the caller and closes. Any other reply,
 * with a body that may be null, goes to ViewUtils.alertMessage. The back button, or any other
 * clicked view, closes the screen without setting a result.
 */
package com.pelvomex.xiaoniuandroid.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.JsonObject;
import com.pelvomex.xiaoniuandroid.R;
import com.pelvomex.xiaoniuandroid.databridge.NiuDataParser;
import com.pelvomex.xiaoniuandroid.model.VehicleInfo2;
import com.pelvomex.xiaoniuandroid.network.NiuAsyncHttp;
import com.pelvomex.xiaoniuandroid.utils.ViewUtils;

/** Shows the vehicle of the extra "VehicleInfo" and submits its certification (410). */
public class VehicleBizAuthActivity extends NiuBaseActivity implements View.OnClickListener {

    private VehicleInfo2 _vehicleInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vehicle_biz_auth);
        ((TextView) findViewById(R.id.activity_title)).setText(getTitle());
        findViewById(R.id.btn_back_activity).setOnClickListener(this);
        findViewById(R.id.auth_submit).setOnClickListener(this);

        // Precondition: the caller must put a VehicleInfo2 under "VehicleInfo". The labels below
        // and the later submit use _vehicleInfo directly.
        _vehicleInfo = (VehicleInfo2) getIntent().getSerializableExtra("VehicleInfo");
        ((TextView) findViewById(R.id.auth_vehicle_code)).setText("车牌号：" + _vehicleInfo.getVehicleCode());
        ((TextView) findViewById(R.id.auth_owner)).setText("所有人：" + (TextUtils.isEmpty(_vehicleInfo.getOwner()) ? "" : _vehicleInfo.getOwner()));
        ((TextView) findViewById(R.id.auth_status)).setText("认证状态：" + (_vehicleInfo.getIsCertification() ? "已认证" : "尚未认证"));
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.auth_submit) {
            NiuDataParser parser = new NiuDataParser(410);
            // Only the vehicle's id is sent; the other fields are display-only.
            parser.setData("vehicleID", _vehicleInfo.getVehicleID());
            new NiuAsyncHttp(410, this).doCommunicate(parser.getData());
        } else {
            finish();
        }
    }

    public void setResultJsonData(JsonObject resultData, int nService) {
        JsonObject body = resultData == null ? null : resultData.getAsJsonObject("body");
        if (body != null && body.get("code").getAsInt() >= 0) {
            Toast.makeText(this, "认证申请已提交", Toast.LENGTH_SHORT).show();
            // RESULT_OK tells the opening screen that a request went in; backing out leaves the
            // default canceled result.
            setResult(RESULT_OK);
            finish();
        } else {
            ViewUtils.alertMessage(this, body);
        }
    }
}
