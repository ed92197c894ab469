/*
 * Builds the cache path for an exported report file. The path is made of the repository's PDF
 * directory, a grouped or standard subfolder named after the template folder ("default" when
 * blank), and a file name joining the sanitized report title, the group label for grouped filters,
 * the template folder name and the template's file extension.
 */
package com.meltalor.reportandrun.cloudapp.activities.exportation;

import android.content.Context;

import app.layout.GroupLabelFormatter;

import grouping.ItemFilter;

import com.meltalor.reportandrun.R;
import com.meltalor.reportandrun.cloudapp.repcloud.LocalEnvironment;
import com.meltalor.reportandrun.cloudapp.repcloud.models.Report;
import com.meltalor.reportandrun.cloudapp.repcloud.shared.SharedResourceId;

import app.util.StringUtils;

import docgen.template.DocumentTemplate;

class ReportPathProvider extends GroupLabelFormatter {
    public final Context context;
    public final ItemFilter template;
    public final Long repositoryId;
    public final Report report;

    public ReportPathProvider(Context context, ItemFilter template, Long repositoryId, Report report) {
        super(context.getResources());
        this.context = context;
        this.template = template;
        this.repositoryId = repositoryId;
        this.report = report;
    }

    /**
     * Example: templateName "summary", extension "pdf" and an ungrouped filter give
     * <pdfdir>/standard_reports/summary/<name>summary.pdf.
     */
    @Override
    public String getFileName(DocumentTemplate template) {
        SharedResourceId resourceId = report.getSharedResourceId();
        String templateName = template.getFolderName();
        resourceId.checkForId();
        // When short_title is blank, the localized R.string.report text is used as the name.
        String reportName = StringUtils.defaultIfBlank(report != null ? report.short_title : null, context.getString(R.string.report));
        // The name then goes through sanitizeName with a bound of 20.
        reportName = StringUtils.sanitizeName(reportName, 20);

        // The grouped layout is used only when a filter is present and reports isGrouped. A null
        // filter always takes the standard layout.
        if (this.template != null && this.template.isGrouped()) {
            return LocalEnvironment.getPDFDirectory(context::getCacheDir, repositoryId, resourceId)
                    + "/group_reports/" + StringUtils.defaultIfBlank(templateName, "default")
                    + "/" + reportName + formatGroupLabel(this.template)
                    + templateName + "." + template.fileExtension;
        } else {
            return LocalEnvironment.getPDFDirectory(context::getCacheDir, repositoryId, resourceId)
                    + "/standard_reports/" + StringUtils.defaultIfBlank(templateName, "default")
                    + "/" + reportName + templateName + "." + template.fileExtension;
        }
    }
}
