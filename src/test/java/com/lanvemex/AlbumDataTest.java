/*
 * Checks AlbumRepository and AlbumSorter directly under Robolectric. Albums are added with chosen
 * picture counts and times, and empty files are hidden, renamed, deleted and restored. The results
 * are read back from the repository and the file system.
 */
package com.lanvemex;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

import unnamed.Album;
import unnamed.AlbumPicture;
import unnamed.AlbumRepository;
import unnamed.AlbumSorter;
import unnamed.PasswordHasher;

import static org.junit.Assert.*;

/** The confirmed copy is checked through SelectAlbumActivity in PicturesTest. */
@RunWith(RobolectricTestRunner.class)
public class AlbumDataTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final AlbumRepository repo = AlbumRepository.getInstance(app);

    private long album(String name, int count, long time) {
        return repo.addAlbum(new Album.Builder().setName(name).setPictureCount(count).setCreateTime(time).build());
    }

    /**
     * Creates the directory if needed and an empty file in it; it is package-level so PicturesTest
     * can reuse it.
     */
    static File file(File dir, String name) throws Exception {
        dir.mkdirs();
        File file = new File(dir, name);
        new FileOutputStream(file).close();
        return file;
    }

    /**
     * Joins the names, so an order reads as one string such as abC.
     */
    private static String names(List<Album> albums) {
        String names = "";
        for (Album album : albums) {
            names += album.getName();
        }
        return names;
    }

    @Test
    public void albumsAddedRenamedListedAndDeletedWithPictures() throws Exception {
        long id = album("Trip", 0, 1);
        File file = file(app.getCacheDir(), "a.jpg");
        AlbumPicture picture = repo.hidePicture(id, file);
        assertFalse(file.exists());
        repo.renameAlbum(id, "Home");
        Album album = repo.getAlbums().get(0);
        assertEquals("Home", album.getName());
        assertEquals(1, album.getPictureCount());
        // After the rename the picture still lies directly in the album's folder.
        assertEquals(album.getPath(), new File(picture.getPath()).getParent());
        assertEquals("a.jpg", repo.getPictures(id).get(0).getName());
        // deletePicture leaves the count alone; decreasePictureCount must follow to bring it from
        // 1 to 0.
        repo.deletePicture(picture.getId());
        repo.decreasePictureCount(id);
        assertTrue(repo.getPictures(id).isEmpty());
        assertEquals(0, repo.getAlbums().get(0).getPictureCount());
        repo.deleteAlbum(id);
        assertTrue(repo.getAlbums().isEmpty());
    }

    @Test
    public void sortersOrderAsNamed() {
        // Counts 5, 1, 9 and times 1, 3, 2 make each sort give a different order.
        album("b", 5, 1);
        album("C", 1, 3);
        album("a", 9, 2);
        List<Album> albums = repo.getAlbums();
        AlbumSorter.sortByName(albums);
        // Name order ignores case: C comes after b, although plain String order would put it
        // first.
        assertEquals("abC", names(albums));
        AlbumSorter.sortBySize(albums);
        // Size rises by picture count: C 1, b 5, a 9.
        assertEquals("Cba", names(albums));
        AlbumSorter.sortByTimeDescending(albums);
        // Newest first is C at 3, a at 2, b at 1; the ascending sort reverses it.
        assertEquals("Cab", names(albums));
        AlbumSorter.sortByTimeAscending(albums);
        assertEquals("baC", names(albums));
    }

    @Test
    public void restorePutsHiddenFileBackAndFailsForMissingOne() throws Exception {
        AlbumPicture picture = repo.hidePicture(album("A", 0, 1), file(app.getCacheDir(), "p.jpg"));
        String folder = app.getFilesDir() + "/out";
        // The first restore writes p.jpg into the folder and returns true; a second call for the
        // same picture returns false.
        assertTrue(PasswordHasher.restorePicture(app, folder, picture));
        assertTrue(new File(folder, "p.jpg").exists());
        assertFalse(PasswordHasher.restorePicture(app, folder, picture));
    }
}
