/*
 * Stacks child elements vertically with a fixed spacing and decides which of them fit on the
 * current page. fits then checks that the children marked as fitting form an unbroken run from the
 * start.
 */
package app.layout3;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import layout.LayoutElement;

public class FlowBlock<T extends LayoutElement> extends LayoutElement {
   private final float spacing;

   public FlowBlock(List<T> children, float spacing) {
      this.children = new ArrayList<>(children);
      this.spacing = spacing;
   }

   @Override
   public void measure(float availableWidth, float availableHeight) {
      float remainingHeight = availableHeight;
      boolean firstWrap = false;
      boolean nextElement = true;

      // Once an element continues elsewhere or does not fit, all following elements are marked as not fitting.
      for(Iterator<LayoutElement> iterator = this.children.iterator(); iterator.hasNext(); nextElement = false) {
         LayoutElement element = iterator.next();
         if (firstWrap) {
            element.setFits(false);
         } else {
            element.measure(availableWidth, remainingHeight);
            // Spacing is charged before every child except the first: with 100 available, spacing
            // 5 and heights 40, 50 and 20, the amounts left are 60, 5 and -20, so the third child
            // is marked not fitting.
            remainingHeight -= element.getMeasuredHeight() + (nextElement ? 0.0F : this.spacing);
            element.setFits(remainingHeight >= 0.0F);
            if (element.getContinuation() != null || !element.fits()) {
               firstWrap = true;
            }
         }
      }

      // The height is clamped at zero; it can exceed availableHeight when the last child measured
      // overflowed.
      this.setSize(availableWidth, Math.max(0.0F, availableHeight - remainingHeight));
   }

   @Override
   public boolean fits() {
      LayoutElement element;
      if (this.children.isEmpty()) {
         return super.fits();
      } else {
         boolean firstWrap = false;
         boolean firstNotWrapping = true;

         boolean visible;
         // firstNotWrapping carries the previous child's fits value and starts as true; the result
         // is true if any child fits.
         for(Iterator<LayoutElement> iterator = this.children.iterator(); iterator.hasNext(); firstNotWrapping = visible) {
            element = iterator.next();
            visible = element.fits();
            if (visible) {
               if (!firstNotWrapping) {
                  throw new IllegalStateException("every element after a true element must be preceded by a true element");
               }

               firstWrap = true;
            }
         }

         return firstWrap;
      }
   }

   @Override
   public void place(float x, float y) {
      this.setPosition(x, y);
      float currentY = y;

      for (LayoutElement element : this.children) {
         element.place(x, currentY);
         // Steps by measured height plus spacing.
         currentY -= element.getMeasuredHeight() + this.spacing;
      }

   }
}
