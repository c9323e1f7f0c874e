/*
 * Device and app helpers for bid requests, plus selection of the two highest valid bids in an
 * auction. They cover the advertising id and limit-ad-tracking flag from Google Play services,
 * orientation, app label, launch package, carrier, connection class and user agent. All methods
 * are static and keep no state. Both advertising helpers go through getAdvertisingInfo, which
 * turns any failure into null, so callers get an empty id or false.
 */
package com.facebook.biddingkit.util;

import android.annotation.TargetApi;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.webkit.WebSettings;

import androidx.annotation.Nullable;
import androidx.annotation.VisibleForTesting;

import com.facebook.biddingkit.listener.AdErrorListener;
import com.facebook.biddingkit.listener.AdLoadListener;
import com.facebook.biddingkit.bid.BidValidator;
import com.facebook.biddingkit.logging.Logger2;
import com.google.android.gms.ads.identifier.AdvertisingIdClient;

import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;

public class Utils {
    public static final String TAG = "Utils";

    /**
     * These are the values getNetworkType returns.
     */
    public static final int NETWORK_NONE = 0;
    public static final int NETWORK_ETHERNET = 1;
    public static final int NETWORK_WIFI = 2;
    public static final int NETWORK_MOBILE_UNKNOWN = 3;
    public static final int NETWORK_MOBILE_2G = 4;
    public static final int NETWORK_MOBILE_3G = 5;
    public static final int NETWORK_MOBILE_4G = 6;

    /**
     * AdvertisingIdClient.getAdvertisingIdInfo is a blocking call. Every exception, including Play
     * services being missing or needing repair, is logged and yields null.
     */
    public static @Nullable AdvertisingIdClient.Info getAdvertisingInfo(Context context) {
        AdvertisingIdClient.Info adInfo = null;
        try {
            adInfo = AdvertisingIdClient.getAdvertisingIdInfo(context);
        } catch (GooglePlayServicesNotAvailableException e) {
            Logger2.logErrorWithThrowable(TAG, "Failed to get AdvertisingIdClient: ", e);
        } catch (GooglePlayServicesRepairableException e) {
            Logger2.logErrorWithThrowable(TAG, "Failed to get AdvertisingIdClient: ", e);
        } catch (Exception e) {
            Logger2.logErrorWithThrowable(TAG, "Failed to get AdvertisingIdClient: ", e);
        }
        return adInfo;
    }

    public static String getAdvertisingId(Context context) {
        AdvertisingIdClient.Info info = getAdvertisingInfo(context);
        return (info != null) ? info.getId() : "";
    }

    public static boolean isLimitAdTracking(Context context) {
        AdvertisingIdClient.Info info = getAdvertisingInfo(context);
        return (info != null) ? info.isLimitAdTrackingEnabled() : false;
    }

    public static boolean isLandscape(Context context) {
        // A null context counts as not landscape.
        return context == null
                ? false
                : context.getResources().getConfiguration().orientation
                        == Configuration.ORIENTATION_LANDSCAPE;
    }

    public static String getAppName(Context context) {
        ApplicationInfo applicationInfo = context.getApplicationInfo();
        PackageManager packageManager = context.getPackageManager();
        String label = packageManager.getApplicationLabel(applicationInfo).toString();
        // If the package manager returns an empty label, the label resource is used instead, or
        // the non-localized label when labelRes is 0.
        if (!TextUtils.isEmpty(label)) {
            return label;
        } else {
            int labelRes = applicationInfo.labelRes;
            return labelRes == 0 ? applicationInfo.nonLocalizedLabel.toString() : context.getString(labelRes);
        }
    }

    public static String getLaunchPackage(Context context) {
        Intent intent = new Intent();
        // The empty intent with request code and flags 0 only serves to ask which package the
        // PendingIntent belongs to. getCreatorPackage needs API 17; older versions use
        // getTargetPackage.
        PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, intent, 0);
        if (pendingIntent == null) {
            return "";
        } else {
            return Build.VERSION.SDK_INT >= 17
                    ? pendingIntent.getCreatorPackage()
                    : pendingIntent.getTargetPackage();
        }
    }

    public static String getCarrierName(Context context) {
        TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService("phone");
        return telephonyManager.getNetworkOperatorName();
    }

    public static int getNetworkType(Context context) {
        int networkType = 0;
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService("connectivity");
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        // No active network, or one that is not connected, gives NETWORK_NONE.
        if (activeNetworkInfo != null && activeNetworkInfo.isConnected()) {
            // Connection type 1 maps to NETWORK_WIFI and 9 to NETWORK_ETHERNET. Type 0 is split by
            // subtype into NETWORK_MOBILE_2G, 3G or 4G, and unlisted subtypes give
            // NETWORK_MOBILE_UNKNOWN. Any other connected type stays 0, i.e. NETWORK_NONE.
            if (activeNetworkInfo.getType() == 1) {
                networkType = 2;
            } else if (activeNetworkInfo.getType() == 9) {
                networkType = 1;
            } else if (activeNetworkInfo.getType() == 0) {
                switch (activeNetworkInfo.getSubtype()) {
                    case 1:
                    case 2:
                    case 4:
                    case 7:
                    case 11:
                    case 16:
                        networkType = 4;
                        break;
                    case 3:
                    case 5:
                    case 6:
                    case 8:
                    case 9:
                    case 10:
                    case 12:
                    case 14:
                    case 15:
                    case 17:
                        networkType = 5;
                        break;
                    case 13:
                    case 18:
                    case 19:
                        networkType = 6;
                        break;
                    default:
                        networkType = 3;
                }
            }
        } else {
            networkType = 0;
        }

        return networkType;
    }

    public static String getUserAgentString(Context context) {
        String userAgentString;
        // WebSettings.getDefaultUserAgent exists from API 17. Earlier versions read the JVM's
        // http.agent property, which can be null.
        if (Build.VERSION.SDK_INT >= 17) {
            userAgentString = getUserAgent(context);
        } else {
            userAgentString = System.getProperty("http.agent");
        }

        return userAgentString;
    }

    @TargetApi(17)
    @VisibleForTesting
    public static String getUserAgent(Context context) {
        return WebSettings.getDefaultUserAgent(context);
    }

    // Returns the two valid bids with the highest prices
    public static AdErrorListener[] getTopBids(AdLoadListener auction) {
        // Slot 0 holds the highest price and slot 1 the second. Either slot stays null when there
        // are fewer than two valid bids or the auction is null.
        AdErrorListener[] topBidders = new AdErrorListener[2];
        if (auction == null) {
            return topBidders;
        }

        for (AdErrorListener loser : auction.getBids()) {
            // Bids whose bidder name fails BidValidator are skipped.
            if (!BidValidator.isValid(loser.getBidderName())) {
                continue;
            }

            if (topBidders[0] == null) {
                topBidders[0] = loser;
            } else if (topBidders[0].getPrice() < loser.getPrice()) {
                topBidders[1] = topBidders[0];
                topBidders[0] = loser;
            } else if (topBidders[1] == null) {
                topBidders[1] = loser;
            } else if (topBidders[1].getPrice() < loser.getPrice()) {
                topBidders[1] = loser;
            }
        }

        return topBidders;
    }

}
