/*
 * Callback that receives one finished log string to print.
 */
package mmkv.log;

public interface MmkvLogPrinter {
    void print(String str);
}
