package app.permission.impl.request;

import android.Manifest;
import android.content.Context;
import android.net.Uri;

public class SmsRequest extends GroupRequest {

    public SmsRequest() {
        super(Manifest.permission.READ_SMS, Manifest.permission.RECEIVE_SMS, Manifest.permission.SEND_SMS);
    }

    @Override
    boolean tryAccess(Context context) throws Throwable {
        return canQuery(context, Uri.parse("content://sms/inbox"));
    }
}
