package settings;

import app.layout2.LayoutSize;

import java.io.File;
import java.util.Date;

/**
 * The header and footer of a report document, built from the user's profile: contact details,
 * logos and their layout, footer text and end text. Sizes are in points. Builders fill the fields
 * of their vocabulary; {@link #normalize()} copies them to the names the layout and the share
 * images read.
 */
public class ContactCard {
    // Contact details.
    public String name;
    public String company;
    public String phone;
    public String email;

    // Fields the profile builder fills.
    public boolean showEndText;
    /** True when the FooterLogo feature is granted: the footer is the user's, without the app's advert. */
    public boolean hideFooterLogo;
    /** The footer shows the company logo as its icon. */
    public boolean footerIcon;
    public String rootDirectory;
    public Handle headerHandle;
    public Handle footerHandle;
    public String headerLogoPath;
    public LayoutSize headerLogoSize;
    public float headerIconSize;
    public float headerBannerSize;
    public float footerIconSize;
    public float footerBannerSize;
    public Date modified;

    // Fields the cloud converter fills.
    public String brandName;
    public boolean hasEndText;
    /** The space's own footer, without the app's advert. */
    public boolean hasFooter;
    public boolean hasFooterLogo;
    public String footerLogoPath;
    public Date updatedAt;

    // Fields the layout reads.
    public boolean hasHeaderLogo;
    public String headerLogo;
    public LayoutSize headerLogoOptions;
    public Handle headerLogoType;
    public float headerLogoWidth;
    public float headerBannerMaxHeight;
    public Handle footerLogoType;
    public float footerLogoWidth;
    public float footerBannerMaxHeight;
    public boolean ownsFooter;
    public String footerText;
    /** A cover page without logos fills its page without header and footer. */
    public boolean floatingCover;
    public boolean endTextEnabled;
    public String endText;
    /** The footer image is the user's logo rather than the app icon. */
    public boolean hasCustomLogo;
    public boolean logoFileExists;
    public String logoPath;

    // Fields of the share images.
    public boolean noLogo;
    public boolean hasPhoto;
    public String photoPath;
    public Date lastUpdated;

    /** Copies each builder field to the fields of the same meaning. */
    public ContactCard normalize() {
        if (company == null) company = brandName;
        showEndText = showEndText || hasEndText;
        hideFooterLogo = hideFooterLogo || hasFooter;
        if (!hasCustomLogo && hasFooterLogo && footerLogoPath != null) {
            hasCustomLogo = true;
            logoPath = footerLogoPath;
        }
        if (modified == null) modified = updatedAt;
        endTextEnabled = endTextEnabled || showEndText;
        ownsFooter = ownsFooter || hideFooterLogo;
        if (headerLogo == null) headerLogo = headerLogoPath;
        if (headerLogoOptions == null) headerLogoOptions = headerLogoSize;
        if (headerLogoType == null) headerLogoType = headerHandle != null ? headerHandle : Handle.icon;
        if (footerLogoType == null) footerLogoType = footerHandle != null ? footerHandle : Handle.icon;
        if (headerLogoWidth == 0) headerLogoWidth = headerIconSize;
        if (headerBannerMaxHeight == 0) headerBannerMaxHeight = headerBannerSize;
        if (footerLogoWidth == 0) footerLogoWidth = footerIconSize;
        if (footerBannerMaxHeight == 0) footerBannerMaxHeight = footerBannerSize;
        if (hasHeaderLogo && (headerLogo == null || headerLogoOptions == null)) hasHeaderLogo = false;
        if (!hasCustomLogo && ownsFooter && footerIcon && headerLogo != null) {
            hasCustomLogo = true;
            logoPath = headerLogo;
        }
        if (hasCustomLogo && logoPath != null) logoFileExists = new File(logoPath).exists();
        noLogo = noLogo || ownsFooter;
        if (!hasPhoto && hasHeaderLogo) {
            hasPhoto = true;
            photoPath = headerLogo;
        }
        if (lastUpdated == null) lastUpdated = modified != null ? modified : new Date(0);
        if (modified == null) modified = lastUpdated;
        if (footerText == null) footerText = "";
        if (endText == null) endText = "";
        return this;
    }
}
