/*
 * Contract for starting a clean and reading its CleanTask, keyed as a Slice.
 */
package com.file.explorer.foundation.service;

import androidx.arch.core.module.Slice;

import app.core.cleaner.CleanTask;

public interface CleanService extends Slice {
    void startClean();

    @Override
    Class<?> getKeyClass();

    CleanTask getCleanTask();
}
