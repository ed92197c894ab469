/*
 * Maps each feature to an access level according to the pack given at construction. getAccessLevel
 * picks one of three private tables by pack, or grants Full to every feature for ComPack; any pack
 * or feature that a switch does not list falls back to Denied.
 */
package com.meltalor.reportandrun.localapp.subscriptions;

public class PackAccessPolicy {
    private final PackType pack;

    public PackAccessPolicy(PackType pack) {
        this.pack = pack;
    }

    /**
     * Table for FooterUnlocked: report creation and both logos are Full, banners are Denied, and
     * DOCX, full-page images, paragraphs and text templates are metered.
     */
    private AccessLevel getTrialAccess(Feature feature) {
        switch (feature) {
            case ReportCreation:
            case HeaderLogo:
            case FooterLogo:
                return AccessLevel.Full;
            case Banners:
                return AccessLevel.Denied;
            case DOCX:
            case FullPageImage:
            case Paragraphs:
            case TextTemplates:
                return AccessLevel.FullMetered;
        }

        return AccessLevel.Denied;
    }

    /**
     * Table for PostComPack: every feature except the two logos and banners is metered, including
     * report creation.
     */
    private AccessLevel getMeteredAccess(Feature feature) {
        switch (feature) {
            case ReportCreation:
            case DOCX:
            case FullPageImage:
            case Paragraphs:
            case TextTemplates:
                return AccessLevel.FullMetered;
            case HeaderLogo:
            case FooterLogo:
            case Banners:
                return AccessLevel.Denied;
        }

        return AccessLevel.Denied;
    }

    /**
     * Table for PreComPack: the same as the PostComPack table except that the header logo is Full.
     */
    private AccessLevel getPurchasedAccess(Feature feature) {
        switch (feature) {
            case ReportCreation:
            case DOCX:
            case FullPageImage:
            case Paragraphs:
            case TextTemplates:
                return AccessLevel.FullMetered;
            case HeaderLogo:
                return AccessLevel.Full;
            case FooterLogo:
            case Banners:
                return AccessLevel.Denied;
        }

        return AccessLevel.Denied;
    }

    public AccessLevel getAccessLevel(Feature feature) {
        switch (pack) {
            case FooterUnlocked:
                return getTrialAccess(feature);
            case PreComPack:
                return getPurchasedAccess(feature);
            case PostComPack:
                return getMeteredAccess(feature);
            case ComPack:
                // ComPack skips the tables, so every Feature constant gets Full here, including
                // any that a table does not list.
                return AccessLevel.Full;
        }

        return AccessLevel.Denied;
    }

    public PackType getPack() {
        return pack;
    }
}
