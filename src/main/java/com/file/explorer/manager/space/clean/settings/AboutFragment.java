/*
 * Shows the app's about screen, reached through the "/about" route and hosted in
 * SimpleFragmentActivity. After the layout is inflated, onViewCreated puts the version name into
 * its text view. It registers this fragment as the click listener of the privacy, open-source and
 * terms text views, and onClick opens the URL string resource that matches the clicked view
 * through AppActions.openUrl. The three link views also get an underline flag and a link movement
 * method.
 */
package com.file.explorer.manager.space.clean.settings;

import android.graphics.Paint;
import android.os.Bundle;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.arch.core.config.AppEnvironment;
import androidx.arch.router.annotation.Forward;
import androidx.arch.router.annotation.Link;

import com.file.explorer.foundation.base.BasicFragment;
import com.file.explorer.foundation.base.SimpleFragmentActivity;
import com.file.explorer.manager.space.clean.R;

import app.stats.AppActions;

/**
 * SettingsFragment enters this route with a title query, and Forward names the activity that hosts
 * the fragment.
 */
@Link("/about")
@Forward(SimpleFragmentActivity.class)
public final class AboutFragment extends BasicFragment implements View.OnClickListener {

    public TextView versionText;
    public TextView privacyText;
    public TextView openSourceText;
    public TextView termsText;

    @Override
    public View onCreateContentView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_about, container, false);
    }

    @Override
    public void onClick(View v) {
        // Dispatches on the view id, so each case must match an id registered in onViewCreated; a
        // click from any other view falls to default and does nothing.
        switch (v.getId()) {

            case R.id.privacyTv:
                AppActions.openUrl(context, context.getString(R.string.privacy_url));
                break;

            case R.id.open_source_link:
                AppActions.openUrl(context, context.getString(R.string.open_source_license_url));
                break;

            case R.id.termsTv:
                AppActions.openUrl(context, context.getString(R.string.terms_url));
                break;

            default:
                break;
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // These fields stay null until onViewCreated runs after inflation, and onClick only ever
        // sees the three views registered below.
        versionText = view.findViewById(R.id.app_version);
        versionText.setText(AppEnvironment.VERSION_NAME);

        privacyText = view.findViewById(R.id.privacyTv);
        openSourceText = view.findViewById(R.id.open_source_link);
        termsText = view.findViewById(R.id.termsTv);

        privacyText.setOnClickListener(this);
        openSourceText.setOnClickListener(this);
        termsText.setOnClickListener(this);

        termsText.setMovementMethod(LinkMovementMethod.getInstance());
        privacyText.setMovementMethod(LinkMovementMethod.getInstance());
        openSourceText.setMovementMethod(LinkMovementMethod.getInstance());

        // setFlags replaces the whole paint flag set with underline alone, which is why
        // anti-aliasing is switched back on by the next call.
        termsText.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        termsText.getPaint().setAntiAlias(true);

        privacyText.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        privacyText.getPaint().setAntiAlias(true);

        openSourceText.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        openSourceText.getPaint().setAntiAlias(true);
    }
}
