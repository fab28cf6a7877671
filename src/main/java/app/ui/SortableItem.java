/*
 * Orders items case-insensitively by name. For example, "Alpha" sorts before "beta" because
 * "alpha".compareTo("beta") is negative.
 */
package app.ui;

public class SortableItem implements Comparable<Object> {

    /** The path. */
    public String path;

    /** The name. */
    public String name;

    /** The subtitle. */
    public String subtitle;

    /** The position. */
    public int position;


    /**
     * This constructor leaves subtitle null. The other one leaves position at 0.
     */
    public SortableItem(String path, String name, int position) {

        this.path = path;
        this.name = name;
        this.position = position;
    }

    public SortableItem(String path, String name, String subtitle) {

        this.path = path;
        this.name = name;
        this.subtitle = subtitle;
    }

    @Override
    public int compareTo(Object o) {
        // Comparing to anything other than a SortableItem throws ClassCastException. A null own
        // name throws IllegalArgumentException, and a null name on the other item throws
        // NullPointerException.
        SortableItem other = (SortableItem) o;
        if (name == null) {
            throw new IllegalArgumentException();
        } else {
            return name.toLowerCase().compareTo(other.name.toLowerCase());
        }
    }
}
