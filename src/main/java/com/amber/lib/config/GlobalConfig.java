package com.amber.lib.config;

import android.content.Context;

import com.amber.lib.config.domain.AmberDomainConfig;

/**
 * Process-wide settings of the amber libraries: the application context that they use when no
 * context is passed, and the server domains. The Application fills both in its onCreate.
 */
public final class GlobalConfig {

    private static final GlobalConfig INSTANCE = new GlobalConfig();

    private volatile Context globalContext;
    private volatile AmberDomainConfig domainConfig;

    private GlobalConfig() {
    }

    public static GlobalConfig getInstance() {
        return INSTANCE;
    }

    /**
     * Keeps the application context of the given context (the context itself when it has none).
     */
    public void init(Context context) {
        Context app = context.getApplicationContext();
        globalContext = app != null ? app : context;
    }

    /**
     * The context given to {@link #init(Context)}, or null before it.
     */
    public Context getGlobalContext() {
        return globalContext;
    }

    public AmberDomainConfig getDomainConfig() {
        return domainConfig;
    }

    public void setDomainConfig(AmberDomainConfig domainConfig) {
        this.domainConfig = domainConfig;
    }
}
