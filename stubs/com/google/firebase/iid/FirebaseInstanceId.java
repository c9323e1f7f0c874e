/*
 * Stand-in for Firebase Instance ID (com.google.firebase:firebase-iid), which is not used here: the
 * real library needs an initialised FirebaseApp with the app's Firebase project settings. It has
 * only the members that the app calls. The id is made on the device, as Firebase makes it, once per
 * process.
 */
package com.google.firebase.iid;

import android.util.Base64;

import java.security.SecureRandom;

/** The Instance ID of the default app. */
public class FirebaseInstanceId {
    private static FirebaseInstanceId instance;

    private final String id;

    private FirebaseInstanceId(String id) {
        this.id = id;
    }

    public static synchronized FirebaseInstanceId getInstance() {
        if (instance == null) {
            instance = new FirebaseInstanceId(newId());
        }
        return instance;
    }

    /** An id as Firebase makes one: 17 random bytes, the first nibble set to 0111, URL-safe base64, 22 chars. */
    private static String newId() {
        byte[] bytes = new byte[17];
        new SecureRandom().nextBytes(bytes);
        bytes[16] = bytes[0];
        bytes[0] = (byte) ((0x70 | (bytes[0] & 0x0F)) & 0xFF);
        return Base64.encodeToString(bytes, Base64.URL_SAFE | Base64.NO_WRAP | Base64.NO_PADDING).substring(0, 22);
    }

    public String getId() {
        return id;
    }
}
