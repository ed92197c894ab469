/*
 * An image block that caps the offered size with its own limits before the usual image measuring.
 */
package app.layout3;

import app.layout2.LayoutSize;
import images.ImageSource;

public class ScaledBlock extends ImageBlock {
   private float maxHeight;
   private float maxWidth;

   public void setHeight(float height) {
      this.maxHeight = height;
   }

   @Override
   public void measure(float maxWidth, float maxHeight) {
      // A negative limit, which defaults to -1, means no cap; for example, a height cap of 100
      // with 300 offered measures against 100.
      if (this.maxWidth >= 0.0F) {
         maxWidth = Math.min(this.maxWidth, maxWidth);
      }

      if (this.maxHeight >= 0.0F) {
         maxHeight = Math.min(this.maxHeight, maxHeight);
      }

      super.measure(maxWidth, maxHeight);
   }

   public ScaledBlock(String imagePath, float scale, int quality, int rotation, LayoutSize size, ImageSource source) {
      super(imagePath, scale, quality, rotation, size, source);
      this.maxHeight = this.maxWidth = -1.0F;
   }
}
