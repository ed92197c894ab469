/*
 * Builds the style sheet for report headers: a default font size and font, a bold font entry, then
 * for each paragraph level a header font size and a padding amount, plus an optional chart font.
 * defaultReportHeaderStyles is the same build with no chart font.
 */
package app.docgen.factory;

import document.StyleSheet;
import document.ReportStyleBuilder;

import report.chunks.ParagraphChunk;

public class ReportHeaderStyles {

  public static StyleSheet defaultReportHeaderStyles() {
    return createReportHeaderStyles(null);
  }

  public static StyleSheet createReportHeaderStyles(String chartFontName) {

    ReportStyleBuilder builder = new ReportStyleBuilder();
    // A null name leaves the builder's own chart font in place instead of setting it to null.
    if (chartFontName != null) {
      builder.setChartFontName(chartFontName);
    }

    builder.setDefaultFontSize(9.92126F);
    builder.setDefaultFont("F1");
    builder.setFontFor("F2", "bold_");

    // Header styles
    builder.setFontSizeFor(14.173229F, new String[]{hdrChunkHeader, ParagraphChunk.ParagraphLevel.Level_1.toString()});
    builder.setFontSizeFor(11.338583F, new String[]{hdrChunkHeader, ParagraphChunk.ParagraphLevel.Level_2.toString()});
    builder.setFontSizeFor(10.629922F, new String[]{hdrChunkHeader, ParagraphChunk.ParagraphLevel.Level_3.toString()});
    // Body reuses the default size, so this must come after setDefaultFontSize; moved earlier it
    // would read the builder's previous default.
    builder.setFontSizeFor(builder.getDefaultFontSize(), new String[]{hdrChunkHeader, ParagraphChunk.ParagraphLevel.Body.toString()});

    // Padding
    builder.setPaddingFor(14.173229F, ParagraphChunk.ParagraphLevel.Level_1.getPaddingKey());
    builder.setPaddingFor(11.338583F, ParagraphChunk.ParagraphLevel.Level_2.getPaddingKey());
    builder.setPaddingFor(8.503937F, ParagraphChunk.ParagraphLevel.Level_3.getPaddingKey());
    builder.setPaddingFor(2.8346457F, ParagraphChunk.ParagraphLevel.Body.getPaddingKey());

    // The builder itself is returned as the StyleSheet, so anything holding it as a builder can
    // still change this sheet.
    return builder;
  }

  /**
   * Package-private prefix shared by every header size key above.
   */
  static final String hdrChunkHeader = "report_header_chunk_";
}
