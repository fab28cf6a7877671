package app.ui;

/**
 * A title, subtitle and icon held together for display.
 */
public class NamedItem {
    /** The title. */
    public String title;

    /** The subtitle. */
    public String subtitle;

    /** The icon, a drawable resource id. */
    public int icon;

    public NamedItem(String title, String subtitle, int icon) {
        this.title = title;
        this.subtitle = subtitle;
        this.icon = icon;
    }
}
