/*
 * Shared base for Robolectric tests that drive the app's screens against a local PlatformServer.
 * Each test gets a new server, and the app's saved "serverUrl" preference is pointed at it before
 * any screen is built. The helpers act as the user (typing, tapping, picking list rows, dates and
 * photos) and as the device (a contacts provider, temp JPEGs). waitFor pumps the main looper so
 * that replies coming back from network threads reach the UI. Started screens are read from
 * Robolectric's started-activity queue, so open, answer, pick and choose must run after the tap
 * that started the screen, in the order the screens were started.
 */
package com.pelvomex.xiaoniuandroid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.TimePicker;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.pelvomex.xiaoniuandroid.activity.CitySelectActivity;
import com.pelvomex.xiaoniuandroid.activity.DictSelectActivity;
import com.pelvomex.xiaoniuandroid.activity.PhotoSelectActivity;
import com.pelvomex.xiaoniuandroid.activity.UserCenterLoginActivity;
import com.pelvomex.xiaoniuandroid.application.NiuApplication;
import com.pelvomex.xiaoniuandroid.view.NiuItem;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.function.BooleanSupplier;
import java.util.function.Consumer;

import server.PlatformServer;

/** Starts the server stand-in on 127.0.0.1 for each test and points the app's server setting at it. */
@RunWith(RobolectricTestRunner.class)
public abstract class ServerTestBase {

    /**
     * A new instance is created in startServer for every test and stopped in stopServer.
     * Subclasses read its tables and base URL to check what the app sent.
     */
    protected PlatformServer server;

    @Before
    public void startServer() throws Exception {
        server = new PlatformServer(0);
        server.start();
        // The app takes its server address from the "serverUrl" preference, so this write must
        // happen before a test builds any screen that talks to the server.
        NiuApplication.getInstance().getSharedPreferencesUtils().saveStringSharedPreference("serverUrl", server.getBaseUrl());
    }

    @After
    public void stopServer() {
        // JUnit runs this after every test, including one that failed, so no server from one test
        // outlives it.
        server.stop();
    }

    /** Logs in with a seeded account through the login screen. */
    protected UserCenterLoginActivity login(String mobile, String password) {
        // setupActivity takes the activity through create, start and resume, so its views exist
        // before the fields are filled.
        UserCenterLoginActivity login = Robolectric.setupActivity(UserCenterLoginActivity.class);
        ((EditText) login.findViewById(R.id.login_mobile)).setText(mobile);
        ((EditText) login.findViewById(R.id.login_password)).setText(password);
        // The click only sends the request. The reply arrives later on the main looper, so callers
        // must wait (as login() does) before relying on being logged in.
        login.findViewById(R.id.login_submit).performClick();
        return login;
    }

    protected void login() {
        UserCenterLoginActivity login = login("13800000001", "123456");
        // The login screen finishing is the sign of success. A refused login never finishes and
        // ends in waitFor's timeout error.
        waitFor(login::isFinishing);
    }

    /** Runs the main looper until the condition holds (replies arrive from the network thread). */
    public static void waitFor(BooleanSupplier condition) {
        // The deadline is 15 seconds of wall-clock time. Each round first runs every due
        // main-looper task, so callbacks posted from network threads run before the condition is
        // checked.
        long end = System.currentTimeMillis() + 15000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting");
            }
            try {
                // The short sleep gives background threads time to post their replies before the
                // next idle.
                Thread.sleep(20);
            } catch (InterruptedException e) {
                // An interrupt fails the test instead of returning as if the condition held.
                throw new AssertionError(e);
            }
        }
    }

    /** The phone's contacts, as the device's contacts provider answers them: the pairs contacts() was given. */
    public static class Contacts extends ContentProvider {
        /**
         * The field is static because Robolectric creates the provider instance itself, so
         * contacts() must set it before any query. Its length must be even (name, number, name,
         * number…), or query reads past the end.
         */
        static String[] nameNumberPairs;

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // Every query gets the same two columns and rows, whatever uri, projection, selection
            // or order it passes. For the pairs "A","1","B","2" the cursor holds the rows (A,1)
            // and (B,2).
            MatrixCursor cursor = new MatrixCursor(new String[]{Phone.DISPLAY_NAME, Phone.NUMBER});
            for (int i = 0; i < nameNumberPairs.length; i += 2) {
                cursor.addRow(new Object[]{nameNumberPairs[i], nameNumberPairs[i + 1]});
            }
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            // Writes are ignored: insert, delete and update change nothing and report no rows.
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    /** Registers the phone's contacts provider answering these name, number pairs. */
    protected static void contacts(String... nameNumberPairs) {
        Contacts.nameNumberPairs = nameNumberPairs;
        // Registering under ContactsContract.AUTHORITY routes the app's queries for device
        // contacts to this provider.
        Robolectric.setupContentProvider(Contacts.class, ContactsContract.AUTHORITY);
    }

    /** Builds the screen the caller started last. */
    protected static <T extends Activity> T open(Activity caller, Class<T> cls) {
        // getNextStartedActivity removes the intent from the caller's queue, so each started
        // screen can be opened only once. The class check fails the test when the caller started a
        // different screen.
        Intent intent = shadowOf(caller).getNextStartedActivity();
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        // The screen is built from the started intent, so it sees the extras the caller put in.
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    /** Opens the screen the caller started last, lets the user act there, checks it closed and hands its result back. */
    protected static <T extends Activity> T answer(Activity caller, Class<T> cls, Consumer<? super T> user) {
        // The intent is peeked first because open() consumes it, and receiveResult needs that very
        // intent to match the caller's pending request.
        Intent started = shadowOf(caller).peekNextStartedActivity();
        T screen = open(caller, cls);
        user.accept(screen);
        // The user's action must have closed the screen. Its result code and data are then
        // delivered to the caller.
        assertTrue(screen.isFinishing());
        shadowOf(caller).receiveResult(started, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
        return screen;
    }

    /** Answers the list screen the caller started: taps row pos once the list has it. */
    protected static <T extends Activity> T pick(Activity caller, Class<T> cls, int pos) {
        return answer(caller, cls, screen -> {
            // Each list screen uses its own list id. Any class other than these two is expected to
            // use R.id.list.
            ListView list = screen.findViewById(cls == DictSelectActivity.class ? R.id.dict_list
                    : cls == CitySelectActivity.class ? R.id.city_list : R.id.list);
            // Rows arrive asynchronously, so this waits until the adapter holds at least pos+1
            // rows. For pos 2 that means a count of 3 or more.
            waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() > pos);
            shadowOf(list).performItemClick(pos);
        });
    }

    /** Taps the caller's view, then picks row pos of the list screen it opens. */
    protected static <T extends Activity> T choose(Activity caller, int viewId, Class<T> cls, int pos) {
        caller.findViewById(viewId).performClick();
        return pick(caller, cls, pos);
    }

    /** Waits until the screen's content arrived (its container shows). */
    protected static <T extends Activity> T loaded(T act) {
        // The R.id.container view turning visible is taken as the sign that the screen's data
        // arrived.
        waitFor(() -> act.findViewById(R.id.container).getVisibility() == View.VISIBLE);
        return act;
    }

    /** Taps the button and waits for the screen to close. */
    protected static void submit(Activity a, int buttonId) {
        a.findViewById(buttonId).performClick();
        waitFor(a::isFinishing);
    }

    /** Taps the button and expects the toast. */
    protected static void refused(Activity a, int buttonId, String toast) {
        a.findViewById(buttonId).performClick();
        // Only the latest toast is compared. Callers call ShadowToast.reset() before the tap so
        // that an earlier, identical toast cannot satisfy the check.
        assertEquals(toast, ShadowToast.getTextOfLatestToast());
    }

    protected static View popup() {
        // This is the most recent popup window shown anywhere in the application, not one tied to
        // a given activity.
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
    }

    /** Taps the row and sets its date popup to the day, and to hour, minute when given. */
    protected static void pickDate(View row, int year, int month, int day, int... hourMinute) {
        row.performClick();
        // Callers pass a 1-based month, while DatePicker takes it 0-based, so month 6 is set as 5.
        View pop = popup();
        ((DatePicker) pop.findViewById(R.id.pop_date)).updateDate(year, month - 1, day);
        // hourMinute is either empty or holds the hour followed by the minute.
        if (hourMinute.length > 0) {
            TimePicker time = pop.findViewById(R.id.pop_time);
            time.setHour(hourMinute[0]);
            time.setMinute(hourMinute[1]);
        }
        // The popup's OK tap is what hands the chosen date back to the row.
        pop.findViewById(R.id.pop_ok).performClick();
    }

    /** A small real JPEG in a temp file, with the OCR stand-in's reply beside it when given. */
    protected static String jpeg(String ocrJson) throws IOException {
        // Every call creates a new file, so repeated picks get distinct paths.
        File file = File.createTempFile("photo", ".jpg");
        try (FileOutputStream out = new FileOutputStream(file)) {
            // Compressing an 8x8 bitmap at quality 90 gives a small JPEG that really decodes.
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        if (ocrJson != null) {
            // The reply is stored at the photo's path plus ".json", written as UTF-8 so the
            // Chinese keys in OCR replies keep their bytes.
            Files.write(new File(file.getPath() + ".json").toPath(), ocrJson.getBytes(StandardCharsets.UTF_8));
        }
        return file.getPath();
    }

    /** Taps a photo row and answers the photo screen as it does, with a fresh JPEG (see jpeg); returns its path. */
    protected static String pickPhoto(Activity a, View row, String ocrJson) throws IOException {
        row.performClick();
        // This consumes the started intent. The photo screen itself is never built; its result is
        // delivered straight to the caller.
        Intent menu = shadowOf(a).getNextStartedActivity();
        assertEquals(PhotoSelectActivity.class.getName(), menu.getComponent().getClassName());
        String path = jpeg(ocrJson);
        // The result carries the image path and echoes the caller's takePhotoCount extra, or -1
        // when the caller sent none.
        shadowOf(a).receiveResult(menu, Activity.RESULT_OK, new Intent().putExtra("IMAGE_PATH", path)
                .putExtra("takePhotoCount", menu.getIntExtra("takePhotoCount", -1)));
        // Idling runs the caller's result handling, including any OCR fill, before the path is
        // returned.
        shadowOf(Looper.getMainLooper()).idle();
        return path;
    }

    protected static NiuItem item(Activity a, int id) {
        // The cast follows the generic return type, so the id must name a NiuItem or a
        // ClassCastException follows.
        return a.findViewById(id);
    }

    protected static void set(Activity a, int id, String text) {
        item(a, id).setEditContent(text);
    }

    protected static String ext(Activity a, int id) {
        return item(a, id).getExtContentText();
    }

    protected static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** The text of a view of the latest dialog (android.R.id.message for an alert). */
    protected static String dialogText(int id) {
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(id)).getText().toString();
    }

    /** The value at a dotted path, null when absent. */
    protected static String str(JsonElement e, String path) {
        // The path is walked one dot-separated key at a time. A missing key or a step into a
        // non-object turns the element null, and it stays null. For "a.b", {"a":{"b":"x"}} gives
        // "x" and {"a":"x"} gives null.
        for (String key : path.split("\\.")) {
            e = e instanceof JsonObject ? ((JsonObject) e).get(key) : null;
        }
        // A JSON null at the end also yields null.
        return e == null || e.isJsonNull() ? null : e.getAsString();
    }

    /** Posts a form to the server's api/service as a client would and returns the parsed reply. */
    protected JsonObject post(String service, String form) throws IOException {
        // "api/" is appended directly, so the base URL must end with a slash.
        HttpURLConnection c = (HttpURLConnection) new URL(server.getBaseUrl() + "api/" + service).openConnection();
        // Enabling output makes HttpURLConnection send the form as the body of a POST.
        c.setDoOutput(true);
        try (OutputStream out = c.getOutputStream()) {
            out.write(form.getBytes(StandardCharsets.UTF_8));
        }
        // getInputStream throws IOException on an error status, so only successful replies are
        // parsed. Their body must be a JSON object.
        try (InputStream in = c.getInputStream()) {
            return JsonParser.parseString(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject();
        }
    }
}
