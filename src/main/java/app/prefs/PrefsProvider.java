/*
 * Hands out PrefsStore instances by name. Lookup and insertion both run under a lock on
 * PrefsStore.storeCache, so concurrent callers for a cached name share one store.
 */
package app.prefs;

import java.util.Objects;

public final class PrefsProvider {
	public static PrefsStore getStore(String spName) {
		synchronized (PrefsStore.storeCache) {
			PrefsStore store = PrefsStore.storeCache.get(spName);
			if (store == null) {
				store = new MmkvPrefsStore(spName);
				// only the "app" and "explorer" stores are cached
				if (Objects.equals(spName, "app") || Objects.equals(spName, "explorer")) {
					PrefsStore.storeCache.put(spName, store);
				}
			}
			return store;
		}
	}
}
