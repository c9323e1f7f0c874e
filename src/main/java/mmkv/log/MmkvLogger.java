/*
 * Contract for picking error and recovery modes per string, reporting whether it is enabled, and
 * taking log entries with a level.
 */
package mmkv.log;

public interface MmkvLogger {
    ErrorMode getErrorMode(String str);

    ErrorMode getRecoverMode(String str);

    boolean isEnabled();

    void log(LogLevel logLevel, String str, int i, String str2, String str3);
}
