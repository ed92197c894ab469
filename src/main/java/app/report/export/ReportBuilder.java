/*
 * Builds an export Report from a stored Session, and rebuilds a Session from an imported Report.
 * buildReport fills one shared map from filename keys to image sources: buildCompany adds to it
 * first, then buildReportGroup, then one entry per session item. Each key begins with the map size
 * plus one, read before the put, so call order decides the numbering. toCloudReport walks the
 * report items by index and collects, for image items only, the resolved path and file URI under
 * that index.
 */
package app.report.export;

import android.content.Context;
import android.net.Uri;

import com.meltalor.annotations.data.InvalidAnnotationData;
import com.meltalor.annotations.data.MissingJSONFactory;
import com.meltalor.reportandrun.R;
import com.meltalor.reportandrun.cloudapp.repcloud.models.ReportItem.ItemType;
import com.meltalor.reportandrun.common.jrep.v1.model.Company;
import com.meltalor.reportandrun.common.jrep.v1.model.Contact;
import com.meltalor.reportandrun.common.jrep.v1.model.Report;
import com.meltalor.reportandrun.common.jrep.v1.model.ReportGroup;
import com.meltalor.reportandrun.common.jrep.v1.model.ReportImage;
import com.meltalor.reportandrun.common.jrep.v1.model.ReportItem;

import app.annotation.AnnotationCollection;
import app.annotation.AnnotationDataLoader;
import app.image.ImageRotator;
import app.imagestore.ImageStore;
import app.imagestore.MediaRecordStore;
import app.storage.ReportSettings;
import app.tracking.ItemProcessor;
import app.util.StringUtils;

import data.model.Item;
import data.model.Session;

import image.source.FileDataSource;
import image.source.ReportItemDataSource;
import image.source.KeyedFileDataSource;

import jrep.ImageResolver;
import jrep.ImageSource;

import report.source.ReportDataSource;

import java.io.File;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

import org.json.JSONException;

/**
 * Converts a {@link Session} into a jrep {@link Report} using the provided ImageStore,
 * and a jrep {@link Report} back into a {@link Session}.
 */
public class ReportBuilder {

    /**
     * Ensures that Items have associated UUIDs, and returns the stored item if new UUIDs were assigned.
     */
    private static Item ensureUuids(MediaRecordStore mediaRecordStore, Item item) {
        // Set when either UUID is generated, so insert is called only for a changed item. An item
        // that already has both UUIDs is returned without a store call.
        boolean didUpdate = false;

        if (StringUtils.isEmptyString(item.uuid)) {
            item.uuid = UUID.randomUUID().toString();
            didUpdate = true;
        }

        if (StringUtils.isEmptyString(item.imageUuid)) {
            item.imageUuid = UUID.randomUUID().toString();
            didUpdate = true;
        }

        if (didUpdate) {
            // The caller goes on with whatever insert returns, not with the item it passed in.
            return mediaRecordStore.insert(item);
        }

        return item;
    }

    /**
     * Builds a report, using the provided ImageStore.
     */
    public static ReportDataSource buildReport(Context context,
                                               ImageStore imageStore,
                                               MediaRecordStore mediaRecordStore,
                                               Session session) {
        // Shared by the logo, the group image and every item. Because the number comes from size()
        // + 1 before each put, the first key is numbered 1 and later keys count up.
        Map<String, ImageSource> imageDataSources = new HashMap<>();

        ReportSettings reportSettings = ReportSettings.load(context);

        // Call order fixes the numbering. With both a logo and a group image, the logo key is
        // 1.jpg:company_logo.jpg, the group image is 2, and the first item is 3.
        Company company = buildCompany(reportSettings, imageDataSources, imageStore);
        ReportGroup reportGroup = buildReportGroup(imageStore, session, imageDataSources);
        Contact contact = buildContact(reportSettings);



        Report report = new Report();
        report.company = company;
        report.reportGroup = reportGroup;
        report.creator = contact;
        report.created = session.created;
        report.modified = session.modified;

        // A blank description falls back to the new-report string resource.
        if (StringUtils.isBlankString(session.description)) {
            report.shortExplanation = context.getString(R.string.menu_item_new_report);
        } else {
            report.shortExplanation = session.description;
        }

        report.longExplanation = session.introduction;

        for (Item dbItem: session.items) {
            ReportItem reportItem = new ReportItem();

            // Each report item gets exactly one ReportImage, which toCloudReport relies on when it
            // reads images.get(0).
            ReportImage reportImage = new ReportImage();
            reportItem.images.add(reportImage);

            // Items may lack UUIDs; assign them first.
            dbItem = ensureUuids(mediaRecordStore, dbItem);

            reportItem.created = dbItem.created;
            reportItem.modified = dbItem.modified;
            reportItem.group = dbItem.group;
            reportItem.uuid = dbItem.uuid;
            ItemType itemType = dbItem.itemType;

            ReportItem.ReportItemType reportItemType;
            // A missing item type is exported as Image. Otherwise it is mapped to ReportItemType
            // by constant name, so both types must share names.
            if (itemType == null) {
                reportItemType = ReportItem.ReportItemType.Image;
            } else {
                reportItemType = ReportItem.ReportItemType.valueOf(dbItem.itemType.toString());
            }

            reportItem.reportItemType = reportItemType;

            if (reportItemType == ReportItem.ReportItemType.Paragraph) {
                reportItem.longExplanation = dbItem.description;

                // Paragraphs get a placeholder key built from itemId. For example, with two
                // entries already in the map and itemId 7, the key is
                // 3.jpg:__compat_paragraph_placeholder_7.jpg.
                reportImage.filename = String.format(Locale.US, "%s.jpg:__compat_paragraph_placeholder_%s.jpg", imageDataSources.size() + 1, dbItem.itemId);
            } else if (reportItemType.hasImage()) {
                reportImage.filename = String.format(Locale.US, "%s.jpg:%s", imageDataSources.size() + 1, imageStore.getImageKey(dbItem));
            }

            // Copied for every type, so paragraph text ends up both here and in longExplanation.
            reportImage.added = dbItem.created;
            reportImage.modified = dbItem.modified;
            reportImage.explanation = dbItem.description;

            // Set annotations
            AnnotationCollection annotationCollection = dbItem.annotations;

            // Normalize annotations JSON
            annotationCollection = normalizeAnnotations(annotationCollection);

            // The collection is normalized before ItemProcessor.previous. toCloudReport applies
            // ItemProcessor.next after it parses the same JSON back.
            annotationCollection = ItemProcessor.previous(annotationCollection);

            reportImage.annotations = AnnotationDataLoader.toJsonString(annotationCollection);

            // Grab UUID of image
            reportImage.uuid = dbItem.imageUuid;

            // Add image data source
            imageDataSources.put(reportImage.filename, new ReportItemDataSource(context, imageStore, dbItem));

            report.reportItems.add(reportItem);
        }

        return new ReportDataSource(report, imageDataSources, 0);
    }

    /**
     * Rebuilds one Item per ReportItem in list order. Annotation and JSON parse errors propagate
     * to the caller as declared.
     */
    public static ExportResult toCloudReport(Report report, ImageResolver imageResolver)
            throws InvalidAnnotationData, JSONException, MissingJSONFactory {
        // Make a repcloud report from a jrep report

        Session exportSession = new Session();

        // Both maps are keyed by item index and get entries only for image items, so paragraph
        // indices are absent.
        Map<Integer, String> posixImagePaths = new HashMap<>();
        Map<Integer, Uri> imageUris = new HashMap<>();

        // Location from the report group, designation from the directory name
        ReportGroup reportGroup = report.reportGroup;
        // A report without a group exports an empty location rather than null.
        exportSession.location = (reportGroup != null) ? reportGroup.name : "";
        exportSession.description = report.shortExplanation;
        exportSession.introduction = report.longExplanation;
        exportSession.created = report.created;
        exportSession.modified = report.modified;
        // True when at least one item has a non-empty group.
        exportSession.groupEnabled = hasGroupedItems(report);
        exportSession.designation = report.directoryName;

        // Sized to the report item count, so index i is both the array slot and Item.position.
        exportSession.items = new Item[report.reportItems.size()];

        // Parse in the saved data
        ReportItem importItem;
        Item exportItem;
        ReportImage image;
        for (int i = 0; i < exportSession.items.length; i++) {
            importItem = report.reportItems.get(i);
            // Requires at least one image per item. Only the first is read, matching the single
            // image buildReport adds.
            image = importItem.images.get(0);

            exportItem = new Item();
            // Parses the stored JSON and applies ItemProcessor.next, the counterpart of
            // ItemProcessor.previous in buildReport.
            exportItem.annotations = ItemProcessor.next(AnnotationDataLoader.fromString(image.annotations));
            exportItem.created = image.added;
            exportItem.modified = image.modified;
            exportItem.uuid = importItem.uuid;
            exportItem.imageUuid = image.uuid;
            exportItem.group = importItem.group;
            exportItem.position = i;


            // Mirrors buildReport: a null type becomes Image, otherwise the type is mapped by
            // constant name.
            ItemType itemType = (importItem.reportItemType == null)
                    ? ItemType.Image
                    : ItemType.valueOf(importItem.reportItemType.toString());

            exportItem.itemType = itemType;

            // If type is image
            if (ItemType.isImage(itemType)) {
                // Convert the resolved location to a file URI
                Uri imageUri2 = Uri.parse("file:" + imageResolver.resolveUri(image.filename).getPath());

                // The URI is the resolved URI's path with "file:" prefixed. For example, the path
                // /cache/3.jpg becomes file:/cache/3.jpg.
                imageUris.put(i, imageUri2);

                exportItem.description = image.explanation;

                // Rotation is read from the image file at the resolved path.
                exportItem.rotation = ImageRotator.readRotationDegrees(imageUri2.getPath());

                // Save posix path to image
                posixImagePaths.put(i, imageResolver.resolveName(image.filename));
            } else if (exportItem.itemType == ItemType.Paragraph) {
                // Read from ReportItem's long explanation
                exportItem.description = importItem.longExplanation;
            }

            // Add the item to items
            exportSession.items[i] = exportItem;
        }


        return new ExportResult(exportSession, posixImagePaths, imageUris);
    }

    /**
     * Holds the rebuilt Session in report. For image items only, it also holds their resolved path
     * and file URI, keyed by item position.
     */
    public static class ExportResult {
        public final Session report;
        public final Map<Integer, String> imagePaths;
        public final Map<Integer, Uri> imageUris;

        public ExportResult(Session report, Map<Integer, String> imagePaths, Map<Integer, Uri> imageUris) {
            this.report = report;
            this.imagePaths = imagePaths;
            this.imageUris = imageUris;
        }
    }

    /**
     * Trip the JSON through the normalization process
     */
    private static AnnotationCollection normalizeAnnotations(AnnotationCollection collection) {

        // Serializing and then re-parsing makes the collection match what a later parse of the
        // stored JSON will produce.
        String tempJson = AnnotationDataLoader.toJsonString(collection);

        return AnnotationDataLoader.fromString(tempJson);
    }

    /**
     * Creates a company.
     */
    private static Company buildCompany(final ReportSettings reportSettings, Map<String, ImageSource> imageDataSources, ImageStore imageStore) {
        Company company = new Company();
        company.name = StringUtils.nullToEmpty(reportSettings.company);
        company.standardText = reportSettings.endText;

        // If we have a logo
        if (reportSettings.hasLogo) {
            String filename = "company_logo.jpg";
            // buildReport calls this first, on an empty map, so whenever a logo is set its key is
            // 1.jpg:company_logo.jpg.
            company.logoFilename = String.format(Locale.US, "%d.jpg:%s", imageDataSources.size() + 1 /* 1-based indexing */, filename /* File name */);
            imageDataSources.put(company.logoFilename, new FileDataSource(imageStore));
        }

        return company;
    }

    /**
     * Creates a contact.
     */
    private static Contact buildContact(final ReportSettings reportSettings) {
        Contact contact = new Contact();
        contact.firstName = "";
        contact.lastName = "";

        // Split name and apply
        if (!StringUtils.isEmptyString(reportSettings.name)) {
            // Splits on single spaces. For example, "Ann Lee Smith" gives the first name Ann and,
            // through joinFrom from index 1, the last name Lee Smith.
            String[] nameParts = reportSettings.name.split(" ");

            // A name made only of spaces splits to an empty array, which leaves both names empty.
            if (nameParts.length >= 1) {
                if (nameParts.length == 1) {
                    contact.firstName = nameParts[0];
                    contact.lastName = "";
                } else { // nameParts.length > 1
                    contact.firstName = nameParts[0];
                    // Shift contactName down to the remaining parts of name
                    contact.lastName = StringUtils.joinFrom(nameParts, " ", 1);
                }
            }
        }

        // Apply the email
        contact.email = StringUtils.nullToEmpty(reportSettings.email);
        // Apply phone number
        contact.phoneNumber = StringUtils.nullToEmpty(reportSettings.phone);

        return contact;
    }

    /**
     * Creates a report group.
     */
    private static ReportGroup buildReportGroup(ImageStore imageStore, Session session, Map<String, ImageSource> imageDataSources) {
        ReportGroup reportGroup = new ReportGroup();
        reportGroup.name = StringUtils.nullToEmpty(session.location);

        // If the group image is available in the cache, add the directory image
        String cachedPath = imageStore.toCachePath(session.location);
        // A group image is added only when the location is non-empty, the cache path is non-null
        // and the file exists. Otherwise reportGroupImageFilename is left unset.
        if (!(StringUtils.isEmptyString(session.location) || null == cachedPath)) {
            File directoryImageFile = new File(cachedPath);
            if (directoryImageFile.exists()) {
                String filename = directoryImageFile.getName();
                // The key uses the cached file's name, while the data source is keyed by location.
                // After a logo entry, this key starts with 2.jpg.
                reportGroup.reportGroupImageFilename = String.format(Locale.US, "%d.jpg:%s", imageDataSources.size() + 1 /* 1-based indexing */, filename /* File name */);
                imageDataSources.put(reportGroup.reportGroupImageFilename, new KeyedFileDataSource(imageStore, session.location));
            }
        }

        return reportGroup;
    }

    /**
     * Check if any item included in a report has a group
     * @param report Report to inspect
     * @return Whether at least one item included in the report has a non-empty group
     */
    private static boolean hasGroupedItems(Report report) {
        // Once a non-empty group is seen, grouped stays true for the rest of the loop. An empty
        // item list returns false.
        boolean grouped = false;
        for (ReportItem reportItem : report.reportItems) {
            if (!grouped && StringUtils.isEmptyString(reportItem.group)) {
                continue;
            }
            grouped = true;
        }
        return grouped;
    }



}
