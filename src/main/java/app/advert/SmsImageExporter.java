/*
 * Renders each image item of a report into a JPEG card and returns the card paths; copyItemFiles
 * instead copies the original images to the same destination names. A card stacks a header band
 * (optional contact photo, contact columns, created/location/title), the photo on a grey backdrop,
 * the description and numbered notes, and an optional logo strip with the advert line.
 * renderItemImages calls initHeader once before its loop, and initHeader sets the static header
 * fields that the logo drawing later reads, so those fields are shared by every call. Existing
 * files are reused instead of rewritten, and their paths are still returned.
 */
package app.advert;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.text.Html;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.Log;

import com.meltalor.reportandrun.R;
import com.meltalor.reportandrun.cloudapp.activities.exportation.settings.labels.LabelTranslator;

import app.image.ImageRotator;
import app.labels.NoteLabelAdapter;
import app.layout.LayoutBitmapFilter;
import app.layout2.MutableRect;
import app.util.DateUtils2;
import app.util.FileCopyUtils;
import document.DocumentSettings;
import report.chunks.KeyValue;
import settings.ContactCard;
import model.ImageType;
import model.ReportData;
import model.ReportItem2;
import text.util.StringUtils;
import textlayout.LayoutBuilder;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

public class SmsImageExporter {

	/**
	 * Logo strip metrics for the current render, set only by initHeader; headerHeight stays 0 when
	 * the logo is off, so the strip adds no height.
	 */
	private static int headerHeight;
	private static StaticLayout headerLayout;
	private static float headerIconWidth, headerIconHeight;
	private static final SimpleDateFormat dateFormat = new SimpleDateFormat("HH:mm dd/MM/yy");

	/**
	 * Builds an HTML numbered list of the item's notes, escaping each note, and returns its layout,
	 * or null if there are no notes.
	 */
	protected static StaticLayout buildNumberedLayout(TextPaint paint, ReportItem2 item, DocumentSettings settings) {
		// Each note gets a 1-based label from NoteLabelAdapter, then its escaped text, then five
		// non-breaking spaces, so notes run inline in one paragraph, e.g. "label(1)  first
		// label(2)  second".
		StringBuilder b = new StringBuilder();
		List<String> lines = item.lines;
		for (int i = 0; i < lines.size(); i++) {
			String line = lines.get(i);
			b.append(String.format("<strong>%s</strong>  ", NoteLabelAdapter.wrap(settings).noteLabel(Integer.toString(i + 1))));
			b.append(Html.escapeHtml(line));
			b.append("&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;");
		}
		// An empty note list leaves the builder empty and returns null; the 1220 px width is the
		// 1260 px card less 20 px margins on both sides.
		return b.length() <= 0 ? null : new StaticLayout(Html.fromHtml(b.toString()), paint, 1220, Layout.Alignment.ALIGN_NORMAL, 1.1f, 0, false);
	}

	/**
	 * Escapes the description, labels it, and returns the layout, or null if there is no description.
	 */
	protected static StaticLayout buildDescriptionLayout(TextPaint paint, ReportItem2 item, DocumentSettings settings) {
		String desc = item.description;
		// Null is the signal renderItemImages uses to skip both the height and the drawing of the
		// description.
		if (desc == null || desc.length() <= 0) return null;
		String label = settings.getLabel("Description");
		// A blank label drops the bold prefix entirely rather than printing a bare ": ".
		String s = StringUtils.isBlank(label) ? "" : String.format("<strong>%s: </strong>", label);
		return new StaticLayout(Html.fromHtml(s + Html.escapeHtml(item.description)), paint, 1220, Layout.Alignment.ALIGN_NORMAL, 1f, 0, false);
	}

	protected static File imageFile(String destFolder, ReportItem2 item) {
		// Id plus formatted item date, so copying and rendering the same item target the same
		// path.
		return new File(destFolder + "/img_" + item.id + DateUtils2.formatTimestamp(item.date) + ".jpg");
	}

	protected static String labelWithColon(DocumentSettings settings, String contact) {
		return labelWithSeparator(settings, contact, ":");
	}

	protected static String labelWithSeparator(DocumentSettings settings, String label, String separator) {
		String s = settings.getLabel(label);
		// A blank label gives "" rather than a lone separator, so "Phone" becomes "Phone:" but a
		// blank label adds nothing.
		return StringUtils.isBlank(s) ? "" : s + separator;
	}

	public static String[] copyItemFiles(String folder, ReportItem2... items) throws IOException {
		ArrayList<String> files = new ArrayList<String>();
		for (ReportItem2 item : items) {
			if (ImageType.isImage(item.type)) {
				File source = new File(item.path);
				File dest = imageFile(folder, item);
				File dir = new File(folder);
				// The folder is created only when at least one image item exists.
				if (!dir.exists() && !dir.mkdirs()) throw new IOException("could not create destination folder");
				files.add(dest.getAbsolutePath());
				// An existing destination is kept with no timestamp check, unlike
				// renderItemImages.
				if (!dest.exists()) {
					FileCopyUtils.copyFile(source, dest);
				}
			}
		}
		return files.toArray(new String[files.size()]);
	}

	/**
	 * Returns a path for every image item in input order, but re-renders only those whose card is
	 * missing or older than lastMediaSync, the item's creation, the contact card update, the
	 * report change or the latest settings change.
	 */
	public static String[] renderItemImages(Context context, String folder, ContactCard contactInfo, ReportData reportData, LabelTranslator settings, long lastMediaSync, ReportItem2... items) throws IOException {
		ArrayList<String> files = new ArrayList<String>();

		final ArrayList<KeyValue> contactInfoKeys = buildContactInfoList(contactInfo, settings);
		// With no contact entries, the contact columns get zero width and are not drawn.
		final boolean hasContact = contactInfoKeys.size() > 0;
		TextPaint textPaint = new TextPaint();
		textPaint.setTextSize(30);
		textPaint.setColor(0xff000000);
		textPaint.setStyle(Paint.Style.FILL);
		// Decoded once for all items; when noLogo is set the icon stays null and both initHeader
		// and the logo block skip it.
		final Bitmap headerIcon = contactInfo.noLogo ? null : BitmapFactory.decodeResource(context.getResources(), R.drawable.monotone_icon);
		// Must run before any card is sized, since headerHeight is part of every composite height.
		initHeader(context, contactInfo, textPaint, headerIcon);
		for(ReportItem2 item : items) {
			if(ImageType.isImage(item.type)){
				Log.i("SMSGenRepCloud", "getSMSFiles: started item " + item.id);
				File source = new File(item.path);
				File dest = imageFile(folder, item);
				File dir = new File(folder);
				if(!dir.exists() && !dir.mkdirs()){
					throw new IOException("could not create destination folder");
				}
				files.add(dest.getAbsolutePath());
				// A missing file reports 0 here, which is why existence is also tested.
				long date = dest.lastModified();
				if(dest.exists() && date >= lastMediaSync
				&& date >= item.createdDate.getTime()
				&& date >= contactInfo.lastUpdated.getTime()
				&& date >= reportData.modifiedDate.getTime()
				&& date >= settings.getLatestDate()){
					// rendered image is already up to date
				} else {
					int width = 1260;
					Bitmap bitmap = ImageRotator.decodeSampledBitmapFromFile(source, width, item.rotation);
					// The filtered bitmap replaces the decoded one, which is recycled straight
					// away.
					if(item.filter instanceof LayoutBitmapFilter){
						LayoutBitmapFilter filter = (LayoutBitmapFilter)item.filter;
						Bitmap filtered = filter.apply(bitmap);
						bitmap.recycle();
						bitmap = filtered;
					}
					bitmap = ImageRotator.rotateBitmap(bitmap, item.rotation);
					int bmpWidth = bitmap.getWidth();
					int bmpHeight = bitmap.getHeight();
					int newHeight = bmpHeight;
					// Wide photos are scaled to the card width, e.g. 2520×1890 gives
					// 1890*1260/2520 = 945; narrower photos keep their height and are centred
					// later.
					if(bmpWidth > width){
						newHeight = bmpHeight * width / bmpWidth;
					}

					// With a photo and contacts: padding 132, contentWidth 1088, colWidth
					// (1088-132)/2 = 478, secColWidth 610; without contacts secColWidth takes all
					// of contentWidth.
					int photoPadding = contactInfo.hasPhoto?(int)(120 * 1.1f):0;
					int contentWidth = 1220 - photoPadding;
					int colWidth = hasContact ? (contentWidth - photoPadding) / 2 : 0;
					int secColWidth = contentWidth - colWidth;
					final StaticLayout[] contact;
					if(hasContact){
						contact = LayoutBuilder.buildLayouts(contactInfoKeys, colWidth, textPaint);
					} else {
						contact = null;
					}

					ArrayList<String> labels = new ArrayList<String>(3);
					labels.add(labelWithSeparator(settings, "Created", ": "));
					labels.add(labelWithSeparator(settings, "Location", ": "));
					labels.add(labelWithSeparator(settings, "Title", ": "));
					// Three labels pair with the three newline-separated values; layout 0 is drawn
					// first and layout 1 is placed after its widest line.
					StaticLayout[] headLayout = TextWrapper.splitIntoLayouts(labels, String.format("%s\n%s\n%s", dateFormat.format(item.date), reportData.location, reportData.title), secColWidth, textPaint);
					// The band is as tall as the taller of the two value columns, plus 20 px (10
					// above, 10 below).
					int headHeight = headLayout[1].getHeight();
					if(hasContact){
						headHeight = Math.max(contact[1].getHeight(), headHeight);
					}
					headHeight += 20;

					StaticLayout descLayout = buildDescriptionLayout(textPaint, item, settings);
					StaticLayout notesLayout = buildNumberedLayout(textPaint, item, settings);
					// Twenty px of padding only when some text exists, plus 10 px between
					// description and notes, e.g. 70 + 40 gives 20 + 70 + 10 + 40 = 140.
					int tailHeight = descLayout == null && notesLayout == null ? 0 : 20;
					if(descLayout != null) {
						tailHeight += descLayout.getHeight();
					}
					if(notesLayout != null) {
						if (descLayout != null){
							tailHeight += 10;
						}
						tailHeight += notesLayout.getHeight();
					}

					// The card height sums the header band, scaled photo, text tail and logo
					// strip.
					Bitmap composite = Bitmap.createBitmap(width, headHeight + newHeight + tailHeight + headerHeight, Bitmap.Config.ARGB_8888);
					Canvas canvas = new Canvas(composite);
					canvas.drawColor(0xffffffff);
					// Resets the colour because the previous card left the paint grey.
					textPaint.setColor(0xff000000);

					canvas.save();
					canvas.translate(20, 10);
					if(contactInfo.hasPhoto){
						Bitmap photo = BitmapFactory.decodeFile(contactInfo.photoPath);
						// The photo is fitted into a photoPadding-wide box as tall as the header
						// text area and centred in it.
						MutableRect frame = new MutableRect(photoPadding, headHeight - 20);
						MutableRect photoFrame = new MutableRect(photo.getWidth(), photo.getHeight());
						photoFrame.fitInside(frame).centerHorizontally(frame).centerVertically(frame);
						canvas.drawBitmap(photo, new Rect(0, 0, photo.getWidth(), photo.getHeight()), AdvertImageRenderer.toRect(photoFrame), textPaint);
						canvas.translate(photoPadding+20, 0);
						photo.recycle();
					}

					if(hasContact){
						contact[0].draw(canvas);
						canvas.translate(TextWrapper.maxLineWidth(contact[0]), 0);
						contact[1].draw(canvas);
						canvas.translate(TextWrapper.maxLineWidth(contact[1])+20, 0);
					}
					headLayout[0].draw(canvas);
					canvas.translate(TextWrapper.maxLineWidth(headLayout[0]), 0);
					headLayout[1].draw(canvas);
					canvas.translate(secColWidth + 20, 0);

					canvas.restore();
					canvas.save();
					// Text starts 10 px below the photo, using half the tail's 20 px padding.
					canvas.translate(20, newHeight + headHeight+10);

					if(descLayout != null){
						descLayout.draw(canvas);
						canvas.translate(0, descLayout.getHeight());
					}
					if(notesLayout != null){
						if(descLayout != null){
							canvas.translate(0, 10);
						}
						notesLayout.draw(canvas);
					}
					canvas.restore();

					if(!contactInfo.noLogo){
						canvas.save();
						// The logo strip sits below the tail; its icon is inset 20,5 and the rule
						// is drawn along its top edge.
						canvas.translate(0, headHeight + newHeight + tailHeight);
						canvas.translate(20, 5);
						canvas.drawBitmap(headerIcon, new Rect(0, 0, headerIcon.getWidth(), headerIcon.getHeight()), new Rect(0, 0, (int) headerIconWidth, (int) headerIconHeight), textPaint);
						canvas.translate(-20, -5);

						// Stroke style is only for the rule and is switched back to fill before
						// the text is drawn.
						textPaint.setStyle(Paint.Style.STROKE);
						textPaint.setStrokeWidth(2);
						canvas.drawLine(0, 0, width, 0, textPaint);

						canvas.translate(headerIconWidth+20+20, 10);
						textPaint.setStyle(Paint.Style.FILL);
						headerLayout.draw(canvas);
						canvas.restore();
					}

					textPaint.setColor(0xffcccccc);
					// The grey band shows at the sides of photos narrower than the card.
					canvas.drawRect(0, headHeight, width, newHeight+headHeight, textPaint);
					int drawWidth = Math.min(width, bmpWidth);
					// Narrow photos are centred, e.g. 900 px wide gives left 180; wider ones fill
					// 1260 px at the scaled height.
					int left = Math.max(0, (width - bmpWidth) / 2);
					canvas.translate(left, headHeight);
					canvas.clipRect(0, 0, drawWidth, newHeight);
					canvas.drawBitmap(bitmap, new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight()), new Rect(0, 0, drawWidth, newHeight), textPaint);
					bitmap.recycle();

					try (FileOutputStream out = new FileOutputStream(dest)) {
						// JPEG at quality 50; the stream closes before the composite is recycled.
						composite.compress(Bitmap.CompressFormat.JPEG, 50, out);
					}
					composite.recycle();
					Log.i("SMSGenRepCloud", "getSMSFiles: finished item " + item.id);
				}
			}
		}
		return files.toArray(new String[files.size()]);
	}

	/**
	 * Two-pass sizing: the icon is first scaled to 40 px high to fix the text width, then the
	 * strip height becomes text height + 20, and the icon is rescaled to that minus 10. For
	 * example, a 200×100 icon gives width 80 and a text width of 1120; two lines at 80 px give a
	 * strip of 100 and an icon of 180×90.
	 */
	protected static void initHeader(Context context, ContactCard contactInfo, TextPaint textPaint, Bitmap headerIcon) {
		// Newlines become double spaces, so the advert line wraps by width alone.
		final String advertLine = context.getResources().getText(R.string.advert_line).toString().replace("\n", "  ");
		// Resets the fields first, so a noLogo card after a logo card gets no strip.
		headerHeight = 0;
		headerIconWidth = 0;
		headerIconHeight = 0;
		headerLayout = null;
		if(!contactInfo.noLogo){
			headerHeight = 50;
			headerIconHeight = headerHeight - 10;
			headerIconWidth = headerIcon.getWidth() * headerIconHeight / headerIcon.getHeight();
			headerLayout = new StaticLayout(advertLine, textPaint, 1200 - (int)headerIconWidth, Layout.Alignment.ALIGN_NORMAL, 1.1f, 0, false);
			headerHeight = headerLayout.getHeight() + 20;
			headerIconHeight = headerHeight - 10;
			headerIconWidth = headerIcon.getWidth() * headerIconHeight / headerIcon.getHeight();
		}
	}

	/**
	 * Entries appear in the fixed order Contact, Company, Phone, Email; blank values are skipped
	 * and blank labels become empty keys.
	 */
	public static ArrayList<KeyValue> buildContactInfoList(ContactCard contactInfo, DocumentSettings settings) {
		final ArrayList<KeyValue> contactInfoKeys = new ArrayList<KeyValue>();
		if (!StringUtils.isBlank(contactInfo.name)) {
			contactInfoKeys.add(new KeyValue(labelWithColon(settings, "Contact"), contactInfo.name));
		}
		if (!StringUtils.isBlank(contactInfo.company)) {
			contactInfoKeys.add(new KeyValue(labelWithColon(settings, "Company"), contactInfo.company));
		}
		if (!StringUtils.isBlank(contactInfo.phone)) {
			contactInfoKeys.add(new KeyValue(labelWithColon(settings, "Phone"), contactInfo.phone));
		}
		if (!StringUtils.isBlank(contactInfo.email)) {
			contactInfoKeys.add(new KeyValue(labelWithColon(settings, "Email"), contactInfo.email));
		}
		return contactInfoKeys;
	}

}
