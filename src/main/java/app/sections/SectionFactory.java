/*
 * Builds the fixed list of show/hide entries for the header, image and footer sections. Each entry
 * pairs a preference section prefix and key with a display name and an example label showing
 * sample content. Display names and "name: value" labels pass through the DocumentSettings
 * formatter, and example values come from string resources or the current time. buildSections adds
 * the entries in a set order and leaves out the sample file entry when called for the section
 * editor; every entry starts visible.
 */
package app.sections;

import android.content.res.Resources;

import com.meltalor.reportandrun.R;

import document.ReportStyleBuilder;
import document.DocumentSettings;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class SectionFactory {
  private final Resources resources;
  protected final DocumentSettings formatter;

  public SectionFactory(Resources rsrc, DocumentSettings fmt) {
    resources = rsrc;
    formatter = fmt;
  }

  /**
   * The display name comes from displayName, so header, image and footer entries get the "show"
   * resource format wrapped around the formatted key.
   */
  private SectionItem createSection(String sectionName, String key, String displayLabel) {
    return new SectionItem(sectionName, displayName(key, sectionName), key, displayLabel, true);
  }

  /**
   * Used where the display name is a fixed resource string rather than one derived from the key.
   */
  private SectionItem createLabeledItem(String sectionName, String key, String displayLabel, String displayName) {
    return new SectionItem(sectionName, displayName, key, displayLabel, true);
  }

  private String currentTime() {
    return ReportStyleBuilder.DATE_FORMAT.format(new Date());
  }

  private String indicatorLabel(String label) {
    return String.format("%s %s", getString(R.string.show_hide_section_example_indicator), label);
  }

  /**
   * For example, label "Title" with value v gives "<indicator> <formatted Title>: v", where the
   * indicator is the show_hide_section_example_indicator resource.
   */
  private String labelWithValue(String label, String value) {
    label = formatName(label);
    return String.format("%s %s: %s", getString(R.string.show_hide_section_example_indicator), label, value);
  }

  private String formatName(String name) {
    return formatter.getDisplayName(name);
  }

  private String formatPlaceholder(String placeholder, String... args) {
    return formatter.format(placeholder, args);
  }

  /**
   * Only these three prefixes get the "show" wording; any other section name gets the formatted
   * name alone.
   */
  private String displayName(String name, String sectionName) {
    if (sectionName.equals("header_") || sectionName.equals("image_") || sectionName.equals("footer_")) {
      return String.format(getString(R.string.show_hide_sections_show), formatName(name));
    }
    return formatName(name);
  }

  private String getString(int id) {
    return resources.getString(id);
  }

  public SectionItem[] getSections() {
    return buildSections(false);
  }

  /**
   * The order of the adds fixes the order of the returned array. The "(#)" entry's label is the
   * formatter's placeholder output for "(#)" with the argument "10".
   */
  public SectionItem[] buildSections(boolean insideSectionEditor) {
    String indicator = getString(R.string.show_hide_section_example_indicator);
    List<SectionItem> items = new ArrayList<>();

    items.add(createSection("header_", "Created", labelWithValue("Created", currentTime())));
    items.add(createSection("header_", "Location", labelWithValue("Location", getString(R.string.show_hide_section_example_location))));
    items.add(createSection("header_", "Title", labelWithValue("Title", getString(R.string.show_hide_section_example_title))));
    items.add(createSection("header_", "No. Items", labelWithValue("No. Items", "10")));
    items.add(createLabeledItem("image_", "(#)", indicatorLabel(formatPlaceholder("(#)", "10")), getString(R.string.show_hide_section_name_number_items)));
    // The sample file name entry is skipped when insideSectionEditor is true, so the editor gets
    // 11 entries instead of 12.
    if (!insideSectionEditor) {
      items.add(createSection("image_", "File", indicatorLabel("House_Insp_2017101011800.jpeg")));
    }
    items.add(createSection("image_", "ImageTitle", labelWithValue("ImageTitle", getString(R.string.show_hide_section_example_group))));
    items.add(createSection("image_", "Group", labelWithValue("Group", getString(R.string.show_hide_section_example_group))));
    items.add(createSection("image_", "Created", labelWithValue("Created", currentTime())));
    items.add(createLabeledItem("image_", "Description", getString(R.string.show_hide_section_example_description), getString(R.string.show_hide_section_name_show_description)));
    items.add(createLabeledItem("image_", "Ruled lines", getString(R.string.show_hide_section_example_ruled_lines), getString(R.string.show_hide_section_ruled_lines)));
    // The footer label is built inline from the indicator, the formatted "Doc. Id." name and the
    // title resource with "-5" appended.
    items.add(createSection("footer_", "Doc. Id.", String.format("%s %s: %s-5",indicator, formatName("Doc. Id."), getString(R.string.show_hide_section_example_title))));

    return items.toArray(new SectionItem[0]);
  }
}
