/*
 * Builds the report style sheet. A ReportStyleBuilder is given a base size, two font resources,
 * named dimensions for spacing, header, footer, logo and banner sizes, and font sizes per
 * paragraph level, then returned as the StyleSheet. Layout code reads these keys back, for example
 * report_section_margin in the end-text check of ReportLayoutEngine.
 */
package app.report;

import report.chunks.ParagraphChunk;
import document.StyleSheet;
import document.ReportStyleBuilder;

public class ReportStyles {
    /**
     * Passes null, so setName is never called on the builder.
     */
    public static StyleSheet createDefaultStyleSheet(){
        return createStyleSheet(null);
    }
    public static StyleSheet createStyleSheet(String styleSheet){

        ReportStyleBuilder builder = new ReportStyleBuilder();
        if (styleSheet != null){
            builder.setName(styleSheet);
        }
        // Set first because the Body header size below reads it back through getBaseSize.
        builder.setBaseSize(9.92126F);

        // F1 and F2 match the font resource names each page registers in ReportLayoutEngine; F2 is
        // added together with the bold_ key.
        builder.addFont("F1");
        builder.addFont("F2", "bold_");

        // general layout values for text:
        float intraChunkSpacing = 4.2519684F;
        builder.setDimension(intraChunkSpacing, "intra_block_spacing");

        float complexDataBlockSpacing = 5.6692915F;
        builder.setDimension(complexDataBlockSpacing, "complex_data_block_style_inter_block_spacing");

        float reportSectionMargin = 22.677166F;
        builder.setDimension(reportSectionMargin, "report_section_margin");

        float minFooterHeight = 33.02362F;
        builder.setDimension(minFooterHeight, "min_footer_height");

        builder.setFontSize(7.0866146F, "footer_");

        // 0.4 is a fraction rather than a length, though it is stored with setDimension like the
        // lengths around it.
        float footerTextRatio = 0.4F;
        builder.setDimension(footerTextRatio, "footer_text_ratio");

        float footerMargin = 8.503937F;
        builder.setDimension(footerMargin, "footer_margin");

        // Logo widths come in default, minimum and maximum entries: the default 42.52 lies between
        // the minimum 28.35 and the maximum 127.56.
        float footerLogoWidth = 42.519688F;
        builder.setDimension(footerLogoWidth, "footer_logo_width");

        float minFooterLogoWidth = 28.346458F;
        builder.setDimension(minFooterLogoWidth, "min_footer_logo_width");

        float maxFooterLogoWidth = 127.55906F;
        builder.setDimension(maxFooterLogoWidth, "max_footer_logo_width");

        float rnrFooterLogoWidth = 19.84252F;
        builder.setDimension(rnrFooterLogoWidth, "footer_rnr_logo_width");

        // Banner maximum height has its own bounds as well: 14.17 up to 170.08 around a default of
        // 56.69.
        float footerBannerMaxHeight = 56.692917F;
        builder.setDimension(footerBannerMaxHeight, "footer_banner_max_height");

        float footerBannerMaxMinHeight = 14.173229F;
        builder.setDimension(footerBannerMaxMinHeight, "min_footer_banner_max_height");

        float footerBannerMaxMaxHeight = 170.07875F;
        builder.setDimension(footerBannerMaxMaxHeight, "max_footer_banner_max_height");

        builder.setFontSize(8.503937F, "header_");

        float headerBlockSpacing = 11.338583F;
        builder.setDimension(headerBlockSpacing, "header_block_spacing");

        float headerContactRatio = 0.4F;
        builder.setDimension(headerContactRatio, "header_contact_ratio");

        float headerLogoWidth = 85.039375F;
        builder.setDimension(headerLogoWidth, "header_logo_width");

        float minHeaderLogoWidth = 42.519688F;
        builder.setDimension(minHeaderLogoWidth, "min_header_logo_width");

        float maxHeaderLogoWidth = 170.07875F;
        builder.setDimension(maxHeaderLogoWidth, "max_header_logo_width");

        float headerLogoHeight = 42.519688F;
        builder.setDimension(headerLogoHeight, "header_logo_height");

        // Max height for report header/cover page banner
        float reportHeaderBannerMaxHeight = 85.039375F;
        builder.setDimension(reportHeaderBannerMaxHeight, "report_header_banner_max_height");

        float reportHeaderBannerMinMaxHeight = 14.173229F;
        builder.setDimension(reportHeaderBannerMinMaxHeight, "min_report_header_banner_max_height");

        float reportHeaderBannerMaxMaxHeight = 170.07875F;
        builder.setDimension(reportHeaderBannerMaxMaxHeight, "max_report_header_banner_max_height");

        // Horizontal component styles
        float horizontalRowCellSpacing = 11.338583F;
        builder.setDimension(horizontalRowCellSpacing, "horizontal_row_cell_spacing");

        float intraCellSpacing = 11.338583F;
        builder.setDimension(intraCellSpacing, "intra_cell_spacing");

        builder.setFontSize(9.92126F, "image_details_full_page_image_max_font_size");
        float horizontalCellImageRatio = 0.6F;
        builder.setDimension(horizontalCellImageRatio, "horizontal_cell_image_ratio");

        float horizontalCellCommentHeight = 19.84252F;
        builder.setDimension(horizontalCellCommentHeight, "horizontal_cell_comment_line_height");

        float verticalIntraCellSpacing = 8.503937F;
        builder.setDimension(verticalIntraCellSpacing, "vertical_intra_cell_spacing");

        builder.setFontSize(7.0866146F, "caption_element_style_");
        float captionElementSpacing = 5.6692915F;
        builder.setDimension(captionElementSpacing, "caption_element_style_spacing");

        // Header sizes fall with each level, 14.17, 11.34 and 10.63; Body reuses the base size, so
        // it follows any change to setBaseSize.
        builder.setFontSize(14.173229F, "report_header_chunk_", ParagraphChunk.ParagraphLevel.Level_1.toString());
        builder.setFontSize(11.338583F, "report_header_chunk_", ParagraphChunk.ParagraphLevel.Level_2.toString());
        builder.setFontSize(10.629922F, "report_header_chunk_", ParagraphChunk.ParagraphLevel.Level_3.toString());
        float baseSize = builder.getBaseSize();
        builder.setFontSize(baseSize, "report_header_chunk_", ParagraphChunk.ParagraphLevel.Body.toString());
        // Very large for cover page
        builder.setFontSize(25.511812F, "COVER_PAGE_STYLE_SHEET", "report_header_chunk_", ParagraphChunk.ParagraphLevel.Level_1.toString());
        // The cover-page overrides cover Levels 1 to 3 only; Body has no cover entry here.
        builder.setFontSize(19.84252F, "COVER_PAGE_STYLE_SHEET", "report_header_chunk_", ParagraphChunk.ParagraphLevel.Level_2.toString());
        builder.setFontSize(14.173229F, "COVER_PAGE_STYLE_SHEET", "report_header_chunk_", ParagraphChunk.ParagraphLevel.Level_3.toString());

        // Padding per level is keyed by getPaddingKey and shrinks from 14.17 at Level 1 to 2.83
        // for Body.
        builder.setDimension(14.173229F, ParagraphChunk.ParagraphLevel.Level_1.getPaddingKey());
        builder.setDimension(11.338583F, ParagraphChunk.ParagraphLevel.Level_2.getPaddingKey());
        builder.setDimension(8.503937F, ParagraphChunk.ParagraphLevel.Level_3.getPaddingKey());
        builder.setDimension(2.8346457F, ParagraphChunk.ParagraphLevel.Body.getPaddingKey());

        builder.setDimension(7.0866146F, "report_contents_full_page_title_padding");
        builder.setDimension(11.338583F, "report_contents_row_spacing");

        // The builder itself is returned as the StyleSheet, so every setting above is in the
        // result.
        return builder;
    }
}
