/*
 * Fragment for picture ads inside `InterstitialActivity`, showing an optional icon, the title and
 * description, and a small cover image. The ad data travels in the arguments bundle set by
 * `newInstance`, so `onCreate` can read it back, including when the system recreates the fragment.
 * The cover is shown only when the ad has no large picture; otherwise the activity has already put
 * the large picture in its background.
 */
package com.lanbelor.ads.avazusdk.interstitial;

import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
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
public class InterstitialPicFragment extends Fragment {
    public static final String EXTRA_DATA = "KEY_DATA";

    public SimpleAdData adData;

    public ImageView iconView;
    public LinearLayout textContentView;
    public TextView titleView;
    public TextView descView;
    public ImageView smallCoverView;

    /**
     * Use this factory rather than the constructor, because `onCreate` reads the data from the
     * arguments without a null check.
     */
    public static InterstitialPicFragment newInstance(SimpleAdData simpleAdData) {
        final Bundle bundle = new Bundle();
        bundle.putParcelable(EXTRA_DATA, simpleAdData);

        final InterstitialPicFragment fragment = new InterstitialPicFragment();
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
        return inflater.inflate(R.layout.fragment_interstitial_style_pic, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        iconView = view.findViewById(R.id.iconView);
        textContentView = view.findViewById(R.id.textContentView);
        titleView = view.findViewById(R.id.titleView);
        descView = view.findViewById(R.id.descView);
        smallCoverView = view.findViewById(R.id.smallCoverView);

        // The text block's left margin follows the icon: 0 when there is no icon, 30dp when the
        // icon is shown, so the text does not overlap it.
        ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) textContentView.getLayoutParams();
        if (TextUtils.isEmpty(adData.getAdIcon())) {
            iconView.setVisibility(View.GONE);
            marginLayoutParams.leftMargin = 0;
        } else {
            iconView.setVisibility(View.VISIBLE);
            ImageLoader.INSTANCE.loadWithOptions(this, iconView, adData.getAdIcon(),
                    new TransformOptions().withOffset(DimenUtils.dpToPx(getActivity(), 2.0F), Color.WHITE));
            marginLayoutParams.leftMargin = DimenUtils.dpToPx(getActivity(), 30.0F);
        }
        textContentView.setLayoutParams(marginLayoutParams);

        titleView.setText(adData.getAdTitle());
        descView.setText(adData.getAdDesc());

        // This mirrors the activity, which falls back to the small picture for its background when
        // the large one is empty.
        if (TextUtils.isEmpty(adData.getAdLargePic())) {
            smallCoverView.setVisibility(View.VISIBLE);

            final String smallPic = adData.getAdSmallPic();
            final TransformOptions transformOptions = new TransformOptions();
            // The check is case-insensitive, so for example "x.GIF" matches and gets
            // `markAsTransformed`.
            if (smallPic.toLowerCase().endsWith(".gif")) {
                transformOptions.markAsTransformed();
            }
            ImageLoader.INSTANCE.loadWithOptions(this, smallCoverView, smallPic, transformOptions);
        } else {
            smallCoverView.setVisibility(View.GONE);
        }
    }
}
