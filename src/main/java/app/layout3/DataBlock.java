/*
 * Lays out one key-value pair as a bold key column beside a value column, separated by a fixed
 * gap. BlockSequence first measures each block to learn its key width, then calls setMaxWidth with
 * the widest width so that every row starts its value column at the same x.
 */
package app.layout3;

import document.StyleSheet;
import report.ReportContext;
import report.chunks.KeyValue;
import layout.LayoutElement;

public class DataBlock extends LayoutElement {
   private final ReportContext context;
   private final KeyValue chunk;
   private TextBlock key;
   private TextBlock value;
   private float width;
   private Float maxWidth;

   public float getWidth() {
      return this.width;
   }

   public void setMaxWidth(Float mw) {
      this.maxWidth = mw;
   }

   @Override
   public void place(float x, float y) {
      this.setPosition(x, y);
      if (this.fits()) {
         this.key.place(x, y);
         // setMaxWidth must be called before this point, because the Float is unboxed here; the
         // value starts one gap to the right of the shared key column.
         float valueX = x + 5.6692915F + this.maxWidth;
         this.value.place(valueX, y);
      }

   }

   @Override
   public void measure(float maxWidth, float maxHeight) {
      // The key column is capped at half of the width left after the gap: a maxWidth of 205.67
      // gives colWidth 100, and a setMaxWidth of 60 leaves 140 for the value.
      float colWidth = (maxWidth - 5.6692915F) / 2.0F;
      float alignColWidth = 0.0F;
      if (this.maxWidth == null) {
         alignColWidth = colWidth;
      } else {
         alignColWidth = Math.min(colWidth, this.maxWidth);
      }

      float actualValueWidth = maxWidth - 5.6692915F - alignColWidth;
      this.key.setText(this.context.getTextMeasurer().fitText(this.chunk.getKey(), colWidth, this.key.getLineHeight()));
      // The key text has already gone through fitText with colWidth, so its own measure is given a
      // very wide limit.
      this.key.measure(alignColWidth + 10000.0F, maxHeight);
      this.value.measure(actualValueWidth, maxHeight);
      if (this.maxWidth == null) {
         this.width = this.key.getMeasuredWidth();
      } else {
         this.width = alignColWidth;
      }

      this.setSize(this.width + 5.6692915F + this.value.getMeasuredWidth(), Math.max(this.key.getMeasuredHeight(), this.value.getMeasuredHeight()));
   }

   public DataBlock(ReportContext context, KeyValue chunk, String style_name) {
      this.context = context;
      this.chunk = chunk;
      StyleSheet df = context.getStyles();
      if (style_name == null) {
         style_name = "data_block_style";
      }

      this.key = new TextBlock(context.getTextMeasurer(), df.getFontSize(style_name), df.getPrefixedFontName("bold_", style_name), chunk.getKey());
      this.value = new TextBlock(context.getTextMeasurer(), df.getFontSize(style_name), df.getFontName(style_name), chunk.getValue());
      this.addChild(this.key);
      this.addChild(this.value);
   }
}
