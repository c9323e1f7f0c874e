package com.file.explorer.foundation.service;

import androidx.arch.core.module.Slice;

import shared.files.common.foundation.clean.CleanTask;

/**
 * Starting a clean and reading its CleanTask are separate calls.
 */
public interface CleanService extends Slice {
    void startClean();

    @Override
    Class<?> getKeyClass();

    CleanTask getCleanTask();
}
