package com.file.explorer.foundation.base;

import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBar;
import androidx.arch.app.components.proto.ActionBarContainer;
import androidx.arch.router.annotation.Forward;
import androidx.arch.router.service.Router;

/**
 * The host of fragment routes ({@link Forward} on the fragment): shows the routed fragment as its
 * content, under an action bar titled with the route's "title" value.
 */
public class SimpleFragmentActivity extends BasicActivity implements ActionBarContainer {

    @Override
    public void onCreateActivity(@Nullable Bundle savedInstanceState) {
        // A recreated activity gets its fragment back from the fragment manager.
        if (savedInstanceState == null) {
            Router.getDefault().attachFragmentActivity(this, android.R.id.content, true);
        }
    }

    @Override
    public void initTitleBar() {
        setTitle(getIntent().getStringExtra("title"));
        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
    }
}
