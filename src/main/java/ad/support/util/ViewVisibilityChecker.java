/*
 * Decides whether an ad view counts as seen. The view must be attached, visible, sized and nearly
 * opaque, must not be covered by views drawn above it, must be on screen for at least the given
 * percent of its area, and the screen must be on. Covering is found by walking up from the ad
 * view, checking every sibling after it in each parent, and searching each such sibling's subtree
 * for a view with an opaque enough background that hides too much of the ad's visible rect. Any
 * exception in the main check yields false.
 */
package ad.support.util;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.PowerManager;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import ads.common.Logger2;

public class ViewVisibilityChecker {

    /**
     * The checks stop at the first failure. percent is the share of the view's width times height
     * that must be visible; for example, a 200x100 view at 50 needs 10,000 pixels of overlap with
     * the screen.
     */
    public static boolean isAdViewVisible(Context context, View adView, int percent) {
        try {
            if (adView == null) {
                Logger2.log("adView is null.");
                return false;
            }
            if (adView.getParent() == null) {
                Logger2.log("adView has no parent.");
                return false;
            }
            if (adView.getWindowVisibility() != View.VISIBLE) {
                Logger2.log("adView window is not set to VISIBLE.");
                return false;
            }
            if (adView.getVisibility() != View.VISIBLE) {
                Logger2.log("adView is not set to VISIBLE.");
                return false;
            }
            if (adView.getMeasuredWidth() <= 0 || adView.getMeasuredHeight() <= 0) {
                Logger2.log("adView has invisible dimensions (w=" + adView.getMeasuredWidth() + ", h=" + adView.getMeasuredHeight());
                return false;
            }
            // Below 0.9 alpha the ad counts as not visible. Before Honeycomb, alpha is not read.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB && adView.getAlpha() < 0.9f) {
                Logger2.log("adView is too transparent.");
                return false;
            }

            Rect rect = new Rect();
            // The global visible rect, already clipped by the parents, is both the area that other
            // views are tested against and the rect checked against the screen further down.
            adView.getGlobalVisibleRect(rect);
            if (isObscuredByOthers(rect, adView, percent)) {
                Logger2.log("adView is obscured by another view.");
                return false;
            }
            int width = adView.getWidth();
            int height = adView.getHeight();
            int location[] = new int[2];
            try {
                adView.getLocationOnScreen(location);
            } catch (Exception e1) {
                Logger2.log("Cannot get location on screen.");
                return false;
            }
            DisplayMetrics metrics = context.getResources().getDisplayMetrics();
            Rect screenRect = new Rect(0, 0, metrics.widthPixels, metrics.heightPixels);
            Rect wholeRect = new Rect(location[0], location[1], location[0] + width, location[1] + height);
            // These four checks make sure the unclipped bounds overlap the screen before the area
            // is measured, which intersectionArea relies on.
            if ((location[0] + width) <= 0) return false;
            if ((location[1] + height) <= 0) return false;
            if (screenRect.right <= location[0]) return false;
            if (screenRect.bottom <= location[1]) return false;
            if (intersectionArea(screenRect, wholeRect) < (double) (height * width) * percent / 100.0) return false;

            // The clipped rect must also overlap the screen by the same amount, so a view cut off
            // by its parent can fail even when its full bounds are on screen.
            if (rect.left < screenRect.right && rect.right > screenRect.left
                    && rect.top < screenRect.bottom && rect.bottom > screenRect.top
                    && intersectionArea(screenRect, rect) >= (double) (height * width) * percent / 100.0) {
                return isScreenOn2(context);
            } else {
                Logger2.log("adView is not fully on screen horizontally.");
            }
        } catch (Exception e) {

        }
        return false;
    }

    /**
     * Only meaningful for overlapping rects, and each caller here checks overlap first. For
     * (0,0,100,100) and (50,20,150,80) it gives (80-20)*(100-50) = 3000.
     */
    public static int intersectionArea(Rect a, Rect b) {
        int top = Math.max(a.top, b.top);
        int bottom = Math.min(a.bottom, b.bottom);
        int left = Math.max(a.left, b.left);
        int right = Math.min(a.right, b.right);

        return Math.abs(top - bottom) * (right - left);
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public static boolean isCovered(final Rect adRect, final View view, int percent) {
        if (adRect != null && view != null && view.isShown()
                && (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB || view.getAlpha() > 0)) {
            if (view.getVisibility() == View.VISIBLE && isCoveringView(adRect, view, percent)) {
                return true;
            }
            if (view instanceof ViewGroup) {
                for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                    View child = ((ViewGroup) view).getChildAt(i);
                    if (isCovered(adRect, child, percent)) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * A view without a background never covers. Otherwise it covers when the part of the ad
     * outside it is at most percent of the ad's area, unless its background is translucent.
     */
    public static boolean isCoveringView(Rect adRect, View view, int percent) {
        if (adRect == null || view == null) {
            return false;
        }
        if (!(view instanceof ViewGroup)) {
            // Leaf view
            Rect viewRect = new Rect();
            view.getGlobalVisibleRect(viewRect);
            if (adRect.left >= viewRect.right || adRect.right <= viewRect.left
                    || adRect.top >= viewRect.bottom || adRect.bottom <= viewRect.top) {
                return false;
            }

            // Subview and adview intersects.
            int location[] = new int[2];
            view.getLocationOnScreen(location);
            int width = view.getWidth();
            int height = view.getHeight();
            if ((location[0] + width) <= 0) return false;
            if ((location[1] + height) <= 0) return false;
            if (adRect.right <= location[0]) return false;
            if (adRect.bottom <= location[1]) return false;

            // Example: a 100x100 ad rect at percent 50 gives a threshold of 5000, and an overlap
            // of 6000 leaves 4000 uncovered, so the view covers.
            boolean isCoveringAsIntended = !isEnoughUncovered(viewRect, adRect, percent);

            // Alpha runs from 0 to 255, so only 230 or more counts as opaque enough. API 11 to 19
            // read it from the top byte of a ColorDrawable color, later APIs from
            // Drawable.getAlpha, and any other drawable on API 11 to 19 counts as opaque.
            if (isCoveringAsIntended) {
                if (view.getBackground() == null) {
                    return false;
                }
                // Translucent backgrounds do not count as covering
                if (Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT
                        && view.getBackground().getAlpha() <= 229.5f) {
                    return false;
                }
                // Translucent backgrounds do not count as covering
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB
                        && Build.VERSION.SDK_INT <= Build.VERSION_CODES.KITKAT
                        && (view.getBackground() instanceof ColorDrawable)
                        && (((ColorDrawable) view.getBackground()).getColor() >>> 24) <= 229.5f) {
                    return false;
                }
            }

            return isCoveringAsIntended;
        } else {
            // ViewGroup has transparent background
            if (view.getBackground() == null) {
                return false;
            }
            Rect viewRect = new Rect();
            view.getGlobalVisibleRect(viewRect);
            if (adRect.left >= viewRect.right || adRect.right <= viewRect.left
                    || adRect.top >= viewRect.bottom || adRect.bottom <= viewRect.top) {
                return false;
            }

            // Subview and adview intersects.
            int location[] = new int[2];
            view.getLocationOnScreen(location);
            int width = view.getWidth();
            int height = view.getHeight();
            if ((location[0] + width) <= 0) return false;
            if ((location[1] + height) <= 0) return false;
            if (adRect.right <= location[0]) return false;
            if (adRect.bottom <= location[1]) return false;

            boolean isCoveringAsIntended = !isEnoughUncovered(viewRect, adRect, percent);

            if (isCoveringAsIntended) {
                // Translucent backgrounds do not count as covering
                if (Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT
                        && view.getBackground().getAlpha() <= 229.5f) {
                    return false;
                }
                // Translucent backgrounds do not count as covering
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB
                        && Build.VERSION.SDK_INT <= Build.VERSION_CODES.KITKAT
                        && (view.getBackground() instanceof ColorDrawable)
                        && (((ColorDrawable) view.getBackground()).getColor() >>> 24) <= 229.5f) {
                    return false;
                }
            }

            return isCoveringAsIntended;
        }
    }

    /**
     * Only siblings after the view are checked, as later children draw on top of earlier ones. The
     * parent is then checked the same way, so each ancestor level is tested until a parent that is
     * not a ViewGroup ends the walk.
     */
    public static boolean isObscuredByOthers(Rect adRect, View view, int visualPercent) {
        if (adRect != null && view != null && view.getParent() != null) {
            ViewParent parent = view.getParent();
            if (parent instanceof ViewGroup) {
                ViewGroup viewGroup = (ViewGroup) parent;
                int count = viewGroup.getChildCount();
                for (int i = viewGroup.indexOfChild(view) + 1; i < count; i++) {
                    if (isCovered(adRect, viewGroup.getChildAt(i), visualPercent)) {
                        return true;
                    }
                }
                //check for parent sibling
                return isObscuredByOthers(adRect, (View) parent, visualPercent);
            }
        } else {
            return false;
        }

        return false;
    }

    /**
     * Any failure in reaching the PowerManager counts as the screen being off.
     */
    public static boolean isScreenOn2(Context context) {
        try {
            PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
            if (!pm.isScreenOn()) {
                return false;
            }
        } catch (Exception e1) {
            Logger2.log("adView exception:" + e1.getMessage());
            e1.printStackTrace();
            return false;
        }
        return true;
    }

    /**
     * Checks whether the part of the second rect outside the first one
     * is larger than the given percent of the second rect's area.
     *
     * @param globalVisibleRect
     * @param halfIntersectRect
     * @return
     */
    public static boolean isEnoughUncovered(Rect globalVisibleRect, Rect halfIntersectRect, int visualPercent) {
        int intersectArea = intersectionArea(globalVisibleRect, halfIntersectRect);
        int viewSize = halfIntersectRect.width() * halfIntersectRect.height();
        int uncoverArea = viewSize - intersectArea;
        // The threshold is truncated to an int; for example, 333 pixels at 50 percent gives 166.
        int standard = (int) ((double) viewSize * visualPercent / 100.0);

        return uncoverArea > standard;
    }

}
