package app.ui;

/**
 * A list entry whose fields are all strings. The two-argument constructor leaves reciter and path
 * null.
 */
public class SelectableItem {
    /** The name. */
    public String name = null;

    /** The number. */
    public String number = null;

    /** The reciter. */
    public String reciter = null;

    /** The path. */
    public String path = null;

    public SelectableItem(String num,
                          String sName) {
        this.number = num;
        this.name = sName;

    }

    public SelectableItem(String number, String name, String reciter, String path) {
        this.number = number;
        this.name = name;
        this.reciter = reciter;
        this.path = path;
    }

    @Override
    public String toString() {
        // Only name varies in this string, and CountryFilter matches typed text against it.
        return (String) null + " " + name + " " + (String) null + " " + (String) null;
    }

}
