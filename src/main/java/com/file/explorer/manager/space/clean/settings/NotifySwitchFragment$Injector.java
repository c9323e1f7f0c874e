package com.file.explorer.manager.space.clean.settings;

import android.os.Bundle;

import androidx.arch.router.service.LinkQueryInjector;

public class NotifySwitchFragment$Injector implements LinkQueryInjector {
    @Override
    public void inject(Object object) {
        NotifySwitchFragment target = (NotifySwitchFragment) object;
        Bundle arguments = target.getArguments();
        if (arguments == null) {
            return;
        }
        target.notifySetting = arguments.getString("notify_setting");
    }

    @Override
    public void unInject(Object object) {
    }
}
