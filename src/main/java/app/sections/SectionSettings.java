/*
 * Keeps per-section visibility in a private SharedPreferences file and uses the SectionFactory
 * defaults for keys not yet stored. loadSections returns fresh entries with stored values applied
 * and change flags cleared. After the UI toggles them, saveSections writes only the entries marked
 * changed and stamps a "modified" time when any were. isSectionVisible answers single lookups
 * against the same keys. init must create the shared instance before getInstance is called.
 */
package app.sections;

import android.content.Context;
import android.content.SharedPreferences;

import document.DocumentSettings;

import java.util.Date;

public class SectionSettings implements SectionVisibility {
  private static SectionSettings instance;

  protected Context context;
  protected final DocumentSettings strings;
  private final SharedPreferences prefs;

  private final SectionFactory factory;

  private SectionItem [] sections = null;

  private SectionSettings(Context ctx, DocumentSettings fmt, String preferencesName) {
    context = ctx;
    strings = fmt;
    prefs = context.getSharedPreferences(preferencesName, Context.MODE_PRIVATE);
    factory = new SectionFactory(ctx.getResources(), fmt);
  }

  /**
   * Returns 0 until a save has written at least one change.
   */
  public long getModified() { return prefs.getLong("modified", 0); }

  public SectionItem [] loadSections() {
    SectionItem [] sections = factory.getSections();

    for(SectionItem section : sections) {
      // Falls back to the entry's own default when no value is stored. resetChanged follows so
      // that applying stored values does not count as a user change.
      section.setVisible(prefs.getBoolean(section.getPrefKey(), section.isVisible()));
      section.resetChanged();
      if (prefs.contains(section.getPrefKey())) {
        section.markExisting();
      }
    }

    return sections;
  }

  public void saveSections(SectionItem [] sections) {
    SharedPreferences.Editor editor = prefs.edit();
    boolean changed = false;

    for(SectionItem section : sections) {
      if (section.isChanged()) {
        editor.putBoolean(section.getPrefKey(), section.isVisible());
      }

      changed = changed || section.isChanged();
      // Flags are cleared after reading, so saving the same array again rewrites nothing.
      section.resetChanged();
    }

    if (changed) {
      // Written only when something changed, so getModified reflects the last real edit.
      editor.putLong("modified", new Date().getTime());
    }

    editor.apply();
  }

  @Override
  public boolean isSectionVisible(String sectionName, String key) {
    return prefs.getBoolean(sectionName + key, isVisibleDefault(sectionName, key));
  }

  /**
   * The factory list is built on first use and cached; a key missing from it defaults to visible.
   */
  private boolean isVisibleDefault(String sectionName, String key) {
    if (sections == null) {
      sections = factory.getSections();
    }

    for(SectionItem item : sections) {
      if (item.matches(sectionName, key)) {
        return item.isVisible();
      }
    }

    return true;
  }

  public static SectionSettings getInstance() {
    if (instance != null) return instance;
    // Thrown when init has not run yet.
    throw new RuntimeException();
  }

  public static void init(Context context, DocumentSettings fmt, String preferencesName) {
    instance = new SectionSettings(context, fmt, preferencesName);
  }
}
