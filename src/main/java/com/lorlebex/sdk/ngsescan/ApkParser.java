package com.lorlebex.sdk.ngsescan;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import lorlebex.cloudscan.BinaryXmlUtils;

/**
 * Extracts the deep-scan features of an APK: one entry per feature of FEATURES, 1 when the
 * package's manifest requests it, else 0. The server weighs the entries by index, so the order of
 * FEATURES is part of the protocol: new features go at the end.
 */
public final class ApkParser {

    public static final String[] FEATURES = {
            "android.permission.SEND_SMS",
            "android.permission.RECEIVE_SMS",
            "android.permission.READ_SMS",
            "android.permission.CALL_PHONE",
            "android.permission.READ_CONTACTS",
            "android.permission.READ_CALL_LOG",
            "android.permission.RECORD_AUDIO",
            "android.permission.CAMERA",
            "android.permission.ACCESS_FINE_LOCATION",
            "android.permission.RECEIVE_BOOT_COMPLETED",
            "android.permission.SYSTEM_ALERT_WINDOW",
            "android.permission.BIND_DEVICE_ADMIN",
            "android.permission.BIND_ACCESSIBILITY_SERVICE",
            "android.permission.REQUEST_INSTALL_PACKAGES",
            "android.permission.READ_PHONE_STATE",
            "android.permission.INTERNET",
            "android.permission.WRITE_SETTINGS",
            "android.permission.PACKAGE_USAGE_STATS",
    };

    private ApkParser() {
    }

    public static float[] parseApk(String path) throws IOException {
        if (path == null) {
            throw new IOException("no apk path");
        }
        String manifest;
        try (ZipFile zip = new ZipFile(path)) {
            ZipEntry entry = zip.getEntry("AndroidManifest.xml");
            if (entry == null) {
                throw new IOException("no manifest in " + path);
            }
            try (InputStream in = zip.getInputStream(entry)) {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                byte[] buffer = new byte[8192];
                int read;
                while ((read = in.read(buffer)) != -1) {
                    out.write(buffer, 0, read);
                }
                manifest = BinaryXmlUtils.dumpXml(out.toByteArray());
            } catch (RuntimeException e) {
                throw new IOException("unreadable manifest in " + path, e);
            }
        }
        float[] vector = new float[FEATURES.length];
        for (int i = 0; i < FEATURES.length; i++) {
            if (manifest.contains("\"" + FEATURES[i] + "\"")) {
                vector[i] = 1f;
            }
        }
        return vector;
    }
}
