/*
 * Lays out and draws one image. Its natural size is the stored LayoutSize divided by scale and
 * converted from inches to points. measure fits that size into the offered box, place aligns it
 * inside the container rectangle according to the element's alignments, and draw paints it into
 * the content rectangle. The container is the space the element occupies, and the content is where
 * the image itself lands.
 */
package app.layout3;

import java.io.File;

import app.layout2.LayoutSize;
import app.layout2.MutableRect;
import app.layout2.PageUnits;
import rendering.Canvas2;
import app.image.DecodedImage;
import images.ImageSource;
import images.ScalableImageSource;
import layout.LayoutElement;

public class ImageBlock extends LayoutElement {
   private String imagePath;
   private float scale;
   private int quality = 90;
   private ImageSource source;
   /**
    * fillParent takes the full offered size in that dimension; fitContent shrinks the element to
    * the fitted image in that dimension.
    */
   private ImageBlock.ImageSizeMode widthMode;
   private ImageBlock.ImageSizeMode heightMode;
   /**
    * A value that is not positive turns off the scale adjustment in draw; both constructors start
    * it at -1.
    */
   private float scaleLimit;
   private int rotation;
   private DecodedImage decoded;
   private MutableRect container;
   private MutableRect content;
   private LayoutSize size;

   @Override
   public float getContentLeft() {
      return this.content.getLeft();
   }

   @Override
   public float getContentHeight() {
      return this.content.getHeight();
   }

   @Override
   public float getContentWidth() {
      return this.content.getWidth();
   }

   public LayoutSize getTextStyle() {
      return this.size;
   }

   public boolean isLandscape() {
      return this.size.getWidth() > this.size.getHeight();
   }

   /**
    * Stores its argument in scaleLimit, not in rotation; a positive value turns on the
    * ScalableImageSource adjustment in draw.
    */
   public void setRotation(float degrees) {
      this.scaleLimit = degrees;
   }

   public void setSizeMode(ImageBlock.ImageSizeMode widthMode, ImageBlock.ImageSizeMode heightMode) {
      this.widthMode = widthMode;
      this.heightMode = heightMode;
   }

   @Override
   public void measure(float maxWidth, float maxHeight) {
      float imgWidth = PageUnits.inchesToPoints(this.size.getWidth() / this.scale);
      float imgHeight = PageUnits.inchesToPoints(this.size.getHeight() / this.scale);
      this.container.setTopRight(maxWidth, maxHeight);
      this.content.setTopRight(imgWidth, imgHeight).scaleToFit(this.container);
      boolean changed = false;
      // A fitContent dimension replaces the offered limit with the fitted image's size, and the
      // content is then fitted again into the narrowed container.
      if (this.widthMode == ImageBlock.ImageSizeMode.fitContent) {
         maxWidth = this.content.getWidth();
         changed = true;
      }

      if (this.heightMode == ImageBlock.ImageSizeMode.fitContent) {
         maxHeight = this.content.getHeight();
         changed = true;
      }

      if (changed) {
         this.container.setTopRight(maxWidth, maxHeight);
         this.content.setTopRight(imgWidth, imgHeight).scaleToFit(this.container);
      }

      this.setSize(maxWidth, maxHeight);
   }

   @Override
   public void place(float x, float y) {
      // y is the top edge, and the container extends downward by the measured height.
      this.container.setBounds(x, y, x + this.getMeasuredWidth(), y - this.getMeasuredHeight());
      float imgWidth = PageUnits.inchesToPoints(this.size.getWidth() / this.scale);
      float imgHeight = PageUnits.inchesToPoints(this.size.getHeight() / this.scale);
      // The content is fitted again because the container now has its final position.
      this.content.setTopRight(imgWidth, imgHeight).scaleToFit(this.container);
      switch(this.getHorizontalAlignment()) {
      case start:
         this.content.alignLeft(this.container);
         break;
      case middle:
         this.content.centerHorizontally(this.container);
         break;
      case end:
         this.content.alignRight(this.container);
         break;
      // For other alignment values the content keeps the position that scaleToFit gave it.
      default:
         break;
      }

      switch(this.getVerticalAlignment()) {
      case start:
         this.content.alignTop(this.container);
         break;
      case middle:
         this.content.centerVertically(this.container);
         break;
      case end:
         this.content.alignBottom(this.container);
         break;
      default:
         break;
      }

      this.setPosition(x, y);
   }

   @Override
   public void draw(Canvas2 canvas) {
      // The image is loaded lazily on the first draw.
      if (this.decoded == null) {
         this.decoded = canvas.getImageLoader().load(new File(this.imagePath));
         this.decoded.setSource(this.source);
      }

      // Converts the drawn rectangle back to inches at the original scale and truncates the result
      // to whole numbers.
      this.decoded.setTargetSize((int)PageUnits.pointsToInches(this.content.getWidth() * this.scale), (int)PageUnits.pointsToInches(this.content.getHeight() * this.scale));
      this.decoded.setQuality(this.quality);
      if (this.source instanceof ScalableImageSource) {
         ScalableImageSource scalable = (ScalableImageSource)this.source;
         if (this.scaleLimit > 0.0F) {
            // Uses the image height for rotations that are multiples of 180 and the width for all
            // other rotations.
            int w = this.rotation % 180 == 0 ? this.decoded.getHeight() : this.decoded.getWidth();
            float scaleFactor = this.content.getHeight() / ((float)w / (float)this.decoded.getDensity());
            // For example, a content height of 144, w of 600 and density of 300 give 144 / 2 = 72,
            // and a scaleLimit of 36 then sets the scale to 0.5.
            scaleFactor = this.scaleLimit / scaleFactor;
            scalable.setScale(scaleFactor);
         }
      }

      canvas.drawImage(this.decoded, this.content.getLeft(), this.content.getBottom(), this.content.getWidth(), this.content.getHeight(), this.rotation);
   }

   public ImageBlock(String imagePathf, float scale, int quality, int rotation, LayoutSize size, ImageSource source) {
      this.widthMode = this.heightMode = ImageBlock.ImageSizeMode.fillParent;
      this.scaleLimit = -1.0F;
      this.container = new MutableRect();
      this.content = new MutableRect();
      this.imagePath = imagePathf;
      this.scale = scale;
      this.quality = quality;
      this.source = source;
      this.size = size;
      // Rotations other than 0 and 180 swap width and height, so a 4 by 2 size rotated by 90 is
      // laid out as 2 by 4.
      if (rotation != 0 && rotation != 180) {
         this.size = new LayoutSize(size.getHeight(), this.size.getWidth());
      }

      this.rotation = rotation;
   }

   /**
    * Wraps an image that is already decoded: its width and height become the layout size, and
    * there is no file path. Because source stays null, the scalable branch in draw is skipped.
    */
   public ImageBlock(DecodedImage decoded, float scale, int quality) {
      this.widthMode = this.heightMode = ImageBlock.ImageSizeMode.fillParent;
      this.scaleLimit = -1.0F;
      this.container = new MutableRect();
      this.content = new MutableRect();
      this.decoded = decoded;
      this.scale = scale;
      this.quality = quality;
      this.size = new LayoutSize(decoded.getWidth(), decoded.getHeight());
      this.rotation = 0;
   }

   public static enum ImageSizeMode {
      fillParent,
      fitContent;

   }
}
