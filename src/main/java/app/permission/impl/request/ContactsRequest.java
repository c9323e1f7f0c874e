package app.permission.impl.request;

import android.Manifest;
import android.content.Context;
import android.provider.ContactsContract;

public class ContactsRequest extends GroupRequest {

    public ContactsRequest() {
        super(Manifest.permission.READ_CONTACTS, Manifest.permission.WRITE_CONTACTS);
    }

    @Override
    boolean tryAccess(Context context) throws Throwable {
        return canQuery(context, ContactsContract.Contacts.CONTENT_URI);
    }
}
