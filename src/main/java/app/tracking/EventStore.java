/*
 * Records named events in a private SharedPreferences file as a timestamp under "evt__" plus the
 * name, with optional string data under that key plus "_data". Reads and removals use the same two
 * keys. Recording writes through apply, while clearAll and removeEvent use commit and return
 * whether it succeeded.
 */
package app.tracking;

import android.content.Context;
import android.util.Log;

import java.util.Date;

import app.util.DateUtils2;

public class EventStore {
  private final Context context;
  private final String prefsName;

  public EventStore(Context context, String prefsName) {
    this.context = context;
    this.prefsName = prefsName;
  }

  public boolean clearAll() {
    // Removes every key in this preferences file, not only event keys.
    return context.getSharedPreferences(prefsName, Context.MODE_PRIVATE).edit().clear().commit();
  }

  public boolean removeEvent(String eventName) {
    return context.getSharedPreferences(prefsName, Context.MODE_PRIVATE).edit()
        .remove("evt__"+eventName+"_data").remove("evt__"+eventName).commit();
  }

  public String getEventData(String eventName) {
    return context.getSharedPreferences(prefsName, Context.MODE_PRIVATE).getString("evt__"+eventName+"_data", null);
  }

  public boolean hasEvent(String eventName) {
    // Any stored time above 0 counts; a missing key reads as 0 and so counts as absent.
    return context.getSharedPreferences(prefsName, Context.MODE_PRIVATE).getLong("evt__"+eventName, 0) > 0;
  }

  public Date getEventTime(String eventName, Date def) {
    // -1 marks a missing key so def is returned; a stored time of 0 still yields a Date.
    long time = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE).getLong("evt__"+eventName, -1);
    return time >= 0 ? new Date(time) : def;
  }

  public void recordEvent(String eventName) {
    Log.i("EventTracker", "recordEvent: '" + eventName +"'");
    context.getSharedPreferences(prefsName, Context.MODE_PRIVATE).edit().putLong("evt__"+eventName, DateUtils2.currentMillis()).apply();
  }

  public void recordEventWithData(String eventName, String data) {
    Log.i("EventTracker", "recordEvent: '" + eventName +"' with '" + data + "'");
    context.getSharedPreferences(prefsName, Context.MODE_PRIVATE)
        .edit()
        .putLong("evt__"+eventName, DateUtils2.currentMillis())
        .putString("evt__"+eventName+"_data", data)
        .apply();
  }
}
