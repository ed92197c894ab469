/*
 * Holds one report entry, which is an image, a full-page image or a text paragraph, along with its
 * timestamps, group, explanations and attached images.
 */
package com.meltalor.reportandrun.common.jrep.v1.model;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 *
 * Represents a photo or piece of text as contained within a report.
 *
 */
public class ReportItem {

    public long id;
    /**
     * A new item counts as an Image until it is set otherwise.
     */
    public ReportItemType reportItemType = ReportItemType.Image;
    public Date created;
    public Date modified;
    public String group;
    public String shortExplanation;
    public String longExplanation;
    public List<ReportImage> images = new ArrayList<>();
    public String uuid;

    public enum ReportItemType {

        Image,
        ImageFullPage,
        Paragraph;

        /**
         * Paragraph is the only kind that returns false, so callers can skip image handling for
         * text items.
         */
        public boolean hasImage() {
            return this == Image || this == ImageFullPage;
        }

    }

}
