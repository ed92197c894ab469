package app.image;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import app.bitmap.WrappedBitmap;
import images.ImageSource;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * An image that a document embeds. It is decoded lazily: the bounds when first asked for, the
 * pixels when the JPEG stream is needed, sampled down towards the target size and passed through
 * the filter.
 */
public abstract class DecodedImage {
    private ImageSource filter;
    private int targetWidth;
    private int targetHeight;
    private int quality = 90;
    private int width = -1;
    private int height = -1;
    private JpegImage jpeg;

    /** Opens the encoded image data. */
    protected abstract InputStream open() throws IOException;

    private void readBounds() {
        if (width >= 0) {
            return;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        try (InputStream in = open()) {
            BitmapFactory.decodeStream(in, null, options);
        } catch (IOException e) {
            options.outWidth = 0;
            options.outHeight = 0;
        }
        width = Math.max(1, options.outWidth);
        height = Math.max(1, options.outHeight);
    }

    public int getWidth() {
        readBounds();
        return width;
    }

    public int getHeight() {
        readBounds();
        return height;
    }

    /** Points per inch the image size is measured against. */
    public int getDensity() {
        return 72;
    }

    /** Power-of-two sample size that keeps the decoded image at least as large as the target. */
    public int getSampleSize() {
        int sample = 1;
        if (targetWidth <= 0 || targetHeight <= 0) {
            return sample;
        }
        while (getWidth() / (sample * 2) >= targetWidth && getHeight() / (sample * 2) >= targetHeight) {
            sample *= 2;
        }
        return sample;
    }

    public void setTargetSize(int width, int height) {
        if (width != targetWidth || height != targetHeight) {
            jpeg = null;
        }
        targetWidth = width;
        targetHeight = height;
    }

    public void setQuality(int quality) {
        this.quality = quality;
    }

    public int getQuality() {
        return quality;
    }

    public void setFilter(ImageSource filter) {
        this.filter = filter;
        jpeg = null;
    }

    public void setSource(ImageSource source) {
        if (source != null) {
            setFilter(source);
        }
    }

    public ImageSource getFilter() {
        return filter;
    }

    /** The encoded bytes as stored, or an empty array when they cannot be read. */
    public byte[] getBytes() {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (InputStream in = open()) {
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
        } catch (IOException e) {
            return new byte[0];
        }
        return out.toByteArray();
    }

    public byte[] getData() {
        return getBytes();
    }

    /** The pixels to embed, decoded once per target size. */
    public JpegImage toJpeg() {
        if (jpeg == null) {
            Bitmap bitmap = null;
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inSampleSize = getSampleSize();
            try (InputStream in = open()) {
                bitmap = BitmapFactory.decodeStream(in, null, options);
            } catch (IOException e) {
                bitmap = null;
            }
            if (bitmap == null) {
                // An unreadable image is embedded as a white square rather than failing the document.
                bitmap = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
                bitmap.eraseColor(0xffffffff);
            }
            JpegImage image = new WrappedBitmap(bitmap, quality);
            if (filter != null) {
                image = filter.filter(image);
                if (image instanceof WrappedBitmap) {
                    ((WrappedBitmap) image).setQuality(quality);
                }
            }
            jpeg = image;
        }
        return jpeg;
    }

    public JpegImage getJpegImage() {
        return toJpeg();
    }
}
