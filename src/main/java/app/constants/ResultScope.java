package app.constants;

/**
 * Result Scope Type.
 */
public interface ResultScope {
    /**
     * These match the inapp and outapp prefixes of the EntryPoint result page values.
     */
    String INAPP = "inapp";// 从应用内进入
    String OUTAPP = "outapp"; // 从外部进入
}
