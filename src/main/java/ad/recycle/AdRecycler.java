/*
 * Keeps a shared registry of ads that can be destroyed, grouped by placement id, and destroys them
 * on request. add files an ad under its placement id. recycle then destroys the given ad alone,
 * every other ad under that id, or the whole group through recycleKey. All three public methods
 * take the same reentrant lock. An exception thrown inside them is logged rather than passed to
 * the caller.
 */
package ad.recycle;

import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RestrictTo;
import androidx.collection.LruCache;

import ad.cache.Ad;
import ad.cache.BasicAd;
import app.ad.callback.Destroyable;

import java.util.Arrays;
import java.util.LinkedHashSet;
import java.util.Set;
import java.util.concurrent.locks.ReentrantLock;

@RestrictTo(RestrictTo.Scope.LIBRARY)
public class AdRecycler {
    public static final String TAG = "AdRecycle";

    /**
     * Single shared instance; getInstance returns this same object, so all callers see one cache
     * and one lock.
     */
    public static final AdRecycler INSTANCE = new AdRecycler();

    public static AdRecycler getInstance() {
        return INSTANCE;
    }

    /**
     * Holds up to 128 placement keys, since the default LruCache size of each entry is 1. When a
     * key is evicted, its set is dropped without its ads being destroyed.
     */
    public final LruCache<String, Set<Ad>> cache = new LruCache<>(128);

    /**
     * Reentrant because recycle calls recycleKey while already holding it.
     */
    public final ReentrantLock lock = new ReentrantLock();

    /**
     * Only Destroyable ads are destroyed. The caller's lock is held throughout, so destroy runs
     * under the lock.
     */
    private void destroyAd(@NonNull Ad ad) {
        if (ad instanceof Destroyable) {
            // A BasicAd whose platform id is 50002 or 50001 is left alive here, even in the group
            // modes.
            if (ad instanceof BasicAd) {
                // 这些平台的广告不在此销毁
                if (Arrays.asList(50002, 50001).contains(ad.getAdPlatformId())) {
                    return;
                }
            }
            ((Destroyable) ad).destroy();
        }
    }

    /**
     * Ads that are not Destroyable, or that have a null or empty placement id, are ignored.
     */
    public void add(@NonNull Ad ad) {
        lock.lock();
        try {
            if (ad instanceof Destroyable) {
                final String key = ad.getPlacementId();
                if (!TextUtils.isEmpty(key)) {
                    Set<Ad> set = cache.get(key);
                    // The set is created lazily on the first ad for a key and stored at once, so
                    // later adds reuse it.
                    if (set == null) {
                        set = new LinkedHashSet<>();
                        cache.put(key, set);
                    }
                    // A LinkedHashSet keeps insertion order, and adding an equal ad a second time
                    // leaves the set unchanged.
                    set.add(ad);
                }
            }
        } catch (Exception e) {
            Log.e(TAG, e.toString());
        } finally {
            lock.unlock();
        }
    }

    /**
     * @param recycleMode 销毁模式：{
     *                    RecycleMode.RECYCLE_SINGLE 销毁当前
     *                    RecycleMode.RECYCLE_OTHERS 销毁其它广告
     *                    RecycleMode.RECYCLE_BY_KEY 按广告Key查找所有销毁
     *                    }
     */
    public void recycle(@Nullable Ad ad, @RecycleMode int recycleMode) {
        // A null ad returns without taking the lock.
        if (ad == null) return;
        lock.lock();
        try {
            if (ad instanceof Destroyable) {
                final String key = ad.getPlacementId();
                // Without a key there is no group to look up, so by-key mode falls back to
                // destroying just this ad.
                if (recycleMode == RecycleMode.RECYCLE_BY_KEY && TextUtils.isEmpty(key)) {
                    recycleMode = RecycleMode.RECYCLE_SINGLE;
                }
                switch (recycleMode) {
                    case RecycleMode.RECYCLE_SINGLE:
                        // 1.销毁当前广告
                        destroyAd(ad);
                        // 2.同步缓存（从广告缓存中移除当前已销毁的广告）
                        if (!TextUtils.isEmpty(key)) {
                            final Set<Ad> set = cache.get(key);
                            if (set != null) {
                                set.remove(ad);
                            }
                        }
                        break;
                    case RecycleMode.RECYCLE_OTHERS:
                        if (!TextUtils.isEmpty(key)) {
                            final Set<Ad> set = cache.get(key);
                            if (set != null) {
                                // The loop walks a copy, so the stored set can change during
                                // destroy calls without breaking the iteration.
                                Set<Ad> newSet = new LinkedHashSet<>(set);
                                for (Ad ad2 : newSet) {
                                    // Ads are matched by identity, not equals. The stored set is
                                    // left as it was, so the destroyed ads stay listed under the
                                    // key.
                                    if (ad == ad2) continue;
                                    // 销毁缓存中其它广告
                                    if (ad2 instanceof Destroyable) {
                                        destroyAd(ad2);
                                    }
                                    // 不进行缓存清理
                                }
                            }
                        }
                        break;
                    case RecycleMode.RECYCLE_BY_KEY:
                        // The lock is already held here; reentrancy lets recycleKey lock again on
                        // the same thread.
                        recycleKey(key);
                        break;
                }
            }
        } catch (Exception e) {
            Log.e(TAG, e.toString());
        } finally {
            lock.unlock();
        }
    }

    /**
     * Removes the key's whole set before destroying its members, so the group is gone from the
     * cache even if a destroy throws. A null or empty key does nothing.
     */
    public void recycleKey(@NonNull String key) {
        lock.lock();
        try {
            if (!TextUtils.isEmpty(key)) {
                final Set<Ad> set = cache.remove(key);
                if (set != null) {
                    for (Ad ad : set) {
                        if (ad instanceof Destroyable) {
                            destroyAd(ad);
                        }
                    }
                }
            }
        } catch (Exception e) {
            Log.e(TAG, e.toString());
        } finally {
            lock.unlock();
        }
    }

    /**
     * Int values accepted by recycle. Any other value matches no switch case and does nothing.
     */
    public @interface RecycleMode {
        int RECYCLE_SINGLE = 0x01;

        int RECYCLE_OTHERS = 0x02;

        int RECYCLE_BY_KEY = 0x03;
    }
}
