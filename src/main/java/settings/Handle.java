package settings;

/**
 * How a logo is laid out in the document: a small icon beside the contact details, or a banner
 * across the page.
 */
public enum Handle {
    icon,
    banner
}
