package app.deeplink;

import android.content.Intent;
import android.net.Uri;

public interface DeepLinkHandler {

    /**
     * Empty marker type; AppDeepLinkResolver takes one in its constructor but ignores it.
     */
    interface DeepLinkTag {
    }

    /**
     * 处理 Deeplink 数据
     */
    interface DeepLinkResolver {
        // 是否支持 intent
        boolean canHandle(Intent intent);

        // 返回对应的跳转 Uri
        Uri buildUri();

        void handle(Intent intent);
    }
}
