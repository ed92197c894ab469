/*
 * An image block that ignores the size and position offered by its parent and lays itself out from
 * its own stored edge fields; layoutAll runs both steps without a parent.
 */
package app.layout3;

import app.layout2.LayoutSize;
import images.ImageSource;

public class FixedBlock extends ImageBlock {
   private float left;
   private float bottom;
   private float right;
   private float top;

   @Override
   public void measure(float maxWidth, float maxHeight) {
      // The stored top is passed as the width limit and the stored right as the height limit.
      super.measure(this.top, this.right);
   }

   @Override
   public void place(float x, float y) {
      // The stored bottom becomes x and the stored left becomes y.
      super.place(this.bottom, this.left);
   }

   public void layoutAll() {
      super.measure(this.top, this.right);
      super.place(this.bottom, this.left);
   }

   @Override
   public boolean fits() {
      return true;
   }

   public void setBottom(float bottom) {
      this.bottom = bottom;
   }

   public void setRight(float right) {
      this.right = right;
   }

   public void setTop(float top) {
      this.top = top;
   }

   public void setLeft(float left) {
      this.left = left;
   }

   public FixedBlock(String imagePath, float scale, int quality, int rotation, LayoutSize size, ImageSource source) {
      super(imagePath, scale, quality, rotation, size, source);
   }
}
