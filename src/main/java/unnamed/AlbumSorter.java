/*
 * Sorts a list of albums in place by name, picture count or creation time; Collections.sort is
 * stable, so albums that compare equal keep their previous order.
 */
package unnamed;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/** 相册列表的排序, 就地排. */
public class AlbumSorter {

    public static void sortByName(List<Album> albums) {
        Collections.sort(albums, new Comparator<Album>() {
            @Override
            public int compare(Album a, Album b) {
                // Case is ignored, so "beach" and "Beach" compare as equal.
                return a.getName().compareToIgnoreCase(b.getName());
            }
        });
    }

    public static void sortBySize(List<Album> albums) {
        Collections.sort(albums, new Comparator<Album>() {
            @Override
            public int compare(Album a, Album b) {
                // Fewest pictures first: counts 3 and 10 give -7, so the 3-picture album comes
                // first.
                return a.getPictureCount() - b.getPictureCount();
            }
        });
    }

    public static void sortByTimeDescending(List<Album> albums) {
        Collections.sort(albums, new Comparator<Album>() {
            @Override
            public int compare(Album a, Album b) {
                // b is compared to a, which puts the newest album first.
                return Long.valueOf(b.getCreateTime()).compareTo(a.getCreateTime());
            }
        });
    }

    public static void sortByTimeAscending(List<Album> albums) {
        // Reversing the descending result also reverses the order of albums created at the same
        // time.
        sortByTimeDescending(albums);
        Collections.reverse(albums);
    }
}
