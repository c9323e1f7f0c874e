package app.transfer;

import java.util.ArrayList;

/**
 * The files of one transfer.
 */
public class TransferList extends ArrayList<TransferItem> {
    public long getTotalSize() {
        long total = 0;
        for (TransferItem item : this) {
            total += item.size;
        }
        return total;
    }
}
