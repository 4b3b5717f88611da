/*
 * Holds process-wide state. onCreate sets the static instance, the preferences wrapper, the
 * dictionary database and ImageLoader, so getInstance and every preference read work only after
 * the Application has been created. The session is the token plus a JSON copy of UserInfo in
 * preferences, with UserInfo also cached in memory: saveLogin writes both, and getUserInfo reloads
 * the cache lazily. A static table maps service numbers to method names. The remaining helpers
 * start picker activities (dictionary, city, contacts) for a result on the calling Activity,
 * packing their arguments as intent extras.
 */
package com.pelvomex.xiaoniuandroid.application;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.text.TextUtils;
import android.util.SparseArray;

import com.google.gson.Gson;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.pelvomex.xiaoniuandroid.R;
import com.pelvomex.xiaoniuandroid.activity.CitySelectActivity;
import com.pelvomex.xiaoniuandroid.activity.DictSelectActivity;
import com.pelvomex.xiaoniuandroid.activity.PickContactsActivity;
import com.pelvomex.xiaoniuandroid.db.DatabaseHelper;
import com.pelvomex.xiaoniuandroid.model.CompanyInfo;
import com.pelvomex.xiaoniuandroid.model.UserInfo;
import com.pelvomex.xiaoniuandroid.utils.SharedPreferencesUtils;
import com.pelvomex.xiaoniuandroid.view.NiuDialog;

import java.util.ArrayList;
import java.util.HashMap;

public class NiuApplication extends Application {

    public static DatabaseHelper mDatabaseHelper;
    private static NiuApplication instance;
    /**
     * Filled once in the static block below; looking up a number that is not listed gives null.
     */
    private static final SparseArray<String> SERVICES = new SparseArray<String>();

    static {
        // The entries are flat pairs, a number and then a name. The loop steps by two, so the
        // array must have even length and every number must parse as an int; a repeated number
        // keeps its last name.
        String[] table = {"100", "user.login", "201", "goods.save", "215", "company.setting",
                "401", "vehicle.save", "404", "vehicle.detail", "405", "vehicle.collect", "406", "vehicle.status",
                "410", "vehicle.certify", "501", "order.create", "800", "driver.save", "801", "driver.delete",
                "803", "driver.detail", "804", "driver.collect", "810", "team.list", "820", "rating.list",
                "904", "location.get", "2020", "vehicle.list", "2080", "driver.list", "2090", "dispatch.list",
                "2100", "company.list", "2110", "member.list", "2120", "colleague.list",
                "4080", "expansion.field.list"};
        for (int i = 0; i < table.length; i += 2) {
            SERVICES.put(Integer.parseInt(table[i]), table[i + 1]);
        }
    }

    private SharedPreferencesUtils _sharedPreferencesUtils;
    private UserInfo _userInfo;
    private NiuDialog _niuDialog;

    /**
     * Returns null until onCreate has run.
     */
    public static NiuApplication getInstance() {
        return instance;
    }

    public static String getServiceName(int nService) {
        return SERVICES.get(nService);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        _sharedPreferencesUtils = new SharedPreferencesUtils(this);
        mDatabaseHelper = new DatabaseHelper(this);
        // ImageLoader must be initialised once before any displayImage call, such as the image
        // pager's.
        ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
    }

    public SharedPreferencesUtils getSharedPreferencesUtils() {
        return _sharedPreferencesUtils;
    }

    /**
     * A non-empty saved serverUrl overrides R.string.server_url; a missing or empty value falls
     * back to the resource.
     */
    public String getServerUrl() {
        String url = _sharedPreferencesUtils.loadStringSharedPreference("serverUrl");
        return TextUtils.isEmpty(url) ? getString(R.string.server_url) : url;
    }

    /**
     * Uses the same fallback with the integer resource. A saved value that is not an integer makes
     * parseInt throw NumberFormatException.
     */
    public int getBranchVersion() {
        String branch = _sharedPreferencesUtils.loadStringSharedPreference("branchVersion");
        return TextUtils.isEmpty(branch) ? getResources().getInteger(R.integer.branch_version) : Integer.parseInt(branch);
    }

    /**
     * Writes the token and the Gson JSON of userInfo to preferences, then replaces the cache so
     * getUserInfo returns the object without parsing.
     */
    public void saveLogin(String token, UserInfo userInfo) {
        _sharedPreferencesUtils.saveStringSharedPreference("token", token);
        _sharedPreferencesUtils.saveStringSharedPreference("userInfo", new Gson().toJson(userInfo));
        _userInfo = userInfo;
    }

    /**
     * Needs both a non-empty token and a user object that loads; as a side effect, getUserInfo may
     * parse the stored JSON here.
     */
    public boolean isLogin() {
        return !TextUtils.isEmpty(_sharedPreferencesUtils.loadStringSharedPreference("token")) && getUserInfo() != null;
    }

    /**
     * Parses the stored JSON only while the cache is empty. With no stored userInfo, Gson gives
     * null and the next call tries again.
     */
    public UserInfo getUserInfo() {
        if (_userInfo == null) {
            _userInfo = new Gson().fromJson(_sharedPreferencesUtils.loadStringSharedPreference("userInfo"), UserInfo.class);
        }
        return _userInfo;
    }

    /**
     * Precondition: a user is stored, because getUserInfo's result is dereferenced directly here
     * and in the three getters below.
     */
    public CompanyInfo getCompanyInfo() {
        return getUserInfo().getCompanyInfo();
    }

    public String getCurrentUserCompanyID() {
        return getCompanyInfo().getCompanyID();
    }

    public String getCurrentUserID() {
        return getUserInfo().getUserID();
    }

    public String getCurrentUserMobile() {
        return getUserInfo().getMobile();
    }

    public NiuDialog getNiuDialog() {
        return _niuDialog;
    }

    /**
     * A single shared slot: each call replaces the earlier dialog reference, and passing null
     * clears it.
     */
    public void setNiuDialog(NiuDialog niuDialog) {
        _niuDialog = niuDialog;
    }

    /**
     * Wraps the single history string in a list, leaving the list empty when the string is null or
     * empty, so the selector gets a non-null list here.
     */
    public void getDictSelectedItem(Activity act, boolean single, String module, String history, int requestCode) {
        ArrayList<String> histories = new ArrayList<String>();
        if (!TextUtils.isEmpty(history)) {
            histories.add(history);
        }
        startDictSelector(act, single, module, null, histories, requestCode);
    }

    public void getDictSelectedItem(Activity act, boolean single, String module, ArrayList<String> history, int requestCode) {
        startDictSelector(act, single, module, null, history, requestCode);
    }

    /**
     * The items are copied into a new ArrayList<HashMap> to fit the helper's parameter type; items
     * must not be null, because the copy constructor reads it.
     */
    public void getDictSelectedItemByData(Activity act, boolean single, String module, ArrayList<? extends HashMap> items,
                                          ArrayList<String> history, int requestCode) {
        startDictSelector(act, single, module, new ArrayList<HashMap>(items), history, requestCode);
    }

    /**
     * Every dictionary picker goes through here. module, single, items and history travel as
     * extras under those names, and the answer comes back to act's onActivityResult under
     * requestCode. items is null unless getDictSelectedItemByData supplied rows.
     */
    private void startDictSelector(Activity act, boolean single, String module, ArrayList<HashMap> items,
                                   ArrayList<String> history, int requestCode) {
        Intent intent = new Intent(act, DictSelectActivity.class);
        intent.putExtra("module", module);
        intent.putExtra("single", single);
        intent.putExtra("items", items);
        intent.putExtra("history", history);
        act.startActivityForResult(intent, requestCode);
    }

    /**
     * level is passed on unchanged; ListViewEditAdapter asks for 3.
     */
    public void getCity(Activity act, int level, int requestCode) {
        Intent intent = new Intent(act, CitySelectActivity.class);
        intent.putExtra("level", level);
        act.startActivityForResult(intent, requestCode);
    }

    public void getLinkman(Activity act, int requestCode) {
        act.startActivityForResult(new Intent(act, PickContactsActivity.class), requestCode);
    }
}
