package com.file.explorer.clean;

import android.content.Intent;

import androidx.arch.router.service.LinkQueryInjector;

public class CleanGodActivity$Injector implements LinkQueryInjector {
    @Override
    public void inject(Object target) {
        CleanGodActivity object = (CleanGodActivity) target;
        Intent intent = object.getIntent();
        if (intent == null) {
            return;
        }
        object.from = intent.getStringExtra("from");
        object.resultType = intent.getStringExtra("to_result_type");
    }

    @Override
    public void unInject(Object target) {
    }
}
