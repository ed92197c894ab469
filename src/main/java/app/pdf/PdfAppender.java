package app.pdf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.util.Log;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.channels.FileChannel;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import app.image.DecodedImage;
import app.image.JpegImage;

/**
 * This class appends the Jpeg image data for the drawn placeholders to a PDF
 * as an incremental update.
 */
public class PdfAppender {
    /**
     * Anti-aliasing, filtering and dithering are off, so each placeholder pixel is drawn with its
     * exact colour.
     */
    private static final Paint paint = new Paint();

    static{
        paint.setAntiAlias(false);
        paint.setColorFilter(null);
        paint.setFilterBitmap(false);
        paint.setDither(false);
    }

    private Map<String, DecodedImage> images;
    private List<Bitmap> bitmaps;

    public PdfAppender()
    {
        images = new HashMap<>();
        bitmaps = new ArrayList<>();
    }
    


    /**
     * Write the startxref pointer and the end-of-file marker
     */
    private void writeStartXref(FileOutputStream stream, long position) throws IOException
    {
        // "%%%%" in the format string yields the literal "%%EOF".
        stream.write(String.format(Locale.US, "startxref\n%d\n%%%%EOF", position).getBytes(Charset.forName("ascii")));
    }

    /**
     * Append the image data for each placeholder to the file
     * @param stream the stream to write to
     * @param offset the start of this yet-unwritten data
     * @param lastObjectNumber the last object number assigned by the preparer
     * @param placeholders the placeholders to write
     * @param images the images to write
     * @param reporter the progress reporter (can be null)
     * @return a list of new XrefEntry items if successful, otherwise null
     * @throws IOException
     */
    private List<XrefEntry> writeImages(
            FileOutputStream stream,
            long offset,
            int lastObjectNumber,
            Map<String, XrefEntry> placeholders,
            Map<String, DecodedImage> images,
            ProgressListener reporter) throws IOException
    {
        List<XrefEntry> newSections = new ArrayList<>();

        // Write out the image data here, replacing each placeholder XObject with
        // the image data.
        int count = 0;
        // Images are written in HashMap key order. Cancellation is checked before each one, and
        // images already written stay appended to the file.
        for (String key : images.keySet()) {
            if (reporter != null && reporter.isCancelled()) {
                return null;
            }
            DecodedImage image = images.get(key);

            Log.i("PdfInf", String.format("%s =- (%d,%d) sampleSize = %d min=(%d,%d)", key, image.getWidth(), image.getHeight(), image.getSampleSize(), image.getWidth()/image.getSampleSize(), image.getHeight()/image.getSampleSize()));
            XrefEntry entry = placeholders.get(key);

            // get the stream information
            int objectNumber    = entry.objectNumber;
            int generation      = entry.generation;

            // Add image data to PDF file
            // First put the new Xref entry in - the image data object
            entry.offset = offset;


            // Each image needs one new object for its /Length, numbered after the highest existing
            // number. With 40 as the highest, the length objects become 41, 42, and so on.
            lastObjectNumber++;
            // the length object gets the next object number at generation 0
            String refString = String.format(Locale.US, "%d 0", lastObjectNumber);
            JpegImage jpegImage = image.getJpegImage();
            
            // /Length is an indirect reference because the byte count is known only after the data
            // is written.
            String header = String.format(Locale.US, "\n%d %d obj\n" +
                    "<< /Filter /DCTDecode\n /Type /XObject\n /Subtype /Image /Width %d /Height %d \n" +
                    "/BitsPerComponent 8 \n/ColorSpace /DeviceRGB \n" +
                    "/Length %s R >> stream\n",
                    objectNumber,
                    generation,
                    jpegImage.getWidth(), jpegImage.getHeight(),
                    refString);
            
            stream.write(header.getBytes(Charset.forName("ascii")));
            
            // The positions taken either side of writeTo give the exact stream length. The newline
            // before endstream falls outside that span.
            long dataDataStart = stream.getChannel().position();
            jpegImage.writeTo(image.getData(), stream);
            stream.flush();
            long dataDataEnd = stream.getChannel().position();
            
            stream.write("\nendstream\nendobj\n".getBytes(Charset.forName("ascii")));

            // write the length object and its new Xref entry
            offset = stream.getChannel().position();
            String objStr = String.format(Locale.US, "%s obj\n%d\nendobj\n", refString, dataDataEnd - dataDataStart);
            stream.write(objStr.getBytes(Charset.forName("ascii")));
            // Each image adds two xref entries: the new length object and the moved placeholder.
            newSections.add(new XrefEntry(lastObjectNumber, 0, "n", offset));

            // this entry is an in-place replacement for the placeholder's one
            newSections.add(entry);
            
            offset = stream.getChannel().position();

            if (reporter != null) {

                // The total is one more than the image count, so the last step is left for append
                // to report after the trailer is written.
                reporter.reportProgress(++count, images.size() + 1);
            }
        }

        // return the list of new offsets
        return newSections;
    }


    /**
     * Write out the trailer dictionary here
     * @param stream
     * @param trailer
     * @throws IOException
     */
    private void writeTrailer(FileOutputStream stream, Map<String, String> trailer) throws IOException
    {
        StringBuilder trailerText = new StringBuilder();
        
        trailerText.append("trailer\n<<\n");
        for (String key : trailer.keySet()) {
            trailerText.append('/');
            // parseDictionary lowercases keys, so only the first letter is restored. For example,
            // "prev" becomes "/Prev".
            trailerText.append(key.equals("id") ? "ID" : key.substring(0, 1).toUpperCase(Locale.ENGLISH) + key.substring(1));
            trailerText.append(' ');
            trailerText.append(trailer.get(key));
            trailerText.append('\n');
        }
        trailerText.append(">>\n");
        
        stream.write(trailerText.toString().getBytes(Charset.forName("ascii")));
    }

    /**
     * Write out the new Xref table.
     * @param stream the stream to write to
     * @param sections the list of new sections to add
     * @return the file position of the new xref
     */
    private long writeXref(FileOutputStream stream, List<XrefEntry> sections) throws IOException {
        // This start position is what startxref must point to.
        long position = stream.getChannel().position();

        stream.write("xref\n".getBytes());

        for (XrefEntry section : sections) {
            // Each entry gets its own one-object subsection. The entry line is 20 bytes (10-digit
            // offset, 5-digit generation, "n", space, newline), e.g. "41 1\n0000012345 00000 n
            // \n".
            String sectionText = String.format(Locale.US, "%d 1\n%010d %05d n \n", section.objectNumber, section.offset, section.generation);
            stream.write(sectionText.getBytes());
        }
        return position;
    }
    

    /**
     * Read through the existing Xref data and locate the placeholder objects so we can reuse those 
     * xref entries to write out the image data. 
     * <p>
     * The part of the file between the objects is searched to find the objects containing a placeholder image.
     * Not a problem, as we don't write out big chunks of data through here.
     * 
     * @param stream the stream to read
     * @param position the position of the current Xref data
     * @param images the placeholder images, keyed by their placeholder width
     * @param result map for storing locations of objects with XObjects. Will be filled with existing Xref information
     *               entries describing placeholder objects. Can be null, in which case it will not be populated
     * @return the highest object number in the table
     */
    private int readXref(FileInputStream stream, long position, Map<String, DecodedImage> images, Map<String, XrefEntry> result) throws Exception
    {
        stream.getChannel().position(position);
        // The reader starts at the channel position just set. It reads ahead, so the channel ends
        // up past the lines it returns.
        BufferedReader input = new BufferedReader(new FileReader(stream.getFD()));
        String line;
        int state = 0;
        int lastObjectNumber = 0;
        int offsetLength = 0;
        int objectNumber = 0;
        if (result == null) {
            result = new HashMap<>();
        }
        List<XrefEntry> objectSet = new ArrayList<>();

        while ((line = input.readLine()) != null) {
            // States: 0 searches for "xref", 1 expects a "first count" subsection header, 2
            // consumes count entries, and -1 follows "trailer".
            if (state == 0 && line.startsWith("xref")) {
                state = 1;
            }
            else if (line.startsWith("trailer")) {
                state = -1;
            }
            else if (state == 1) {
                String[] mainSplit = line.split(" ");
                objectNumber = Integer.parseInt(mainSplit[0].trim());
                // we really want the last object number in the xref
                offsetLength = Integer.parseInt(mainSplit[1].trim());
                // This is the highest number declared by any header. For example, "0 41" gives 40.
                lastObjectNumber = Math.max(lastObjectNumber, objectNumber + offsetLength - 1);
                state = 2;
            }
            else if (state == 2 && offsetLength > 0) {
                String[] mainSplit = line.split(" ");
                long objectPosition = Long.parseLong(mainSplit[0].trim()); 
                int generation = Integer.parseInt(mainSplit[1].trim()); 
                String status = mainSplit[2].trim();

                offsetLength--;
                objectNumber++;

                // Entries are numbered upward from the subsection's first object number.
                XrefEntry object = new XrefEntry(objectNumber - 1, generation, status, objectPosition);
                objectSet.add(object);
                if (offsetLength == 0) {
                    state = 1;
                }
            }
        } // loop - next line of xref

        // sort the xref objects by their positions in the file
        Collections.sort(objectSet, new Comparator<XrefEntry>() {

            @Override
            public int compare(XrefEntry t1, XrefEntry t2) {
                // Uses signum so that a long offset difference cannot overflow the int result.
                return (int) Math.signum(t1.offset - t2.offset);
            }
        });
        // add a nominal one at the end
        objectSet.add(new XrefEntry(-1, -1, null, position));

        // now read through the object data searching for images. The placeholders
        // are 1 pixel high and identified by their width
        ByteBuffer data = ByteBuffer.allocate(1024);
        for (int i = 0; i < objectSet.size() - 1; i++) {
            XrefEntry current = objectSet.get(i);
            XrefEntry next = objectSet.get(i + 1);
            
            // read this data into this buffer
            ((Buffer) data).clear();
            stream.getChannel().position(current.offset);
            // Only the first 1024 bytes of each object are read, and the text is then cut at the
            // next object's offset. An image dictionary must therefore appear within that window
            // to be found.
            stream.getChannel().read(data, current.offset);
            
            // the length of the object data
            int objectExtent = (int) (next.offset - current.offset);
            
            // Limit to length of object
            String extractedRange = new String(data.array(), Charset.forName("ascii"));
            extractedRange = extractedRange.substring(0, Math.min(extractedRange.length(), objectExtent));

            Log.i("obj", extractedRange);
            
            // Do comparisons ignoring case, just in case "xobject" or such appears
            String lowercased = extractedRange.toLowerCase(Locale.ENGLISH);
            
            // The match ignores case, so "/XObject" and "/xobject" are treated alike.
            if (lowercased.contains("/xobject") && lowercased.contains("/image"))
            {
                // Need to find stuff like:
                // 156 0 obj
                // <</Width nnn/Height nnn/ColorSpace/Normal/Filter/DCTDecode/Length nnn/Subtype/Image/Type/XObject>>
                int index1 = lowercased.indexOf("width");
                int index2 = lowercased.indexOf("height");
                if (index1 >= 0 && index2 >= 0)
                {
                    String widthStr = parseNumberAfter(lowercased, index1, "width");
                    String heightStr = parseNumberAfter(lowercased, index2, "height");

                    // A height of 1 marks a placeholder, and its width is the key given by
                    // drawPlaceholder.
                    if (heightStr.equals("1"))
                    {
                        // A height-1 image whose width is not a recorded key throws.
                        if (images.get(widthStr) != null)
                        {
                            result.put(widthStr, current);
                        }
                        else
                        {
                            throw new Exception("Found the same placeholder image twice");
                        }
                    }
                }
            }
        } // next image

        // The value is a highest object number, not a count.
        return lastObjectNumber;
    }


    /**
     * return the index of the next whitespace, starting at location, or -1
     */
    private int indexOfWhitespace(String data, int location)
    {
        for (int i = location, l = data.length(); i < l; i++)
            if (Character.isWhitespace(data.charAt(i))) {
                return i;
            }

        return -1;
    }

    /**
     * Returns the starting position of the Xref section
     * @param stream the stream to search
     * @returns the file offset of the start of the Xref data
     */
    private long readStartXref(FileInputStream stream) throws Exception
    {
        FileChannel nio = stream.getChannel();
        ByteBuffer data = ByteBuffer.allocate(100);
        // Read the last N bytes of the file
        nio.read(data, stream.getChannel().size() - data.capacity());
        String xrefLoc = new String(data.array(), Charset.forName("ascii"));
        
        int xrefIndex = xrefLoc.lastIndexOf("startxref");
        int endIndex = xrefLoc.lastIndexOf("%%EOF");

        if (xrefIndex < 0 || endIndex < 0) {
            throw new Exception();
        }
        xrefIndex += "startxref".length();
        return Long.parseLong(xrefLoc.substring(xrefIndex, endIndex).trim());
    }


    /**
     * Utility method for parsing Xref content. Assumes the format "keyword nnnn" with a single
     * whitespace after the keyword, and returns the "nnnn" (empty if not found)
     * @param data the text to search
     * @param position the position of the token in the text
     * @param token the keyword preceding the number
     * @return the digits following the token
     */
    private String parseNumberAfter(String data, int position, String token) {
        // Exactly one whitespace character must follow the token, then the digits. "width 640/"
        // gives "640", while "width/" or "width  640" gives "".
        int length = data.length();
        StringBuilder digits = new StringBuilder(5);
        int stage = 0;          // 0 before the whitespace, 1 in the digits
        int i = position + token.length();

        while (i < length) {
            char ch = data.charAt(i);
            
            if (stage == 0 && Character.isWhitespace(ch)) {
                stage = 1;
            }
            else if (stage == 1 && Character.isDigit(ch)) {
                digits.append(ch);
            }
            else {
                break;
            }
            i++;
        }
        return digits.toString().trim();
    }

    
    private XrefTable readTrailerXref(FileInputStream stream, long position, Map<String, DecodedImage> images) throws Exception {
        return readXrefChain(stream, position, images, null);
    }


    /**
     * /Prev links are followed recursively, and every section adds to the same placeholder map.
     * The trailer returned is the one read at this level.
     */
    private XrefTable readXrefChain(FileInputStream stream, long position, Map<String, DecodedImage> images, Map<String, XrefEntry> objectSet) throws Exception {
        if (objectSet == null) {
            objectSet = new HashMap<>();
        }
        int count = readXref(stream, position, images, objectSet);
        String trailerString = readTrailerText(stream, position);
        Map<String, String> trailer = parseDictionary(trailerString);

        if (trailer.get("prev") != null) {
            // Read the preceding Xref section as well
            long prevPosition   = Long.parseLong(trailer.get("prev"));
            XrefTable prevSections = readXrefChain(stream, prevPosition, images, objectSet);
            if (prevSections != null) {
                count = Math.max(count, prevSections.size);
            }
        }
        // Every drawn placeholder must have been found somewhere in the chain; otherwise this
        // throws.
        if (objectSet.size() != images.size()) {
            throw new Exception();
        }

        return new XrefTable(objectSet, trailer, count);
    }

    /**
     * Read through the file from the specified start point and locate the
     * trailer data (beginning at the word "trailer", ending before the line containing "startxref")
     * @param stream the stream to read
     * @param position the point at which to start reading - should be the point found by reading the startxref value
     * @returns a String containing the data between the word "trailer" and the word "startxref"
     */
    private String readTrailerText(FileInputStream stream, long position) throws IOException
    {
        // Starts at the xref position and collects lines from "trailer" up to, but not including,
        // the line containing "startxref".
        stream.getChannel().position(position);
        BufferedReader input = new BufferedReader(new FileReader(stream.getFD()));
        boolean found = false;
        String line;
        StringBuilder text = new StringBuilder();

        while ((line = input.readLine()) != null) {
            if (line.startsWith("trailer")) {
                found = true; 
            }
            else if (line.contains("startxref")) { 
                break; // to avoid mistaking EOF
            }
            if (found == true) {
                text.append(line);
                text.append('\n');
            }
        }

        return text.toString();
    }

    
    /**
     * Split and parse a string of the form <code>&lt;&lt;/one one/two two&gt;&gt;</code>
     *
     * @param trailerString the dictionary data
     * @returns a [String:String] dictionary of the form parsed, with lowercased keys. Values are not interpreted in any way
     */
    private Map<String, String> parseDictionary(String trailerString) throws Exception
    {
        Map<String, String> map = new HashMap<>();

        // Only the text up to the first ">>" is parsed, so a nested dictionary ends the content
        // there.
        int firstIndex   = trailerString.indexOf("<<");
        int secondIndex  = trailerString.indexOf(">>");
        
        if (firstIndex < 0 || secondIndex < 0) {
            throw new Exception();
        }
        String content = trailerString.substring(firstIndex + 2, secondIndex);
        // Splitting on "/" also splits values that contain a name. "/Size 42 /Root 1 0 R" gives
        // size → "42" and root → "1 0 R".
        String[] lines = content.split("/");
        
        for (int i = 0; i < lines.length; i++) {
            if (lines[i].trim().length() == 0) {
                continue;
            }
            // split once at the first whitespace character
            int whiteIndex = indexOfWhitespace(lines[i], 0);
            
            // A key with no whitespace after it, such as "/Root/Info", throws.
            if (whiteIndex < 0) {
                throw new Exception();
            }
            
            String key = lines[i].substring(0, whiteIndex).trim().toLowerCase(Locale.ENGLISH);
            String value = lines[i].substring(whiteIndex).trim();
            map.put(key, value);
        }
        return map;
    }

    /**
     * Append the image data for all drawn placeholders to the PDF file as an incremental update
     * @param path the path of the file to be written
     * @param reporter the progress reporter (can be null)
     * @return true if successful, false if cancelled
     * @throws Exception
     */
    public Boolean append(String path, ProgressListener reporter) throws Exception
    {
        // No images, nothing to do
        if (this.images.size() == 0) {
            if (reporter != null) {
                reporter.reportProgress(1, 1);
            }
            return true;
        }

        // The file is read fully and its input stream closed before it is reopened for appending.
        // Existing bytes are never rewritten.
        File originalFile   = new File(path);
        FileInputStream inStream = new FileInputStream(originalFile);
        long xrefStart;
        XrefTable xref;
        try {
            // Find out where the existing Xref data is
            xrefStart = readStartXref(inStream);


            // Fetch the existing trailer info. "trailer" is the trailer dictionary,
            // objects are the placeholder Xref entries and size is the last object number
            // that we need to start with
            xref = readTrailerXref(inStream, xrefStart, this.images);
        } finally {
            inStream.close();
        }

        // append to the end of the file
        FileOutputStream outStream = new FileOutputStream(originalFile, true);
        
        // New data starts at the current end of the file, since outStream appends.
        List<XrefEntry> placeSections = writeImages(outStream,
                originalFile.length(),
                xref.size,
                xref.objects,
                this.images,
                reporter);
        
        if (placeSections == null) {
            // user cancelled, bail early
            outStream.close();
            return false;
        }
        // Write out the new Xref - the new length objects, and the replaced placeholder objects
        long xrefPosition = writeXref(outStream, placeSections);
        
        // Build the new trailer - 
        // /size is last object number + 1 + the number of new objects
        // /prev is set to xrefStart
        // all else should stay the same
        xref.trailer.put("prev", Long.toString(xrefStart));
        // xref.size is the highest object number, so +1 counts objects 0..size. The difference
        // adds one length object per image. For example, with highest 40 and 3 images: 40 + 1 + (6
        // - 3) = 44.
        xref.trailer.put("size", Integer.toString(xref.size + 1 + (placeSections.size() - this.images.size())));
        writeTrailer(outStream, xref.trailer);
        
        writeStartXref(outStream, xrefPosition);
        
        // all done, close the files
        outStream.close();

        if (reporter != null) {
            reporter.reportProgress(this.images.size() + 1, this.images.size() + 1);
        }
        
        return true;
    }


    /**
     * Draw a image placeholder to the Canvas at the specified location (Matrix)
     */
    public void drawPlaceholder(Canvas target, DecodedImage image, Matrix matrix)
    {
        // Placeholder widths are 1, 2, 3… in drawing order. Each width is unique and serves as the
        // key that readXref matches.
        int count = this.images.size() + 1;
        final int color = 0xff55aa44;

        // Create a temporary image as a placeholder in the PDF and record it to 
        // be replaced by the JPG image data later. Its width identifies it; we fit it into the matrix.
        Bitmap pic = Bitmap.createBitmap(count, 1, Bitmap.Config.ARGB_8888);
        for(int i = 0; i < count; i++) {
            pic.setPixel(i, 0, color);
        }

        // Scale the placeholder width down to one unit before applying the matrix.
        // We don't need to worry about the height, as all placeholders are 1 pixel high 
        Matrix skewMatrix = new Matrix();
        // Shrinks the placeholder to one unit wide before the caller's matrix is applied, so every
        // width fills the same area.
        skewMatrix.postScale(1.0f/count, 1.0f);
        skewMatrix.postConcat(matrix);

        target.drawBitmap(pic, skewMatrix, paint);

        // record the image, keyed by the placeholder width
        String key = Integer.toString(count);
        this.images.put(key, image);
        // Bitmaps are retained for the lifetime of this appender.
        this.bitmaps.add(pic);
    }


    /**
     * The result of reading the xref chain: the placeholder entries, the trailer dictionary
     * and the highest object number
     */
    private static class XrefTable
    {
        Map <String, XrefEntry> objects;
        Map <String, String> trailer;
        /**
         * Holds the highest object number in the chain, not the trailer's /Size.
         */
        int size;
        
        XrefTable(Map <String, XrefEntry> objects, Map <String, String> trailer, int size)
        {
            this.objects = objects;
            this.trailer = trailer;
            this.size = size;
        }
    }

    private static class XrefEntry
    {
        int objectNumber;
        int generation;
        /**
         * The type is the xref status field; writeXref always emits "n" regardless.
         */
        String type;
        /**
         * writeImages overwrites this offset when the placeholder is moved.
         */
        long offset;
        
        public XrefEntry(int objectNumber, int generation, String type, long offset) {
            this.objectNumber = objectNumber;
            this.generation = generation;
            this.type = type;
            this.offset = offset;
        }
    }

    public interface ProgressListener
    {
        boolean isCancelled();

        /**
         * completed never exceeds total; total is the image count plus one.
         */
        void reportProgress(int completed, int total);
    }
}
