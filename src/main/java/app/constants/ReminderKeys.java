/*
 * Two keys whose values are the constant names in lower case.
 */
package app.constants;

public interface ReminderKeys {
    String CHARGING = "charging";
    String REMINDER = "reminder";
}
