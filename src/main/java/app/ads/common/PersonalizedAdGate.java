/*
 * Decides whether an owner's ad may be shown, based on whether personalized ads were requested and
 * on the user's data-collection consent. checkPrivacy is the single test. A non-personalized gate
 * always passes. A personalized gate passes only when PrivacyConsent allows data collection for
 * the global context, and it logs a message when it refuses. canShowAd, runIfAllowed and the
 * attach listener each run this test when they are called, so a consent change applies from the
 * next check.
 */
package app.ads.common;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.amber.lib.config.GlobalConfig;
import com.lanbelor.ads.ad.adapter.parallel.RelativeLayout4Replace;

import ad.cache.Ad;
import ad.common.AdLogger;
import ads.privacy.PrivacyConsent;

/**
 * 个性化广告统一入口类
 */
public class PersonalizedAdGate<T> {

    @NonNull
    public Ad owner;
    /**
     * False by default and changed only through setPersonalized.
     */
    public boolean personalized;

    public PersonalizedAdGate(@NonNull Ad owner) {
        this.owner = owner;
    }

    /**
     * Static wrapper around the private check, used by the attach listener below.
     */
    public static boolean isPersonalizedAllowed(PersonalizedAdGate gate) {
        return gate.checkPrivacy();
    }

    private void logEvent(@NonNull String s) {
        // Log format is gate class:owner class=>platform key_type name,message.
        AdLogger.debug(String.format("%s:%s=>%s,%s",
                PersonalizedAdGate.class.getSimpleName(),
                owner.getClass().getSimpleName(),
                owner.getAdPlatformKey() + "_" + owner.getAdTypeName(), s));
    }

    private boolean checkPrivacy() {
        boolean b;
        // Consent is consulted only when personalized ads were requested.
        if (this.personalized) {
            b = PrivacyConsent.isDataCollectionAllowed(
                    GlobalConfig.getInstance().getGlobalContext());
        } else {
            b = true;
        }
        // A refusal logs a fixed message each time the check runs.
        if (!b) {
            logEvent("\u8bf7\u6c42\u4e86\u4e2a\u6027\u5316\u5e7f\u544a\uff0c\u4f46\u662f\u7528\u6237\u53c8\u62d2\u7edd\u4e86\u9690\u79c1\u653f\u7b56\uff0c\u4e2a\u6027\u5316\u5e7f\u544a\u4e0d\u4e88\u5c55\u793a");
        }
        return b;
    }

    public boolean canShowAd(@Nullable T ad) {
        // A null ad returns false without consulting consent or logging.
        return null != ad && checkPrivacy();
    }

    public void setPersonalized(boolean personalized) {
        this.personalized = personalized;
        // Logs which mode was requested; the mode changes the next check onward.
        if (personalized) {
            logEvent("\u8bf7\u6c42\u4e2a\u6027\u5316\u5e7f\u544a");
        } else {
            logEvent("\u8bf7\u6c42\u975e\u4e2a\u6027\u5316\u5e7f\u544a");
        }
    }

    public void runIfAllowed(Runnable allowAction, Runnable rejectAction) {
        // Exactly one of the two actions runs, chosen by the current check.
        if (checkPrivacy()) {
            allowAction.run();
        } else {
            rejectAction.run();
        }
    }

    /// 看看是否为 RelativeLayout4Replace 如果是 就需要移除一层
    public void attachViewCleanup(@Nullable View target) {
        if (target != null) {
            // The listener checks consent on attach, removing the ad view from its parent when the
            // gate refuses.
            target.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
                @Override
                public void onViewAttachedToWindow(View view) {
                    // 隐私政策不允许时，移除广告视图
                    if (!isPersonalizedAllowed(PersonalizedAdGate.this)) {
                        // Assumes the parent is a ViewGroup; a null parent skips all removal.
                        ViewGroup parent = (ViewGroup) target.getParent();
                        //这里的parent或有可能为empty
                        if (parent != null) {
                            parent.removeView(target);
                            ViewGroup parentOfParent = (ViewGroup) parent.getParent();
                            // When the grandparent is a RelativeLayout4Replace, that wrapper is
                            // also removed from its own parent, taking out one extra layer.
                            if (parentOfParent instanceof RelativeLayout4Replace) {
                                ViewGroup grandParent = (ViewGroup) parentOfParent.getParent();
                                if (grandParent != null) {
                                    grandParent.removeView(parentOfParent);
                                }
                            }
                        }
                    }
                }

                @Override
                public void onViewDetachedFromWindow(View view) {
                    // The listener removes itself on the first detach, so a later re-attach is no
                    // longer checked.
                    target.removeOnAttachStateChangeListener(this);
                }
            });
        }
    }
}
