/*
 * Holds a key-value entry only until the main looper handles its next queued message, because put
 * stores the pair and at once queues a removal for that key. This bridges the short gap before
 * objects such as pending fragments become visible elsewhere.
 */
package holder;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.util.HashMap;
import java.util.Map;

/**
 * 延迟缓存，防止重复创建
 */
public class MainThreadCache<K, V> {

    public static final int MSG_REMOVE = 1;

    public final Map<K, V> entries = new HashMap<>();

    public final Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == MSG_REMOVE) {
                @SuppressWarnings("unchecked")
                K key = (K) msg.obj;
                removeEntry(key);
            }
        }
    };

    /**
     * Also called directly by clearFragment; a removal message still queued afterwards finds
     * nothing to remove.
     */
    public void removeEntry(K fragment) {
        entries.remove(fragment);
    }

    /**
     * @param key   关联的key
     * @param value 缓存的对象
     */
    public final void put(K key, V value) {
        entries.put(key, value);
        // 下一次消息循环时移除该 key
        handler.obtainMessage(MSG_REMOVE, key).sendToTarget();
    }

    public final V get(K key) {
        return entries.get(key);
    }
}
