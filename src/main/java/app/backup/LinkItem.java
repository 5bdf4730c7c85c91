/*
 * Holds one About-page credit row as resource ids plus the link target; license is nullable, so a
 * row may have no license text.
 */
package app.backup;

/**
 * One credit row on the About page: title and description string ids, an optional license
 * string id, and the page the row opens.
 */
public final class LinkItem {
    public final int title;
    public final int description;
    public final Integer license;
    public final String url;

    public LinkItem(int title, int description, Integer license, String url) {
        this.title = title;
        this.description = description;
        this.license = license;
        this.url = url;
    }
}
