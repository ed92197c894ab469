/*
 * Unpacks a report archive into the cache directory and reads it back. openArchive copies the
 * input stream to a timestamped file, extracts it under jrep_cache, and deletes that file whether
 * or not extraction succeeds. The resulting context keeps the extract directory, from which
 * readMeta and readReport parse meta.json and report.json with Gson; readReport accepts only
 * schema version 1 of type ios. Image references of the form "file:name" resolve to a file Uri
 * inside that directory and to a display name.
 */
package jrep;

import android.net.Uri;
import android.util.Log;

import app.util.FileCopyUtils;
import text.util.FileUtils;
import app.util.StringUtils;
import app.util.ZipUtils;

import com.meltalor.reportandrun.common.jrep.UnsupportedVersionException;
import com.meltalor.reportandrun.common.jrep.v1.meta.Meta;
import com.meltalor.reportandrun.common.jrep.v1.meta.Schema;
import com.meltalor.reportandrun.common.jrep.v1.model.Report;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

public class JRepContext implements ImageResolver {

    /**
     * Uses the same date pattern that JRepBuilder writes with.
     */
    public static final Gson JSON_MAPPER = new GsonBuilder().setDateFormat("yyyy-MM-dd'T'HH:mm:ssZ").create();

    /**
     * Ends in "/", so readMeta and readReport can add file names by plain concatenation.
     */
    private String extractDir;

    public static JRepContext openArchive(File cacheDir, InputStream is) throws IOException {
        String savedPath = saveStream(cacheDir, is);
        Log.i("JRepContext", "Saved jRep stream to " + savedPath);

        JRepContext context;
        try {
            context = extractArchive(cacheDir, savedPath);
        } finally {
            new File(savedPath).delete();
        }

        return context;
    }

    public static JRepContext extractArchive(File cacheDir, String zipResource) throws IOException {

        String extractDir = new File(cacheDir, "jrep_cache").getAbsolutePath() + "/";
        Log.i("JRepContext", "about to unzip jrep to " + extractDir);

        JRepContext repContext = new JRepContext();
        // A trailing slash is added to the path returned by ZipUtils.unzip to keep the extractDir
        // rule above.
        repContext.extractDir = ZipUtils.unzip(zipResource, extractDir, true) + "/";
        for (File f : new File(repContext.extractDir).listFiles()) {
            Log.i("JRepContext", "jrep contained: " + f.getAbsolutePath());
        }
        return repContext;
    }

    private static String saveStream(File cacheDir, InputStream is) {
        // The timestamp has one-second resolution, and Locale.US keeps its digits ASCII whatever
        // the device locale is.
        String filename = String.format("jrep_%s.jrep", new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.US).format(new Date()));
        String path = new File(cacheDir, filename).getAbsolutePath();
        FileCopyUtils.copyToPath(is, path);
        return path;
    }

    /**
     * @param imageFile a file name, optionally followed by ':' and a name
     * @return the Uri where this image exists in the local cache directory
     */
    @Override
    public Uri resolveUri(String imageFile) {
        imageFile = StringUtils.stripAccents(imageFile);
        String[] parts = imageFile.split(":");
        // Only a reference with exactly one colon is split: "a.jpg:Front" resolves to a.jpg, while
        // "a.jpg" and "a:b:c" are used whole.
        String filename = parts.length == 2 ? parts[0] : imageFile;
        return Uri.fromFile(fileInExtractDir(filename));
    }

    /**
     * Rejects names that leave the extract directory after canonicalisation, such as "../x.jpg";
     * the separator added to basePath stops a sibling directory whose name begins with the same
     * text from passing the prefix test.
     */
    private File fileInExtractDir(String filename) {
        File base = new File(extractDir);
        File file = new File(base, filename);
        try {
            String basePath = base.getCanonicalPath() + File.separator;
            if (!file.getCanonicalPath().startsWith(basePath)) {
                throw new IllegalArgumentException("Image is outside the archive: " + filename);
            }
        } catch (IOException e) {
            // A path that cannot be canonicalised is also reported as IllegalArgumentException, so
            // callers handle a single exception type.
            throw new IllegalArgumentException("Cannot resolve image: " + filename, e);
        }
        return file;
    }

    /**
     * @param imageFile a file name, optionally followed by ':' and a name
     * @return the name for this image
     */
    @Override
    public String resolveName(String imageFile) {
        imageFile = StringUtils.stripAccents(imageFile);
        // Returns the text after the first colon; the -1 limit keeps an empty suffix, so "a.jpg:"
        // gives an empty name, and "a:b:c" gives "b", unlike resolveUri.
        return !imageFile.contains(":") ? imageFile : imageFile.split(":", -1)[1];
    }

    /**
     * Deletes the extract directory recursively and returns what FileUtils.deleteRecursively
     * reports; afterwards the read methods find no files.
     */
    public boolean isValid() {
        return FileUtils.deleteRecursively(new File(extractDir));
    }

    public Meta readMeta() throws IOException {
        String meta = FileUtils.readFile(extractDir + "meta.json");
        return JSON_MAPPER.fromJson(meta, Meta.class);
    }

    public Report readReport() throws UnsupportedVersionException, IOException {

        // Verify the jrep version is supported
        Schema schema = readMeta().schema;
        // All four schema fields must match what JRepBuilder.createMeta writes; any other value
        // throws before report.json is read.
        if (schema.annotation_schema_version != 1
                || schema.annotation_schema_type != Schema.SchemaType.ios
                || schema.bundle_schema_version != 1
                || schema.bundle_schema_type != Schema.SchemaType.ios) {
            throw new UnsupportedVersionException();
        }

        String report = FileUtils.readFile(extractDir + "report.json");
        return JSON_MAPPER.fromJson(report, Report.class);
    }

    /**
     * Instances come only from extractArchive, which sets extractDir.
     */
    private JRepContext() {
    }
}
