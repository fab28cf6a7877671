package app.ui;

/**
 * A title, subtitle and index held together for display.
 */
public class NamedItem {
    /** The title. */
    public String title;

    /** The subtitle. */
    public String subtitle;

    /** The index. */
    public int index;

    public NamedItem(String title, String subtitle, int i) {
        this.title = title;
        this.subtitle = subtitle;
        this.index = i;
    }
}
