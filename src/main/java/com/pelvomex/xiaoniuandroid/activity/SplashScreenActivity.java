/*
 * The entry screen. It first checks the login state, then binds every button listed in BUTTONS to
 * one click handler that starts the matching screen. Only the driver list is started for a result:
 * choosing a driver there leads on to that driver's detail screen.
 */
package com.pelvomex.xiaoniuandroid.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.pelvomex.xiaoniuandroid.R;
import com.pelvomex.xiaoniuandroid.application.NiuApplication;
import com.pelvomex.xiaoniuandroid.model.DriverAbstractInfo;

/**
 * The launcher. Without a session it hands over to the login screen; with one it offers one
 * button per top-level job.
 */
public class SplashScreenActivity extends NiuBaseActivity implements View.OnClickListener {

    private static final int REQUEST_CODE_DRIVER = 1;

    /**
     * Every id here must exist in activity_splash_screen, or findViewById returns null and
     * onCreate fails while binding.
     */
    private static final int[] BUTTONS = {R.id.btn_back_activity, R.id.splash_my_vehicles, R.id.splash_add_vehicle,
            R.id.splash_my_drivers, R.id.splash_add_driver, R.id.splash_realname, R.id.splash_add_goods,
            R.id.splash_new_order, R.id.splash_track};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Checked before setContentView. finish() removes the launcher, so backing out of login
        // does not return to this screen.
        if (!NiuApplication.getInstance().isLogin()) {
            startActivity(new Intent(this, UserCenterLoginActivity.class));
            finish();
            return;
        }
        setContentView(R.layout.activity_splash_screen);
        ((TextView) findViewById(R.id.activity_title)).setText(getTitle());
        for (int id : BUTTONS) {
            findViewById(id).setOnClickListener(this);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_back_activity:
                finish();
                break;
            case R.id.splash_my_vehicles:
                startActivity(new Intent(this, MyVehicleListActivity.class));
                break;
            case R.id.splash_add_vehicle:
                startActivity(new Intent(this, VehicleAddActivity.class));
                break;
            case R.id.splash_my_drivers:
                Intent intent = new Intent(this, DriverSelectorActivity.class);
                intent.putExtra("HIS_ID", "");
                startActivityForResult(intent, REQUEST_CODE_DRIVER);
                break;
            case R.id.splash_add_driver:
                startActivity(new Intent(this, DriverAddActivity.class));
                break;
            case R.id.splash_realname:
                // Opens the same screen as adding a driver, marked with FROMACTIVITY so it can
                // tell the real-name flow apart.
                startActivity(new Intent(this, DriverAddActivity.class).putExtra("FROMACTIVITY", "SplashScreenActivity"));
                break;
            case R.id.splash_add_goods:
                startActivity(new Intent(this, GoodsAddActivity.class));
                break;
            case R.id.splash_new_order:
                startActivity(new Intent(this, CreateNewOrderActivity.class));
                break;
            case R.id.splash_track:
                startActivity(new Intent(this, NewsActivity.class).putExtra("name", "轨迹跟踪")
                        .putExtra("url", NiuApplication.getInstance().getServerUrl() + "page/track?"));
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Backing out of the driver list leaves data null and does nothing. A tapped driver opens
        // its detail screen by driverID.
        if (requestCode == REQUEST_CODE_DRIVER && data != null) {
            DriverAbstractInfo driver = (DriverAbstractInfo) data.getSerializableExtra("DRIVER");
            startActivity(new Intent(this, DriverDetailActivity.class).putExtra("driverID", driver.getDriverID()));
        }
    }
}
