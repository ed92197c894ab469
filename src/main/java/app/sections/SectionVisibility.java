package app.sections;

/**
 * Which sections of a document are shown: a section prefix ("header_", "image_", "footer_") with
 * a key ("Created", "Group", ...).
 */
public interface SectionVisibility {
    boolean isSectionVisible(String section, String key);
}
