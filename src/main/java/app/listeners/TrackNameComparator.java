/*
 * Orders tracks by name with String.compareTo, which is case-sensitive, so "Zed" sorts before
 * "abe". A null name throws.
 */
package app.listeners;

import java.util.Comparator;

import app.ui.SelectableItem;

public final class TrackNameComparator implements Comparator<SelectableItem> {

    public static final TrackNameComparator instance = new TrackNameComparator();

    @Override
    public final int compare(SelectableItem o1, SelectableItem o2) {
        return o1.name.compareTo(o2.name);
    }
}
