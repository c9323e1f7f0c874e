/*
 * Contract for an app module that reports whether it is enabled and supplies its main fragment.
 */
package com.file.explorer.foundation.service;

import androidx.arch.core.module.Slice;
import androidx.fragment.app.Fragment;

public interface AppModuleService extends Slice {
    boolean isEnabled();
    Fragment getMainFragment();

    @Override
    Class<?> getKeyClass();
}
