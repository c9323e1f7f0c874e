package com.file.explorer.manager.space.clean.home;

import android.content.Intent;

import androidx.arch.router.service.LinkQueryInjector;

public class DashBoard$Injector implements LinkQueryInjector {
    @Override
    public void inject(Object target) {
        DashBoard object = (DashBoard) target;
        Intent intent = object.getIntent();
        if (intent == null) {
            return;
        }
        object.firstOpen = intent.getBooleanExtra("first_open", object.firstOpen);
    }

    @Override
    public void unInject(Object target) {
    }
}
