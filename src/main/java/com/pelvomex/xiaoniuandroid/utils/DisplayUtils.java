/*
 * Formats numbers, names, cargo amounts, vehicle needs and ID numbers for display, and returns ""
 * for missing values.
 */
package com.pelvomex.xiaoniuandroid.utils;

import com.pelvomex.xiaoniuandroid.model.CarAbstractInfo;
import com.pelvomex.xiaoniuandroid.model.CargoInfo;
import com.pelvomex.xiaoniuandroid.model.ShipAbstractInfo;
import com.pelvomex.xiaoniuandroid.model.VehicleNeedsInfo;

import java.text.DecimalFormat;

public class DisplayUtils {

    public static String getDecimalFormatStr(Double value, int scale) {
        if (value == null) {
            return "";
        }
        // A scale of 2 builds "0.##": 3.456 becomes "3.46", 3.0 becomes "3" and 0.5 becomes "0.5".
        // DecimalFormat rounds half-even by default.
        StringBuilder pattern = new StringBuilder("0.");
        for (int i = 0; i < scale; i++) {
            pattern.append("#");
        }
        return new DecimalFormat(pattern.toString()).format(value);
    }

    public static String getDecimalFormatStr(String value, int scale) {
        // Null or empty gives ""; a non-numeric string throws NumberFormatException from
        // Double.valueOf.
        return value == null || value.isEmpty() ? "" : getDecimalFormatStr(Double.valueOf(value), scale);
    }

    public static String getCityShortName(String name) {
        // Keeps what follows the last comma, so a name of three comma-separated parts gives the
        // third. With no comma, lastIndexOf is -1 and the whole name comes back.
        return name == null ? "" : name.substring(name.lastIndexOf(",") + 1);
    }

    /** Called as (-1, 1) for the cargo name, (1, 3) for the weight and (1, 4) for the quantity; the callers add the unit. */
    public static String getCountDesc(CargoInfo cargoInfo, int bizType, int kind, boolean withUnit) {
        // Any kind other than 3 or 4 returns the cargo name, and a null name gives "".
        if (kind != 3 && kind != 4) {
            return cargoInfo.getCargoName() == null ? "" : cargoInfo.getCargoName();
        }
        double value = kind == 3 ? cargoInfo.getDisplayDoubleWeight(bizType) : cargoInfo.getDisplayDoubleQuantity(bizType);
        // Zero shows as "" rather than "0", so an empty weight or quantity leaves the cell blank.
        return value == 0 ? "" : getDecimalFormatStr(value, 2);
    }

    public static String getVehicleNeedsDesc(VehicleNeedsInfo info) {
        CarAbstractInfo car = info.getCarAbstractInfo();
        ShipAbstractInfo ship = info.getShipAbstractInfo();
        // The car wins when it yields any text; only when both its type and length are missing
        // does the ship get a turn.
        String carDesc = car == null ? "" : join(car.getType(), car.getLength());
        if (!carDesc.isEmpty()) {
            return "车辆 " + carDesc;
        }
        String shipDesc = ship == null ? "" : join(ship.getType(), ship.getZone());
        return shipDesc.isEmpty() ? "" : "船舶 " + shipDesc;
    }

    private static String join(String a, String b) {
        // trim drops the space when one side is missing: ("A", null) gives "A", and (null, null)
        // gives "".
        return ((a == null ? "" : a) + " " + (b == null ? "" : b)).trim();
    }

    public static String getIDNumber(String id) {
        // Only an 18-character ID is masked: the first 6 characters, 8 stars and the last 4 (from
        // index 14), which is 18 in all. Other lengths come back unmasked.
        return id.length() == 18 ? id.substring(0, 6) + "********" + id.substring(14) : id;
    }
}
