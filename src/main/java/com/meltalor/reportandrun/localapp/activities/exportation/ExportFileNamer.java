/*
 * Builds the full output path for an exported document from the session's folders, the template
 * and an optional group filter. DOCX files go under the session folder and PDF files under its
 * thumbnail folder, and any other extension throws.
 */
package com.meltalor.reportandrun.localapp.activities.exportation;

import android.content.res.Resources;

import grouping.ItemFilter;

import app.imagestore.FolderStore;

import app.layout.GroupLabelFormatter;

import data.model.Session;

import docgen.template.DocumentTemplate;

import app.util.StringUtils;

public class ExportFileNamer extends GroupLabelFormatter {
    private final FolderStore paths;
    private final ItemFilter groupFilter;
    private final Session report;

    public ExportFileNamer(Resources resources, FolderStore paths, ItemFilter groupFilter, Session report) {
        super(resources);
        this.paths = paths;
        this.groupFilter = groupFilter;
        this.report = report;
    }

    /**
     * The extension comparison ignores case, so "DOCX" and "Pdf" are both accepted; anything else
     * throws before a path is built.
     */
    private String getDirectoryPath(DocumentTemplate template) {
        if (template.fileExtension.equalsIgnoreCase("docx")) {
            return paths.getFolderFile(report).getAbsolutePath();
        } else if (template.fileExtension.equalsIgnoreCase("pdf")) {
            return paths.getFolderThumbnailFile(report).getAbsolutePath();
        } else {
            throw new RuntimeException("unknown file extension: " + template.fileExtension);
        }
    }

    /**
     * With no filter, or an inactive one, the path is directory/description+folderName.extension.
     * An active filter adds a group_reports subfolder and the formatted group label before the
     * folder name. The description goes through sanitizeName with a limit of 20.
     */
    @Override
    public String getFileName(DocumentTemplate template) {
        if (groupFilter == null || groupFilter.isActive() == false) {
            return String.format("%s/%s%s.%s",
                    getDirectoryPath(template),
                    StringUtils.sanitizeName(report.description, 20),
                    template.getFolderName(),
                    template.fileExtension);
        } else {
            return String.format("%s/group_reports/%s%s%s.%s",
                    getDirectoryPath(template),
                    StringUtils.sanitizeName(report.description, 20),
                    formatGroupLabel(groupFilter),
                    template.getFolderName(),
                    template.fileExtension);
        }
    }
}
