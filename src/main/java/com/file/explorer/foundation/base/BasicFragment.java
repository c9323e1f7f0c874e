package com.file.explorer.foundation.base;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

/**
 * A fragment of an AppCompat activity: keeps the activity and the context from attach on, and
 * builds its view in {@link #onCreateContentView}.
 */
public abstract class BasicFragment extends Fragment {
    public AppCompatActivity activity;
    public Context context;

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        this.context = context;
        this.activity = (AppCompatActivity) requireActivity();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        return onCreateContentView(inflater, container, savedInstanceState);
    }

    @Nullable
    public abstract View onCreateContentView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                                             @Nullable Bundle savedInstanceState);
}
