package com.amber.lib.config.domain;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.amber.lib.config.GlobalConfig;

/**
 * The server domains of the maker's services, by slot: 0 the ad-config server, 1 the ad-control
 * and ad-log server, 2 the Avazu server. Each is a setting of the app: the manifest meta-data
 * {@code com.amber.lib.domain.<slot>} (for example {@code https://config.example.org}), read
 * through the context of {@link GlobalConfig}. A slot without a setting has no domain (null).
 * A subclass can supply the domains another way.
 */
public class AmberDomainConfig {

    /** Prefix of the meta-data names; the slot number follows it. */
    private static final String META_DATA_PREFIX = "com.amber.lib.domain.";

    private Bundle metaData;

    /**
     * Returns the domain of a slot, or null when the app sets none.
     */
    public String getDomain(int slot) {
        Bundle data = readMetaData();
        if (data == null) {
            return null;
        }
        Object value = data.get(META_DATA_PREFIX + slot);
        return value != null ? value.toString() : null;
    }

    private synchronized Bundle readMetaData() {
        if (metaData == null) {
            Context context = GlobalConfig.getInstance().getGlobalContext();
            if (context == null) {
                return null;
            }
            try {
                ApplicationInfo info = context.getPackageManager()
                        .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
                metaData = info.metaData != null ? info.metaData : new Bundle();
            } catch (PackageManager.NameNotFoundException e) {
                return null;
            }
        }
        return metaData;
    }
}
