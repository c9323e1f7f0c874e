/*
 * Immutable holder for one native ad's six optional strings: main image URL, icon URL, title,
 * description, call-to-action text and privacy image URL. The six-argument constructor sets every
 * field. The masked constructor and copyDefault choose, field by field through a bit mask, between
 * a given argument and either null or a source value. componentN, copy, equals, hashCode and
 * toString give value semantics over all six fields in constructor order. The get* accessors are
 * what NativeAdRenderer reads when it fills views.
 */
package g.r.a.nativead.render;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class NativeAdBean {
    @Nullable
    public final String callToAction;
    @Nullable
    public final String desc;
    @Nullable
    public final String iconImageUrl;
    @Nullable
    public final String mainImageUrl;
    @Nullable
    public final String privacyImageUrl;
    @Nullable
    public final String title;

    public NativeAdBean() {
        // Mask 63 is 0x3F, which has all six bits set, so every field ends up null and the null
        // arguments themselves are never used.
        this(null, null, null, null, null, null, 63, null);
    }

    public NativeAdBean(@Nullable String mainImageUrl, @Nullable String iconImageUrl, @Nullable String title, @Nullable String desc, @Nullable String callToAction, @Nullable String privacyImageUrl) {
        this.mainImageUrl = mainImageUrl;
        this.iconImageUrl = iconImageUrl;
        this.title = title;
        this.desc = desc;
        this.callToAction = callToAction;
        this.privacyImageUrl = privacyImageUrl;
    }

    // 按 mask 中的位将对应参数置为 null
    public NativeAdBean(String mainImageUrl, String iconImageUrl, String title, String desc, String callToAction, String privacyImageUrl, int mask, DefaultConstructorMarker marker) {
        // Bits follow parameter order: 0x1 mainImageUrl, 0x2 iconImageUrl, 0x4 title, 0x8 desc,
        // 0x10 callToAction, 0x20 privacyImageUrl. The marker argument is not read. Example: mask
        // 0x5 nulls mainImageUrl and title and keeps the other four arguments.
        this((mask & 0x1) != 0 ? null : mainImageUrl, (mask & 0x2) != 0 ? null : iconImageUrl, (mask & 0x4) != 0 ? null : title,
                (mask & 0x8) != 0 ? null : desc, (mask & 0x10) != 0 ? null : callToAction, (mask & 0x20) != 0 ? null : privacyImageUrl);
    }

    // 按 mask 中的位沿用 source 的对应字段
    public static NativeAdBean copyDefault(NativeAdBean source, String mainImageUrl, String iconImageUrl, String title, String desc, String callToAction, String privacyImageUrl, int mask, Object marker) {
        // Uses the same bit layout as the masked constructor, but a set bit keeps the source's
        // value instead of clearing it. Example: mask 0x3E keeps everything from source except
        // mainImageUrl, which takes the given argument, and mask 0 ignores source entirely. The
        // marker is not read, and a null source throws NullPointerException.
        return source.copy((mask & 0x1) != 0 ? source.mainImageUrl : mainImageUrl, (mask & 0x2) != 0 ? source.iconImageUrl : iconImageUrl,
                (mask & 0x4) != 0 ? source.title : title, (mask & 0x8) != 0 ? source.desc : desc,
                (mask & 0x10) != 0 ? source.callToAction : callToAction, (mask & 0x20) != 0 ? source.privacyImageUrl : privacyImageUrl);
    }

    /**
     * component1 through component6 return the fields in constructor parameter order, so
     * component1 is mainImageUrl and component6 is privacyImageUrl.
     */
    @Nullable
    public final String component1() {
        return this.mainImageUrl;
    }

    @Nullable
    public final String component2() {
        return this.iconImageUrl;
    }

    @Nullable
    public final String component3() {
        return this.title;
    }

    @Nullable
    public final String component4() {
        return this.desc;
    }

    @Nullable
    public final String component5() {
        return this.callToAction;
    }

    @Nullable
    public final String component6() {
        return this.privacyImageUrl;
    }

    @NotNull
    public final NativeAdBean copy(@Nullable String mainImageUrl, @Nullable String iconImageUrl, @Nullable String title, @Nullable String desc, @Nullable String callToAction, @Nullable String privacyImageUrl) {
        // Always builds a new instance, even when every argument matches this one.
        return new NativeAdBean(mainImageUrl, iconImageUrl, title, desc, callToAction, privacyImageUrl);
    }

    @Override
    public boolean equals(@Nullable Object object) {
        // The same reference short-circuits to true. Otherwise only another NativeAdBean whose six
        // fields are pairwise equal counts, and Intrinsics.areEqual treats two nulls as equal.
        if (this != object) {
            if (object instanceof NativeAdBean) {
                NativeAdBean other = (NativeAdBean) object;
                if (Intrinsics.areEqual(this.mainImageUrl, other.mainImageUrl)
                        && Intrinsics.areEqual(this.iconImageUrl, other.iconImageUrl)
                        && Intrinsics.areEqual(this.title, other.title)
                        && Intrinsics.areEqual(this.desc, other.desc)
                        && Intrinsics.areEqual(this.callToAction, other.callToAction)
                        && Intrinsics.areEqual(this.privacyImageUrl, other.privacyImageUrl)) {
                    return true;
                }
            }
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        String mainImageUrl = this.mainImageUrl;
        // Polynomial hash with factor 31 in which null fields contribute 0, so it stays consistent
        // with equals. Each field is multiplied by 31 once for every field after it. With only
        // title set to "a" (hash 97) the result is 97 × 31³ = 2,889,727, and with all fields null
        // it is 0.
        int result = (mainImageUrl != null ? mainImageUrl.hashCode() : 0) * 31;
        String iconImageUrl = this.iconImageUrl;
        result = (result + (iconImageUrl != null ? iconImageUrl.hashCode() : 0)) * 31;
        String title = this.title;
        result = (result + (title != null ? title.hashCode() : 0)) * 31;
        String desc = this.desc;
        result = (result + (desc != null ? desc.hashCode() : 0)) * 31;
        String callToAction = this.callToAction;
        result = (result + (callToAction != null ? callToAction.hashCode() : 0)) * 31;
        String privacyImageUrl = this.privacyImageUrl;
        return result + (privacyImageUrl != null ? privacyImageUrl.hashCode() : 0);
    }

    @Nullable
    public final String getCtaText() {
        return this.callToAction;
    }

    @Nullable
    public final String getDescText() {
        return this.desc;
    }

    @Nullable
    public final String getIconUrl() {
        return this.iconImageUrl;
    }

    @Nullable
    public final String getMainUrl() {
        return this.mainImageUrl;
    }

    @Nullable
    public final String getPrivacyUrl() {
        return this.privacyImageUrl;
    }

    @Nullable
    public final String getTitleText() {
        return this.title;
    }

    @Override
    @NotNull
    public String toString() {
        // Null fields print as the text null, for example mainImageUrl=null.
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("NativeAdBean(mainImageUrl=");
        stringBuilder.append(this.mainImageUrl);
        stringBuilder.append(", iconImageUrl=");
        stringBuilder.append(this.iconImageUrl);
        stringBuilder.append(", title=");
        stringBuilder.append(this.title);
        stringBuilder.append(", desc=");
        stringBuilder.append(this.desc);
        stringBuilder.append(", callToAction=");
        stringBuilder.append(this.callToAction);
        stringBuilder.append(", privacyImageUrl=");
        stringBuilder.append(this.privacyImageUrl);
        stringBuilder.append(")");
        return stringBuilder.toString();
    }
}
