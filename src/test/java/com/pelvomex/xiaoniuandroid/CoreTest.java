/*
 * Tests the app's core paths against the server from ServerTestBase. These are start-up routing to
 * login, login success and failure, and how NiuAsyncHttp chooses which setResultJsonData overload
 * of the calling activity receives a reply. It also covers the server refusing a bad sign or token
 * and what the dictionary picker hands back. Replies arrive asynchronously, so every check on a
 * reply comes after a waitFor on some visible effect. The two nested activities exist only to
 * record which callback ran.
 */
package com.pelvomex.xiaoniuandroid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;

import com.google.gson.JsonObject;
import com.pelvomex.xiaoniuandroid.activity.DictSelectActivity;
import com.pelvomex.xiaoniuandroid.activity.SplashScreenActivity;
import com.pelvomex.xiaoniuandroid.activity.UserCenterLoginActivity;
import com.pelvomex.xiaoniuandroid.application.NiuApplication;
import com.pelvomex.xiaoniuandroid.databridge.NiuDataParser;
import com.pelvomex.xiaoniuandroid.network.NiuAsyncHttp;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;

public class CoreTest extends ServerTestBase {

    @Test
    public void loginOpensTheHomeWithItsButtons() {
        // With no stored login, the splash screen's first started activity is the login screen.
        Activity splash = Robolectric.setupActivity(SplashScreenActivity.class);
        assertEquals(UserCenterLoginActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());

        UserCenterLoginActivity login = login("13800000001", "123456");
        // The login screen finishes only after a successful reply, so this wait puts the later
        // checks after the company ID has been stored.
        waitFor(login::isFinishing);
        Intent home = shadowOf(login).getNextStartedActivity();
        assertEquals(SplashScreenActivity.class.getName(), home.getComponent().getClassName());
        assertEquals("C1", NiuApplication.getInstance().getCurrentUserCompanyID());
        // Rebuilds the splash screen from the intent the login screen started, so it now renders
        // in the logged-in state with its home buttons.
        Activity homeScreen = Robolectric.buildActivity(SplashScreenActivity.class, home).setup().get();
        assertEquals("轨迹跟踪", text(homeScreen, R.id.splash_track));
    }

    @Test
    public void wrongPasswordShowsTheServersMessageAndStays() {
        UserCenterLoginActivity login = login("13800000001", "bad");
        // A refused login shows a dialog instead of finishing; waiting for it ensures the reply
        // has been handled before the checks.
        waitFor(() -> ShadowDialog.getLatestDialog() != null);
        assertFalse(login.isFinishing());
        assertFalse(NiuApplication.getInstance().isLogin());
        assertEquals("用户名或密码错误", dialogText(android.R.id.message));
    }

    /** Answers like the screens do: only one of the two callbacks exists or both do. */
    public static class BothCallbacks extends Activity {
        /**
         * Stays null until a reply arrives, which is what the waitFor calls poll for.
         */
        String route;

        /**
         * Runs for requests sent with a NiuDataParser.
         */
        public void setResultJsonData(JsonObject resultData) {
            route = "parser";
        }

        /**
         * Runs for requests sent with the parser's data; nService is the number given to
         * NiuAsyncHttp.
         */
        public void setResultJsonData(JsonObject resultData, int nService) {
            route = "map " + nService;
        }
    }

    public static class TwoArgOnly extends Activity {
        String route;

        public void setResultJsonData(JsonObject resultData, int nService) {
            // Also records the reply's body code, so the tests can tell an accepted reply (0) from
            // a refused token (-99).
            route = "map " + nService + " " + resultData.getAsJsonObject("body").get("code").getAsInt();
        }
    }

    @Test
    public void repliesAreRoutedByHowTheyWereSent() {
        login();
        BothCallbacks both = Robolectric.setupActivity(BothCallbacks.class);
        // One parser serves both sends: passing the parser routes the reply to the one-argument
        // callback, and passing getData() routes it to the two-argument one with service 2020.
        NiuDataParser parser = new NiuDataParser(2020);
        new NiuAsyncHttp(2020, both).doCommunicate(parser);
        waitFor(() -> both.route != null);
        assertEquals("parser", both.route);
        // Cleared so the next wait waits for the second reply instead of seeing the first.
        both.route = null;
        new NiuAsyncHttp(2020, both).doCommunicate(parser.getData());
        waitFor(() -> both.route != null);
        assertEquals("map 2020", both.route);

        TwoArgOnly twoArg = Robolectric.setupActivity(TwoArgOnly.class);
        // An activity with only the two-argument method still receives parser-sent replies through
        // it, here with body code 0.
        new NiuAsyncHttp(2020, twoArg).doCommunicate(new NiuDataParser(2020));
        waitFor(() -> twoArg.route != null);
        assertEquals("map 2020 0", twoArg.route);
    }

    @Test
    public void serverRefusesABadSignAndABadToken() throws Exception {
        String param = URLEncoder.encode("{\"header\":{\"userAgent\":\"android\"},\"body\":{}}", "UTF-8");
        // Posts directly, without NiuAsyncHttp, so the sign is never computed by the client; any
        // negative body code counts as a refusal.
        JsonObject badSign = post("vehicle.list", "access_token=&app_key=YOUR_APP_KEY&sign=0123&timestamp=1&version=3.3.5&param=" + param);
        assertTrue(badSign.getAsJsonObject("body").get("code").getAsInt() < 0);

        // Replaces the stored token, so the next NiuAsyncHttp request carries one the server never
        // issued; the reply still reaches the callback, with code -99.
        NiuApplication.getInstance().getSharedPreferencesUtils().saveStringSharedPreference("token", "forged");
        TwoArgOnly act = Robolectric.setupActivity(TwoArgOnly.class);
        new NiuAsyncHttp(2020, act).doCommunicate(new NiuDataParser(2020).getData());
        waitFor(() -> act.route != null);
        assertEquals("map 2020 -99", act.route);
    }

    @Test
    public void dictionaryPickerReturnsWhatTheScreensRead() {
        Activity caller = Robolectric.setupActivity(Activity.class);
        NiuApplication app = NiuApplication.getInstance();

        // A single-choice request with a preselected ID checks that entry (position 1), and one
        // tap on row 0 returns that row's map as the result.
        app.getDictSelectedItem(caller, true, "invoice_request", "1031010", 4);
        DictSelectActivity single = open(caller, DictSelectActivity.class);
        ListView list = single.findViewById(R.id.dict_list);
        assertEquals(1, list.getCheckedItemPosition());
        shadowOf(list).performItemClick(0);
        HashMap<?, ?> item = (HashMap<?, ?>) shadowOf(single).getResultIntent().getSerializableExtra("DICT_CHECKED_ITEM");
        assertEquals("1031000", item.get("dict_id"));
        assertEquals("不开票", item.get("dict_name"));

        // A multi-choice request takes a list of preselected IDs; checking row 0 and pressing OK
        // returns an ArrayList holding both checked rows' maps.
        app.getDictSelectedItem(caller, false, "pod_type", new ArrayList<String>(Arrays.asList("2001010")), 11);
        DictSelectActivity multi = open(caller, DictSelectActivity.class);
        ((ListView) multi.findViewById(R.id.dict_list)).setItemChecked(0, true);
        multi.findViewById(R.id.dict_ok).performClick();
        ArrayList<?> items = (ArrayList<?>) shadowOf(multi).getResultIntent().getSerializableExtra("DICT_CHECKED_ITEM");
        assertEquals(2, items.size());
        assertEquals("货物托运单", ((HashMap<?, ?>) items.get(1)).get("dict_name"));

        // Rows supplied by the caller carry only dict_code and dict_name.
        ArrayList<HashMap> genders = new ArrayList<HashMap>();
        for (String[] row : new String[][]{{"1", "男"}, {"2", "女"}}) {
            HashMap<String, Object> map = new HashMap<String, Object>();
            map.put("dict_code", row[0]);
            map.put("dict_name", row[1]);
            genders.add(map);
        }
        app.getDictSelectedItemByData(caller, true, "gender", genders, null, 7);
        DictSelectActivity byData = open(caller, DictSelectActivity.class);
        shadowOf((ListView) byData.findViewById(R.id.dict_list)).performItemClick(1);
        item = (HashMap<?, ?>) shadowOf(byData).getResultIntent().getSerializableExtra("DICT_CHECKED_ITEM");
        // The returned map has dict_id "1" beside the row's own dict_code "2", so dict_id is not
        // copied from dict_code for caller-supplied rows.
        assertEquals("1", item.get("dict_id"));
        assertEquals("2", item.get("dict_code"));
    }
}
