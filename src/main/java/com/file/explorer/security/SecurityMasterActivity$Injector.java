package com.file.explorer.security;

import android.content.Intent;

import androidx.arch.router.service.LinkQueryInjector;

public class SecurityMasterActivity$Injector implements LinkQueryInjector {
    @Override
    public void inject(Object target) {
        SecurityMasterActivity object = (SecurityMasterActivity) target;
        Intent intent = object.getIntent();
        if (intent == null) {
            return;
        }
        object.fromSource = intent.getStringExtra("from");
        object.resultType = intent.getStringExtra("to_result_type");
    }

    @Override
    public void unInject(Object target) {
    }
}
