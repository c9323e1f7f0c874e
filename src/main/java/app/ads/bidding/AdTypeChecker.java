/*
 * Sorts integer ad type ids with three membership tests. The static methods pass each call to one
 * shared CheckerImpl instance, whose methods compare the id against fixed values. An id can pass
 * more than one test: 50025 is in the bidding list and also equals SPECIAL_UNIT_ID.
 */
package app.ads.bidding;

import kotlin.jvm.JvmStatic;
import kotlin.collections.CollectionsKt;

public final class AdTypeChecker {
    @JvmStatic
    public static final boolean isCommonType(int adTypeId) {
        return impl.isCommonType(adTypeId);
    }

    @JvmStatic
    public static final boolean isBiddingType(int adTypeId) {
        return impl.isBiddingType(adTypeId);
    }

    @JvmStatic
    public static final boolean isSpecialType(int adTypeId) {
        return impl.isSpecialType(adTypeId);
    }

    public static final CheckerImpl impl = new CheckerImpl();

    public static final class CheckerImpl {
        public CheckerImpl() {
        }

        @JvmStatic
        public final boolean isCommonType(int adTypeId) {
            return CollectionsKt.listOf(new Integer[]{6, 7, 8, 9, 10}).contains(adTypeId);
        }

        @JvmStatic
        public final boolean isBiddingType(int adTypeId) {
            // The last three ids equal the AdPlatformCodes constants; 50001 has no named constant.
            return CollectionsKt.listOf(new Integer[]{50001, 50025, 50035, 50036}).contains(adTypeId);
        }

        @JvmStatic
        public final boolean isSpecialType(int adTypeId) {
            return adTypeId == AdPlatformCodes.SPECIAL_UNIT_ID;
        }

    }

}
