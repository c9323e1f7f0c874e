package com.sdk.imp;

/**
 * The end card of a landscape video ad: {@link VideoAdDetailActivity} under its own name, so the
 * manifest can give it landscape orientation.
 */
public class VideoAdDetailLandscapeActivity extends VideoAdDetailActivity {
}
