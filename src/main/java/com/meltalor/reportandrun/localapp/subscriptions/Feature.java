/*
 * Enumerates the features whose access the subscription classes check, meter and list.
 */
package com.meltalor.reportandrun.localapp.subscriptions;

public enum Feature {
    ReportCreation,
    HeaderLogo,
    FooterLogo,
    Banners,
    TextTemplates,
    Paragraphs,
    FullPageImage,
    DOCX
}
