package com.file.explorer.foundation;

import android.app.Application;

import androidx.arch.core.annotation.Modular;
import androidx.arch.core.module.Module;

import com.file.explorer.foundation.initialized.CommonChip;
import com.file.explorer.foundation.initialized.ComponentsChip;
import com.file.explorer.foundation.initialized.PermissionChip;

/**
 * The base module, installed before the others: its chips set up RxJava error handling and the
 * ripple fallback, the activity toolbar and state layouts, and the permission checks.
 */
@Modular
public class FoundationModule extends Module {

    public FoundationModule() {
        addChip(new CommonChip());
        addChip(new ComponentsChip());
        addChip(new PermissionChip());
    }

    @Override
    public String getModuleId() {
        return "foundation";
    }

    @Override
    public void onInstall(Application application) {
    }

    @Override
    public void onUninstall(Application application) {
    }
}
