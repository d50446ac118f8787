/*
 * Covers the screens that pick, move and show pictures: the album chooser, the copy-to-album
 * screen, the gallery picker, the camera capture and the image list. Albums and hidden files are
 * set up through AlbumRepository and AlbumDataTest.file, and list rows are clicked after idling
 * the main looper. A started chooser is answered by choose with result code 1 and the Album_id
 * extra, the same reply the chooser gives when a row is tapped.
 */
package com.lanvemex;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import unnamed.Album;
import unnamed.AlbumRepository;

import static com.lanvemex.AlbumDataTest.file;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PicturesTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final AlbumRepository repo = AlbumRepository.getInstance(app);

    private long album(String name) {
        return repo.addAlbum(new Album.Builder().setName(name).build());
    }

    /**
     * Idles first so the list has laid out its rows before a position is looked up.
     */
    private static RecyclerView list(Activity a) {
        shadowOf(Looper.getMainLooper()).idle();
        return a.findViewById(R.id.recyclerview);
    }

    private static void click(Activity a, int i) {
        list(a).findViewHolderForAdapterPosition(i).itemView.performClick();
    }

    /**
     * Idling before and after makes sure the dialog is shown before its button is clicked, and
     * that the click's work has run before anything is checked.
     */
    static void press(int button) {
        shadowOf(Looper.getMainLooper()).idle();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Fails unless the screen's latest start was the chooser.
     */
    private static void choose(Activity a, long album) {
        Intent request = shadowOf(a).getNextStartedActivity();
        assertEquals(ChooseAlbumActivity.class, shadowOf(request).getIntentClass());
        shadowOf(a).receiveResult(request, 1, new Intent().putExtra("Album_id", album));
    }

    private static ChooseAlbumActivity chooser() {
        return Robolectric.buildActivity(ChooseAlbumActivity.class).setup().get();
    }

    @Test
    public void chooseAlbumReturnsChosenAlbum() {
        album("A");
        long id = album("B");
        ChooseAlbumActivity a = chooser();
        // Rows follow insertion, so position 1 is B.
        click(a, 1);
        assertEquals(1, shadowOf(a).getResultCode());
        assertEquals(id, shadowOf(a).getResultIntent().getLongExtra("Album_id", 0));
    }

    @Test
    public void chooseAlbumCreatesAlbumRefusingBadNames() {
        album("A");
        ChooseAlbumActivity a = chooser();
        // An empty name toasts please_write_name, A already exists, and only B is created.
        for (String name : new String[]{"", "A", "B"}) {
            a.findViewById(R.id.create_album).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.folder_name)).setText(name);
            press(AlertDialog.BUTTON_POSITIVE);
            if (name.isEmpty()) {
                assertEquals(a.getString(R.string.please_write_name), ShadowToast.getTextOfLatestToast());
            }
        }
        // Creating B adds no newer toast, so the last one is still the duplicate-name one.
        assertEquals(a.getString(R.string.name_already_exist), ShadowToast.getTextOfLatestToast());
        assertEquals(2, list(a).getAdapter().getItemCount());
        assertEquals("B", repo.getAlbums().get(1).getName());
    }

    @Test
    public void chooseAlbumReturnsTwoOnBack() {
        ChooseAlbumActivity a = chooser();
        // Back yields result code 2, distinct from the 1 used for a choice, and finishes the
        // chooser.
        a.onKeyDown(KeyEvent.KEYCODE_BACK, null);
        assertEquals(2, shadowOf(a).getResultCode());
        assertTrue(a.isFinishing());
    }

    @Test
    public void selectAlbumCopiesOnConfirmAndStaysOnCancel() throws Exception {
        long from = album("From");
        long to = album("To");
        repo.hidePicture(from, file(app.getCacheDir(), "s.jpg"));
        // The screen gets From as its album; row 1 is To, as the result shows.
        Intent intent = new Intent(app, SelectAlbumActivity.class).putExtra("album", repo.getAlbums().get(0));
        SelectAlbumActivity a = Robolectric.buildActivity(SelectAlbumActivity.class, intent).setup().get();
        click(a, 1);
        // Cancel keeps the screen open; confirm copies the picture, finishes with RESULT_OK and
        // the target's name, and raises To's count to 1.
        press(AlertDialog.BUTTON_NEGATIVE);
        assertFalse(a.isFinishing());
        click(a, 1);
        press(AlertDialog.BUTTON_POSITIVE);
        assertTrue(a.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
        assertEquals("To", shadowOf(a).getResultIntent().getStringExtra("album"));
        assertEquals("s.jpg", repo.getPictures(to).get(0).getName());
        assertTrue(new File(repo.getPictures(to).get(0).getPath()).exists());
        assertEquals(1, repo.getAlbums().get(1).getPictureCount());
    }

    @Test
    public void pickedPictureIsHiddenInChosenAlbum() throws Exception {
        // The picture lies in the public Pictures directory, where the picker lists it as row 0.
        File file = file(Environment.getExternalStoragePublicDirectory("Pictures"), "p.jpg");
        long id = album("A");
        ChoosePicActivity a = Robolectric.buildActivity(ChoosePicActivity.class).setup().get();
        click(a, 0);
        choose(a, id);
        assertFalse(file.exists());
        assertEquals("p.jpg", repo.getPictures(id).get(0).getName());
        assertEquals(0, list(a).getAdapter().getItemCount());
    }

    @Test
    public void cameraPhotoIsHiddenInChosenAlbum() throws Exception {
        long id = album("A");
        TakePicActivity a = Robolectric.buildActivity(TakePicActivity.class).setup().get();
        // The screen starts the camera as soon as it is set up.
        Intent camera = shadowOf(a).getNextStartedActivity();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        String name = ((Uri) camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getLastPathSegment();
        // An empty file named after the output Uri's last segment is made in the cache directory,
        // where the activity finds it after RESULT_OK.
        file(app.getCacheDir(), name);
        shadowOf(a).receiveResult(camera, Activity.RESULT_OK, null);
        choose(a, id);
        assertEquals(name, repo.getPictures(id).get(0).getName());
        // After the album is chosen, the screen finishes itself.
        assertTrue(a.isFinishing());
    }

    @Test
    public void imageListShowsAlbumPictures() throws Exception {
        long id = album("A");
        for (String name : new String[]{"1.jpg", "2.jpg"}) {
            repo.hidePicture(id, file(app.getCacheDir(), name));
        }
        Intent intent = new Intent(app, ImageListActivity.class).putExtra("album", repo.getAlbums().get(0));
        assertEquals(2, list(Robolectric.buildActivity(ImageListActivity.class, intent).setup().get()).getAdapter().getItemCount());
    }
}
