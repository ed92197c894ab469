/*
 * Decodes image files and streams into bitmaps bounded by a requested size, rotates them, and
 * writes results back as JPEG at quality 80. Sizes are first read with a bounds-only decode,
 * passed to ImageUtils.calculateInSampleSize for a power-of-two sample rate, then used for the
 * real decode. Rotation comes either from the file's Exif tag (correctOrientationToFile,
 * readRotationDegrees) or from the caller. rotateBitmap recycles its input whenever it returns a
 * new bitmap, so callers must use only its return value afterwards.
 */
package app.image;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.media.ExifInterface;
import android.util.Log;

import com.bumptech.glide.load.resource.bitmap.TransformationUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import com.bumptech.glide.load.engine.bitmap_recycle.LruBitmapPool;

import app.layout2.MutableRect;
import app.util.FileCopyUtils;
import app.util.StringUtils;

/**
 * Utility for rotating and resizing image files. If necessary they can be written as JPEG.
 * <p>
 * Exif orientation tags are processed, but only if the file extension is "jpg" or "jpeg".
 */
public class ImageRotator {

    /**
     * Apply any correction to the orientation so the picture is right way up.
     *
     * @param filePath the pathname to the file.
     */
    public static void correctOrientation(String filePath) {
        // Source and target are the same path, so the file is rewritten in place rather than
        // copied.
        correctOrientationToFile(filePath, filePath);
    }

    /**
     * Apply any correction to the orientation so the picture is right way up.
     *
     * @param sourceFilePath the pathname to the file.
     */
    private static boolean correctOrientationToFile(String sourceFilePath, String targetPath) {
        File inFile = new File(sourceFilePath);

        // First determine whether this file has Exif information.
        String ext = StringUtils.getExtension(sourceFilePath).toLowerCase();
        // Only names ending in jpg or jpeg are read for Exif; any other file returns false and is
        // left untouched.
        if (!ext.endsWith("jpg") && !ext.endsWith("jpeg")) {
            return false;
        }
        FileOutputStream fileOutputStream = null;
        try {
            ExifInterface exif = new ExifInterface(inFile.getAbsolutePath());
            // A missing orientation tag reads as ORIENTATION_NORMAL.
            int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
            // For the five listed values a plain copy is enough when the target differs; with the
            // same path the switch only breaks and the file is still decoded and re-encoded below.
            // Flip and transpose values skip the switch and always go through the re-encode.
            switch (orientation) {
                case ExifInterface.ORIENTATION_UNDEFINED:
                case ExifInterface.ORIENTATION_NORMAL:
                case ExifInterface.ORIENTATION_ROTATE_90:
                case ExifInterface.ORIENTATION_ROTATE_180:
                case ExifInterface.ORIENTATION_ROTATE_270:
                    File target = new File(targetPath);
                    if (!target.getAbsolutePath().equals(inFile.getAbsolutePath())) {
                        Log.d("ImageUtils", String.format("correctOrientation: ignoring[%d] '%s'", orientation, sourceFilePath));
                        FileCopyUtils.copyFile(inFile, target);
                        // Success here means the copy produced a non-empty target.
                        return target.length() > 0;
                    }
                    break;
            }

            // Use this to determine the size of the original image.
            ImageSize originalSize = readImageSize(inFile);

            // To limit the size of this image, define a scale factor. Note that a scale of '1' will
            // just decode the file but at full size. So, for tiny images decodeFile() will give us the original
            // (resized) image. This would be ok as no harm done, so we won't worry about zero.
            BitmapFactory.Options options = new BitmapFactory.Options();
            // Halving happens only while both halves stay at least 4096: a 9000x9000 image gets 2
            // and decodes at 4500x4500, while a 10000x8000 image gets 1 because 8000/2 is below
            // 4096.
            options.inSampleSize = ImageUtils.calculateInSampleSize(originalSize.getWidth(), originalSize.getHeight(), 4096, 4096);

            // A null decode means the file could not be read as an image; the target is not
            // written.
            Bitmap src = BitmapFactory.decodeFile(sourceFilePath, options);
            if (src == null) {
                return false;
            }
            // Glide's rotateImageExif applies the Exif orientation, including the flip values not
            // listed in the switch.
            Bitmap dst = TransformationUtils.rotateImageExif(new LruBitmapPool(1L), src, orientation);
            Log.d("ImageUtils", String.format("correctOrientation: rotating[%d] '%s'", orientation, sourceFilePath));

            // Opening the stream truncates the target, so it happens only after the source is
            // fully decoded; this matters when target and source are the same file.
            fileOutputStream = new FileOutputStream(targetPath);
            dst.compress(Bitmap.CompressFormat.JPEG, 80, fileOutputStream);
            src.recycle();
            dst.recycle();
            return true;

        } catch (IOException e) {
            // Exif read, copy and write errors all end in the false return below.
            e.printStackTrace();
        } finally {
            // The stream is closed here on both the success and the error paths.
            if (fileOutputStream != null) {
                try {
                    fileOutputStream.close();
                } catch (IOException ex) {
                    Log.e("ImageUtils", "correctOrientation: ", ex);
                }
            }
        }
        return false;
    }

    public static Bitmap decodeSampledBitmapFromFile(File file, int size, int rotation) {
        // Any rotation other than 0 or 180 swaps the axes, so the stored height (which becomes the
        // shown width) is sampled against size and the other side is passed as -1 to be ignored.
        boolean rotate = !(rotation == 0 || rotation == 180);
        Bitmap bitmap = decodeSampledFile(file, rotate ? -1 : size, rotate ? size : -1);
        if (bitmap == null) {
            return null;
        }
        // The bitmap is not rotated here; it is only resized by scaleBitmap against a size-by-size
        // square.
        return scaleBitmap(bitmap, size);
    }

    public static Bitmap decodeSampledFile(File file, int reqWidth, int reqHeight) {
        // First decode with inJustDecodeBounds = true to check dimensions
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        // With inJustDecodeBounds set no pixels are decoded; only outWidth and outHeight are
        // filled, or set to -1 when the file cannot be decoded, which makes calculateInSampleSize
        // return 1.
        BitmapFactory.decodeFile(file.getAbsolutePath(), options);

        // Calculate inSampleSize
        options.inSampleSize = ImageUtils.calculateInSampleSize(options.outWidth, options.outHeight, reqWidth, reqHeight);

        // Decode bitmap with inSampleSize set
        options.inJustDecodeBounds = false;
        // Returns null if the file cannot be decoded.
        return BitmapFactory.decodeFile(file.getAbsolutePath(), options);
    }

    /**
     * Maps the Exif orientation tag to 90, 180 or 270 degrees; flips, transposes, a missing tag
     * and any read error all give 0.
     */
    public static int readRotationDegrees(String filePath) {
        int rotate = 0;
        try {
            File imageFile = new File(filePath);
            ExifInterface exif = new ExifInterface(imageFile.getAbsolutePath());
            int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
            switch (orientation) {
                case ExifInterface.ORIENTATION_ROTATE_270:
                    rotate = 270;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_90:
                    rotate = 90;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    rotate = 180;
                    break;
            }
            Log.i("RotateImage", filePath + " - Exif orientation: " + orientation);
            Log.i("RotateImage", filePath + " - Rotate value: " + rotate);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return rotate;
    }

    /**
     * Bounds-only decode; an unreadable file yields -1 for both sides.
     */
    public static ImageSize readImageSize(File inFile) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(inFile.getAbsolutePath(), options);
        return new ImageSize(options.outWidth, options.outHeight);
    }

    /**
     * This read advances the stream, so a later full decode needs a new stream opened from the
     * start.
     */
    public static ImageSize readImageSizeFromStream(InputStream inputStream) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeStream(inputStream, null, options);
        return new ImageSize(options.outWidth, options.outHeight);
    }

    /**
     * JPEG sources go through the Exif path (a copy or an orientation-corrected re-encode); any
     * other format is decoded with the same 4096 sampling and written as JPEG at quality 80 with
     * no rotation.
     */
    public static boolean saveAsJpeg(String sourceFilePath, String targetFilePath) {
        String ext = StringUtils.getExtension(sourceFilePath).toLowerCase();
        if (ext.endsWith("jpg") || ext.endsWith("jpeg")) {
            return correctOrientationToFile(sourceFilePath, targetFilePath);
        }
        // The target is opened first, so it is created or truncated even when decoding then fails;
        // a null decode throws at compress and is caught as a false return.
        try (FileOutputStream fileOutputStream = new FileOutputStream(targetFilePath)) {
            ImageSize originalSize = readImageSize(new File(sourceFilePath));
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inSampleSize = ImageUtils.calculateInSampleSize(originalSize.getWidth(), originalSize.getHeight(), 4096, 4096);
            Bitmap bitmap = BitmapFactory.decodeFile(sourceFilePath, options);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 80, fileOutputStream);
            bitmap.recycle();
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
        return true;
    }

    /**
     * Output size comes from r after fitInside against a width-by-width square, truncated from
     * float to int; scaling is done without bilinear filtering.
     */
    public static Bitmap scaleBitmap(Bitmap bitmap, int width) {
        MutableRect target = new MutableRect(width, width);

        MutableRect r = new MutableRect(bitmap.getWidth(), bitmap.getHeight());
        r.fitInside(target);

        return Bitmap.createScaledBitmap(bitmap, (int) r.getWidth(), (int) r.getHeight(), false);
    }

    /**
     * The stream must be positioned at the start of the encoded image, and originalSize must be
     * its stored, unrotated size.
     */
    public static Bitmap decodeScaledRotated(InputStream inputStream, int rotation, ImageSize originalSize, ImageSize targetSize) {
        int width, height;
        // width and height are the size after rotation, so the sample rate and ratio are judged
        // against the image as it will be shown.
        if (rotation == 90 || rotation == 270) {
            width = originalSize.getHeight();
            height = originalSize.getWidth();
        } else {
            width = originalSize.getWidth();
            height = originalSize.getHeight();
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = ImageUtils.calculateInSampleSize(width, height, targetSize.getWidth(), targetSize.getHeight());
        Bitmap bitmap = BitmapFactory.decodeStream(inputStream, null, options);
        if (bitmap == null) {
            return null;
        }

        bitmap = rotateBitmap(bitmap, rotation);
        // The ratio is the smaller of the two fit ratios and never above 1, so the output fits
        // targetSize without upscaling. Example: 4000x3000 stored, rotation 90, target 1080x1920
        // gives width 3000, height 4000, sample 2, ratio min(0.36, 0.48) = 0.36 and a 1080x1440
        // output.
        float ratio = (float) targetSize.getWidth() / (float) width;
        ratio = Math.min(ratio, (float) targetSize.getHeight() / (float) height);
        ratio = Math.min(ratio, 1.0f);
        Bitmap output = Bitmap.createBitmap(Math.round(width * ratio), Math.round(height * ratio), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);
        // Drawing the whole rotated bitmap into the output rectangle performs the final scaling.
        canvas.drawBitmap(bitmap, new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight()), new Rect(0, 0, output.getWidth(), output.getHeight()), null);

        return output;
    }

    /**
     * Decodes at a sample rate for reqWidth by reqHeight, rotates by rotation degrees, and
     * overwrites the same path as JPEG at quality 80 whatever the original format; returns false
     * if decoding or writing fails.
     */
    public static boolean rotateFileInPlace(String filePath, int reqWidth, int reqHeight, int rotation) {
        File inFile = new File(filePath);
        FileOutputStream fileOutputStream = null;
        try {
            ImageSize originalSize = readImageSize(inFile);
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inSampleSize = ImageUtils.calculateInSampleSize(originalSize.getWidth(), originalSize.getHeight(), reqWidth, reqHeight);
            Bitmap src = BitmapFactory.decodeFile(filePath, options);
            if (src == null) {
                return false;
            }
            Bitmap dst = ImageRotator.rotateBitmap(src, rotation);
            Log.i("ImageUtils", "rotate: " + rotation);

            // The file is truncated only after decoding has finished, since source and destination
            // are the same path.
            fileOutputStream = new FileOutputStream(filePath);
            dst.compress(Bitmap.CompressFormat.JPEG, 80, fileOutputStream);
            src.recycle();
            dst.recycle();
            return true;

        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (fileOutputStream != null) {
                try {
                    fileOutputStream.close();
                } catch (IOException ex) {
                    Log.e("ImageUtils", "correctOrientation: ", ex);
                }
            }
        }
        return false;
    }

    /**
     * A rotation of 0 or a null bitmap returns the argument unchanged; otherwise a filtered
     * rotated copy is returned and the input is recycled, so it must not be used afterwards.
     */
    public static Bitmap rotateBitmap(Bitmap bitmap, int rotation) {
        if (rotation == 0 || bitmap == null) {
            return bitmap;
        }
        Matrix matrix = new Matrix();
        matrix.postRotate(rotation);
        // A rotation matrix of 90 or 270 swaps width and height in the new bitmap; other angles
        // give a larger bounding size.
        Bitmap rotatedBitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
        bitmap.recycle();
        return rotatedBitmap;
    }
}
