/*
 * Turns a downloaded cloud report into an exportable report model and a map from image keys to
 * readable image sources, both wrapped in a ReportDataSource. getReport loads the remote data
 * through the inherited downloader once, then buildReport fills in the company branding, the
 * report group, the creator contact and one item per kept source item, in that order. All image
 * entries go into one shared map, and the map's current size numbers each new key, so the build
 * order decides the numbering. Items that need an image but have none are left out and counted.
 */
package app.export;

import android.content.Context;

import com.meltalor.annotations.data.MissingJSONFactory;
import com.meltalor.reportandrun.R;
import com.meltalor.reportandrun.cloudapp.activities.exportation.InternalConversionException;
import com.meltalor.reportandrun.cloudapp.repcloud.CancelledConversionException;
import com.meltalor.reportandrun.cloudapp.repcloud.RepCloudReportDownloader;
import com.meltalor.reportandrun.cloudapp.repcloud.converters.AnnotationConverters;
import com.meltalor.reportandrun.cloudapp.repcloud.models.ReportItem;
import com.meltalor.reportandrun.cloudapp.repcloud.models.User;
import com.meltalor.reportandrun.cloudapp.repcloud.shared.SharedRepository;
import com.meltalor.reportandrun.cloudapp.repcloud.shared.SharedResourceId;
import com.meltalor.reportandrun.cloudapp.repcloud.shared.services.permissions.IPermissionService;
import com.meltalor.reportandrun.common.jrep.v1.model.Company;
import com.meltalor.reportandrun.common.jrep.v1.model.Contact;
import com.meltalor.reportandrun.common.jrep.v1.model.Report;
import com.meltalor.reportandrun.common.jrep.v1.model.ReportGroup;
import com.meltalor.reportandrun.common.jrep.v1.model.ReportImage;

import app.annotation.AnnotationCollection;
import app.annotation.AnnotationDataLoader;
import app.image.ImageSize;
import javax.inject.Provider;
import app.tracking.ItemProcessor;
import app.util.ObjectUtils;
import app.util.StringUtils;
import jrep.ImageSource;
import jrep.placeholder.PlaceholderImages;
import io.reactivex.Maybe;
import report.source.ReportDataSource;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

import org.json.JSONException;

/**
 * Builds {@link report.source.ReportDataSource} from a downloaded {@link com.meltalor.reportandrun.cloudapp.repcloud.models.Report} remote model.
 *
 * @see com.meltalor.reportandrun.cloudapp.repcloud.RepCloudReportDownloader
 */
public class ReportExporter extends RepCloudReportDownloader {

    protected final Context context;

    /**
     * Reset at the start of each build, then handed to the ReportDataSource as the number of
     * source items dropped for lacking an image.
     */
    private int skippedItems = 0;

    public ReportExporter(
            Context context,
            long localReportId,
            SharedResourceId sharedResourceId,
            SharedRepository repository,
            Provider<Maybe<User>> userProvider,
            IPermissionService permissionService
    ) {
        // The lambda defers provider.get() until the parent invokes the supplier, instead of
        // resolving the user at construction.
        super(localReportId, sharedResourceId, repository, () -> getUserSource(userProvider), permissionService);
        this.context = context;
    }

    private static Maybe getUserSource(Provider<Maybe<User>> provider) {
        return provider.get();
    }

    /**
     * Set only after a build completes; if loading or building throws, it stays null and the next
     * getReport call starts over.
     */
    private ReportDataSource cachedReport;

    public ReportDataSource getReport() throws CancelledConversionException, InternalConversionException {

        if (cachedReport != null)
            return cachedReport;

        // Loading runs before building and the result is cached, so later calls neither reload nor
        // rebuild.
        this.loadReport(null);
        return (this.cachedReport = this.buildReport());
    }

    private ReportDataSource buildReport() throws InternalConversionException {
        this.skippedItems = 0;

        // prepare a map that maps filenames to their ImageSource object
        Map<String, ImageSource> imageSourceMap = new HashMap<>();
        Company company = buildCompany(imageSourceMap);
        // Company is built before the group, so with a logo the logo key starts with 1 and a group
        // image with 2; without a logo the group image takes 1.
        ReportGroup reportGroup = buildReportGroup(imageSourceMap);
        Contact contact = buildContact();

        Report exportReport = new Report();
        exportReport.company = company;
        exportReport.reportGroup = reportGroup;
        exportReport.creator = contact;
        exportReport.created = report.created_at;
        exportReport.modified = report.updated_at;
        // A blank short title falls back to the localized new-report label.
        exportReport.shortExplanation = StringUtils.isBlankString(report.short_title)? this.context.getString(R.string.menu_item_new_report): report.short_title;
        exportReport.longExplanation = report.long_title;

        for (ReportItem sourceItem : this.reportItems) {
            com.meltalor.reportandrun.common.jrep.v1.model.ReportItem finalItem = new com.meltalor.reportandrun.common.jrep.v1.model.ReportItem();
            ReportImage itemImage = new ReportImage();
            finalItem.images.add(itemImage);
            finalItem.created = sourceItem.created_at;
            finalItem.modified = sourceItem.updated_at;
            finalItem.group = (sourceItem.report_item_group != null) ? sourceItem.report_item_group.short_title : null;
            finalItem.uuid = UUID.randomUUID().toString();
            // A null source type defaults to Image; otherwise the source type's name must match a
            // constant here, or valueOf throws IllegalArgumentException and the whole build fails.
            final com.meltalor.reportandrun.common.jrep.v1.model.ReportItem.ReportItemType finalItemType = finalItem.reportItemType = sourceItem.item_type == null
                    ? com.meltalor.reportandrun.common.jrep.v1.model.ReportItem.ReportItemType.Image
                    : com.meltalor.reportandrun.common.jrep.v1.model.ReportItem.ReportItemType.valueOf(sourceItem.item_type.toString());

            // skip items whose type needs an image that has not been provided yet
            if (finalItemType.hasImage() && sourceItem.last_report_image == null) {
                // A skipped item adds no map entry, so it does not shift the numbering of later
                // image keys.
                this.skippedItems++;
                continue;
            }

            // paragraphs get a placeholder image
            if (finalItemType == com.meltalor.reportandrun.common.jrep.v1.model.ReportItem.ReportItemType.Paragraph) {
                finalItem.longExplanation = sourceItem.long_title;
                itemImage.explanation = sourceItem.long_title;
                // The key joins the next index with the source item id: with two entries already
                // present and id 42 it is 3.jpg:__compat_paragraph_placeholder_42.jpg.
                itemImage.filename = String.format(Locale.US, "%s.jpg:__compat_paragraph_placeholder_%s.jpg",
                        imageSourceMap.size() + 1, sourceItem.id);
                imageSourceMap.put(itemImage.filename, new PlaceholderImage());
            } else {
                if (finalItemType.hasImage()) {

                    // Both halves use the same next index, so with one entry present the key is
                    // 2.jpg:2.jpg; it is computed before the put, keeping key and map size in
                    // step.
                    itemImage.filename = String.format(Locale.US, "%s.jpg:%s.jpg",
                            imageSourceMap.size() + 1, imageSourceMap.size() + 1);

                    itemImage.explanation = sourceItem.last_report_image.long_title;
                    LoadedBitmap bitmap = this.prepareBitmap(sourceItem.last_report_image, "image");
                    imageSourceMap.put(itemImage.filename, new BitmapImage(bitmap));

                    // At a rotation of 90 or 270, height is passed as the first dimension and
                    // width as the second: a stored 4000x3000 bitmap rotated 90 gives 3000, then
                    // 4000.
                    final boolean swapped = bitmap.rotation == 90 || bitmap.rotation == 270;

                    final AnnotationCollection annotations;
                    try {
                        annotations = AnnotationDataLoader.buildCollection(
                                swapped ? bitmap.size.getHeight() : bitmap.size.getWidth(),
                                swapped ? bitmap.size.getWidth() : bitmap.size.getHeight(),
                                AnnotationConverters.toAnnotationsJSON(sourceItem.last_report_image.annotations)
                        );
                    } catch (JSONException | MissingJSONFactory e) {
                        // A malformed annotation payload aborts the whole build instead of
                        // dropping only this item.
                        throw new InternalConversionException(e);
                    }
                    itemImage.annotations = AnnotationDataLoader.toJsonString(
                            ItemProcessor.previous(annotations)
                    );
                }
            }
            // Reached for every kept item, including types without an image, whose image object
            // then has no filename.
            itemImage.uuid = UUID.randomUUID().toString();
            itemImage.added = sourceItem.created_at;
            itemImage.modified = sourceItem.updated_at;

            exportReport.reportItems.add(finalItem);
        }

        return new ReportDataSource(exportReport, imageSourceMap, this.skippedItems);
    }

    private Company buildCompany(Map<String, ImageSource> imageSourceMap) throws InternalConversionException {
        Company company = new Company();
        company.name = StringUtils.nullToEmpty(this.spaceBranding.short_title);
        company.standardText = this.spaceBranding.end_text;

        // Only branding flagged as having a logo adds an entry; a fresh map gives the key
        // 1.jpg:company_logo.jpg.
        if (ObjectUtils.booleanOrDefault(this.spaceBranding.has_logo, false)) {
            final LoadedBitmap bitmap = this.prepareBitmap(this.imageSource, "image");
            company.logoFilename = String.format(Locale.US, "%d.jpg:%s",
                    imageSourceMap.size() + 1, "company_logo.jpg");
            imageSourceMap.put(company.logoFilename, new BitmapImage(bitmap));
        }

        return company;
    }

    private Contact buildContact() {
        Contact contact = new Contact();
        // Both names start empty, so a name made only of spaces, which split turns into an empty
        // array, still yields empty strings rather than nulls.
        contact.firstName = "";
        contact.lastName = "";
        if (!StringUtils.isEmptyString(this.contact.name)) {
            // Splitting on one space keeps a leading empty part: "Ann Marie Lee" gives first name
            // Ann with the rest joined from index 1, while " Ann" gives an empty first name.
            String[] names = this.contact.name.split(" ");
            if (names.length == 1) {
                contact.firstName = names[0];
                contact.lastName = "";
            } else if (names.length > 1) {
                contact.firstName = names[0];
                contact.lastName = StringUtils.joinFrom(names, " ", 1);
            }
        }
        contact.email = StringUtils.nullToEmpty(this.contact.email);
        contact.phoneNumber = StringUtils.nullToEmpty(this.contact.phone);

        return contact;
    }

    private ReportGroup buildReportGroup(Map<String, ImageSource> imageSourceMap) {
        // Without a source group, an empty group is returned and no map entry is added.
        if (this.reportGroup == null)
            return new ReportGroup();

        com.meltalor.reportandrun.cloudapp.repcloud.models.ReportGroup sourceGroup = this.reportGroup;
        String shortTitle = sourceGroup.short_title;
        com.meltalor.reportandrun.common.jrep.v1.model.ReportGroup reportGroup = new ReportGroup();
        reportGroup.name = StringUtils.nullToEmpty(shortTitle);
        final LoadedBitmap bitmap = this.tryPrepareBitmap(this.reportGroup, "image");

        // A null bitmap, an empty path or a missing file leaves the group without an image.
        if (bitmap != null && !StringUtils.isEmptyString(bitmap.filePath)) {
            File imageFile = new File(bitmap.filePath);
            if (imageFile.exists()) {
                // The key pairs the next index with the image file's own name.
                reportGroup.reportGroupImageFilename = String.format(Locale.US, "%d.jpg:%s",
                        imageSourceMap.size() + 1, imageFile.getName());

                imageSourceMap.put(reportGroup.reportGroupImageFilename, new BitmapImage(bitmap));
            }
        }

        return reportGroup;
    }

    /**
     * Wraps a prepared bitmap so its file, rotation and stored size are read only when the export
     * asks for them.
     */
    class BitmapImage implements ImageSource {
        private final LoadedBitmap bitmap;

        public BitmapImage(LoadedBitmap bitmap) {
            this.bitmap = bitmap;
        }


        @Override
        public InputStream openStream() throws FileNotFoundException {
            // Each call opens a new stream that the caller must close; a file removed after
            // preparation surfaces here as FileNotFoundException.
            return new FileInputStream(this.bitmap.filePath);
        }

        @Override
        public int getCount() {
            // Passes on the bitmap's rotation value, such as 90, through getCount.
            return this.bitmap.rotation;
        }

        @Override
        public ImageSize getSize() throws FileNotFoundException {
            // Returns the stored width and height unswapped, even when the rotation is 90 or 270.
            return new ImageSize(this.bitmap.size.getWidth(), this.bitmap.size.getHeight());
        }
    }

    /**
     * Used for paragraph items: a fixed placeholder stream with a 4 by 4 size and zero rotation.
     */
    private static class PlaceholderImage implements ImageSource {
        @Override
        public InputStream openStream() throws FileNotFoundException {
            return PlaceholderImages.open(4);
        }

        @Override
        public int getCount() {
            return 0;
        }

        @Override
        public ImageSize getSize() throws FileNotFoundException {
            return new ImageSize(4, 4);
        }
    }
}
