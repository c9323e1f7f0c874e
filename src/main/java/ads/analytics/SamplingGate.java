/*
 * Decides once per install whether this user is in the analytics sample and saves the answer in
 * AdPreferences, so the sample_ events in AdEventTracker come from a fixed subset of users.
 */
package ads.analytics;

import android.content.Context;

import com.amber.lib.config.GlobalConfig;

import ads.manager.factory.AdPreferences;

import java.util.Random;

/**
 * 数据埋点采样
 */
public class SamplingGate {
    public static final SamplingGate INSTANCE = new SamplingGate();
    public boolean sampled;

    public SamplingGate() {
        Context context = GlobalConfig.getInstance().getGlobalContext();
        int sampleUserFlag = AdPreferences.getSampleUserFlag(context);
        // -1 means no decision has been stored yet; in the stored value 0 means sampled and 1
        // means not sampled.
        if (sampleUserFlag == -1) {
            // 首次：约 1/10 的用户进入采样，结果持久化（0 表示采样）
            this.sampled = new Random().nextInt(10) == 0;
            AdPreferences.saveSampleUserFlag(context, sampled ? 0 : 1);
        } else {
            this.sampled = sampleUserFlag == 0;
        }
    }

    public static SamplingGate getInstance() {
        return INSTANCE;
    }

    public boolean isSampled() {
        return sampled;
    }
}
