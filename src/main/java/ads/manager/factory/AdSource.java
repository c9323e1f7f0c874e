package ads.manager.factory;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.ad.callback.Destroyable;
import app.ads.options.AdOptions;

public interface AdSource extends Destroyable {

    /**
     * 加载广告.
     */
    void load();

    /**
     * 获取生命状态.
     */
    int getStatus();

    /**
     * 设置加载结果侦听.
     */
    void setListener(@Nullable AdOptions listener);

    /**
     * 获取加载结果侦听.
     */
    @Nullable
    AdOptions getListener();

    /**
     * 获取广告位ID.
     */
    @NonNull
    String getAdId();

    /**
     * 获取标题文本
     */
    @NonNull
    String getTitle();

    /**
     * 获取广告语包装.
     */
    @NonNull
    Caption getCaption();

    /**
     * 获取广告可显示.
     */
    boolean isReady();

    /**
     * True when an ad of this slot may be reused after release, so releasing it must keep its SDK
     * ad alive.
     */
    boolean isReusable();

    /**
     * 定义广告的排位.
     */
    void setPositions(@NonNull int[] positions);

    //------------------------------------------------------------------------------------------------

    /**
     * 广告语包装
     */
    class Caption {

        public @Nullable String text;
        /**
         * Supplies the fallback text when no caption has been set.
         */
        public @NonNull AdSource owner;

        public Caption(@NonNull AdSource owner) {
            this.owner = owner;
        }

        /**
         * When text is null or empty, the owner's title is read and kept in text, so later calls
         * return it without asking again.
         */
        public @NonNull String getText() {
            if (TextUtils.isEmpty(text)) {
                text = owner.getTitle();
            }
            return text;
        }

        /**
         * Keeps only the first 99 characters, so a 150-character value is stored as 99. A null or
         * empty value is stored as is, so getText falls back to the title.
         */
        public void setText(String value) {
            // 超过99个字符时截断
            if (!TextUtils.isEmpty(value) && value.length() > 99) {
                value = value.substring(0, 99);
            }
            text = value;
        }
    }

}
