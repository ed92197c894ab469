/*
 * Writes a report as a zip archive: report.json and meta.json serialized with Gson, then one entry
 * per image in a fixed order of company logo, group image, then each non-empty item image. When
 * both size limits are positive, an image whose width or height reaches its limit is decoded
 * scaled and rotated, re-encoded as JPEG in a cache temp file with its EXIF orientation set to
 * normal, and then copied in; other images are copied unchanged. The listener is called after each
 * image against a total that countEntries works out before writing. If writing fails, the output
 * path is deleted and the exception is rethrown.
 */
package jrep;

import android.content.Context;
import android.graphics.Bitmap;
import android.media.ExifInterface;
import android.os.Build;
import android.util.Log;

import app.image.ImageRotator;
import app.image.ImageSize;
import app.util.FileCopyUtils;
import app.util.StringUtils;

import com.meltalor.reportandrun.common.jrep.v1.meta.Generation;
import com.meltalor.reportandrun.common.jrep.v1.meta.Meta;
import com.meltalor.reportandrun.common.jrep.v1.meta.Schema;
import com.meltalor.reportandrun.common.jrep.v1.model.Company;
import com.meltalor.reportandrun.common.jrep.v1.model.Report;
import com.meltalor.reportandrun.common.jrep.v1.model.ReportGroup;
import com.meltalor.reportandrun.common.jrep.v1.model.ReportImage;
import com.meltalor.reportandrun.common.jrep.v1.model.ReportItem;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Date;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

public class JRepBuilder {

    private final Context context;
    private String outputPath;
    private Report report;
    private ImageStore imageSource;
    /**
     * Resize bounds; zero or a negative value in either one turns resizing off for every image.
     */
    private int maxWidth;
    private int maxHeight;
    private ProgressListener progressListener;

    public JRepBuilder(Context context, String outputPath, Report report, ImageStore imageSource,
                       int maxWidth, int maxHeight, ProgressListener progressListener) {

        this.context = context;
        this.outputPath = outputPath;
        this.report = report;
        this.imageSource = imageSource;
        this.maxWidth = maxWidth;
        this.maxHeight = maxHeight;
        this.progressListener = progressListener;
    }

    /**
     * Applies the same checks as the write loop in writeArchive, so the last progress call reaches
     * the total; for example, a logo, no group image, and items with filenames "a", "" and "b"
     * give 3.
     */
    private int countEntries() {
        int total = 0;
        if (hasCompanyLogo()) {
            total++;
        }
        if (hasGroupImage()) {
            total++;
        }
        for (ReportItem item : report.reportItems) {
            for (ReportImage image : item.images) {
                if (!StringUtils.isEmptyString(image.filename)) {
                    total++;
                }
            }
        }
        return total;
    }

    /**
     * Fixed app version strings, the SDK level, Build.DEVICE, the current time, and schema version
     * 1 of type ios for both bundle and annotation, which is exactly what JRepContext.readReport
     * accepts.
     */
    private Meta createMeta() {

        Generation gen = new Generation();
        gen.app_build_version_number = "1.14.2";
        gen.app_release_version_number = String.valueOf(178);
        gen.os_type = Generation.OSType.android;
        gen.os_version = String.valueOf(Build.VERSION.SDK_INT);
        gen.date = new Date();
        gen.platform = Build.DEVICE;

        Schema schema = new Schema();
        schema.bundle_schema_version = 1;
        schema.bundle_schema_type = Schema.SchemaType.ios;
        schema.annotation_schema_version = 1;
        schema.annotation_schema_type = Schema.SchemaType.ios;

        Meta meta = new Meta();
        meta.generation = gen;
        meta.schema = schema;

        return meta;
    }

    /**
     * Keeps the text before the first colon, so "photo.jpg:Front door" becomes "photo.jpg"; a name
     * without a colon is returned unchanged.
     */
    public static String entryName(String filename) {
        return !filename.contains(":") ? filename : filename.split(":")[0];
    }

    private boolean hasCompanyLogo() {
        Company company = report.company;
        return (company != null && !StringUtils.isEmptyString(company.logoFilename));
    }

    private boolean hasGroupImage() {
        ReportGroup group = report.reportGroup;
        return group != null && !StringUtils.isEmptyString(group.reportGroupImageFilename);
    }

    /**
     * The zip entry uses the stripped name, but the store is still queried with the full filename,
     * including any colon suffix.
     */
    private void writeImageEntry(ZipOutputStream zipOut, String filename) throws IOException {
        zipOut.putNextEntry(new ZipEntry(entryName(filename)));
        ImageSize originalSize = imageSource.getSize(filename);
        // Resizes when either side meets or exceeds its limit; for example, 4000x3000 with limits
        // 1600x1600 is resized, 1600x900 is also resized because of the >=, and 1200x900 is copied
        // unchanged.
        if (maxWidth > 0 && maxHeight > 0 && (originalSize.getWidth() >= maxWidth || originalSize.getHeight() >= maxHeight)) {
            Bitmap resized = ImageRotator.decodeScaledRotated(
                    imageSource.openStream(filename),
                    imageSource.getByteCount(filename),
                    originalSize,
                    new ImageSize(maxWidth, maxHeight)
            );
            // A null bitmap means decoding failed; throwing here makes writeArchive delete the
            // archive it was writing.
            if (resized == null) {
                throw new IOException("Could not decode " + filename);
            }
            // The bitmap goes through a temp file so that its EXIF data can be edited before the
            // bytes are copied into the zip.
            File temp = File.createTempFile("output_image", "jpeg.tmp",context.getCacheDir());
            temp.deleteOnExit();
            FileOutputStream fos = new FileOutputStream(temp);
            resized.compress(Bitmap.CompressFormat.JPEG, 70, fos);
            fos.close();

            //reset Orientation in temp
            ExifInterface ei = new ExifInterface(temp.getAbsolutePath());
            ei.setAttribute(ExifInterface.TAG_ORIENTATION, String.valueOf(ExifInterface.ORIENTATION_NORMAL));
            // saveAttributes rewrites the temp file in place, so it has to finish before the file
            // is reopened for copying.
            ei.saveAttributes();

            FileInputStream fis = new FileInputStream(temp);
            try {
                FileCopyUtils.copyStream(fis, zipOut);
            } finally {
                fis.close();
                // The temp file is removed even if copying fails; the deleteOnExit call above
                // covers the case where this line is never reached.
                temp.delete();
            }
        } else {
            // Images below the limits, and every image when resizing is off, are streamed as
            // stored without re-encoding.
            InputStream in = imageSource.openStream(filename);
            try {
                FileCopyUtils.copyStream(in, zipOut);
            } finally {
                in.close();
            }
        }
    }

    /**
     * Writes both JSON entries first, then the images in the order countEntries counted them,
     * passing a 1-based index to the listener after each one; a report with no images never calls
     * the listener.
     */
    public void writeArchive() throws IOException {

        FileOutputStream fileOutputStream = new FileOutputStream(outputPath);
        ZipOutputStream zipOut = new ZipOutputStream(new BufferedOutputStream(fileOutputStream));
        int totalEntries = countEntries();

        try {
            // The date pattern matches JRepContext.JSON_MAPPER so that dates written here parse
            // back when read; pretty printing only changes the layout.
            Gson mapper = new GsonBuilder().setDateFormat("yyyy-MM-dd'T'HH:mm:ssZ").setPrettyPrinting().create();

            zipOut.putNextEntry(new ZipEntry("report.json"));
            // The JSON is encoded explicitly as UTF-8 rather than with the platform default
            // charset.
            zipOut.write(mapper.toJson(report).getBytes("UTF-8"));

            zipOut.putNextEntry(new ZipEntry("meta.json"));
            zipOut.write(mapper.toJson(createMeta()).getBytes("UTF-8"));

            int currentEntry = 0;

            if (hasCompanyLogo()) {
                writeImageEntry(zipOut, report.company.logoFilename);
                progressListener.onProgress(++currentEntry, totalEntries);
            }

            if (hasGroupImage()) {
                writeImageEntry(zipOut, report.reportGroup.reportGroupImageFilename);
                progressListener.onProgress(++currentEntry, totalEntries);
            }

            for (ReportItem item : report.reportItems) {
                for (ReportImage image : item.images) {
                    if (StringUtils.isEmptyString(image.filename)) {
                        continue;
                    }
                    writeImageEntry(zipOut, image.filename);
                    progressListener.onProgress(++currentEntry, totalEntries);
                }
            }

        } catch (Exception e) {
            // Any failure, unchecked ones included, is logged, the output path deleted and the
            // same exception rethrown; precise rethrow lets the method still declare only
            // IOException.
            Log.e("JRepBuilder", "export: ", e);
            // remove the file on exception
            new File(outputPath).delete();
            throw e;
        } finally {
            // Closing the zip stream writes the archive's central directory and closes the
            // buffered and file streams beneath it.
            zipOut.close();
        }
    }

    /**
     * Gets the number of images written so far and the total from countEntries, on the thread that
     * called writeArchive.
     */
    public interface ProgressListener {
        void onProgress(int p, int outOf);
    }
}
