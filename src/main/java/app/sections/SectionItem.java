/*
 * Holds one section entry's identity, text and visibility, and tracks whether its visibility
 * changed since the last reset. The preference key is the section name joined to the key, so
 * "header_" and "Title" give "header_Title".
 */
package app.sections;

public class SectionItem {

  private String sectionName;
  private String label;
  private String displayName;
  private String key;
  private String prefKey;
  private boolean visible;
  private boolean changed = false;
  private boolean pending = true;

  public SectionItem(String sectionName, String displayName, String key, String label, boolean isVisible) {
    this.sectionName = sectionName;
    this.label = label;
    this.displayName = displayName;
    this.key = key;
    this.visible = isVisible;
    this.prefKey = this.sectionName + this.key;
    changed = false;
  }

  public boolean matches(String sectionName, String key) {
    return this.sectionName.equals(sectionName) && this.key.equals(key);
  }

  public String getLabel() { return label; }
  public String getSectionName() { return sectionName; }
  public String getKey() { return key; }
  public String getPrefKey() { return prefKey; }
  public String getDisplayName() { return displayName; }
  public boolean isChanged() { return changed; }
  public boolean isVisible() { return visible; }

  public void markExisting() { pending = false; }

  public void resetChanged() { changed = false; }

  public void setVisible(boolean visible) {
    // Once any call flips the value, changed stays true even if a later call sets it back; only
    // resetChanged clears it.
    changed |= this.visible != visible;
    this.visible = visible;
  }
}
