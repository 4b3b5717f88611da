/*
 * Runs a service call on a background thread and returns the reply to the calling activity. send
 * first uploads any attachment files in order and writes each returned file ID into the request
 * map. It then posts the map as a signed form and gets the JSON reply. The result, or null on any
 * exception, is posted to the main looper, and deliver finds setResultJsonData by reflection. The
 * one executor is shared by every instance, so calls run one at a time in the order they were
 * made.
 */
package com.pelvomex.xiaoniuandroid.network;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.pelvomex.xiaoniuandroid.application.NiuApplication;
import com.pelvomex.xiaoniuandroid.databridge.NiuDataParser;
import com.pelvomex.xiaoniuandroid.model.NiuFileInfo;
import com.pelvomex.xiaoniuandroid.utils.Utils;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Sends one service request to the platform (signed form body, files uploaded first) and hands the
 * reply to the activity's setResultJsonData on the main thread; a network failure delivers null.
 */
public class NiuAsyncHttp {

    private static final String APP_KEY = "YOUR_APP_KEY";
    private static final String APP_SECRET = "YOUR_APP_SECRET";
    private static final String VERSION = "3.3.5";
    /**
     * A single thread, so an upload or a slow reply holds back every later request in the app
     * until it finishes or times out.
     */
    private static final ExecutorService EXECUTOR = Executors.newSingleThreadExecutor();

    /**
     * The service number picks both the endpoint name and the int handed to
     * setResultJsonData(JsonObject, int).
     */
    private final int _nService;
    private final Activity _activity;

    public NiuAsyncHttp(int nService, Activity activity) {
        _nService = nService;
        _activity = activity;
    }

    public void doCommunicate(HashMap<String, Object> data) {
        send(data, null);
    }

    /**
     * Uses the parser's data map and its attachment list. The upload adds file IDs to that same
     * map, so the parser's data holds them afterwards.
     */
    public void doCommunicate(NiuDataParser parser) {
        send(parser.getData(), parser.getAttachmentFiles());
    }

    private void send(final HashMap<String, Object> data, final List<NiuFileInfo> files) {
        // The server URL, the main-thread handler and the token are all read on the calling thread
        // before the task is queued, so a token saved later does not change a request already
        // sent.
        final String serverUrl = NiuApplication.getInstance().getServerUrl();
        final Handler handler = new Handler(Looper.getMainLooper());
        final String token = NiuApplication.getInstance().getSharedPreferencesUtils().loadStringSharedPreference("token");
        // From here on, everything runs on the executor thread; the activity is touched only in
        // the runnable posted back to the main thread.
        EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                JsonObject result = null;
                try {
                    result = upload(serverUrl, token, data, files);
                    // A non-null value here is a failed upload's reply, which is delivered in
                    // place of the service reply, and the service request is never sent.
                    if (result == null) {
                        // Posts to serverUrl + "api/" + the service name. The body is data turned
                        // into JSON by Gson, then signed and form-encoded by buildEntity.
                        result = post(serverUrl + "api/" + NiuApplication.getServiceName(_nService),
                                "application/x-www-form-urlencoded", buildEntity(token, new Gson().toJson(data)).getBytes("UTF-8"));
                    }
                } catch (Exception e) {
                    // Any exception (I/O, timeout, HTTP error status, bad JSON, missing file) is
                    // logged with the service number; result stays null and null is delivered.
                    Log.e("NiuAsyncHttp", "service " + _nService, e);
                }
                // A final copy, because the inner runnable can only capture effectively final
                // locals.
                final JsonObject resultData = result;
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // byParser is true whenever a file list was given; a parser with a null
                        // attachment list goes down the same path as a plain map.
                        deliver(resultData, files != null);
                    }
                });
            }
        });
    }

    /** Uploads each file and puts its ID under the file's key; returns a failed upload's reply, else null. */
    private JsonObject upload(String serverUrl, String token, HashMap<String, Object> data, List<NiuFileInfo> files) throws Exception {
        // No files means nothing to upload, and null tells send to go on with the service request.
        if (files == null) {
            return null;
        }
        for (NiuFileInfo file : files) {
            // Each file goes as the raw bytes of the whole file, read into memory, with its type
            // and the URL-encoded token (empty when null) in the query string.
            JsonObject reply = post(serverUrl + "upload?type=" + file.getFileType() + "&access_token="
                    + URLEncoder.encode(token == null ? "" : token, "UTF-8"), "application/octet-stream",
                    Files.readAllBytes(Paths.get(file.getFilePath())));
            JsonObject body = reply.getAsJsonObject("body");
            // A negative body.code counts as a failure, and the rest of the files are not
            // uploaded. Zero or more counts as success and needs body.content.fileID.
            if (body.get("code").getAsInt() < 0) {
                return reply;
            }
            // Writes into the caller's map, so file IDs added by earlier iterations stay even when
            // a later upload fails.
            data.put(file.getRequestKey(), body.getAsJsonObject("content").get("fileID").getAsString());
        }
        return null;
    }

    /**
     * Wraps the body in {"header":{"userAgent":"android"},"body":...} and signs it. The result is
     * the form string access_token, app_key, sign, timestamp, version and param, with only param
     * URL-encoded.
     */
    private static String buildEntity(String token, String body) throws Exception {
        String timestamp = "" + System.currentTimeMillis();
        JsonObject header = new JsonObject();
        header.addProperty("userAgent", "android");
        JsonObject param = new JsonObject();
        param.add("header", header);
        param.add("body", JsonParser.parseString(body));
        // A null or empty token becomes "", so the form still carries an empty access_token.
        String strToken = TextUtils.isEmpty(token) ? "" : token;
        // The signed text is the secret, then each name joined to its value (access_token only
        // when there is a token), then the secret again. The param here is the same JSON text that
        // is sent, so the sign matches what the server gets.
        String content = APP_SECRET + (strToken.length() > 0 ? "access_token" + strToken : "") + "app_key" + APP_KEY
                + "timestamp" + timestamp + "version" + VERSION + "param" + param + APP_SECRET;
        // The text is URL-encoded before Utils.encryption32, so the sign is computed over the
        // encoded form.
        String sign = Utils.encryption32(URLEncoder.encode(content, "UTF-8"));
        return "access_token=" + strToken + "&app_key=" + APP_KEY + "&sign=" + sign + "&timestamp=" + timestamp
                + "&version=" + VERSION + "&param=" + URLEncoder.encode(param.toString(), "UTF-8");
    }

    private static JsonObject post(String url, String contentType, byte[] entity) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        // 15 s to connect and 30 s per read, so one stalled request holds the single executor for
        // at most about that long per read.
        connection.setConnectTimeout(15000);
        connection.setReadTimeout(30000);
        connection.setDoOutput(true);
        connection.setRequestMethod("POST");
        connection.setRequestProperty("Content-Type", contentType);
        OutputStream out = connection.getOutputStream();
        out.write(entity);
        out.close();
        // For an HTTP error status getInputStream throws, so error replies end up as a null result
        // in send.
        InputStream in = connection.getInputStream();
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        // read returns -1 at the end of the stream, which ends the loop; the bytes are gathered
        // whole and decoded as UTF-8 at the end.
        for (int n; (n = in.read(buffer)) > 0; ) {
            bytes.write(buffer, 0, n);
        }
        in.close();
        connection.disconnect();
        // The reply must be a JSON object; an array or plain text throws, and send turns that into
        // null.
        return JsonParser.parseString(bytes.toString("UTF-8")).getAsJsonObject();
    }

    /**
     * A parser's reply goes to setResultJsonData(JsonObject) when the concrete activity declares it,
     * every other reply to setResultJsonData(JsonObject, int).
     */
    private void deliver(JsonObject resultData, boolean byParser) {
        try {
            Method method = null;
            // Only a parser request looks for the one-argument method first.
            if (byParser) {
                try {
                    // getDeclaredMethod sees only methods declared on the concrete class, so a
                    // one-argument method inherited from a superclass is not found and the
                    // two-argument method is used.
                    method = _activity.getClass().getDeclaredMethod("setResultJsonData", JsonObject.class);
                } catch (NoSuchMethodException e) {
                    method = null;
                }
            }
            if (method != null) {
                method.invoke(_activity, resultData);
            } else {
                // getMethod finds public methods, inherited ones too; when there is none, the
                // exception is wrapped below in IllegalStateException.
                _activity.getClass().getMethod("setResultJsonData", JsonObject.class, int.class)
                        .invoke(_activity, resultData, _nService);
            }
        } catch (InvocationTargetException e) {
            // Unwraps an exception thrown inside the activity's method and rethrows it on the main
            // thread, so it is not swallowed.
            throw new RuntimeException(e.getCause());
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
