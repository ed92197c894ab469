/*
 * Reserves vertical space across the full offered width and draws a horizontal line along its top
 * edge.
 */
package app.layout3;

import rendering.Canvas2;
import layout.LayoutElement;

public class SpacerBlock extends LayoutElement {
   private float height;
   private float extraHeight;

   @Override
   public void measure(float maxWidth, float maxHeight) {
      // If the width or height is not positive, the previous size is left unchanged.
      if (!(maxWidth <= 0.0F) && !(maxHeight <= 0.0F)) {
         this.setSize(maxWidth, this.height + this.extraHeight);
      }
   }

   @Override
   public void place(float x, float y) {
      this.setPosition(x, y - this.height);
   }

   @Override
   public void draw(Canvas2 page) {
      page.drawLine(this.getLeft(), this.getTop(), this.getRight(), this.getTop());
   }
}
