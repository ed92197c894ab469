/*
 * Adds storage of edited label text and its last-change time to label lookup.
 */
package app.labels;

public abstract class PersistentLabelStrings extends AbstractLabelStrings {
    public abstract long getModified();
    public abstract boolean hasLabel(String key);
    public abstract void putLabel(String key, String value);
}
