/*
 * Stand-in for the logistics platform's backend that the app talks to (the api/<service> form posts,
 * uploads, stored files and the web pages NewsActivity opens). JDK HttpServer + Gson, data in memory,
 * seeded from stubs/server/seed.json.
 */
package server;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Runs an in-memory JSON backend on the JDK HttpServer, bound to loopback, with tables loaded from
 * seed.json at construction. Every request passes through one synchronized handler, so tables,
 * tokens, uploaded files and the ID counter change one request at a time. Posts under /api/ must
 * carry an MD5 sign over the secret, token, timestamp, version and param. user.login issues the
 * token that the other services require, and each service reads or merges rows as Gson objects,
 * replying as body with code, message and content. Uploads return generated file IDs that save
 * handlers turn into /files/ URLs.
 */
public class PlatformServer {
    static final String APP_KEY = "YOUR_APP_KEY", APP_SECRET = "YOUR_APP_SECRET", VERSION = "3.3.5";
    static final String[][] DRIVER_PHOTOS = {{"licensePhotoFileID", "licensePhotoUrl"}, {"idPhotoFileID", "idPhotoUrl"},
            {"idBackPhotoFileID", "idBackPhotoFileUrl"}, {"taxpayerBankCardID", "taxpayerBankCardUrl"},
            {"supportingDangerousID", "supportingDangerousUrl"}, {"taxRegistrationID", "taxRegistrationUrl"}};
    static final String[][] VEHICLE_PHOTOS = {{"drivingLicensePhotoID", "drivingLicenseInfo.drivingLicensePhotoUrl"},
            {"frontPhotoID", "drivingLicenseInfo.frontPhotoUrl"},
            {"driveringLicenseFrontID", "drivingLicenseInfo.driveringLicenseFrontUrl"},
            {"driveringLicenseBackID", "drivingLicenseInfo.driveringLicenseBackUrl"},
            {"registraterCertificateID", "vehicleArchivesInfo.registraterCertificateUrl"},
            {"roadTransportBusinessLicensePhotoID", "roadTransportBusinessLicensePhotoUrl"},
            {"trailerDrivingLicensePhotoID", "trailerDrivingLicensePhotoUrl"},
            {"alignmentProtocolPhotoID", "alignmentProtocolPhotoUrl"}, {"carDjzPhotoID", "carDjzPhotoUrl"}};
    static final String[] DRIVER_OWN = {"driverID", "companyID", "createUserID", "userID", "isRealname", "execCount",
            "ratingCount", "teamName"};
    static final String[] VEHICLE_OWN = {"vehicleID", "companyID", "createUserID", "userAbstractInfo", "isMyVehicle",
            "isFree", "dispatchCount", "certificationStatus", "isCertification", "teamName", "defaultDriverInfo"};

    private final Gson gson = new Gson();
    private final HttpServer http;
    private final Map<String, List<JsonObject>> tables = new HashMap<>();
    private final Map<String, String> tokens = new HashMap<>();
    private final Map<String, byte[]> files = new HashMap<>();
    private final Map<String, String> cityNames = new HashMap<>();
    private int seq = 1000;

    public PlatformServer(int port) {
        try {
            http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
            http.createContext("/", this::handle);
            Path cities = Paths.get("src/main/assets/city.json");
            if (Files.exists(cities)) {
                for (JsonElement c : JsonParser.parseString(Files.readString(cities)).getAsJsonArray()) {
                    cityNames.put(str(c.getAsJsonObject(), "code"), str(c.getAsJsonObject(), "name"));
                }
            }
            Path seed = Paths.get("stubs/server/seed.json");
            InputStream in = Files.exists(seed) ? Files.newInputStream(seed) : getClass().getResourceAsStream("/seed.json");
            JsonObject data = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
            in.close();
            for (Map.Entry<String, JsonElement> e : data.entrySet()) {
                for (JsonElement row : e.getValue().getAsJsonArray()) t(e.getKey()).add(row.getAsJsonObject());
            }
            for (JsonObject v : t("vehicles")) deriveVehicle(v, v);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public void start() {
        http.start();
    }

    public int getPort() {
        return http.getAddress().getPort();
    }

    public String getBaseUrl() {
        return "http://127.0.0.1:" + getPort() + "/";
    }

    public void stop() {
        http.stop(0);
    }

    public synchronized List<JsonObject> rows(String table) {
        List<JsonObject> copy = new ArrayList<>();
        for (JsonObject o : t(table)) copy.add(o.deepCopy());
        return copy;
    }

    /** The stored rows themselves, for a test that changes seeded data. */
    public synchronized List<JsonObject> table(String table) {
        return t(table);
    }

    public static void main(String[] args) {
        PlatformServer server = new PlatformServer(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        server.start();
        System.out.println(server.getBaseUrl());
    }

    private synchronized void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            Map<String, String> query = form(ex.getRequestURI().getRawQuery());
            if (path.startsWith("/api/")) {
                String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
                sendJson(ex, api(path.substring(5), form(body)));
            } else if (path.equals("/upload")) {
                byte[] bytes = ex.getRequestBody().readAllBytes();
                if (!tokens.containsKey(query.get("access_token"))) {
                    sendJson(ex, reply(-99, "登录已失效", null));
                    return;
                }
                String fileID = id("F");
                files.put(fileID, bytes);
                sendJson(ex, reply(0, "成功", obj("fileID", fileID)));
            } else if (path.startsWith("/files/") && files.containsKey(path.substring(7))) {
                send(ex, 200, "image/jpeg", files.get(path.substring(7)));
            } else if (path.equals("/page/track")) {
                send(ex, 200, "text/html; charset=utf-8", trackPage(query.get("vehicleID")).getBytes(StandardCharsets.UTF_8));
            } else {
                send(ex, 404, "text/plain; charset=utf-8", "未找到".getBytes(StandardCharsets.UTF_8));
            }
        } catch (Exception e) {
            e.printStackTrace();
            sendJson(ex, reply(-1, "服务器错误：" + e, null));
        }
    }

    private JsonObject api(String service, Map<String, String> f) throws Exception {
        String token = f.getOrDefault("access_token", ""), param = f.getOrDefault("param", "");
        String signText = APP_SECRET + (token.isEmpty() ? "" : "access_token" + token) + "app_key" + APP_KEY
                + "timestamp" + f.get("timestamp") + "version" + VERSION + "param" + param + APP_SECRET;
        if (!md5(URLEncoder.encode(signText, "UTF-8")).equals(f.get("sign"))) return reply(-99, "签名错误", null);
        JsonObject req = JsonParser.parseString(param).getAsJsonObject().getAsJsonObject("body");
        if (req == null) req = new JsonObject();
        if (service.equals("user.login")) return login(req);
        JsonObject user = find("users", "userID", tokens.get(token));
        if (user == null) return reply(-99, "登录已失效", null);
        String uid = str(user, "userID"), cid = str(user, "companyID");
        switch (service) {
            case "goods.save":
                return saveDocument("goods", "goodsID", "G", req, user);
            case "order.create":
                return saveDocument("orders", "orderID", "O", req, user);
            case "company.setting": {
                JsonObject company = find("companies", "companyID", or(str(req, "companyId"), cid));
                if (company == null) return reply(-1, "公司不存在", null);
                return ok(obj("companySettingInfo", company.get("companySettingInfo")));
            }
            case "vehicle.save":
                return saveVehicle(req, user);
            case "vehicle.detail": {
                JsonObject v = find("vehicles", "vehicleID", str(req, "vehicleID"));
                if (v == null) return reply(-1, "车船不存在", null);
                JsonObject out = v.deepCopy();
                out.addProperty("isMyVehicle", isMyVehicle(v, cid));
                out.addProperty("dispatchCount", count("dispatches", "vehicleID", str(v, "vehicleID")));
                return ok(obj("vehicleInfo", out));
            }
            case "vehicle.collect": {
                JsonObject v = find("vehicles", "vehicleID", str(req, "vehicleID"));
                if (v == null) return reply(-1, "车船不存在", null);
                collect("vehicleID", str(v, "vehicleID"), user);
                return ok(null);
            }
            case "vehicle.status": {
                JsonObject v = find("vehicles", "vehicleID", str(req, "vehicleID"));
                if (v == null) return reply(-1, "车船不存在", null);
                v.addProperty("isFree", req.get("isFree").getAsBoolean());
                return ok(null);
            }
            case "vehicle.certify": {
                JsonObject v = find("vehicles", "vehicleID", str(req, "vehicleID"));
                if (v == null) return reply(-1, "车船不存在", null);
                JsonObject c = merge(new JsonObject(), req);
                c.addProperty("certificationID", id("A"));
                c.addProperty("status", "applied");
                c.addProperty("companyID", cid);
                c.addProperty("createUserID", uid);
                t("certifications").add(c);
                v.addProperty("certificationStatus", 1);
                return ok(obj("certificationStatus", 1));
            }
            case "vehicle.list": {
                boolean mine = !req.has("isMyVehicle") || req.get("isMyVehicle").getAsBoolean();
                String driverID = str(req, "driverID");
                int pageSize = req.has("pageSize") ? req.get("pageSize").getAsInt() : Integer.MAX_VALUE;
                JsonArray list = new JsonArray();
                for (JsonObject v : t("vehicles")) {
                    if (list.size() >= pageSize) break;
                    if (isMyVehicle(v, cid) != mine || driverID != null && !driverID.equals(str(v, "driverID"))) continue;
                    JsonObject part = v.getAsJsonObject("1071000".equals(str(v, "vehicleMode")) ? "carInfo2" : "shipInfo");
                    list.add(obj("vehicleID", v.get("vehicleID"), "vehicleMode", v.get("vehicleMode"),
                            "carInfo", obj("vehicleCode", part == null ? null : part.get("vehicleCode")),
                            "isFree", v.get("isFree"), "companyID", v.get("companyID")));
                }
                return ok(obj("arrVehicleAbstractInfo", list));
            }
            case "driver.save":
                return saveDriver(req, user);
            case "driver.delete": {
                JsonObject d = find("drivers", "driverID", str(req, "driverID"));
                if (d == null) return reply(-1, "司机不存在", null);
                if (cid.equals(str(d, "companyID"))) t("drivers").remove(d);
                t("collections").removeIf(c -> cid.equals(str(c, "companyID")) && str(d, "driverID").equals(str(c, "driverID")));
                return ok(null);
            }
            case "driver.detail": {
                JsonObject d = find("drivers", "driverID", str(req, "driverID"));
                if (d == null) return reply(-1, "司机不存在", null);
                JsonObject out = d.deepCopy();
                int relation = cid.equals(str(d, "companyID")) ? (d.has("relationType") ? d.get("relationType").getAsInt() : 1)
                        : collected("driverID", str(d, "driverID"), cid) ? 1 : 9;
                out.addProperty("relationType", relation);
                JsonObject team = find("teams", "teamID", str(d, "teamID"));
                out.addProperty("teamName", team == null ? null : str(team, "teamName"));
                out.addProperty("execCount", count("dispatches", "driverID", str(d, "driverID")));
                out.addProperty("ratingCount", str(d, "userID") == null ? 0 : count("ratings", "userID", str(d, "userID")));
                if (!out.has("isRealname")) out.addProperty("isRealname", false);
                return ok(obj("driverInfo", out));
            }
            case "driver.collect": {
                JsonObject d = find("drivers", "driverID", str(req, "driverID"));
                if (d == null) return reply(-1, "司机不存在", null);
                collect("driverID", str(d, "driverID"), user);
                return ok(null);
            }
            case "driver.list": {
                String mobile = str(req, "mobile");
                JsonArray list = new JsonArray();
                for (JsonObject d : t("drivers")) {
                    if (!cid.equals(str(d, "companyID")) && !collected("driverID", str(d, "driverID"), cid)) continue;
                    if (mobile != null && !mobile.equals(str(d, "mobile"))) continue;
                    list.add(obj("driverID", d.get("driverID"), "name", d.get("name"), "mobile", d.get("mobile")));
                }
                return ok(obj("arrDriverInfo", list));
            }
            case "team.list": {
                JsonArray list = new JsonArray();
                for (JsonObject team : t("teams")) {
                    if (cid.equals(str(team, "companyID"))) list.add(obj("teamID", team.get("teamID"), "teamName", team.get("teamName")));
                }
                return ok(obj("arrTeamInfo", list));
            }
            case "rating.list": {
                JsonArray list = new JsonArray();
                for (JsonObject r : filter("ratings", "userID", or(str(req, "userID"), ""))) {
                    list.add(obj("ratingID", r.get("ratingID"), "score", r.get("score"), "content", r.get("content"),
                            "createTime", r.get("createTime"), "companyName", r.get("companyName")));
                }
                return ok(obj("arrRatingInfo", list));
            }
            case "location.get":
                return ok(null);
            case "dispatch.list":
                return ok(obj("arrDispatchInfo", filter("dispatches", "companyID", cid)));
            case "company.list": {
                JsonArray list = new JsonArray();
                for (JsonObject c : t("companies")) if (!cid.equals(str(c, "companyID")) && "2541020".equals(str(c, "companyType"))) list.add(c.deepCopy());
                return ok(obj("arrCompanyInfo", list));
            }
            case "member.list": {
                JsonArray list = new JsonArray();
                for (JsonObject m : filter("members", "companyID", cid)) {
                    if (str(m, "memberType").equals(str(req, "memberType"))) list.add(m);
                }
                return ok(obj("arrMemberInfo", list));
            }
            case "colleague.list": {
                JsonArray list = new JsonArray();
                for (JsonObject u : t("users")) if (cid.equals(str(u, "companyID"))) list.add(userInfo(u));
                return ok(obj("arrUserInfo", list));
            }
            case "expansion.field.list": {
                JsonArray list = new JsonArray();
                for (JsonObject x : filter("expansionFields", "companyID", or(str(req, "companyID"), cid))) {
                    if (str(x, "documentType").equals(str(req, "documentType"))) list.add(x);
                }
                return ok(obj("arrExpansionFieldInfo", list));
            }
            default:
                return reply(-1, "服务不存在：" + service, null);
        }
    }

    private JsonObject login(JsonObject req) {
        JsonObject user = find("users", "mobile", str(req, "mobile"));
        if (user == null || !str(user, "password").equals(str(req, "password"))) return reply(-1, "用户名或密码错误", null);
        String token = md5(str(user, "userID") + System.nanoTime() + Math.random());
        tokens.put(token, str(user, "userID"));
        return ok(obj("token", token, "userInfo", userInfo(user)));
    }

    private JsonObject userInfo(JsonObject u) {
        JsonObject company = find("companies", "companyID", str(u, "companyID"));
        return obj("userID", u.get("userID"), "userName", u.get("userName"), "mobile", u.get("mobile"),
                "idNumber", u.get("idNumber"), "driverID", u.get("driverID"), "addressInfo", u.get("addressInfo"),
                "companyInfo", company == null ? null : company.deepCopy(), "arrAuthCode", u.get("arrAuthCode"));
    }

    private JsonObject saveDriver(JsonObject req, JsonObject user) {
        mapPhotos(req, DRIVER_PHOTOS);
        String otherPhotoID = str(req, "otherPhotoID");
        if (otherPhotoID != null && !otherPhotoID.isEmpty()) {
            JsonArray others = new JsonArray();
            others.add(obj("otherPhotoUrl", fileUrl(otherPhotoID)));
            req.add("arrOtherPhotoInfo", others);
        }
        boolean realName = "2".equals(str(req, "relationType")) && str(user, "mobile").equals(str(req, "mobile"));
        JsonObject d = find("drivers", "driverID", str(req, "driverID"));
        if (d == null && realName) d = find("drivers", "driverID", str(user, "driverID"));
        for (String k : DRIVER_OWN) req.remove(k);
        if (d == null) {
            d = new JsonObject();
            d.addProperty("driverID", id("D"));
            d.addProperty("companyID", str(user, "companyID"));
            d.addProperty("createUserID", str(user, "userID"));
            d.addProperty("isRealname", false);
            t("drivers").add(d);
        }
        merge(d, req);
        String relation = str(req, "relationType");
        if (relation != null && !relation.isEmpty()) d.addProperty("relationType", Integer.parseInt(relation));
        JsonObject driverUser = find("users", "mobile", str(d, "mobile"));
        if (driverUser != null) d.addProperty("userID", str(driverUser, "userID"));
        if (realName) {
            d.addProperty("isRealname", true);
            user.addProperty("driverID", str(d, "driverID"));
        }
        return ok(obj("driverID", d.get("driverID")));
    }

    private JsonObject saveVehicle(JsonObject req, JsonObject user) {
        mapPhotos(req, VEHICLE_PHOTOS);
        JsonObject v = find("vehicles", "vehicleID", str(req, "vehicleID"));
        for (String k : VEHICLE_OWN) req.remove(k);
        if (v == null) {
            v = new JsonObject();
            v.addProperty("vehicleID", id("V"));
            v.addProperty("companyID", str(user, "companyID"));
            v.addProperty("createUserID", str(user, "userID"));
            v.addProperty("isFree", true);
            v.addProperty("vehicleMode", "1071000");
            t("vehicles").add(v);
        }
        merge(v, req);
        if (str(v, "driverID") == null && req.get("driverInfo") instanceof JsonObject) {
            String mobile = str(req.getAsJsonObject("driverInfo"), "mobile");
            for (JsonObject d : t("drivers")) {
                if (mobile != null && mobile.equals(str(d, "mobile")) && str(user, "companyID").equals(str(d, "companyID"))) {
                    v.addProperty("driverID", str(d, "driverID"));
                }
            }
        }
        deriveVehicle(v, req);
        return ok(obj("vehicleID", v.get("vehicleID")));
    }

    private void deriveVehicle(JsonObject v, JsonObject req) {
        describe(v, "carInfo2", "type", str(req, "carTypeDesc"));
        describe(v, "carInfo2", "length", str(req, "carLengthDesc"));
        describe(v, "shipInfo", "type", str(req, "shipTypeDesc"));
        describe(v, "shipInfo", "zone", str(req, "shipZoneDesc"));
        if (v.get("arrCityInfo") instanceof JsonArray) {
            for (JsonElement c : v.getAsJsonArray("arrCityInfo")) {
                JsonObject city = c.getAsJsonObject();
                city.addProperty("cityName", cityNames.getOrDefault(str(city, "cityCode"), or(str(city, "cityName"), "")));
            }
        }
        JsonObject d = find("drivers", "driverID", str(v, "driverID"));
        if (d != null) v.add("defaultDriverInfo", obj("driverID", d.get("driverID"), "name", d.get("name"), "mobile", d.get("mobile")));
        JsonObject team = find("teams", "teamID", str(v, "teamID"));
        if (team != null) v.add("teamName", team.get("teamName"));
        JsonObject company = find("companies", "companyID", str(v, "companyID"));
        v.add("userAbstractInfo", obj("userID", v.get("createUserID"), "companyAbstractInfo",
                obj("companyID", v.get("companyID"), "companyName", company == null ? null : company.get("companyName"))));
    }

    private void describe(JsonObject v, String part, String key, String name) {
        if (name != null && !name.isEmpty() && v.get(part) instanceof JsonObject) v.getAsJsonObject(part).addProperty(key, name);
    }

    private JsonObject saveDocument(String table, String idKey, String prefix, JsonObject req, JsonObject user) {
        if (req.get("arrExpansionFieldColumn") instanceof JsonArray) {
            for (JsonElement c : req.getAsJsonArray("arrExpansionFieldColumn")) {
                String fileID = str(req, str(c.getAsJsonObject(), "columnID"));
                if (fileID != null && !fileID.isEmpty()) c.getAsJsonObject().addProperty("columnValue", fileUrl(fileID));
            }
        }
        if (str(req, "appointToCompanies") != null) {
            JsonArray companies = new JsonArray();
            for (String companyID : str(req, "appointToCompanies").split(",")) {
                JsonObject c = find("companies", "companyID", companyID.trim());
                if (c != null) companies.add(c.deepCopy());
            }
            req.add("arrCompanyInfo", companies);
        }
        JsonObject row = find(table, idKey, str(req, idKey));
        req.remove(idKey);
        if (row == null) {
            row = new JsonObject();
            row.addProperty(idKey, id(prefix));
            row.addProperty("companyID", str(user, "companyID"));
            row.addProperty("createUserID", str(user, "userID"));
            t(table).add(row);
        }
        merge(row, req);
        return ok(obj(idKey, row.get(idKey)));
    }

    private void mapPhotos(JsonObject req, String[][] pairs) {
        for (String[] pair : pairs) {
            String fileID = str(req, pair[0]);
            if (fileID == null || fileID.isEmpty()) continue;
            String[] path = pair[1].split("\\.");
            JsonObject target = req;
            for (int i = 0; i < path.length - 1; i++) {
                if (!(target.get(path[i]) instanceof JsonObject)) target.add(path[i], new JsonObject());
                target = target.getAsJsonObject(path[i]);
            }
            target.addProperty(path[path.length - 1], fileUrl(fileID));
        }
    }

    private JsonObject merge(JsonObject into, JsonObject from) {
        for (Map.Entry<String, JsonElement> e : from.entrySet()) {
            JsonElement value = e.getValue();
            if (value.isJsonNull() || value.isJsonPrimitive() && value.getAsString().isEmpty()) continue;
            if (value.isJsonObject() && into.get(e.getKey()) instanceof JsonObject) {
                merge(into.getAsJsonObject(e.getKey()), value.getAsJsonObject());
            } else {
                into.add(e.getKey(), value.deepCopy());
            }
        }
        return into;
    }

    private void collect(String key, String value, JsonObject user) {
        if (collected(key, value, str(user, "companyID"))) return;
        JsonObject c = obj("collectionID", id("K"), key, value, "companyID", str(user, "companyID"),
                "createUserID", str(user, "userID"));
        t("collections").add(c);
    }

    private boolean collected(String key, String value, String companyID) {
        for (JsonObject c : t("collections")) {
            if (companyID.equals(str(c, "companyID")) && value.equals(str(c, key))) return true;
        }
        return false;
    }

    private boolean isMyVehicle(JsonObject v, String companyID) {
        return companyID.equals(str(v, "companyID")) || collected("vehicleID", str(v, "vehicleID"), companyID);
    }

    private String trackPage(String vehicleID) {
        return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>轨迹跟踪</title></head><body>\n"
                + "<h3 id=\"plate\">加载中…</h3><p id=\"status\"></p>\n"
                + "<button onclick=\"myObj.jsonDispatchCreateSuccess()\">派车完成</button>\n"
                + "<button onclick=\"myObj.jsonPageFinish()\">关闭</button>\n<script>\n"
                + "var base = myObj.getBaseUserData().split(',');\n"
                + "if (!base[2]) document.getElementById('status').textContent = '请先登录';\n"
                + "var body = {\"vehicleID\": " + gson.toJson(vehicleID) + "};\n"
                + "var xhr = new XMLHttpRequest();\n"
                + "xhr.open('POST', '/api/vehicle.detail');\n"
                + "xhr.setRequestHeader('Content-Type', 'application/x-www-form-urlencoded');\n"
                + "xhr.onload = function () {\n"
                + "  var b = JSON.parse(xhr.responseText).body;\n"
                + "  if (b.code < 0) { document.getElementById('plate').textContent = b.message; return; }\n"
                + "  var v = b.content.vehicleInfo, part = v.vehicleMode == '1071000' ? v.carInfo2 : v.shipInfo;\n"
                + "  document.getElementById('plate').textContent = part ? part.vehicleCode : v.vehicleID;\n"
                + "  document.getElementById('status').textContent = v.isFree ? '空闲，正在接单' : '忙碌，已停止接单';\n"
                + "};\n"
                + "xhr.send(myObj.jsonObj2ApiData(JSON.stringify(body)));\n"
                + "</script></body></html>\n";
    }

    private List<JsonObject> t(String table) {
        return tables.computeIfAbsent(table, k -> new ArrayList<>());
    }

    private JsonObject find(String table, String key, String value) {
        if (value == null) return null;
        for (JsonObject row : t(table)) if (value.equals(str(row, key))) return row;
        return null;
    }

    private List<JsonObject> filter(String table, String key, String value) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject row : t(table)) if (value.equals(str(row, key))) list.add(row.deepCopy());
        return list;
    }

    private int count(String table, String key, String value) {
        return filter(table, key, value).size();
    }

    private String id(String prefix) {
        return prefix + (++seq);
    }

    private String fileUrl(String fileID) {
        return getBaseUrl() + "files/" + fileID;
    }

    private static String str(JsonObject o, String key) {
        JsonElement e = o == null || key == null ? null : o.get(key);
        return e == null || !e.isJsonPrimitive() ? null : e.getAsString();
    }

    private static String or(String a, String b) {
        return a == null || a.isEmpty() ? b : a;
    }

    private JsonObject obj(Object... pairs) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < pairs.length; i += 2) {
            Object v = pairs[i + 1];
            o.add((String) pairs[i], v == null ? JsonNull.INSTANCE : v instanceof JsonElement ? (JsonElement) v : gson.toJsonTree(v));
        }
        return o;
    }

    private JsonObject ok(JsonElement content) {
        return reply(0, "成功", content);
    }

    private JsonObject reply(int code, String message, JsonElement content) {
        return obj("body", obj("code", code, "message", message, "content", content));
    }

    private static Map<String, String> form(String raw) {
        Map<String, String> map = new HashMap<>();
        if (raw == null || raw.isEmpty()) return map;
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            map.put(URLDecoder.decode(key, StandardCharsets.UTF_8),
                    eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
        }
        return map;
    }

    private static String md5(String text) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8))) {
                sb.append(String.format("%02x", b));
            }
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private void sendJson(HttpExchange ex, JsonObject reply) throws IOException {
        send(ex, 200, "application/json; charset=utf-8", reply.toString().getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange ex, int status, String type, byte[] bytes) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, bytes.length);
        ex.getResponseBody().write(bytes);
        ex.close();
    }
}
