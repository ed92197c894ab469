/*
 * Builds a column from a mixed list of chunks. Runs of keyed chunks become BlockSequences and
 * keyless chunks become plain TextBlocks. The children are stacked with an inter-block spacing
 * from the style sheet, and measure and place read the same dimension so that their vertical steps
 * agree.
 */
package app.layout3;

import java.util.ArrayList;
import java.util.List;

import document.StyleSheet;
import report.ReportContext;
import report.chunks.KeyValue;
import layout.LayoutElement;

public class ComplexBlockGroup extends LayoutElement {
   private final ReportContext context;
   private final List<KeyValue> chunks;
   private final String styleName;

   // Consecutive keyed chunks are grouped into one sequence; chunks without a key become plain text blocks.
   private void buildBlocks(ReportContext context, List<KeyValue> chunks, String style_name) {
      StyleSheet df = context.getStyles();
      List<KeyValue> bundle = new ArrayList<>();

      for (KeyValue chunk : chunks) {
         if (!chunk.hasKey()) {
            // A keyless chunk with an empty value produces nothing and does not split a run of
            // keyed chunks.
            if (!chunk.getValue().isEmpty()) {
               // Flushing the pending bundle before each text block keeps the order; for example,
               // k1, k2, a keyless text and k3 give a sequence of k1 and k2, then a text block,
               // then a sequence of k3.
               if (bundle.size() > 0) {
                  this.addChild(new BlockSequence(context, bundle, style_name));
                  bundle = new ArrayList<>();
               }

               this.addChild(new TextBlock(context.getTextMeasurer(), df.getFontSize(style_name), df.getFontName(style_name), chunk.getValue()));
            }
         } else {
            bundle.add(chunk);
         }
      }

      if (bundle.size() > 0) {
         this.addChild(new BlockSequence(context, bundle, style_name));
      }
   }

   @Override
   public void measure(float availableWidth, float availableHeight) {
      int elementCount = this.getChildCount();
      StyleSheet df = this.context.getStyles();
      float spacing = df.getDimension("complex_data_block_style_inter_block_spacing");
      // Spacing for the gaps between children is reserved up front; zero or one child needs none.
      float totalSpacing = (float)Math.max(0, elementCount - 1) * spacing;
      float remainingHeight = availableHeight - totalSpacing;

      for(int i = 0; i < elementCount; ++i) {
         LayoutElement element = this.getChild(i);
         element.measure(availableWidth, remainingHeight);
         remainingHeight -= element.getMeasuredHeight();
      }

      // The reported height includes the spacing: with 3 children, spacing 4 and 100 available,
      // children of 20, 30 and 10 leave 32, which gives a height of 68.
      this.setSize(availableWidth, availableHeight - remainingHeight);
   }

   @Override
   public void place(float x, float y) {
      this.setPosition(x, y);
      int elementCount = this.getChildCount();
      StyleSheet df = this.context.getStyles();
      float spacing = df.getDimension("complex_data_block_style_inter_block_spacing");
      float currentY = y;
      int i = 0;

      while(i < elementCount) {
         LayoutElement element = this.getChild(i);
         element.place(x, currentY);
         currentY -= element.getMeasuredHeight() + spacing;
         ++i;
      }

   }

   public ComplexBlockGroup(ReportContext context, List<KeyValue> chunks, String style_name) {
      this.context = context;
      this.chunks = chunks;
      this.styleName = style_name;
      this.buildBlocks(context, chunks, style_name);
   }
}
