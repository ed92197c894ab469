/*
 * Copies an object's public fields to and from a private SharedPreferences file by reflection.
 * Keys are field names, or the class simple name plus "#" plus the field name when the flag is
 * set, so several classes can share one file. Save handles boolean, int, float, long, String and
 * Date, storing dates as millisecond longs, and load rebuilds Dates from those longs. Load needs a
 * public no-argument constructor and leaves fields with no stored value at their constructor
 * defaults.
 */
package app.tracking;

import android.content.Context;
import android.content.SharedPreferences;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Modifier;
import java.util.Date;
import java.util.Map;

public class PrefsMapper {
  private String prefsName;
  private Context context;

  public PrefsMapper(String preferencesName, Context context) {
    prefsName = preferencesName;
    this.context = context;
  }

  private <T> void setField(T obj, Field field, Object value) {
    // A missing key comes back as null and is skipped, so the instance default stays.
    if (value == null) return;

    try {
      if (field.getType() == Date.class) {
        // Dates were saved as longs, so the stored value must be a Long here; for example, 0L
        // becomes the epoch.
        value = new Date((Long)value);
      }
      field.set(obj, value);
    } catch (IllegalAccessException e) {
      throw new RuntimeException(e);
    }
  }

  private <T> T newInstance(Class<T>cls) {
    try {
      // Every reflective failure is rethrown unchecked.
      return cls.getConstructor().newInstance();
    } catch (InstantiationException e) {
      throw new RuntimeException(e);
    } catch (IllegalAccessException e) {
      throw new RuntimeException(e);
    } catch (InvocationTargetException e) {
      throw new RuntimeException(e);
    } catch (NoSuchMethodException e) {
      throw new RuntimeException(e);
    }
  }

  private String keyFor(Class<?>cls, Field field, boolean ignoreTypeDiscriminator) {
    // For example, class Options with field volume gives "Options#volume" when the flag is true
    // and "volume" otherwise.
    return ignoreTypeDiscriminator ? cls.getSimpleName() + "#" + field.getName() : field.getName();
  }

  public <T> T load(Class<T>cls) {
    return loadOptions(cls, false);
  }

  public <T> T loadOptions(Class<T>cls, boolean ignoreTypeDiscriminator) {
    SharedPreferences prefs = preferences();

    T obj = newInstance(cls);

    // getAll reads every stored value once, and each field is then looked up by its key.
    Map<String, ?> values = prefs.getAll();

    for(Field field : cls.getFields()) {
      // Load skips static fields, while save skips transient ones instead.
      if (Modifier.isStatic(field.getModifiers())) continue;

      setField(obj, field, values.get(keyFor(cls, field, ignoreTypeDiscriminator)));
    }

    return obj;
  }

  SharedPreferences preferences() {
    return context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
  }

  public <T> boolean save(T obj) {
    return saveOptions(obj, false);
  }

  public <T> boolean saveOptions(T obj, boolean ignoreTypeDiscriminator) {
    SharedPreferences prefs = preferences();
    SharedPreferences.Editor prefsEditor = prefs.edit();

    @SuppressWarnings("unchecked") Class<T> cls = (Class<T>)obj.getClass();

    // getFields returns only public fields, including inherited ones.
    Field[] fields = cls.getFields();
    for(Field field : fields) {
      // Transient fields are left out. A field of any other unlisted type throws before commit, so
      // nothing from this call is written.
      if (Modifier.isTransient(field.getModifiers())) continue;
      try {
        if (field.getType() == Boolean.TYPE) {
          prefsEditor.putBoolean(keyFor(cls, field, ignoreTypeDiscriminator), field.getBoolean(obj));
        } else if (field.getType() == Integer.TYPE) {
          prefsEditor.putInt(keyFor(cls, field, ignoreTypeDiscriminator), field.getInt(obj));
        } else if (field.getType() == Float.TYPE) {
          prefsEditor.putFloat(keyFor(cls, field, ignoreTypeDiscriminator), field.getFloat(obj));
        } else if (field.getType() == Long.TYPE) {
          prefsEditor.putLong(keyFor(cls, field, ignoreTypeDiscriminator), field.getLong(obj));
        } else if (field.getType() == String.class) {
          prefsEditor.putString(keyFor(cls, field, ignoreTypeDiscriminator), (String)field.get(obj));
        } else if (field.getType() == Date.class) {
          prefsEditor.putLong(keyFor(cls, field, ignoreTypeDiscriminator), ((Date)field.get(obj)).getTime());
        } else {
          throw new RuntimeException(field.getName() + " has unsupported type '" + field.getType().getName() + "' remove it or mark it as transient.");
        }
      } catch (IllegalAccessException e) {
        // An access failure is only printed; that field is skipped and the rest are still saved.
        e.printStackTrace();
      }
    }

    // commit writes synchronously and returns whether it succeeded.
    return prefsEditor.commit();
  }
}
