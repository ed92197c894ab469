/*
 * Plain data holder for one help entry: its title, a link with a link type, an icon, and whether
 * the resource is in English, plus shared string constants for those values.
 */
package com.meltalor.reportandrun.common.support.model;

public class HelpCategory {
    public static final String LINK_TYPE_INTERNAL = "internal";
    public static final String LINK_TYPE_URL = "url";
    public static final String ICON_ARTICLE = "article";
    public static final String ICON_VIDEO = "video";
    public static final String CANCEL_SUBSCRIPTION = "cancel";

    public String title;
    public String linkURL;
    public String linkType;
    public String icon;
    public boolean isEnglishResource;
}
