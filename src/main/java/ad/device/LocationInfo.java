/*
 * Supplies location-related request values: latitude, longitude, locality, admin area and a
 * location code, plus consent flags taken from AdPrefs. Each location getter returns an empty
 * string when personalization is off, which is treated as on when nothing is stored. When data is
 * missing, the getters call refreshLastLocation, which reads the last GPS fix and reverse-geocodes
 * it into lastAddress. Results stay in static fields, so one successful lookup serves later calls
 * until setLocation or another refresh replaces them.
 */
package ad.device;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.text.TextUtils;

import java.util.List;
import java.util.Locale;

import ads.location.LocationCodeProvider;

public class LocationInfo {

    public static String cachedLatitude;
    public static String cachedLongitude;
    /**
     * First geocoder result for the last fix read. It is replaced only when a lookup returns at
     * least one address.
     */
    public static Address lastAddress;
    public static String cachedRegion = "";
    public static final Object lock = new Object();

    public static String getLocality(Context context) {
        if (AdPrefs.isPersonalizationEnabled(true)) {
            // Refreshes only while no address is cached; once an address exists it is reused
            // without a new location read.
            if (lastAddress == null) {
                refreshLastLocation(context);
                if (lastAddress != null) {
                    return lastAddress.getLocality();
                }
                return "";
            }
            return lastAddress.getLocality();
        }

        return "";
    }

    public static String getEuConsentFlag() {
        return AdPrefs.isEuUser(false) ? "1" : "0";
    }

    public static String getLocationCode() {
        if (AdPrefs.isPersonalizationEnabled(true)) {
            return LocationCodeProvider.getInstance().getLocationCode();
        }
        return "";
    }

    public static String getLatitude(Context context) {
        if (AdPrefs.isPersonalizationEnabled(true)) {
            // A refresh is tried only while latitude is empty. When no fix is available the cached
            // value is returned unchanged, which is null if nothing was ever set.
            if (TextUtils.isEmpty(cachedLatitude)) {
                refreshLastLocation(context);
            }
            return cachedLatitude;
        }
        return "";
    }


    public static String getLongitude(Context context) {
        if (AdPrefs.isPersonalizationEnabled(true)) {
            if (TextUtils.isEmpty(cachedLongitude)) {
                refreshLastLocation(context);
            }
            return cachedLongitude;
        }
        return "";
    }

    public static String getPersonalizationFlag() {
        return AdPrefs.isPersonalizationEnabled(true) ? "1" : "0";
    }

    public static String getAdminArea(Context context) {
        if (AdPrefs.isPersonalizationEnabled(true)) {
            if (lastAddress == null) {
                refreshLastLocation(context);
                if (lastAddress != null) {
                    return lastAddress.getAdminArea();
                }
                return "";
            }
            return lastAddress.getAdminArea();
        }
        return "";
    }

    public static void resolveAddress(Location location, Context context) {
        try {
            if (location != null) {
                Geocoder geocoder = new Geocoder(context, Locale.getDefault());
                // Asks for at most one result. An empty list keeps the previous address, and
                // geocoder exceptions are only printed.
                List<Address> addressList = geocoder.getFromLocation(location.getLatitude(),
                        location.getLongitude(), 1);
                if (!addressList.isEmpty()) {
                    lastAddress = addressList.get(0);
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    @android.annotation.SuppressLint("MissingPermission")
    public static void refreshLastLocation(Context context) {
        // get from gps
        try {
            // Both fine and coarse permissions must be granted; otherwise nothing is read and the
            // cached values stay as they are.
            if (context.checkCallingOrSelfPermission("android.permission.ACCESS_FINE_LOCATION") == PackageManager.PERMISSION_GRANTED &&
                    context.checkCallingOrSelfPermission("android.permission.ACCESS_COARSE_LOCATION") == PackageManager.PERMISSION_GRANTED) {
//                判断用户是否允许该程序使用定位服功能
                LocationManager locationManager = (LocationManager) context.getSystemService(context.LOCATION_SERVICE);

                // Uses only the last fix cached by the "gps" provider and does not request a new
                // one, so a null result leaves the cache unchanged.
                Location location = locationManager.getLastKnownLocation("gps");
                if (location != null) {
                    cachedLatitude = location.getLatitude() + "";
                    cachedLongitude = location.getLongitude() + "";
                    resolveAddress(location, context);
                    return;
                }
            }
        } catch (java.lang.Exception e) {

        }
    }

    /**
     * The arguments come as longitude first, then latitude, which is the reverse of the field
     * order.
     */
    public static void setLocation(String longitude, String latitude) {
        cachedLatitude = latitude;
        cachedLongitude = longitude;

    }
}
