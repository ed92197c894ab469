/*
 * Draws the sticky section headers for the show/hide sections list: a band filled in the focus
 * colour, with the section's title written near its lower left corner. The title comes from the
 * section key of the view holder, which must be a ShowHideSectionAdapter.ViewHolder. Three known
 * keys map to string resources, and any other key is drawn as it is.
 */
package com.meltalor.reportandrun.localapp.activities.exportation.settings.sections;

import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.text.TextPaint;

import androidx.recyclerview.widget.RecyclerView;

import com.meltalor.reportandrun.R;

import headers.StickyHeaderDecoration;

public class SectionHeaderDecoration extends StickyHeaderDecoration {

    /**
     * One paint is used for both the background fill and the text, so its colour is reset before
     * each use.
     */
    private final TextPaint textPaint = new TextPaint();
    private final Resources resources;

    private final int focusColor;
    private final int primaryColor;

    protected int horizontalMargin = 0;
    protected int verticalMargin = 0;

    public SectionHeaderDecoration(Resources resources) {
        super(resources.getDimensionPixelSize(R.dimen.show_hide_header_height),
                resources.getDimensionPixelSize(R.dimen.setting_vert_margin_small),
                0);

        this.resources = resources;
        horizontalMargin = resources.getDimensionPixelSize(R.dimen.setting_hor_margin);
        verticalMargin = resources.getDimensionPixelSize(R.dimen.setting_vert_margin_small);
        focusColor = resources.getColor(R.color.colorFocusBackground);
        primaryColor = resources.getColor(R.color.colorPrimaryDark);

        textPaint.setAntiAlias(true);
        textPaint.setTextSize(resources.getDimension(R.dimen.header_text_size));
        textPaint.setHinting(Paint.HINTING_ON);
        textPaint.setFlags(textPaint.getFlags() | Paint.SUBPIXEL_TEXT_FLAG);
    }

    @Override
    protected void drawHeader(Canvas c, RecyclerView parent, RecyclerView.State state, Rect bounds, RecyclerView.ViewHolder viewHolder) {
        textPaint.setColor(focusColor);
        c.drawRect(bounds, textPaint);

        // The cast fails for holders from any other adapter.
        ShowHideSectionAdapter.ViewHolder holder = (ShowHideSectionAdapter.ViewHolder) viewHolder;
        textPaint.setColor(primaryColor);

        String title = holder.getSectionKey();
        if ("header_".equals(title)) {
            title = resources.getString(R.string.show_hide_section_header_sections);
        } else if ("image_".equals(title)) {
            title = resources.getString(R.string.show_hide_section_image_sections);
        } else if ("footer_".equals(title)) {
            title = resources.getString(R.string.show_hide_section_footer_sections);
        }

        // The baseline sits the font's descent plus verticalMargin above the bottom edge, so
        // descenders end verticalMargin pixels above it. The text starts horizontalMargin pixels
        // in from the left edge.
        c.drawText(title,
                bounds.left + horizontalMargin,
                bounds.bottom - textPaint.getFontMetrics().descent - verticalMargin,
                textPaint);
    }

}
