/*
 * Holds one report type's layout and display settings as public fields, grouped by name prefix,
 * plus enums for the settings that take a fixed set of values. Two of the enums pair each constant
 * with a separate jrepValue string, which can differ from the constant's name, so name() and
 * jrepValue are not interchangeable.
 */
package com.meltalor.reportandrun.common.jrep.v1.model;

import java.util.Date;

/**
 *
 * An instance of a ReportType, holding the layout and display options of a report.
 *
 */
public class ReportType {

    public boolean isBuiltin;
    public boolean isActive;
    public String g_title;
    /**
     * The grid defaults to one column and one row rather than zero, so an unset type still
     * describes at least one cell.
     */
    public int g_cols = 1;
    public int g_rows = 1;
    public boolean g_showLabels;
    public boolean g_showColon;
    public DescriptionLocation g_descriptionLocation;
    public LabelCapitalisation g_labelCapitalisation;
    public String g_shortExplanation;
    public ImageQuality g_imageQuality;
    public boolean h_showCompanyName;
    public boolean h_showCreatedDate;
    public boolean h_showModifiedDate;
    public boolean h_showReportShortExplanation;
    public boolean h_showContactName;
    public boolean h_showPhoneNumber;
    public boolean h_showEmailAddress;
    public boolean h_showCompanyLogo;
    public boolean h_showReportGroup;
    public DateFormat g_dateFormat;
    public boolean i_showCreatedDate;
    public boolean i_showTakenBy;
    public boolean i_showModifiedDate;
    public boolean i_showRuledLines;
    public boolean i_showDescription;
    public boolean i_showAnnotations;
    public boolean i_showItemGroup;
    public boolean f_showDocumentId;
    public boolean f_hideReportAndRun;
    public PageOrientation g_pageOrientation;
    public int builtinVersion;
    public Date createdDate;

    public enum DescriptionLocation {
        right,
        below,
        left,
        above
    }

    public enum LabelCapitalisation {
        unaltered("unaltered"),
        sentence("Sentence case"),
        title("Title Case"),
        lowercase("lowercase"),
        uppercase("UPPERCASE");

        /**
         * Text written for this choice. For example, sentence maps to "Sentence case" while name()
         * gives "sentence"; only unaltered and lowercase match their names.
         */
        public final String jrepValue;

        LabelCapitalisation(String jrepValue) {
            this.jrepValue = jrepValue;
        }
    }

    public enum ImageQuality {
        low,
        medium,
        high,
        max
    }

    public enum DateFormat {

        shortDates("short"),
        longDates("long");

        /**
         * Text written for the format: shortDates maps to "short" and longDates to "long", so
         * neither matches its constant name.
         */
        public final String jrepValue;

        DateFormat(String jrepValue) {
            this.jrepValue = jrepValue;
        }
    }

    public enum PageOrientation {
        portrait,
        landscape
    }

}
