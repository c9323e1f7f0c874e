/*
 * Log levels from debug up to error, with LevelNone last, above all the others.
 */
package mmkv.log;

public enum LogLevel {
    LevelDebug,
    LevelInfo,
    LevelWarning,
    LevelError,
    LevelNone
}
