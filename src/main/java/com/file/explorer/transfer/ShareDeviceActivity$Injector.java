package com.file.explorer.transfer;

import android.content.Intent;

import androidx.arch.router.service.LinkQueryInjector;
import androidx.arch.router.service.Router;

import com.file.explorer.foundation.bean.DocumentField;

import java.util.List;

public class ShareDeviceActivity$Injector implements LinkQueryInjector {
    @Override
    @SuppressWarnings("unchecked")
    public void inject(Object target) {
        ShareDeviceActivity object = (ShareDeviceActivity) target;
        Intent intent = object.getIntent();
        if (intent == null) {
            return;
        }
        // The files travel in memory (withMemoryData), not in the intent.
        object.documentFields = (List<DocumentField>) Router.getDefault().getMemoryData(intent.getExtras(), "fields");
    }

    @Override
    public void unInject(Object target) {
        ((ShareDeviceActivity) target).documentFields = null;
    }
}
