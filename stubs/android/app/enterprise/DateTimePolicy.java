/* Stand-in for the device's enterprise API, which no registry serves: keeps the state it is given and answers it back. */
package android.app.enterprise;

public class DateTimePolicy {
    public boolean dateTimeChangeEnabled;
    public boolean automaticTime;
    public String dateFormat;
    public String timeFormat;

    public boolean setDateTimeChangeEnabled(boolean enable) {
        dateTimeChangeEnabled = enable;
        return true;
    }

    public boolean setAutomaticTime(boolean enable) {
        automaticTime = enable;
        return true;
    }

    public boolean setDateFormat(String format) {
        dateFormat = format;
        return true;
    }

    public boolean setTimeFormat(String format) {
        timeFormat = format;
        return true;
    }
}
