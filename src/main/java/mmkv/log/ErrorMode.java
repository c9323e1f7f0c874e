/*
 * Two choices for handling an error: discard or recover.
 */
package mmkv.log;

public enum ErrorMode {
    OnErrorDiscard,
    OnErrorRecover
}
