/*
 * Copies the "from", "function", "to_result_type" and "title" string extras of a
 * ToolkitMasterActivity's intent into its matching fields when the router injects query data. An
 * absent extra sets its field to null, and a null intent leaves every field unchanged.
 */
package com.file.explorer.manager.space.clean.card.master;

import android.content.Intent;

import androidx.arch.router.service.LinkQueryInjector;

public class ToolkitMasterActivity$Injector implements LinkQueryInjector {
    @Override
    public void inject(Object target) {
        Intent intent;
        ToolkitMasterActivity object = (ToolkitMasterActivity) target;
        intent = object.getIntent();
        if (intent == null) {
            return;
        }
        object.from = intent.getStringExtra("from");
        object.function = intent.getStringExtra("function");
        object.resultType = intent.getStringExtra("to_result_type");
        object.title = intent.getStringExtra("title");
    }

    @Override
    public void unInject(Object target) {
    }
}
