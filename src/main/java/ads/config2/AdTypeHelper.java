/*
 * Groups ad type constants into pairs and checks an ad type against a button type. normalizeAdType
 * keeps adType only when it is in the set allowed for adButtonType, and otherwise returns TYPE_1.
 */
package ads.config2;

import java.util.Arrays;
import java.util.List;

public class AdTypeHelper {

    public static boolean isNineOrTen(int type) {
        // Builds a new boxed list on each call; contains compares with Integer.equals, so the
        // autoboxed type matches by value.
        List<Integer> list = Arrays.asList(AdTypeDef.TYPE_9, AdTypeDef.TYPE_10);
        return list.contains(type);
    }



    public static boolean isFourOrEight(int type) {
        List<Integer> list = Arrays.asList(AdTypeDef.TYPE_4, AdTypeDef.TYPE_8);
        return list.contains(type);
    }

    public static boolean isTwoOrSix(int type) {
        List<Integer> list = Arrays.asList(AdTypeDef.TYPE_2, AdTypeDef.TYPE_6);
        return list.contains(type);
    }
    public static boolean isThreeOrSeven(int type) {
        List<Integer> list = Arrays.asList(AdTypeDef.TYPE_3, AdTypeDef.TYPE_7);
        return list.contains(type);
    }
    /**
     * Buttons 1, 2 and 5 accept types 1, 2, 3, 5, 6, 7, 9 and 10. Button 3 accepts 1, 2, 4, 5, 6,
     * 8, 9 and 10, and button 8 accepts 1, 2, 4, 5, 6 and 8. For example, (3, 4) returns 4, while
     * (8, 9) returns 1.
     */
    public static int normalizeAdType(int adButtonType, int adType) {

        int result;

        switch (adButtonType) {
            case AdTypeDef.TYPE_1:
            case AdTypeDef.TYPE_2:
            case AdTypeDef.TYPE_5:

                if (adType == AdTypeDef.TYPE_1 || AdTypeHelper.isTwoOrSix(adType) || AdTypeHelper.isThreeOrSeven(adType) || AdTypeHelper.isNineOrTen(adType) ||
                        adType == AdTypeDef.TYPE_5) {
                    result = adType;
                } else {
                    result = AdTypeDef.TYPE_1;
                }
                break;

            case AdTypeDef.TYPE_3:
                if (adType == AdTypeDef.TYPE_1 || AdTypeHelper.isTwoOrSix(adType) || AdTypeHelper.isFourOrEight(adType) || AdTypeHelper.isNineOrTen(adType) ||
                        adType == AdTypeDef.TYPE_5) {
                    result = adType;
                } else {
                    result = AdTypeDef.TYPE_1;
                }
                break;
            case AdTypeDef.TYPE_8:
                if (adType == AdTypeDef.TYPE_1 || AdTypeHelper.isTwoOrSix(adType) || AdTypeHelper.isFourOrEight(adType) ||  adType == AdTypeDef.TYPE_5) {
                    result = adType;
                } else {
                    result = AdTypeDef.TYPE_1;
                }
                break;
            // Any other button type, such as 4, 6 or 10, always gives TYPE_1.
            default:
                result = AdTypeDef.TYPE_1;
                break;
        }

        return result;
    }






}
