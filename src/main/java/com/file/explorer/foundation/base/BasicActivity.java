package com.file.explorer.foundation.base;

import android.os.Bundle;
import android.view.MenuItem;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.arch.app.components.Faceplate;

/**
 * The base activity. Creation runs in steps: {@link #onCreateActivity} (set the content), then
 * the {@link Faceplate} dresses the activity (action bar, layout layers), then
 * {@link #initTitleBar}, {@link #initComponents} and {@link #initComponentsData}. The home button
 * of the action bar goes back.
 */
public abstract class BasicActivity extends AppCompatActivity {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        onCreateActivity(savedInstanceState);
        Faceplate.getDefault().dress(this);
        initTitleBar();
        initComponents();
        initComponentsData();
    }

    public abstract void onCreateActivity(@Nullable Bundle savedInstanceState);

    public void initTitleBar() {
    }

    public void initComponents() {
    }

    public void initComponentsData() {
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
