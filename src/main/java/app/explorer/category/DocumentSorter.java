/*
 * Sorts document lists in place by the order code stored in preferences: 0 sorts by name, 1 puts
 * the newest date first, 2 puts the largest size first, and 3 sorts by type in ascending order.
 * Any other code leaves the order as it is.
 */
package app.explorer.category;

import androidx.annotation.NonNull;

import com.file.explorer.foundation.bean.DocumentField;

import app.constants.PrefKeys;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public final class DocumentSorter {

    public static void sort(@NonNull List<DocumentField> list, @PrefKeys.Priority int orderBy) {
        // Lists of zero or one items are already sorted and are returned untouched.
        if (list.size() <= 1) {
            return;
        }
        switch (orderBy) {
            case 0: {
                Collections.sort(list, nameComparator);
                break;
            }
            case 2: {
                Collections.sort(list, sizeComparator);
                break;
            }
            case 1: {
                Collections.sort(list, dateComparator);
                break;
            }
            case 3: {
                Collections.sort(list, typeComparator);
                break;
            }
            default:{
                break;
            }
        }
    }

    /**
     * Any pair in which either name is null compares as equal.
     */
    public static final Comparator<DocumentField> nameComparator = (o1, o2) -> o1.name != null && o2.name != null ? o1.name.compareTo(o2.name) : 0;
    public static final Comparator<DocumentField> sizeComparator = (o1, o2) -> {
        long size1 = o1.size;
        long size2 = o2.size;
        long diff = size1 - size2;
        // Descending order: sizes 10 and 4 give a diff of 6 and a result of -1, so the 10-byte
        // item comes first.
        return diff > 0 ? -1 : (diff < 0 ? 1 : 0);
    };
    public static final Comparator<DocumentField> dateComparator = (o1, o2) -> {
        long date1 = o1.dateModified;
        long date2 = o2.dateModified;
        long diff = date1 - date2;
        return diff > 0 ? -1 : (diff < 0 ? 1 : 0);
    };
    public static final Comparator<DocumentField> typeComparator = (o1, o2) -> {
        int type1 = o1.type;
        int type2 = o2.type;
        int diff = type1 - type2;
        // Ascending order, unlike size and date: types 1 and 3 give -1, so type 1 comes first.
        return diff > 0 ? 1 : (diff < 0 ? -1 : diff);
    };

}
