package app.permission.impl.request;

import android.Manifest;
import android.content.Context;
import android.provider.CalendarContract;

public class CalendarRequest extends GroupRequest {

    public CalendarRequest() {
        super(Manifest.permission.READ_CALENDAR, Manifest.permission.WRITE_CALENDAR);
    }

    @Override
    boolean tryAccess(Context context) throws Throwable {
        return canQuery(context, CalendarContract.Calendars.CONTENT_URI);
    }
}
