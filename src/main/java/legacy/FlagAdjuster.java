/*
 * Adjusts a request's flag bits. On API 21–22, when RomUtils reports the special ROM, it sets bit
 * 4, turning 2 into 6 for example; in every other case it returns the value unchanged.
 */
package legacy;

import android.content.Context;
import android.os.Build;

import app.permission.RomUtils;
import app.permission.api.FlagPolicy;

public class FlagAdjuster implements FlagPolicy {
    @Override
    public int adjust(Context context, String[] permissions, int requestCode) {
        if ((requestCode & 4) == 0
                && Build.VERSION.SDK_INT < Build.VERSION_CODES.M && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            if (RomUtils.isSpecialRomFlag()) {
                // Android 5.x 的特定 ROM 上加上标志位 4
                requestCode |= 4;
            }
        }
        return requestCode;
    }
}
