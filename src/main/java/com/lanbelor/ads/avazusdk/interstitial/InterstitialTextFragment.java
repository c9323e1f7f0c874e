/*
 * Fragment for ads without pictures inside `InterstitialActivity`, showing an optional icon with
 * the title and description on the activity's dark background. The ad data travels in the
 * arguments bundle set by `newInstance` and is read back in `onCreate`, so it survives recreation
 * by the system.
 */
package com.lanbelor.ads.avazusdk.interstitial;

import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RestrictTo;
import androidx.fragment.app.Fragment;

import com.lanbelor.ads.avazusdk.R;
import com.lanbelor.ads.avazusdk.data.SimpleAdData;

import image.loader.ImageLoader;
import image.loader.TransformOptions;
import app.ad.click.DimenUtils;

@RestrictTo(RestrictTo.Scope.LIBRARY)
public class InterstitialTextFragment extends Fragment {
    public static final String EXTRA_DATA = "KEY_DATA";

    public SimpleAdData adData;

    public ImageView iconView;
    public TextView titleView;
    public TextView descView;

    /**
     * Use this factory rather than the constructor, because `onCreate` reads the data from the
     * arguments without a null check.
     */
    public static InterstitialTextFragment newInstance(SimpleAdData simpleAdData) {
        final Bundle bundle = new Bundle();
        bundle.putParcelable(EXTRA_DATA, simpleAdData);

        final InterstitialTextFragment fragment = new InterstitialTextFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        adData = getArguments().getParcelable(EXTRA_DATA);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_interstitial_style_text, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        iconView = view.findViewById(R.id.iconView);
        titleView = view.findViewById(R.id.titleView);
        descView = view.findViewById(R.id.descView);

        // With no icon, the view is removed from layout (`GONE`); otherwise it is loaded with a
        // 2dp white offset computed through `getActivity()`, which needs the fragment attached.
        if (TextUtils.isEmpty(adData.getAdIcon())) {
            iconView.setVisibility(View.GONE);
        } else {
            iconView.setVisibility(View.VISIBLE);

            ImageLoader.INSTANCE.loadWithOptions(this, iconView, adData.getAdIcon(),
                    new TransformOptions().withOffset(DimenUtils.dpToPx(getActivity(), 2.0F), Color.WHITE));
        }

        // Title and description are set whether or not there is an icon.
        titleView.setText(adData.getAdTitle());
        descView.setText(adData.getAdDesc());
    }
}
