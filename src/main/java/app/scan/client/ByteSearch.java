package app.scan.client;

/**
 * Byte pattern search.
 */
public final class ByteSearch {

    private ByteSearch() {
    }

    /**
     * The first index of pattern in data, or -1. An empty pattern is found at 0.
     */
    public static int indexOf(byte[] data, byte[] pattern) {
        outer:
        for (int i = 0; i <= data.length - pattern.length; i++) {
            for (int j = 0; j < pattern.length; j++) {
                if (data[i + j] != pattern[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }
}
