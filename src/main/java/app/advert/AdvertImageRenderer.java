/*
 * Renders each image item into a JPEG thumbnail and returns the thumbnail paths. The JPEG has a
 * header of contact labels and created/location/title info, then the scaled photo with its
 * annotations, then the description and notes, then an optional footer with an icon and a line of
 * text. renderAdvertImages drives everything, using buildLabels and buildSummaryText for the
 * contact column and TextWrapper to pair labels with wrapped values. A thumbnail is redrawn only
 * when it is older than the item, its session, the settings or the label strings. One TextPaint is
 * shared by all drawing, so its colour and style are reset before each use.
 */
package app.advert;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.text.Html;
import android.text.Layout;
import android.text.Spanned;
import android.text.StaticLayout;
import android.text.TextPaint;

import com.meltalor.reportandrun.R;
import com.meltalor.reportandrun.cloudapp.repcloud.models.ReportItem;

import app.annotation.AnnotationFactory;
import app.annotation.AnnotationRenderer;
import app.annotation.NoteAnnotation;
import document.DocumentSettings;
import app.image.ImageRotator;
import app.image.ImageUtils;
import app.imagestore.ImageStore;
import app.labels.NoteLabelAdapter;
import app.labels.PersistentLabelStrings;
import app.layout2.MutableRect;
import app.storage.ReportSettings;
import data.model.Item;
import data.model.Session;
import text.util.StringUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * AdvertImageRenderer
 *
 * Renders images with an info header, notes and an advert footer for items whose
 * rendered file is missing or out of date.
 */
public class AdvertImageRenderer {

    /**
     * Hour and minute, then day, month and two-digit year, used for the item's created time in the
     * header.
     */
    private static final SimpleDateFormat DT = new SimpleDateFormat("HH:mm dd/MM/yy");

    /**
     * Output bitmap width; every thumbnail is this many pixels wide, and the photo is fitted to
     * it.
     */
    private static final int ADVERT_WIDTH = 1260;
    /**
     * Width of the description and notes layouts: ADVERT_WIDTH less PADDING on each side.
     */
    private static final int PRIMARY_COLUMN_WIDTH = 1220;
    private static final int PADDING = 20;
    /**
     * Width reserved at the left of the header for the logo when the settings have one.
     */
    private static final float LOGO_WIDTH = 132f;

    /**
     * Joins the enabled contact fields with newlines in the same order buildLabels uses, so the
     * nth label lines up with the nth paragraph. The trailing newline is removed, and the result
     * is empty when no field is enabled.
     */
    public static String buildSummaryText(ReportSettings ss) {
        StringBuilder buff = new StringBuilder();
        if (ss.hasName) {
            buff.append(ss.name);
            buff.append("\n");
        }
        if (ss.hasCompany) {
            buff.append(ss.company);
            buff.append("\n");
        }
        if (ss.hasPhone) {
            buff.append(ss.phone);
            buff.append("\n");
        }
        if (ss.hasEmail) {
            buff.append(ss.email);
            buff.append("\n");
        }
        if (buff.length() > 0) {
            buff.deleteCharAt(buff.length() - 1);
        }
        return buff.toString();
    }

    /**
     * The result has one entry per enabled contact field, in name, company, phone, email order. An
     * entry is empty when the label has no text.
     */
    public static ArrayList<String> buildLabels(ReportSettings ss, DocumentSettings p) {
        ArrayList<String> res = new ArrayList<>();

        if (ss.hasName) { res.add(labelFor(p, "Contact")); }
        if (ss.hasCompany) { res.add(labelFor(p, "Company")); }
        if (ss.hasPhone) { res.add(labelFor(p, "Phone")); }
        if (ss.hasEmail) { res.add(labelFor(p, "Email")); }

        return res;
    }


    public static String labelFor(DocumentSettings p, String label) {
        return labelWithSeparator(p, label, ":");
    }

    /**
     * A blank lookup gives an empty string with no separator, so a missing label leaves no stray
     * colon.
     */
    public static String labelWithSeparator(DocumentSettings p, String label, String sep) {
        String result = p.lookup(label);
        return (StringUtils.isBlank(result))
                ? ""
                : result + sep;
    }


    /**
     * Every item must have an owning session; this is checked for all items before any file is
     * touched. Non-image items add nothing, so result positions need not match item positions.
     * When resizeOnly is true the icon is not loaded and no footer is drawn or reserved. Returns
     * null if a thumbnail folder can't be made or its file can't be opened, and any paths gathered
     * so far are dropped.
     */
    public static List<String> renderAdvertImages(Context androidContext, PersistentLabelStrings p, boolean resizeOnly, ImageStore imageStore, Item... items) throws IOException {

        for (Item item : items) {
            if (item.owner == null) {
                throw new IllegalArgumentException("All items must have a valid session object");
            }
        }
        ArrayList<String> result = new ArrayList<>();

        final ReportSettings ss = ReportSettings.load(androidContext);

        ArrayList<String> labels = buildLabels(ss, p);
        // With no enabled contact fields the label column is skipped and its width is given to the
        // info column.
        boolean hasLabels = labels.size() > 0;

        TextPaint tp = new TextPaint();
        tp.setTextSize(30f);
        tp.setColor(Color.BLACK);
        tp.setStyle(Paint.Style.FILL);
        tp.setHinting(TextPaint.HINTING_ON);
        tp.setFlags(tp.getFlags() | Paint.SUBPIXEL_TEXT_FLAG);

        Bitmap iconImage = resizeOnly ? null
                : BitmapFactory.decodeResource(androidContext.getResources(), R.drawable.monotone_icon);

        float iconDrawWidth = 0;
        float iconDrawHeight = 0;
        StaticLayout si = null;
        int advertRenderHeight = 0;
        // Newlines in the footer text become double spaces, so it wraps as one paragraph.
        String advertText = androidContext.getResources().getText(R.string.advert_line).toString().replace("\n", "  ");
        if (!resizeOnly) {

            float desiredIconHeight = 40;
            float iw = (float)iconImage.getWidth();
            // Icon width at a height of 40 with its aspect ratio kept; this width is taken off the
            // text width so the text fits beside the icon.
            float desiredWidth = (iw * desiredIconHeight) / (float)iconImage.getHeight();

            si = new StaticLayout(advertText, tp,
                    1200 - (int) desiredWidth,
                    Layout.Alignment.ALIGN_NORMAL ,
                    1.1f, 0,false);

            // The footer height is the wrapped text height plus PADDING. With resizeOnly it stays
            // 0, so no footer space is added to the bitmap.
            advertRenderHeight = si.getHeight() + PADDING;


            // The drawn icon is PADDING/2 shorter than the footer, at most the height used to
            // reserve its width, and its width keeps the icon's aspect ratio.
            iconDrawHeight = Math.min(advertRenderHeight - PADDING / 2f, desiredIconHeight);

            iconDrawWidth = iconImage.getWidth() * iconDrawHeight / iconImage.getHeight();
        }

        // Logo width as an int, zero without a logo; it narrows the header column width below.
        final int logoWidth = (int) (ss.hasLogo ? LOGO_WIDTH : 0);
        final int columnWidth = ADVERT_WIDTH - PADDING*2 - logoWidth;

        final SimpleDateFormat df = DT;

        for (Item item : items) {

            // Render thumbnails for item
            if (!ReportItem.ItemType.isImage(item.itemType)) {
                continue;
            }

            Session session = item.owner;

            File thumbnail = imageStore.getThumbnailFile(item);

            File container = thumbnail.getParentFile();
            if (!container.exists() && !container.mkdirs()) {
                // The whole call fails with null here, not just this item.
                return null;
            }

            long timestamp = thumbnail.lastModified();

            // Up to date when newer than the item, the settings, the session and the labels
            boolean isUpToDate = thumbnail.exists()
                    && timestamp >= item.modified.getTime()
                    && timestamp >= ss.modified.getTime()
                    && timestamp >= session.modified.getTime()
                    && timestamp >= p.getModified();

            if (isUpToDate) {
                // Thumbnail is good to go
                result.add(thumbnail.getAbsolutePath());
                continue;
            }

            Bitmap bitmap = ImageUtils.loadCorrectedBitmap(androidContext.getContentResolver(),
                    imageStore.getImageUri(item),
                    ADVERT_WIDTH,
                    imageStore.getCacheState(item)
            );
            if (bitmap == null) {
                throw new IOException("image utils could not load the bitmap.");
            }
            bitmap = ImageRotator.rotateBitmap(bitmap, imageStore.getCacheState(item));

            int imageWidth = bitmap.getWidth();
            // Height is scaled down only when the bitmap is wider than ADVERT_WIDTH. For example,
            // 2520x1000 gives min(1000, 1000*1260/2520) = 500. A 1000x800 bitmap keeps 800,
            // because 800*1260/1000 = 1008 is larger.
            int imageHeight = Math.min(bitmap.getHeight(),
                bitmap.getHeight() * ADVERT_WIDTH / imageWidth);

            // The label column and the info column share the width beside the logo
            final int labDescripWidth = hasLabels ? (columnWidth - logoWidth) / 2 : 0;
            // With a logo, columnWidth is 1260-40-132 = 1088, so labels get (1088-132)/2 = 478 and
            // info gets 610. Without a logo, columnWidth is 1220 and each gets 610.
            final int infoWidth = columnWidth - labDescripWidth;

            // lay[0] holds the labels and lay[1] the contact values; TextWrapper shortens the
            // label strings in place to fit.
            StaticLayout[] lay = hasLabels ? TextWrapper.splitIntoLayouts(labels,
                    buildSummaryText(ss),
                    labDescripWidth,
                    tp
            ) : null;
            ArrayList<String> infoLabels = new ArrayList<>(3);

            infoLabels.add(labelWithSeparator(p, "Created", ": "));
            infoLabels.add(labelWithSeparator(p, "Location", ": "));
            infoLabels.add(labelWithSeparator(p, "Title", ": "));

            // Three info values, one per paragraph, matched to the Created, Location and Title
            // labels.
            StaticLayout[] lay2 = TextWrapper.splitIntoLayouts(infoLabels,
                    String.format("%s\n%s\n%s",
                            df.format(item.created),
                            session.location,
                            session.description

                    ),
                    infoWidth,
                    tp
            );
            int vv = lay2[1].getHeight();

            // The header is as tall as the taller of the contact and info value layouts.
            int layHeight = hasLabels ? Math.max(lay[1].getHeight(), vv)
                    : vv;
            // layDepth is the y at which the photo starts: header height plus PADDING.
            int layDepth = layHeight + PADDING;

            String description = item.description;
            Layout descripLayout = null;
            if (description != null && description.length() > 0) {
                String descripKey = p.lookup("Description");
                if (StringUtils.isBlank(descripKey)) {
                    descripKey = "";
                } else {
                    // A non-blank Description label is prefixed in bold; the description itself is
                    // HTML-escaped, so its text can't add markup.
                    descripKey = String.format("<strong>%s: </strong>", descripKey);
                }
                Spanned text = Html.fromHtml(descripKey + Html.escapeHtml(item.description));
                descripLayout = new StaticLayout(text, tp,
                        PRIMARY_COLUMN_WIDTH,
                        Layout.Alignment.ALIGN_NORMAL, 1.0f, 0, false);
            }

            NoteAnnotation note;
            List<NoteAnnotation> notes = item.annotations.getTextAnnotations();
            StringBuilder noteText = new StringBuilder();
            for (int i = 0, z = notes.size(); i < z; ++i) {
                note = notes.get(i);
                // Only notes with a positive overflowId are listed under the image; the others are
                // left out of this text.
                if (note.overflowId <= 0) {
                    continue;
                }
                noteText.append(String.format("<strong>%s</strong>  ",
                        NoteLabelAdapter.wrap(p).noteLabel(Integer.toString(note.overflowId))));
                noteText.append(Html.escapeHtml(note.rawText));
                // Non-breaking spaces separate notes that flow together in one wrapped paragraph.
                noteText.append("&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;");
            }
            Layout notesLayout = noteText.length() > 0 ? new StaticLayout(Html.fromHtml(noteText.toString()), tp,
                    PRIMARY_COLUMN_WIDTH,
                    Layout.Alignment.ALIGN_NORMAL, 1.1f, 0, false)
                    : null;

            // PADDING is added once only if some text is present. Each gap between description and
            // notes adds PADDING/2. For example, layouts 60 and 40 high give 20+60+10+40 = 130.
            int textBlockheight = descripLayout == null && notesLayout == null ? 0: PADDING;
            if (descripLayout != null) {
                textBlockheight += descripLayout.getHeight();
            }
            if (notesLayout != null) {
                if (descripLayout != null) {
                    textBlockheight += PADDING  / 2;
                }
                textBlockheight += notesLayout.getHeight();
            }

            int imageBlockHeight = layDepth + imageHeight;
            int verticalExtras = imageBlockHeight + textBlockheight;
            // The bitmap stacks, top to bottom, the header, the photo, the text block and the
            // footer.
            Bitmap out = Bitmap.createBitmap(ADVERT_WIDTH, advertRenderHeight + verticalExtras, Bitmap.Config.ARGB_8888);

            Canvas c = new Canvas(out);
            c.drawColor(0xFFFFFFFF);

            // Resets the colour, because the grey backdrop of the previous item left the shared
            // paint light grey.
            tp.setColor(Color.BLACK);

            //Draw the data labels
            c.save();
            // Header content starts PADDING in from the left and PADDING/2 down; save/restore keep
            // these translations from moving later drawing.
            c.translate(PADDING, PADDING/2f);

            if (ss.hasLogo) {
                Bitmap logobmp = null;
                String p2 = imageStore.getCacheDirectory();
                logobmp = BitmapFactory.decodeFile(p2);

                // The logo is fitted into a logoWidth by header-height box and centred in it.
                MutableRect mr = new MutableRect(logoWidth, layHeight);
                MutableRect logobounds = new MutableRect(logobmp.getWidth(), logobmp.getHeight());

                logobounds
                        .fitInside(mr)
                        .centerHorizontally(mr)
                        .centerVertically(mr);

                c.drawBitmap(logobmp,
                        new Rect(0, 0, logobmp.getWidth(), logobmp.getHeight()),
                        toRect(logobounds), tp);
                // Moves past the logo area before drawing the label columns.
                c.translate(PADDING + LOGO_WIDTH, 0);
            }


            if (hasLabels) {
                lay[0].draw(c);
                // Each column starts where the widest line of the one before it ends, so labels
                // sit right next to their values.
                c.translate(TextWrapper.maxLineWidth(lay[0]), 0);
                lay[1].draw(c);
                c.translate(TextWrapper.maxLineWidth(lay[1]) + PADDING, 0);
            }

            lay2[0].draw(c);
            c.translate(TextWrapper.maxLineWidth(lay2[0]), 0);
            lay2[1].draw(c);

            c.translate(PADDING + infoWidth, 0f);
            c.restore();

            c.save();
            // Text block starts below the photo area, PADDING in and PADDING/2 down.
            c.translate(PADDING, imageBlockHeight + PADDING/2f);

            if (descripLayout !=null ) {
                descripLayout.draw(c);
                c.translate(0, descripLayout.getHeight());
            }

            if (notesLayout !=null ) {
                if (descripLayout != null) {
                    c.translate(0, PADDING / 2f);
                }
                notesLayout.draw(c);
            }

            c.restore();

            if (!resizeOnly) {
                c.save();
                // Moves to the top of the footer space, which begins right after the photo and
                // text blocks.
                c.translate(0, verticalExtras);
                c.translate(PADDING, PADDING  / 4f);
                c.drawBitmap(iconImage, new Rect(0, 0, iconImage.getWidth(), iconImage.getHeight()),
                        new Rect(0, 0, (int) iconDrawWidth, (int) iconDrawHeight), tp);
                // Back to the footer's top-left so the divider line spans the full width.
                c.translate(-PADDING, -PADDING  / 4f);
                tp.setStyle(Paint.Style.STROKE);
                tp.setStrokeWidth(2);
                c.drawLine(0, 0, ADVERT_WIDTH, 0, tp);
                // The footer text starts after the icon plus two PADDINGs; PADDING/2 is integer 10
                // here.
                c.translate(iconDrawWidth + PADDING + PADDING, PADDING/2);
                // Style goes back to FILL so the text and later shapes on the shared paint are
                // filled.
                tp.setStyle(Paint.Style.FILL);
                si.draw(c);

                c.restore();
            }

            tp.setColor(Color.LTGRAY);
            // A light grey band fills the photo area so any width not covered by a narrow photo
            // shows grey.
            c.drawRect(0, layDepth, ADVERT_WIDTH, imageBlockHeight, tp);
            int myc = Math.min(ADVERT_WIDTH, imageWidth);

            // A narrower photo is centred: a 1000-wide image is shifted (1260-1000)/2 = 130. This
            // translation is not restored, and the annotations below rely on it.
            c.translate(Math.max(0, (ADVERT_WIDTH - imageWidth) / 2), layDepth);
            c.clipRect(0, 0, myc, imageHeight);
            c.drawBitmap(bitmap, new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight()),
                    new Rect(0, 0, myc, imageHeight), tp);

            // Annotations are scaled to the drawn photo size so they land on the same pixels.
            AnnotationRenderer.draw(c,
                    item.annotations.resized(myc, imageHeight),
                    NoteLabelAdapter.wrap(p)
            );

            try (FileOutputStream fos = new FileOutputStream(thumbnail)) {
                File path = thumbnail;
                // JPEG quality 50; only FileNotFoundException is caught, so other write errors
                // escape as IOException.
                out.compress(Bitmap.CompressFormat.JPEG, 50, fos);
                result.add(path.getAbsolutePath());
            } catch (FileNotFoundException e) {
                e.printStackTrace();
                return null;
            }

        }

        return result;
    }

    public static android.graphics.Rect toRect(MutableRect m) {
        return new android.graphics.Rect(
                (int)m.getLeft(),
                (int)m.getBottom(),
                (int)m.getRight(),
                (int)m.getTop()
        );
    }
}
