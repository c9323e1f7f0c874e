/*
 * A BaseList holding UrlRecord items in a public field that is null until setItems assigns it.
 */
package url.category;

import java.util.List;

import sdk.security.scan.storage.BaseList;

public class UrlRecordList extends BaseList {

    public List<UrlRecord> items;

    public List<UrlRecord> getItems() {
        return items;
    }


    public void setItems(List<UrlRecord> items) {
        this.items = items;
    }
}
