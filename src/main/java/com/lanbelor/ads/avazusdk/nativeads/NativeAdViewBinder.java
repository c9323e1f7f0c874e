package com.lanbelor.ads.avazusdk.nativeads;

/**
 * Layout of an Avazu native ad and the ids of its parts. Built with {@link b}.
 */
public class NativeAdViewBinder {

    public final int layoutId;
    public final int mainImageId;
    public final int iconId;
    public final int titleId;
    public final int descId;
    public final int ctaId;
    public final int privacyId;

    NativeAdViewBinder(b builder) {
        this.layoutId = builder.layoutId;
        this.mainImageId = builder.mainImageId;
        this.iconId = builder.iconId;
        this.titleId = builder.titleId;
        this.descId = builder.descId;
        this.ctaId = builder.ctaId;
        this.privacyId = builder.privacyId;
    }

    /**
     * Builder: n main image, m icon, q title, p description, l call to action, o privacy icon,
     * k build.
     */
    public static class b {
        int layoutId;
        int mainImageId;
        int iconId;
        int titleId;
        int descId;
        int ctaId;
        int privacyId;

        public b(int layoutId) {
            this.layoutId = layoutId;
        }

        public b n(int mainImageId) {
            this.mainImageId = mainImageId;
            return this;
        }

        public b m(int iconId) {
            this.iconId = iconId;
            return this;
        }

        public b q(int titleId) {
            this.titleId = titleId;
            return this;
        }

        public b p(int descId) {
            this.descId = descId;
            return this;
        }

        public b l(int ctaId) {
            this.ctaId = ctaId;
            return this;
        }

        public b o(int privacyId) {
            this.privacyId = privacyId;
            return this;
        }

        public NativeAdViewBinder k() {
            return new NativeAdViewBinder(this);
        }
    }
}
