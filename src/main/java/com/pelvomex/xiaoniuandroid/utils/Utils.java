/*
 * Static helpers shared across screens: fixed option lists, Gson conversion, a permission check on
 * the logged-in user, date-string arithmetic, MD5 hashing and recent-address lists. The address
 * helpers store a JSON list in preferences under "localAddress" plus a caller key, and
 * addAddressToLocal reads and rewrites that list through getLocalAddress.
 */
package com.pelvomex.xiaoniuandroid.utils;

import android.app.Activity;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.reflect.TypeToken;
import com.pelvomex.xiaoniuandroid.application.NiuApplication;
import com.pelvomex.xiaoniuandroid.model.DeskItem;
import com.pelvomex.xiaoniuandroid.model.LocalAddressInfo;
import com.pelvomex.xiaoniuandroid.model.PriceModeInfo;
import com.pelvomex.xiaoniuandroid.model.UserInfo;
import com.pelvomex.xiaoniuandroid.view.loadingDialog.LCProgressFlower;

import java.lang.reflect.Type;
import java.security.MessageDigest;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;

public class Utils {

    /**
     * Process-wide mutable flag. Nothing in this class reads it.
     */
    public static boolean bindLian = false;

    public static List<DeskItem> getMenberShipList() {
        List<DeskItem> list = new ArrayList<DeskItem>();
        // Each item holds a position id, a label, and the code sent for that choice.
        list.add(new DeskItem(1, "个人", "2992010"));
        list.add(new DeskItem(2, "公司", "2992020"));
        return list;
    }

    public static List<DeskItem> getPayModeList() {
        List<DeskItem> list = new ArrayList<DeskItem>();
        list.add(new DeskItem(1, "货主定价", PriceModeInfo.owner_price));
        list.add(new DeskItem(2, "物流商竞价", PriceModeInfo.logistics_provider_price));
        return list;
    }

    public static List<DeskItem> getJszType() {
        // Ids run 1 to 8 in this order. Every item has an empty code.
        String[] names = {"A1", "A2", "A3", "B1", "B2", "C1", "C2", "C3"};
        List<DeskItem> list = new ArrayList<DeskItem>();
        for (int i = 0; i < names.length; i++) {
            list.add(new DeskItem(i + 1, names[i], ""));
        }
        return list;
    }

    public static <T> T getObjectFromJson(JsonElement json, Class<T> cls) {
        return new Gson().fromJson(json, cls);
    }

    /**
     * type must describe a list type, for example one made with TypeToken, for the result to hold
     * typed elements.
     */
    public static ArrayList getListFromJson(JsonArray json, Type type) {
        return new Gson().fromJson(json, type);
    }

    public static LCProgressFlower showLoadingDialog(String msg, Activity act) {
        return new LCProgressFlower(act, msg);
    }

    public static boolean isAuth(String code) {
        UserInfo user = NiuApplication.getInstance().getUserInfo();
        // False when no user is logged in or the user has no auth code list.
        return user != null && user.getArrAuthCode() != null && user.getArrAuthCode().contains(code);
    }

    public static boolean compare(String first, String second) throws ParseException {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        // True when first is on or before second, so equal dates give true. An unparseable string
        // throws ParseException to the caller.
        return !format.parse(first).after(format.parse(second));
    }

    public static String getCurrentTime(String date) {
        // Exactly eight digits in yyyyMMdd form become yyyy-MM-dd. Any other string is returned
        // unchanged.
        if (date.matches("\\d{8}")) {
            return date.substring(0, 4) + "-" + date.substring(4, 6) + "-" + date.substring(6);
        }
        return date;
    }

    public static String getAddYearTime(String start, String years) {
        // start must be ISO yyyy-MM-dd. Every non-digit is stripped from years, so "3年" adds 3. A
        // string with no digits throws NumberFormatException, and Feb 29 plus one year lands on
        // Feb 28.
        return LocalDate.parse(start).plusYears(Integer.parseInt(years.replaceAll("\\D", ""))).toString();
    }

    public static String encryption32(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                // b & 0xff turns the signed byte into 0–255, so every byte gives exactly two
                // lowercase hex digits, 32 in all.
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            // The checked exceptions of the digest and encoding lookups are rethrown unchecked.
            throw new RuntimeException(e);
        }
    }

    public static void addAddressToLocal(String cityCode, String cityName, String address, String from) {
        ArrayList<LocalAddressInfo> list = getLocalAddress(from);
        // Walks backwards so that removing an entry does not skip the one after it. Every earlier
        // copy of this address goes.
        for (int i = list.size() - 1; i >= 0; i--) {
            if (address.equals(list.get(i).getAddress())) {
                list.remove(i);
            }
        }
        LocalAddressInfo info = new LocalAddressInfo();
        info.setCityCode(cityCode);
        info.setCityName(cityName);
        info.setAddress(address);
        // Newest first. The list has no size cap.
        list.add(0, info);
        NiuApplication.getInstance().getSharedPreferencesUtils()
                .saveStringSharedPreference("localAddress" + from, new Gson().toJson(list));
    }

    public static ArrayList<LocalAddressInfo> getLocalAddress(String from) {
        String json = NiuApplication.getInstance().getSharedPreferencesUtils()
                .loadStringSharedPreference("localAddress" + from);
        // A missing key loads "", which Gson reads as null, so the fallback below gives an empty
        // list.
        ArrayList<LocalAddressInfo> list = new Gson().fromJson(json, new TypeToken<ArrayList<LocalAddressInfo>>() {
        }.getType());
        return list == null ? new ArrayList<LocalAddressInfo>() : list;
    }
}
