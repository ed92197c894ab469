/*
 * Turns a report, loaded through the downloader superclass, into ReportData and a ContactCard page
 * layout for rendering. convert checks the ExportPDF privilege and loads the stored note labels,
 * then calls loadReport, buildReportData (which builds the export items) and buildPageLayout in
 * that order. spaceSettings is therefore set before the items use it, and the inherited report,
 * item, contact and branding fields are read only after loadReport. reportData and pageLayout are
 * filled once. The getters throw until both are set, and a cancelled conversion leaves both null.
 * Warnings collected during the build steps are returned by getWarnings, with a refresh failure
 * prepended.
 */
package com.meltalor.reportandrun.cloudapp.activities.exportation;

import android.content.Context;
import android.util.Log;

import app.annotation.AnnotationCollection;
import app.annotation.AnnotationDataLoader;

import app.labels.NoteLabelAdapter;

import app.layout.BlurFilter;

import settings.ContactCard;
import settings.Handle;
import model.ImageType;
import model.ReportData;
import model.ExportItem;

import converter.ReportConverter;

import notes.NoteLabelProvider;

import app.util.ObjectUtils;
import app.util.StringUtils;

import com.meltalor.annotations.data.MissingJSONFactory;
import com.meltalor.reportandrun.R;
import com.meltalor.reportandrun.cloudapp.repcloud.CancelledConversionException;
import com.meltalor.reportandrun.cloudapp.repcloud.Query;
import com.meltalor.reportandrun.cloudapp.repcloud.RepCloudAccount;
import com.meltalor.reportandrun.cloudapp.repcloud.RepCloudReportDownloader;
import com.meltalor.reportandrun.cloudapp.repcloud.converters.AnnotationConverters;
import com.meltalor.reportandrun.cloudapp.repcloud.helpers.BaseRepCloudModelHelpers;
import com.meltalor.reportandrun.cloudapp.repcloud.models.Member;
import com.meltalor.reportandrun.cloudapp.repcloud.models.Report;
import com.meltalor.reportandrun.cloudapp.repcloud.models.ReportItem;
import com.meltalor.reportandrun.cloudapp.repcloud.models.User;
import com.meltalor.reportandrun.cloudapp.repcloud.shared.SharedResourceId;
import com.meltalor.reportandrun.cloudapp.repcloud.shared.services.permissions.IPermissionService;
import com.meltalor.reportandrun.cloudapp.repcloud.shared.services.permissions.Privileges;

import textlayout.DocumentWarning;

import docgen.template.DocumentTemplate;

import io.reactivex.Maybe;

import org.json.JSONException;

import text.util.Length;
import text.util.Supplier;

import java.io.IOException;
import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.List;

public class ReportPdfConverter extends RepCloudReportDownloader implements ReportConverter {
    protected final Context context;
    private ReportData reportData;
    private ContactCard pageLayout;
    /**
     * Ensures the images-pending warning is added only once, however many items lack an uploaded
     * image.
     */
    private boolean imagesPending = false;
    private List<DocumentWarning> warnings = new ArrayList<>();
    /**
     * The first constructor leaves this null, so getReportData then returns the built data
     * unchanged.
     */
    private final DocumentTemplate postProcessor;


    public ReportPdfConverter(Context context, long repositoryId, SharedResourceId report_id,
                              SharedResourceId[] space_ids,
                              Supplier<Maybe<User>> userSupplier,
                              IPermissionService permissionService) {
        super(repositoryId, report_id, space_ids, RepCloudAccount.getCurrent().getSharedRepository(),
                userSupplier, permissionService);
        this.context = context;
        this.postProcessor = null;
    }

    /**
     * Set in convert before buildItems runs, then handed to each BlurFilter.
     */
    private NoteLabelProvider spaceSettings;

    public ReportPdfConverter(Context context, long repositoryId, SharedResourceId report_id,
                              Supplier<Maybe<User>> userSupplier,
                              IPermissionService permissionService,
                              DocumentTemplate postProcessor) {
        super(repositoryId, report_id, RepCloudAccount.getCurrent().getSharedRepository(),
                userSupplier, permissionService);
        this.context = context;
        this.postProcessor = postProcessor;
    }

    private ExportItem[] buildItems(List<ReportItem> items) throws IOException, JSONException, MissingJSONFactory, InternalConversionException, CancelledConversionException {
        List<ExportItem> output = new ArrayList<>(items.size());
        for (ReportItem item : items) {
            // Image items without an uploaded image are left out of the output. For example, three
            // such items produce one warning and no entries.
            if (ReportItem.ItemType.isImage(item.item_type) && item.last_report_image == null) {
                if (!imagesPending) {
                    warnings.add(new DocumentWarning(context.getString(R.string.images_pending_upload),
                            R.drawable.ic_error_outline_black_24dp, 20100));
                }
                imagesPending = true;
                continue;
            }
            // The item is added to the output before its fields are filled, so every field set
            // below ends up in the returned array.
            ExportItem reportItem = new ExportItem();
            output.add(reportItem);
            reportItem.localId = item.local_id;
            reportItem.groupTitle = item.report_item_group != null ? item.report_item_group.short_title : null;
            // The local creation time wins over the server creation time when both exist.
            reportItem.createdAt = ObjectUtils.firstNonNull(item.local_created_at, item.created_at);

            // A null item type is treated as Image. Any other type must match an ImageType
            // constant by name, or valueOf throws IllegalArgumentException.
            reportItem.type = item.item_type == null ? ImageType.Image : ImageType.valueOf(item.item_type.toString());

            if (ImageType.isImage(reportItem.type)) {
                // The title falls back from the image's long_title to the item's long_title, then
                // to "".
                reportItem.title = StringUtils.defaultIfBlank(StringUtils.defaultIfBlank(item.last_report_image.long_title, item.long_title), "");
                reportItem.subtitle = "";
                LoadedBitmap bitmap = prepareBitmap(item.last_report_image, "image");
                reportItem.filePath = bitmap.filePath;
                reportItem.size = bitmap.size;
                reportItem.rotation = bitmap.rotation;
                // At 90° or 270° width and height go to buildCollection in the opposite order from
                // 0° and 180°. For a 4000x3000 size, 90° passes 3000 first and 0° passes 4000
                // first.
                boolean flipXY = reportItem.rotation == 90 || reportItem.rotation == 270;
                AnnotationCollection painterCollection = AnnotationDataLoader.buildCollection(flipXY ? reportItem.size.height() : reportItem.size.width(),
                        flipXY ? reportItem.size.width() : reportItem.size.height(),
                        AnnotationConverters.toAnnotationsJSON(item.last_report_image.annotations));
                reportItem.textLabels = painterCollection.getTextLabels();
                // A BlurFilter is attached only when the image has at least one annotation.
                reportItem.filter = painterCollection.annotations.length > 0 ? new BlurFilter(reportItem.rotation, painterCollection, spaceSettings) : null;
                reportItem.updatedAt = BaseRepCloudModelHelpers.updatedAt(item);
            } else if (reportItem.type == ImageType.Paragraph) {
                reportItem.title = StringUtils.defaultIfBlank(item.long_title, "");
                // A paragraph's update time is the later of its own time and its group's, with the
                // epoch standing in when there is no group. Types other than images and paragraphs
                // get neither a title nor an update time.
                reportItem.updatedAt = Collections.max(Arrays.asList(item.updated_at, item.report_item_group == null? new Date(0L) : item.report_item_group.updated_at));
            }

            // Progress is reported once per kept item, so skipped images add no progress step.
            conversionItemCompleted();
        }
        return output.toArray(new ExportItem[output.size()]);
    }

    private ReportData buildReportData() throws IOException, JSONException, MissingJSONFactory, InternalConversionException, CancelledConversionException {
        ReportData output = new ReportData();
        // With no report group, or a group with a blank short title, the group name is "".
        output.groupName = reportGroup != null ? StringUtils.defaultIfBlank(reportGroup.short_title, "") : "";
        output.reportTitle = report.long_title;
        output.shortTitle = report.short_title;
        output.createdAt = ObjectUtils.firstNonNull(report.local_created_at, report.created_at);
        output.enabledGroups = report.enabled_groups;
        output.items = buildItems(reportItems);
        // The footer names the user by name, falling back to display email and then "...", and
        // stamps the current time in the default locale format.
        output.footerText = context.getString(R.string.pdf_report_generated_by_footer,
                StringUtils.defaultIfBlank(currentUser.name, StringUtils.defaultIfBlank(currentUser.display_email, "...")),
                DateFormat.getInstance().format(new Date()));
        // This must run after the items are built, because latestUpdate also takes the newest item
        // date.
        output.updatedAt = latestUpdate((ExportItem[]) output.items);
        conversionItemCompleted();
        return output;
    }

    private ContactCard buildPageLayout() throws IOException, InternalConversionException, CancelledConversionException {
        Length.Unit mm = Length.Unit.millimeters;
        Length zeroMm = new Length(0f, mm);
        ContactCard output = new ContactCard();
        output.name = contact.name;
        output.phone = contact.phone;
        output.email = contact.email;
        output.brandName = spaceBranding.short_title;
        output.hasEndText = !StringUtils.isBlankString(spaceBranding.end_text);
        output.endText = spaceBranding.end_text;
        output.hasFooter = true;
        output.footerText = StringUtils.defaultIfBlank(spaceBranding.footer_text, "");

        // The footer logo is prepared when a queued footer image exists or a footer logo URL is
        // set. When the first test is true, the second operand is skipped and hasFooterLogo is set
        // inside the block instead.
        if ((Boolean)RepCloudAccount.getCurrent().getSharedRepository().getSharedImageService()
                .hasQueuedImage(imageSource, "footer_logo").blockingGet()
                || (output.hasFooterLogo = !StringUtils.isBlankString(spaceBranding.footer_logo_url))) {
            try {
                LoadedBitmap bitmap = prepareBitmap(imageSource, "footer_logo");
                output.footerLogoPath = bitmap.filePath;
                output.hasFooterLogo = true;
                output.footerLogoType = ObjectUtils.firstNonNull(spaceBranding.footer_logo_type, Handle.icon);
                // millimetres to points
                float maximumFooterDimension = Length.parse(spaceBranding.footer_size, zeroMm).convertTo(mm) * 2.8346457F;
                // Banner logos get a banner size, and every other logo type gets an icon size.
                switch (output.footerLogoType) {
                    case banner:
                        output.footerBannerSize = maximumFooterDimension;
                        break;
                    default:
                        output.footerIconSize = maximumFooterDimension;
                }
            } catch (Exception e) {
                // A RuntimeException that wraps an IOException is unwrapped and rethrown as that
                // IOException. Everything else is rethrown unchanged.
                if (e instanceof RuntimeException && e.getCause() instanceof IOException) {
                    throw (IOException) e.getCause();
                }
                throw e;
            }
        }
        // Without a queued header image and with has_logo false, only a missing-icon warning is
        // recorded. Otherwise the header logo is prepared and sized the same way as the footer
        // logo.
        if (!(Boolean)RepCloudAccount.getCurrent().getSharedRepository().getSharedImageService()
                .hasQueuedImage(imageSource, "image").blockingGet() && !spaceBranding.has_logo) {
            warnings.add(new DocumentWarning(context.getString(R.string.warning_missing_icon),
                    R.drawable.ic_photo_library_black_24dp, 120));
        } else {
            LoadedBitmap bitmap = prepareBitmap(imageSource, "image");
            output.headerLogoSize = bitmap.size;
            output.headerLogoPath = bitmap.filePath;
            output.hasHeaderLogo = true;
            output.headerLogoType = ObjectUtils.firstNonNull(spaceBranding.header_logo_type, Handle.icon);
            // millimetres to points
            float maximumHeaderDimension = Length.parse(spaceBranding.header_size, zeroMm).convertTo(mm) * 2.8346457F;
            switch (output.headerLogoType) {
                case banner:
                    output.headerBannerSize = maximumHeaderDimension;
                    break;
                default:
                    output.headerIconSize = maximumHeaderDimension;
            }
        }
        // The page layout's update time is the newest of the branding and contact times, or the
        // epoch if neither is newer.
        output.updatedAt = BaseRepCloudModelHelpers.latestDate(Arrays.asList(spaceBranding, contact), new Date(0));
        conversionItemCompleted();
        return output;
    }

    /**
     * Items with a null update time are ignored, and the result never precedes the epoch. For
     * example, items with times null, 5 and 3 give 5.
     */
    private static Date latestItemDate(ExportItem[] items) {
        if (items.length==0) return new Date(0);

        Date updateTime = new Date(0);
        for (ExportItem item : items) {
            if (item.updatedAt != null && updateTime.before(item.updatedAt)) updateTime = item.updatedAt;
        }

        return updateTime;
    }

    @Override
    public List<Object> getWarnings() {
        // The warning list is copied, so the refresh error added below never enters the stored
        // warnings.
        List<Object> output = new ArrayList<>(warnings);
        if (getLastRefreshThrowable()!=null) {
            output.add(0, new DocumentWarning(context.getString(R.string.error_during_refresh),
                    R.drawable.ic_error_outline_black_24dp, 20200));
        }
        return output;
    }

    @Override
    public void convert(ReportConverter.ConversionCallback callback) throws JSONException, IOException, MissingJSONFactory, InternalConversionException {
        // A converter runs only once. A second call after a completed conversion throws.
        if (reportData != null || pageLayout != null) throw new IllegalStateException();
        // load the current user's member records
        RepCloudAccount.getCurrent().getSharedRepository().within(User.class,
                SharedResourceId.remoteId(RepCloudAccount.getCurrentUserId()))
                .getStore(Member.class).search(Query.once(false)).ignoreElements().blockingGet();
        // The permission check yields a Throwable when export is denied and null when it is
        // allowed.
        Throwable cause = RepCloudAccount.getCurrent().getPermissionService().of(Report.class, report_id)
                .can(Privileges.ExportPDF).blockingGet();
        if (cause!=null) {
            throw new InternalConversionException(cause);
        }
        this.spaceSettings = NoteLabelAdapter.loadStoredLabels(context, RepCloudAccount.getCurrent().getSharedRepository(), space_id).blockingGet();
        // If cancelled partway, even after reportData was built, both results are reset to null.
        // isReady then stays false and the getters throw.
        try {
            loadReport(callback);
            reportData = buildReportData();
            pageLayout = buildPageLayout();
        } catch (CancelledConversionException e) {
            Log.i("RepPdfConv", "convert: cancelled conversion");
            reportData = null;
            pageLayout = null;
        }
    }

    @Override
    public ReportData getReportData() {
        if (reportData==null) throw new IllegalStateException();
        // The post-processor is applied again on every call to the stored data.
        return postProcessor!=null?postProcessor.applyTo(reportData):reportData;
    }

    @Override
    public void setCancelSignal(Supplier<Boolean> cancelSignal) {
        this.cancelSignal = cancelSignal;
    }

    @Override
    public ContactCard getPageLayout() {
        if (pageLayout==null) throw new IllegalStateException();
        return pageLayout;
    }

    @Override
    public boolean isReady() {
        return reportData!=null && pageLayout!=null;
    }

    protected Date latestUpdate(ExportItem[] reportItems) {
        // The update time is the newest of the branding, group (the epoch when there is none),
        // report, contact, current user and item times.
        return Collections.max(Arrays.asList(spaceBranding.updated_at,
                reportGroup == null ? new Date(0) : reportGroup.updated_at, report.updated_at, contact.updated_at,
                currentUser.updated_at, latestItemDate(reportItems)));
    }
}
