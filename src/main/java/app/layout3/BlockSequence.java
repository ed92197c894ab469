/*
 * Lays out key-value chunks as a vertical stack of DataBlocks whose key columns share the widest
 * width found in a first measuring pass. When wrapping is on, measure keeps as children only the
 * blocks that fit on the current page. It stores the index of the first leftover block in a
 * BlockSequenceIterator, which the caller passes back through setPreviousIterator for the next
 * page.
 */
package app.layout3;

import java.util.ArrayList;
import java.util.List;

import report.ReportContext;
import report.chunks.KeyValue;
import layout.LayoutElement;
import layout.PageBudget;

public class BlockSequence extends LayoutElement {
   private boolean wrapping;
   private final List<KeyValue> chunks;
   private final List<DataBlock> blocks = new ArrayList<>();
   private BlockSequenceIterator previousIterator;
   private BlockSequenceIterator nextIterator;

   @Override
   public void measure(float pageWidthPoints, float pageHeightPoints) {
      if (this.blocks.isEmpty()) {
         this.setSize(0.0F, 0.0F);
      } else {
         // When wrapping, the child list is rebuilt on every measure, because the blocks shown
         // depend on the start index and on the space left.
         if (this.wrapping) {
            this.clearChildren();
         }

         // First pass: measure every block to find the widest key column.
         float uniformWidth = 0.0F;

         for (DataBlock block : this.blocks) {
            // This pass only collects widths; each block is measured again below with the shared
            // width.
            block.measure(pageWidthPoints, 2834.6458F);
            uniformWidth = Math.max(uniformWidth, block.getWidth());
         }

         int blockIndex = this.previousIterator != null ? this.previousIterator.index : 0;
         int limit = this.blocks.size();
         // Without wrapping, index starts at limit, so the continuation is always cleared below.
         this.nextIterator = this.new BlockSequenceIterator(this.wrapping ? blockIndex : limit);
         float actualWidth = 0.0F;
         float spaceLeft = pageHeightPoints;

         for(int i = blockIndex; i < limit; ++i) {
            DataBlock block = this.blocks.get(i);
            block.setMaxWidth(uniformWidth);
            block.measure(pageWidthPoints, spaceLeft);
            actualWidth = Math.max(actualWidth, block.getMeasuredWidth());
            if (this.wrapping) {
               // The first block that does not fit ends the page, and it and every later block are
               // left for the continuation.
               if (!block.fits()) {
                  break;
               }

               this.addChild(block);
               // For example, with five blocks starting at index 0, if blocks 0 and 1 fit and
               // block 2 does not, the continuation resumes at index 2.
               this.nextIterator.index = i + 1;
            }

            spaceLeft -= block.getMeasuredHeight();
         }

         if (this.nextIterator.index == limit) {
            this.nextIterator = null;
         }

         // The height is the space used, which is the sum of the measured heights of the blocks
         // visited before any break.
         this.setSize(actualWidth, pageHeightPoints - spaceLeft);
      }
   }

   @Override
   public boolean fits() {
      // A wrapping sequence on its first page that kept no block reports that it does not fit;
      // continuation pages may be empty and still fit.
      return super.fits() && (!this.wrapping || this.previousIterator != null || !this.children.isEmpty());
   }

   @Override
   public void place(float x, float y) {
      this.setPosition(x, y);
      float currentY = y;

      for (LayoutElement element : this.children) {
         element.place(x, currentY);
         currentY -= element.getMeasuredHeight();
      }

   }

   /**
    * Counts the chunks given to the constructor rather than the current children, so the result
    * does not change when wrapping removes blocks.
    */
   public boolean hasChildren() {
      return this.chunks.size() > 0;
   }

   public void setWrapping(boolean wrap) {
      this.wrapping = wrap;
   }

   public void setPreviousIterator(BlockSequenceIterator iterator) {
      this.previousIterator = iterator;
   }

   @Override
   public BlockSequenceIterator getContinuation() {
      return this.nextIterator;
   }

   public BlockSequence(ReportContext context, List<KeyValue> chunks, String style_name) {
      this.chunks = new ArrayList<>(chunks);

      for (KeyValue chunk : chunks) {
         DataBlock block = new DataBlock(context, chunk, style_name);
         this.addChild(block);
         this.blocks.add(block);
      }

   }

   public class BlockSequenceIterator extends PageBudget {
      private int index;

      public BlockSequenceIterator(int index) {
         this.index = index;
      }
   }
}
