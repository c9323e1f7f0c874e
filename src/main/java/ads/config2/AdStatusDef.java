package ads.config2;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Source-retained annotation, dropped at compile time, whose int constants name ad states from
 * STATE_INVALID (-1) through idle, loading and failed to STATE_READY (3).
 */
@Retention(RetentionPolicy.SOURCE)
public @interface AdStatusDef {
    /**
     * 无效的状态
     */
    int STATE_INVALID = -1;

    /**
     * 空闲状态
     */
    int STATE_IDLE = 0;

    /**
     * 加载状态
     */
    int STATE_LOADING = 1;

    /**
     * 加载失败
     */
    int STATE_FAILED = 2;

    /**
     * 准备状态
     */
    int STATE_READY = 3;
}
