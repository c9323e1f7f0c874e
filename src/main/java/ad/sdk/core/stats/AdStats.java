package ad.sdk.core.stats;

import java.util.EnumMap;
import java.util.Map;

import ad.common.AdLogger;

/**
 * Counts the house ads seen by material type (the ad record's ctype).
 */
public final class AdStats {
    private static final Map<MaterialType, Integer> COUNTS = new EnumMap<>(MaterialType.class);

    private AdStats() {
    }

    public static synchronized void recordType(MaterialType type) {
        Integer count = COUNTS.get(type);
        COUNTS.put(type, count == null ? 1 : count + 1);
        AdLogger.verbose("AdStats material " + type + " x" + COUNTS.get(type));
    }

    /**
     * Material types 1 to 4 of an ad record; anything else is UNKNOWN.
     */
    public enum MaterialType {
        UNKNOWN(0), TYPE_1(1), TYPE_2(2), TYPE_3(3), TYPE_4(4);

        public final int value;

        MaterialType(int value) {
            this.value = value;
        }

        public static MaterialType fromValue(int value) {
            for (MaterialType type : values()) {
                if (type.value == value) {
                    return type;
                }
            }
            return UNKNOWN;
        }
    }
}
