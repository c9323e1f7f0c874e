package ads.config2;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Source-retained annotation whose constants TYPE_1 to TYPE_10 each equal their own suffix;
 * AdTypeHelper groups them into pairs and allowed sets.
 */
@Retention(RetentionPolicy.SOURCE)
public @interface AdTypeDef {
    int TYPE_1 = 1;
    int TYPE_2 = 2;
    int TYPE_3 = 3;
    int TYPE_4 = 4;
    int TYPE_5 = 5;
    int TYPE_6 = 6;
    int TYPE_7 = 7;
    int TYPE_8 = 8;

    int TYPE_9 = 9;

    int TYPE_10 = 10;
}
