/*
 * Drives NewsActivity, the in-app web page screen, under Robolectric against the test server from
 * ServerTestBase. Each test builds the screen with a name and a url extra. It then inspects the
 * WebView through its shadow and calls the page's script bridge by reflection, as page script
 * would. The tests check what the bridge hands the page (user data and request bodies the server
 * accepts) and what its callbacks do. They also cover vehicle choice when the track url has no
 * vehicleID, the back key and title bar, links to other sites, and a stale session. Tests that
 * read the user or token call login() first.
 */
package com.pelvomex.xiaoniuandroid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.widget.ListView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.pelvomex.xiaoniuandroid.activity.DispatchListActivity;
import com.pelvomex.xiaoniuandroid.activity.MyVehicleListActivity;
import com.pelvomex.xiaoniuandroid.activity.NewsActivity;
import com.pelvomex.xiaoniuandroid.activity.SplashScreenActivity;
import com.pelvomex.xiaoniuandroid.application.NiuApplication;
import com.pelvomex.xiaoniuandroid.view.myview.ProgressWebView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import java.lang.reflect.Method;

public class NewsTest extends ServerTestBase {

    /**
     * Runs NewsActivity through setup with both extras. The name extra drives the title bar; the
     * tests below show "notitle" hiding it and the account title selecting that mode. The url
     * extra is the page to load first.
     */
    private NewsActivity open(String name, String url) {
        Intent intent = new Intent(NiuApplication.getInstance(), NewsActivity.class).putExtra("name", name).putExtra("url", url);
        return Robolectric.buildActivity(NewsActivity.class, intent).setup().get();
    }

    private static WebView web(Activity act) {
        // The wb view is a ProgressWebView wrapper. getView() exposes the WebView whose shadow
        // records loads, clients and script interfaces.
        return (WebView) ((ProgressWebView) act.findViewById(R.id.wb)).getView();
    }

    /** Calls a method of the page's myObj as the page's script would: only @JavascriptInterface methods are reachable. */
    private static Object js(Activity act, String method, String... args) throws Exception {
        // The shadow keeps interfaces by the name given to addJavascriptInterface, so this finds
        // the object the page sees as myObj.
        Object myObj = shadowOf(web(act)).getJavascriptInterface("myObj");
        for (Method m : myObj.getClass().getMethods()) {
            // Requiring the annotation matches what page script can reach, so a method without
            // @JavascriptInterface fails the test here instead of being called. The first method
            // with the name wins, so overloads are not told apart.
            if (m.getName().equals(method) && m.isAnnotationPresent(JavascriptInterface.class)) {
                m.setAccessible(true);
                // Every argument is a string, spread over the method's parameters. A count that
                // does not match makes invoke throw IllegalArgumentException.
                return m.invoke(myObj, (Object[]) args);
            }
        }
        throw new AssertionError("myObj has no " + method);
    }

    private String firstVehicleOf(String companyID) {
        // Rows are walked in stored order, so this returns the first vehicle of that company, the
        // one the home track button is expected to open.
        for (JsonObject v : server.rows("vehicles")) {
            if (companyID.equals(str(v, "companyID"))) return str(v, "vehicleID");
        }
        throw new AssertionError("no vehicle of " + companyID);
    }

    @Test
    public void pageGetsTheUserAndASignedBodyTheServerAnswersThenCloses() throws Exception {
        login();
        String vehicleID = firstVehicleOf("C1");
        String url = server.getBaseUrl() + "page/track?vehicleID=" + vehicleID;
        NewsActivity act = open("派车", url);
        // The page is loaded exactly as given, with nothing added to its query.
        assertEquals(url, shadowOf(web(act)).getLastLoadedUrl());
        assertTrue(web(act).getSettings().getJavaScriptEnabled());

        String token = NiuApplication.getInstance().getSharedPreferencesUtils().loadStringSharedPreference("token");
        // The bridge answers company id, user id and saved token joined by commas, with C1 and U1
        // being the account login() signs in.
        assertEquals("C1,U1," + token, js(act, "getBaseUserData"));
        // The page passes plain JSON and gets back a body ready to post. The server answering code
        // 0 with the same vehicle shows it accepted that body.
        JsonObject body = post("vehicle.detail", (String) js(act, "jsonObj2ApiData", "{\"vehicleID\":\"" + vehicleID + "\"}")).getAsJsonObject("body");
        assertEquals(0, body.get("code").getAsInt());
        assertEquals(vehicleID, str(body, "content.vehicleInfo.vehicleID"));

        // The finish callback takes no arguments and closes this screen.
        js(act, "jsonPageFinish");
        assertTrue(act.isFinishing());
    }

    @Test
    public void dispatchCreatedOpensTheDispatchList() throws Exception {
        login();
        NewsActivity act = open("派车", server.getBaseUrl() + "page/track?vehicleID=" + firstVehicleOf("C1"));
        // The dispatch-created callback closes this screen, and the dispatch list is reached as
        // the activity it started.
        js(act, "jsonDispatchCreateSuccess");
        assertTrue(act.isFinishing());
        DispatchListActivity list = open(act, DispatchListActivity.class);
        ListView listView = list.findViewById(R.id.list);
        // The adapter is waited for before any row is counted or read.
        waitFor(() -> listView.getAdapter() != null);
        int mine = 0;
        // The expected count is every dispatch of company C1, so the list must show all of the
        // logged-in company's dispatches and no others.
        for (JsonObject d : server.rows("dispatches")) if ("C1".equals(str(d, "companyID"))) mine++;
        assertTrue(mine > 0);
        assertEquals(mine, listView.getAdapter().getCount());
        // The first row joins plate, driver, route and status with single spaces.
        assertEquals("京A00001 李明 北京→上海 已完成", listView.getAdapter().getItem(0));
    }

    @Test
    public void homeTrackButtonLoadsTheFirstVehiclesTrackPage() {
        login();
        Activity home = Robolectric.setupActivity(SplashScreenActivity.class);
        // The home track button opens NewsActivity. The vehicle url is then waited for instead of
        // read at once.
        home.findViewById(R.id.splash_track).performClick();
        NewsActivity act = open(home, NewsActivity.class);
        String expected = server.getBaseUrl() + "page/track?vehicleID=" + firstVehicleOf("C1");
        waitFor(() -> expected.equals(shadowOf(web(act)).getLastLoadedUrl()));
        // The title is the screen name and the vehicle's plate joined by a hyphen.
        assertEquals("轨迹跟踪-京A00001", text(act, R.id.activity_title));

        View choose = act.findViewById(R.id.tv_choose);
        assertEquals(View.VISIBLE, choose.getVisibility());
        // The choose button asks for a vehicle with startActivityForResult and the CHOOSE_VEHICLE
        // trigger, so the pick comes back to this screen.
        choose.performClick();
        ShadowActivity.IntentForResult chooser = shadowOf(act).getNextStartedActivityForResult();
        assertEquals(MyVehicleListActivity.class.getName(), chooser.intent.getComponent().getClassName());
        assertEquals("CHOOSE_VEHICLE", chooser.intent.getStringExtra("TRIGGER_EVENT"));
    }

    @Test
    public void driverWithoutOwnVehicleChoosesAShipAndItsPageLoads() {
        // Unlinks driver D2 from every seeded vehicle, so the account signed in below owns none.
        for (JsonObject v : server.table("vehicles")) {
            if ("D2".equals(str(v, "driverID"))) v.remove("driverID");
        }
        // A free ship of company C2, inserted at index 0 so the chooser lists it first.
        JsonObject ship = JsonParser.parseString("{vehicleID: 'S1', companyID: 'C2', vehicleMode: '1071010', isFree: true,"
                + " shipInfo: {vehicleCode: '浙湖州货1234'}}").getAsJsonObject();
        server.table("vehicles").add(0, ship);
        // Signs in with the second account and waits for the returned login activity to finish
        // before opening the page.
        waitFor(login("13800000002", "123456")::isFinishing);
        // Drops activities started during login, so the peek below sees only what this screen
        // starts.
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        String prefix = server.getBaseUrl() + "page/track?";
        // The url ends at the bare question mark. With no vehicle of its own the screen toasts and
        // opens the chooser instead of loading a page.
        NewsActivity act = open("轨迹跟踪", prefix);
        waitFor(() -> shadowOf(act).peekNextStartedActivityForResult() != null);
        assertEquals("请选择你的车船", ShadowToast.getTextOfLatestToast());
        ShadowActivity.IntentForResult chooser = shadowOf(act).getNextStartedActivityForResult();

        MyVehicleListActivity list = Robolectric.buildActivity(MyVehicleListActivity.class, chooser.intent).setup().get();
        ListView listView = list.findViewById(R.id.list);
        waitFor(() -> listView.getAdapter() != null);
        // Each row shows the plate (for the ship, shipInfo.vehicleCode), two spaces and the free
        // state.
        assertEquals("浙湖州货1234  空闲", listView.getAdapter().getItem(0));
        assertEquals("京B00002  空闲", listView.getAdapter().getItem(1));
        shadowOf(listView).performItemClick(0);
        assertTrue(list.isFinishing());
        // The chooser's result intent is handed back to this screen by hand, since the two
        // activities were built separately.
        shadowOf(act).receiveResult(chooser.intent, Activity.RESULT_OK, shadowOf(list).getResultIntent());
        // vehicleID=S1 is appended straight after the prefix's question mark.
        assertEquals(prefix + "vehicleID=S1", shadowOf(web(act)).getLastLoadedUrl());
        assertEquals("轨迹跟踪-浙湖州货1234", text(act, R.id.activity_title));

        // The ship row is changed in place. Once D2 is its driver, a fresh screen finds it as the
        // driver's own vehicle and loads it without a chooser.
        ship.addProperty("driverID", "D2");
        NewsActivity own = open("轨迹跟踪", prefix);
        waitFor(() -> (prefix + "vehicleID=S1").equals(shadowOf(web(own)).getLastLoadedUrl()));
        assertEquals("轨迹跟踪-浙湖州货1234", text(own, R.id.activity_title));
    }

    @Test
    public void notitleHidesTheBarAndBackWalksThePageHistoryThenCloses() {
        String first = server.getBaseUrl() + "page/track?vehicleID=V1", link = server.getBaseUrl() + "page/track?vehicleID=V2";
        NewsActivity act = open("notitle", first);
        // The notitle name hides the whole header.
        assertEquals(View.GONE, act.findViewById(R.id.header_back_title).getVisibility());
        ShadowWebView shadow = shadowOf(web(act));
        assertEquals(first, shadow.getLastLoadedUrl());

        // true means the client took the link and loaded it in the same WebView.
        assertTrue(shadow.getWebViewClient().shouldOverrideUrlLoading(web(act), link));
        assertEquals(link, shadow.getLastLoadedUrl());
        // Builds a two-entry history so the back key has a page to return to.
        shadow.pushEntryToHistory(first);
        shadow.pushEntryToHistory(link);
        // While the page can go back, the key is consumed, the first url returns and the screen
        // stays open. The title bar's back button then closes it.
        assertTrue(act.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        assertEquals(first, web(act).getUrl());
        assertFalse(act.isFinishing());
        act.findViewById(R.id.btn_back_activity).performClick();
        assertTrue(act.isFinishing());
    }

    @Test
    public void accountPageLoadsItsUrlAndALinkToAnotherSiteOpensInTheBrowser() {
        String url = server.getBaseUrl() + "page/track?vehicleID=V1", other = "https://www.example.com/help";
        // The title_account string is passed as the name that selects this mode.
        NewsActivity act = open(RuntimeEnvironment.getApplication().getString(R.string.title_account), url);
        ShadowWebView shadow = shadowOf(web(act));
        assertEquals(url, shadow.getLastLoadedUrl());
        // A link to another host is consumed but not loaded: the last url stays the page and an
        // ACTION_VIEW intent carries the link to the browser.
        assertTrue(shadow.getWebViewClient().shouldOverrideUrlLoading(web(act), other));
        assertEquals(url, shadow.getLastLoadedUrl());
        Intent browser = shadowOf(act).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals(other, browser.getDataString());
    }

    @Test
    public void staleSessionShowsTheServersMessageAndATokenlessBodyIsStillSigned() throws Exception {
        login();
        // With the saved token cleared, the page's startup request gets the server's session
        // message, shown in a dialog and not as a toast.
        NiuApplication.getInstance().getSharedPreferencesUtils().saveStringSharedPreference("token", "");
        NewsActivity act = open("轨迹跟踪", server.getBaseUrl() + "page/track?");
        waitFor(() -> ShadowDialog.getLatestDialog() != null);
        assertEquals("登录已失效", dialogText(android.R.id.message));
        assertEquals(null, ShadowToast.getTextOfLatestToast());

        // A body is still built without a token. The server answers with the same session message
        // instead of rejecting the body.
        JsonObject reply = post("vehicle.detail", (String) js(act, "jsonObj2ApiData", "{\"vehicleID\":\"V1\"}"));
        assertEquals("登录已失效", str(reply, "body.message"));
    }
}
