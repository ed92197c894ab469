/*
 * A zero-size placeholder element that only records its position when placed.
 */
package app.layout3;

import layout.LayoutElement;

public class EmptyBlock extends LayoutElement {
   @Override
   public void measure(float maxWidth, float maxHeight) {
      this.setSize(0.0F, 0.0F);
   }

   @Override
   public void place(float x, float y) {
      this.setPosition(x, y);
   }
}
