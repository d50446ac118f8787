/*
 * Drives the album list screen under Robolectric: albums and hidden pictures are set up through
 * AlbumRepository, a fresh screen is built, and its grid, dialogs, toasts and started intents are
 * checked. Helpers idle the main looper before reading views, so that layout and dialog display
 * have run. They always act on the latest dialog, so each step must open its dialog before the
 * next helper call.
 */
package com.lanvemex;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.lanvemex.utils.PermissionUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import unnamed.Album;
import unnamed.AlbumRepository;

import static java.util.Arrays.asList;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AlbumActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final AlbumRepository repo = AlbumRepository.getInstance(app);

    private long album(String name, long time) {
        return repo.addAlbum(new Album.Builder().setName(name).setCreateTime(time).build());
    }

    /** Hides a new empty file and returns where it lies now. */
    private File picture(long album, String name) throws Exception {
        // hidePicture moves the empty cache file into the album; the returned hidden location lets
        // the delete test check the disk.
        File file = new File(app.getCacheDir(), name);
        new FileOutputStream(file).close();
        return new File(repo.hidePicture(album, file).getPath());
    }

    private AlbumActivity open() {
        return Robolectric.buildActivity(AlbumActivity.class).setup().get();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Without the idle the holder may not be laid out yet, and findViewHolderForAdapterPosition
     * returns null.
     */
    private static View cell(AlbumActivity a, int i) {
        idle();
        return ((RecyclerView) a.findViewById(R.id.recyclerview)).findViewHolderForAdapterPosition(i).itemView;
    }

    private static List<String> names(AlbumActivity a) {
        idle();
        List<String> names = new ArrayList<>();
        RecyclerView grid = a.findViewById(R.id.recyclerview);
        for (int i = 0; i < grid.getAdapter().getItemCount(); i++) {
            names.add(((TextView) cell(a, i).findViewById(R.id.album_name)).getText().toString());
        }
        return names;
    }

    private static AlertDialog dialog() {
        idle();
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    private static void enter(String name) {
        AlertDialog d = dialog();
        ((EditText) d.findViewById(R.id.folder_name)).setText(name);
        d.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
    }

    private static String message(AlertDialog d) {
        return ((TextView) d.findViewById(android.R.id.message)).getText().toString();
    }

    private static void waitForDone(AlbumActivity a) throws InterruptedException {
        // Polls up to 200 times at 10 ms, about two seconds, until the progress dialog exists and
        // is hidden. Sleeping lets work off the main thread go on, while idle runs what that work
        // posted. The loop never fails by itself and leaves a timeout to the assertions that
        // follow.
        for (int i = 0; i < 200 && (a.progressDialog == null || a.progressDialog.isShowing()); i++) {
            Thread.sleep(10);
            idle();
        }
    }

    @Test
    public void gridAndEmptyView() {
        AlbumActivity a = open();
        assertTrue(a.findViewById(R.id.ll_empty).isShown());
        assertFalse(a.findViewById(R.id.recyclerview).isShown());
        album("Zoo", 1);
        album("Art", 2);
        // Albums added after the first open show up only in a newly built screen.
        a = open();
        assertFalse(a.findViewById(R.id.ll_empty).isShown());
        // Order follows insertion: Zoo, created first, stays ahead of Art.
        assertEquals(asList("Zoo", "Art"), names(a));
    }

    @Test
    public void createFolder() {
        AlbumActivity a = open();
        // The empty view opens the same folder dialog as the menu item.
        a.findViewById(R.id.ll_empty).performClick();
        enter("Trip");
        assertEquals(asList("Trip"), names(a));
        shadowOf(a).clickMenuItem(R.id.folder);
        // An empty name and a duplicate each raise a toast and add nothing, as the final two-entry
        // list shows.
        enter("");
        assertEquals(a.getString(R.string.please_write_name), ShadowToast.getTextOfLatestToast());
        shadowOf(a).clickMenuItem(R.id.folder);
        enter("Trip");
        assertEquals(a.getString(R.string.name_already_exist), ShadowToast.getTextOfLatestToast());
        shadowOf(a).clickMenuItem(R.id.folder);
        enter("Home");
        assertEquals(asList("Trip", "Home"), names(a));
    }

    @Test
    public void renameAlbum() {
        album("Old", 1);
        AlbumActivity a = open();
        // A long click opens the album options; the neutral button leads to the rename dialog.
        cell(a, 0).performLongClick();
        dialog().getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
        enter("New");
        assertEquals(asList("New"), names(a));
        assertEquals("New", repo.getAlbums().get(0).getName());
    }

    @Test
    public void deleteAlbum() throws Exception {
        long id = album("A", 1);
        File one = picture(id, "1.jpg"), two = picture(id, "2.jpg");
        AlbumActivity a = open();
        cell(a, 0).performLongClick();
        // Negative is delete; the next dialog's positive button confirms it.
        dialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        dialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitForDone(a);
        assertTrue(repo.getPictures(id).isEmpty());
        assertFalse(one.exists() || two.exists());
        // The message counts done over total, here 2 of 2.
        assertEquals("2 / 2", message(a.progressDialog));
        assertFalse(a.progressDialog.isShowing());
    }

    @Test
    public void unhideAlbum() throws Exception {
        long id = album("A", 1);
        picture(id, "good.jpg");
        // Removing the second hidden file first makes its restore fail.
        picture(id, "lost.jpg").delete();
        AlbumActivity a = open();
        cell(a, 0).performLongClick();
        // Positive is unhide; list entry 0 picks the destination, which the assertion shows is the
        // public Pictures directory.
        dialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        dialog().getListView().performItemClick(null, 0, 0);
        waitForDone(a);
        File pictures = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        assertTrue(new File(pictures, "good.jpg").exists());
        assertEquals(a.getString(R.string.error_hint), ShadowToast.getTextOfLatestToast());
        // Only one of two came back: the progress reads 1 / 2 with the error toast, the album is
        // kept and one picture record is left in it.
        assertEquals("1 / 2", message(a.progressDialog));
        assertEquals("A", repo.getAlbums().get(0).getName());
        assertEquals(1, repo.getPictures(id).size());
    }

    @Test
    public void sortDialog() {
        // Times 2, 3, 1 differ from the insertion order b, c, a, which is shown before any sort is
        // chosen.
        album("b", 2);
        album("c", 3);
        album("a", 1);
        AlbumActivity a = open();
        assertEquals(asList("b", "c", "a"), names(a));
        shadowOf(a).clickMenuItem(R.id.sort);
        // Radio ids start at 1. Names and times rise together here, so a, b, c from the first
        // order and c, b, a from the third fit either name or time sorting.
        dialog().findViewById(1).performClick();
        assertEquals(asList("a", "b", "c"), names(a));
        shadowOf(a).clickMenuItem(R.id.sort);
        dialog().findViewById(3).performClick();
        assertEquals(asList("c", "b", "a"), names(a));
    }

    @Test
    public void tapOpensImageList() {
        album("A", 1);
        AlbumActivity a = open();
        cell(a, 0).performClick();
        Intent intent = shadowOf(a).getNextStartedActivity();
        assertEquals(ImageListActivity.class, shadowOf(intent).getIntentClass());
        assertEquals("A", ((Album) intent.getSerializableExtra("album")).getName());
    }

    /**
     * The floating button opens a menu whose list is the frame's last child and must be visible;
     * child 0 starts the camera screen and child 1 the chooser.
     */
    private static ViewGroup openMenu(AlbumActivity a) {
        a.findViewById(R.id.label_list_sample_rfab).performClick();
        ViewGroup frame = a.findViewById(R.id.label_list_sample_rfal);
        ViewGroup list = (ViewGroup) frame.getChildAt(frame.getChildCount() - 1);
        assertTrue(list.isShown());
        return list;
    }

    @Test
    public void floatingMenuWhenGranted() {
        // Granting camera and storage and reporting a camera lets the menu start its screens with
        // no permission step.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA, true);
        AlbumActivity a = open();
        ViewGroup list = openMenu(a);
        list.getChildAt(0).performClick();
        assertEquals(TakePicActivity.class, shadowOf(shadowOf(a).getNextStartedActivity()).getIntentClass());
        // Picking an entry closes the menu, so it is opened again for the second entry.
        assertFalse(list.isShown());
        openMenu(a).getChildAt(1).performClick();
        assertEquals(ChoosePicActivity.class, shadowOf(shadowOf(a).getNextStartedActivity()).getIntentClass());
    }

    @Test
    public void floatingMenuHintWhenRefused() {
        // With the rationale on for storage, the permission screen shows the storage hint dialog.
        shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.READ_EXTERNAL_STORAGE, true);
        AlbumActivity a = open();
        openMenu(a).getChildAt(1).performClick();
        Robolectric.buildActivity(PermissionUtils.PermissionActivity.class, shadowOf(a).getNextStartedActivity()).setup();
        assertEquals(a.getString(R.string.storage_permission_hint), message(dialog()));
    }

    @Test
    public void permissionRequestedThenGranted() {
        AlbumActivity a = open();
        openMenu(a).getChildAt(1).performClick();
        PermissionUtils.PermissionActivity p = Robolectric.buildActivity(PermissionUtils.PermissionActivity.class, shadowOf(a).getNextStartedActivity()).setup().get();
        String[] asked = shadowOf(p).getLastRequestedPermission().requestedPermissions;
        shadowOf(app).grantPermissions(asked);
        // The asked permissions are granted and fed back with request code 1 and two granted
        // results, one per asked permission.
        p.onRequestPermissionsResult(1, asked, new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        assertEquals(ChoosePicActivity.class, shadowOf(shadowOf(a).getNextStartedActivity()).getIntentClass());
        // Once granted, the chooser starts and the permission screen finishes.
        assertTrue(p.isFinishing());
    }
}
