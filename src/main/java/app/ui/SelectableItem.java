package app.ui;

/**
 * A list entry whose fields are all strings. The two-argument constructor leaves surahNumber and
 * surahName null.
 */
public class SelectableItem {
    /** The name. */
    public String name = null;

    /** The number. */
    public String number = null;

    /** The surah number of a playlist entry. */
    public String surahNumber = null;

    /** The surah name of a playlist entry. */
    public String surahName = null;

    public SelectableItem(String number,
                          String name) {
        this.number = number;
        this.name = name;

    }

    public SelectableItem(String number, String name, String surahNumber, String surahName) {
        this.number = number;
        this.name = name;
        this.surahNumber = surahNumber;
        this.surahName = surahName;
    }

    @Override
    public String toString() {
        // Only name varies in this string, and CountryFilter matches typed text against it.
        return "null " + name + " null null";
    }

}
