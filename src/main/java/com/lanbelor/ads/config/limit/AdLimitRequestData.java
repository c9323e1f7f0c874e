/*
 * Holds a Gson-mapped server reply that carries ad click and impression limit rules, and turns
 * either rule into one shared LimitStrategy shape. The JSON "data" object maps to StrategyBeans,
 * whose click_limit and impression_limit objects use the same keys except for their own time key.
 * getClickLimitStrategy and getImpressionLimitStrategy copy one of them into a new LimitStrategy,
 * where that time value becomes operatorLimitTime. Every number arrives as a string and is parsed
 * only by LimitStrategy's getters, so a caller should get true from needCheck before calling them.
 * isSuccess and needOverwrite read the top-level status and policy_overwrite flags.
 */
package com.lanbelor.ads.config.limit;

import android.text.TextUtils;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

@Keep
public class AdLimitRequestData {

    /**
     * Compared with "OK" without regard to case by isSuccess.
     */
    public String status;
    /**
     * Kept as text and read only by toString in this class.
     */
    public String errno;

    /**
     * Only the exact string "1" makes needOverwrite true; null, "0" or " 1" all give false.
     */
    @SerializedName("policy_overwrite")
    public String policyOverwrite;
    /**
     * Null when the reply has no data object; both strategy getters then return null.
     */
    @SerializedName("data")
    public StrategyBeans strategyBeans;

    /**
     * Either limit may be missing from the JSON and stay null, so the outer getters check each one
     * before converting it.
     */
    @Keep
    public static class StrategyBeans {

        @SerializedName("click_limit")
        public ClickLimitStrategy clickLimitStrategy;
        @SerializedName("impression_limit")
        public ImpressionLimitStrategy impressionLimitStrategy;

        public void setClickLimitStrategy(ClickLimitStrategy clickLimitStrategy) {
            this.clickLimitStrategy = clickLimitStrategy;
        }

        public void setImpressionLimitStrategy(ImpressionLimitStrategy impressionLimitStrategy) {
            this.impressionLimitStrategy = impressionLimitStrategy;
        }

        @Override
        public String toString() {
            return "StrategyBeans{" +
                    "impressionLimitStrategy=" + impressionLimitStrategy +
                    ", clickLimitStrategy=" + clickLimitStrategy +
                    '}';
        }
    }

    /**
     * Same keys as ClickLimitStrategy except impression_limit_time; all values stay raw strings
     * until a LimitStrategy parses them.
     */
    @Keep
    public static class ImpressionLimitStrategy {

        @SerializedName("limit_status")
        public String limitStatus;
        @SerializedName("impression_limit_time")
        public String impressionLimitTime;
        @SerializedName("limit_count")
        public String limitCount;
        @SerializedName("limit_time")
        public String limitDuration;
        /**
         * Null when the key is missing; handed over by reference, so this object and the
         * LimitStrategy built from it share one list.
         */
        @SerializedName("limit_platform")
        public ArrayList<String> limitPlatforms;

        public void setImpressionLimitTime(String impressionLimitTime) {
            this.impressionLimitTime = impressionLimitTime;
        }

        public void setLimitCount(String limitCount) {
            this.limitCount = limitCount;
        }

        public void setLimitDuration(String limitDuration) {
            this.limitDuration = limitDuration;
        }

        public void setLimitPlatforms(ArrayList<String> limitPlatforms) {
            this.limitPlatforms = limitPlatforms;
        }

        public void setLimitStatus(String limitStatus) {
            this.limitStatus = limitStatus;
        }

        @Override
        public String toString() {
            return "ImpressionLimitStrategy{" +
                    "limitStatus='" + limitStatus + '\'' +
                    ", impressionLimitTime='" + impressionLimitTime + '\'' +
                    ", limitCount='" + limitCount + '\'' +
                    ", limitDuration='" + limitDuration + '\'' +
                    ", limitPlatforms=" + limitPlatforms +
                    '}';
        }

        /**
         * Builds a new LimitStrategy on each call and puts impressionLimitTime in the
         * operatorLimitTime slot; nothing is checked or parsed here.
         */
        public LimitStrategy toLimitStrategy() {
            return new LimitStrategy(limitStatus, impressionLimitTime, limitCount, limitDuration, limitPlatforms);
        }
    }

    /**
     * Same as ImpressionLimitStrategy except that its time value comes from click_limit_time.
     */
    @Keep
    public static class ClickLimitStrategy {

        @SerializedName("limit_status")
        public String limitStatus;
        @SerializedName("click_limit_time")
        public String clickLimitTime;
        @SerializedName("limit_count")
        public String limitCount;
        @SerializedName("limit_time")
        public String limitDuration;
        @SerializedName("limit_platform")
        public ArrayList<String> limitPlatforms;

        public void setClickLimitTime(String clickLimitTime) {
            this.clickLimitTime = clickLimitTime;
        }

        public void setLimitCount(String limitCount) {
            this.limitCount = limitCount;
        }

        public void setLimitDuration(String limitDuration) {
            this.limitDuration = limitDuration;
        }

        public void setLimitPlatforms(ArrayList<String> limitPlatforms) {
            this.limitPlatforms = limitPlatforms;
        }

        public void setLimitStatus(String limitStatus) {
            this.limitStatus = limitStatus;
        }

        @Override
        public String toString() {
            return "ClickLimitStrategy{" +
                    "limitStatus='" + limitStatus + '\'' +
                    ", clickLimitTime='" + clickLimitTime + '\'' +
                    ", limitCount='" + limitCount + '\'' +
                    ", limitDuration='" + limitDuration + '\'' +
                    ", limitPlatforms=" + limitPlatforms +
                    '}';
        }

        /**
         * Puts clickLimitTime in the operatorLimitTime slot, so callers read the click and
         * impression times through the same getter.
         */
        public LimitStrategy toLimitStrategy() {
            return new LimitStrategy(limitStatus, clickLimitTime, limitCount, limitDuration, limitPlatforms);
        }
    }

    /**
     * Common form of both limits, built only by the two toLimitStrategy methods or by a direct
     * constructor call; its getters parse the string fields again on each call and throw
     * NumberFormatException for null or non-numeric text.
     */
    @Keep
    public static class LimitStrategy {

        public String limitStatus;
        public String operatorLimitTime;
        public String limitCount;
        public String limitDuration;
        public ArrayList<String> limitPlatforms;

        public LimitStrategy(String limitStatus, String operatorLimitTime, String limitCount, String limitDuration, ArrayList<String> limitPlatforms) {
            this.limitStatus = limitStatus;
            this.operatorLimitTime = operatorLimitTime;
            this.limitCount = limitCount;
            this.limitDuration = limitDuration;
            this.limitPlatforms = limitPlatforms;
        }

        /**
         * 限制次数，最多为50
         */
        public int getLimitCount() {
            // A count of "80" gives 50 and "12" gives 12; a negative value such as "-3" is below
            // the cap and passes through unchanged.
            return Math.min(Integer.parseInt(limitCount), 50);
        }

        public long getLimitDuration() {
            // Throws NumberFormatException on null or text such as "10s"; needCheck tests the same
            // parse first.
            return Long.parseLong(limitDuration);
        }

        public ArrayList<String> getLimitPlatforms() {
            return limitPlatforms;
        }

        public long getOperatorLimitTime() {
            // Parses the click or impression time copied in by toLimitStrategy; null or
            // non-numeric text throws.
            return Long.parseLong(operatorLimitTime);
        }

        /**
         * True only when limitStatus is exactly "1" and all three numeric fields parse, so a
         * caller that gets true can call the three getters without a parse error; limitPlatforms
         * is not checked and may still be null.
         */
        public boolean needCheck() {
            if ("1".equals(limitStatus)) { // 需要进行校验数据
                try {
                    // Parsed only as a test and the results are dropped; any failure, a null field
                    // included, reaches the catch and the method returns false.
                    Long.parseLong(operatorLimitTime);
                    Integer.parseInt(limitCount);
                    Long.parseLong(limitDuration);
                    return true;
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            return false;
        }

        public void setLimitCount(String limitCount) {
            this.limitCount = limitCount;
        }

        public void setLimitDuration(String limitDuration) {
            this.limitDuration = limitDuration;
        }

        public void setLimitPlatforms(ArrayList<String> limitPlatforms) {
            this.limitPlatforms = limitPlatforms;
        }

        public void setLimitStatus(String limitStatus) {
            this.limitStatus = limitStatus;
        }

        public void setOperatorLimitTime(String operatorLimitTime) {
            this.operatorLimitTime = operatorLimitTime;
        }

        @Override
        public String toString() {
            return "LimitStrategy{" +
                    "limitStatus='" + limitStatus + '\'' +
                    ", operatorLimitTime='" + operatorLimitTime + '\'' +
                    ", limitCount='" + limitCount + '\'' +
                    ", limitDuration='" + limitDuration + '\'' +
                    ", limitPlatforms=" + limitPlatforms +
                    '}';
        }
    }

    /**
     * Returns a new object on each call, so setters called on the result do not change the parsed
     * click_limit fields.
     */
    public LimitStrategy getClickLimitStrategy() {
        if (strategyBeans == null) return null;
        return strategyBeans.clickLimitStrategy != null ? strategyBeans.clickLimitStrategy.toLimitStrategy() : null;
    }

    public LimitStrategy getImpressionLimitStrategy() {
        // Null when data or impression_limit is missing, otherwise a new LimitStrategy each time.
        if (strategyBeans == null) return null;
        return strategyBeans.impressionLimitStrategy != null ? strategyBeans.impressionLimitStrategy.toLimitStrategy() : null;
    }

    public boolean isSuccess() {
        // A null or empty status returns false before toUpperCase is reached; "ok", "Ok" and "OK"
        // all count as success.
        return !TextUtils.isEmpty(status) && "OK".equals(status.toUpperCase());
    }

    public boolean needOverwrite() {
        return "1".equals(policyOverwrite);
    }

    public void setErrno(String errno) {
        this.errno = errno;
    }

    public void setPolicyOverwrite(String policyOverwrite) {
        this.policyOverwrite = policyOverwrite;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setStrategyBeans(StrategyBeans strategyBeans) {
        this.strategyBeans = strategyBeans;
    }

    @Override
    public String toString() {
        return "AdLimitRequestData{" +
                "status='" + status + '\'' +
                ", errno='" + errno + '\'' +
                ", policyOverwrite='" + policyOverwrite + '\'' +
                ", strategyBeans=" + strategyBeans +
                '}';
    }
}
