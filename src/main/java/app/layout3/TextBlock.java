/*
 * Lays out a string with the Measurer into TextLines. Without wrapping, the text is one block that
 * must fit whole; with wrapping, it can be split across pages. In wrapping mode, getContinuation
 * returns a TextLineIterator that holds the next line index, and the caller passes it back through
 * setPreviousIterator so that the next page resumes there. A null layout means that nothing fits,
 * and both fits and draw check for it.
 */
package app.layout3;

import app.report.Measurer;
import rendering.Canvas2;
import app.render.TextLines;
import layout.LayoutElement;
import layout.PageBudget;

public class TextBlock extends LayoutElement {
   private TextLines layout;
   private final Measurer measurer;
   private final float lineHeight;
   private final String textStyle;
   private boolean wrapping;
   private TextBlock.TextLineIterator previousIterator;
   private TextBlock.TextLineIterator nextIterator;
   private String text;
   private float padding;

   @Override
   public boolean fits() {
      return super.fits() && this.layout != null;
   }

   @Override
   public void place(float x, float y) {
      // Padding moves the text down from y and is also counted in the measured height.
      this.setPosition(x, y - this.padding);
   }

   // Lays out as many lines as fit, starting after the lines already shown on a previous page.
   private void layoutWrapped(float availableWidth, float availableHeight) {
      // The continuation is cleared first, so a call with no space leaves none; layout and size
      // are then left as they were.
      this.nextIterator = null;
      if (!(availableWidth <= 0.0F) && !(availableHeight <= 0.0F)) {
         this.layout = this.measurer.createLayout(this.text, availableWidth, this.lineHeight);
         int layoutHeight = this.layout.getLineCount();
         int lineIndex = this.previousIterator != null ? this.previousIterator.index : 0;
         this.layout.setStartLine(lineIndex);
         int lastVisibleLine = -1;
         this.nextIterator = new TextLineIterator(layoutHeight);
         TextLines localLayout = this.layout;

         for(; lineIndex < layoutHeight; ++lineIndex) {
            localLayout.setEndLine(lineIndex);
            float blockHeight = localLayout.getHeight() + this.padding;
            if (!(blockHeight < availableHeight)) {
               break;
            }

            this.nextIterator.index = lineIndex + 1;
            lastVisibleLine = lineIndex;
         }

         // Not even the starting line fitted, so the block shows nothing and has no continuation.
         if (lastVisibleLine < 0) {
            this.layout = null;
            this.nextIterator = null;
         } else {
            // All remaining lines fitted, so nothing is left for a later page.
            if (this.nextIterator.index >= layoutHeight) {
               this.nextIterator = null;
            }

            // The end line is reset because the loop may have left it one past the last visible
            // line.
            localLayout.setEndLine(lastVisibleLine);
            this.setSize(localLayout.getWidth(), localLayout.getHeight() + this.padding);
         }

      }
   }

   private void layoutSingleLine(float availableWidth, float availableHeight) {
      if (!(availableWidth <= 0.0F) && !(availableHeight <= 0.0F)) {
         this.layout = this.measurer.createLayout(this.text, availableWidth, this.lineHeight);
         float blockHeight = this.layout.getHeight() + this.padding;
         // Unlike the wrapped path, a height exactly equal to the available space is accepted
         // here.
         if (blockHeight > availableHeight) {
            this.layout = null;
         } else {
            this.setSize(this.layout.getWidth(), blockHeight);
         }

      }
   }

   public float getLineHeight() {
      return this.lineHeight;
   }

   @Override
   public void measure(float maxWidth, float maxHeight) {
      if (this.wrapping) {
         this.layoutWrapped(maxWidth, maxHeight);
      } else {
         this.layoutSingleLine(maxWidth, maxHeight);
      }

   }

   @Override
   public PageBudget getContinuation() {
      return this.nextIterator;
   }

   @Override
   public void draw(Canvas2 page) {
      if (this.layout != null) {
         page.drawText(this.textStyle, this.lineHeight, this.layout, this.getLeft(), this.getTop());
      }
   }

   public void setWrapping(boolean wrap) {
      this.wrapping = wrap;
   }

   public void setPreviousIterator(TextBlock.TextLineIterator iterator) {
      this.previousIterator = iterator;
   }

   public void setText(String text) {
      this.text = text;
   }

   public void setPadding(float padding) {
      this.padding = padding;
   }

   public TextBlock(Measurer measurer, float lineHeight, String textStyle, String text) {
      this.wrapping = false;
      this.measurer = measurer;
      this.lineHeight = lineHeight;
      this.textStyle = textStyle;
      this.text = text;
   }

   /**
    * The same block with the style given before the line height.
    */
   public TextBlock(Measurer measurer, String textStyle, float lineHeight, String text) {
      this(measurer, lineHeight, textStyle, text);
   }

   public static class TextLineIterator extends PageBudget {
      private int index;

      public TextLineIterator(int index) {
         this.index = index;
      }
   }
}
