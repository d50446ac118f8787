/*
 * Keeps albums and their hidden pictures in a SQLite database and moves picture files into a
 * folder per album under the app's files directory. Every public method is synchronized on the
 * instance, so a row insert and the count update that goes with it are not interleaved with
 * another repository call. Hiding moves the file first and only then inserts a picture row and
 * raises the album's count; copying does the same for each picture, with a copy in place of a
 * move. The count column is kept by hand: addPicture raises it, while deletePicture leaves it
 * alone and decreasePictureCount lowers it separately.
 */
package unnamed;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * 相册和隐藏图片的数据库. 隐藏的文件放在 getFilesDir()/albums/<相册id> 里.
 */
public class AlbumRepository extends SQLiteOpenHelper {

    /**
     * The shared instance; getInstance replaces it whenever a different application context is
     * passed in.
     */
    private static AlbumRepository instance;
    private final Context context;

    private AlbumRepository(Context context) {
        super(context, "albums.db", null, 1);
        this.context = context;
    }

    public static synchronized AlbumRepository getInstance(Context context) {
        // The application context is kept, not the caller's, and the identity check below compares
        // against it.
        Context app = context.getApplicationContext();
        // Application 换了时 (比如每个测试) 重新建立
        if (instance == null || instance.context != app) {
            instance = new AlbumRepository(app);
        }
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // getAlbums reads these columns by index, so _id, name, cover_id, count and create_time
        // must stay at positions 0 to 4.
        db.execSQL("CREATE TABLE album (_id INTEGER PRIMARY KEY AUTOINCREMENT, name TEXT, cover_id INTEGER, count INTEGER, create_time INTEGER)");
        db.execSQL("CREATE TABLE picture (_id INTEGER PRIMARY KEY AUTOINCREMENT, album_id INTEGER, path TEXT, name TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /**
     * Album 7, for example, maps to <filesDir>/albums/7; this only builds the path, and addAlbum
     * creates the folder.
     */
    private File folder(long albumId) {
        return new File(context.getFilesDir(), "albums/" + albumId);
    }

    public synchronized List<Album> getAlbums() {
        List<Album> albums = new ArrayList<>();
        // Rows come back ordered by _id, which AUTOINCREMENT makes increasing, so this is
        // insertion order until AlbumSorter re-sorts the list.
        Cursor c = getReadableDatabase().query("album", null, null, null, null, null, "_id");
        while (c.moveToNext()) {
            Album album = new Album();
            album.id = c.getLong(0);
            album.name = c.getString(1);
            album.coverId = c.getLong(2);
            album.pictureCount = c.getInt(3);
            album.createTime = c.getLong(4);
            // The folder path is derived from the id and is never stored in the table.
            album.path = folder(album.id).getPath();
            albums.add(album);
        }
        c.close();
        return albums;
    }

    public synchronized long addAlbum(Album album) {
        ContentValues values = new ContentValues();
        values.put("name", album.name);
        values.put("cover_id", album.coverId);
        values.put("count", album.pictureCount);
        values.put("create_time", album.createTime);
        // The new row id names the album's folder, so the folder can only be made after the
        // insert.
        long id = getWritableDatabase().insert("album", null, values);
        folder(id).mkdirs();
        return id;
    }

    public synchronized void renameAlbum(long id, String name) {
        ContentValues values = new ContentValues();
        values.put("name", name);
        getWritableDatabase().update("album", values, "_id = ?", new String[]{String.valueOf(id)});
    }

    public synchronized void deleteAlbum(long id) {
        String[] args = {String.valueOf(id)};
        // Picture rows are removed before the album row, and the same id string serves as the
        // argument for both deletes.
        getWritableDatabase().delete("picture", "album_id = ?", args);
        getWritableDatabase().delete("album", "_id = ?", args);
        folder(id).delete();
    }

    public synchronized List<AlbumPicture> getPictures(long albumId) {
        List<AlbumPicture> pictures = new ArrayList<>();
        // An explicit projection fixes columns 0, 1 and 2 as _id, path and name, whatever the
        // table order.
        Cursor c = getReadableDatabase().query("picture", new String[]{"_id", "path", "name"}, "album_id = ?",
                new String[]{String.valueOf(albumId)}, null, null, "_id");
        while (c.moveToNext()) {
            AlbumPicture picture = new AlbumPicture();
            picture.id = c.getLong(0);
            picture.path = c.getString(1);
            picture.name = c.getString(2);
            pictures.add(picture);
        }
        c.close();
        return pictures;
    }

    public synchronized void deletePicture(long id) {
        // Only the row is removed; the album's count and the hidden file are left as they are.
        getWritableDatabase().delete("picture", "_id = ?", new String[]{String.valueOf(id)});
    }

    public synchronized void decreasePictureCount(long albumId) {
        // The update runs in SQL on the stored value, so it does not depend on any Album object
        // the caller holds.
        getWritableDatabase().execSQL("UPDATE album SET count = count - 1 WHERE _id = ?", new Object[]{albumId});
    }

    /** 把文件移进相册的文件夹并记下来; 移动失败时返回 null. */
    public synchronized AlbumPicture hidePicture(long albumId, File file) {
        // A random UUID file name keeps two pictures with the same original name from clashing;
        // the original name goes into the row instead.
        File hidden = new File(folder(albumId), UUID.randomUUID().toString());
        // When the move fails nothing is written, so no row points at a file that was never moved.
        if (!move(file, hidden)) {
            return null;
        }
        return addPicture(albumId, hidden, file.getName());
    }

    /** 把一个相册的图片复制到另一个相册. */
    synchronized void copyPictures(long fromId, long toId) {
        // getPictures takes the same lock again, which Java monitors allow because they are
        // reentrant.
        for (AlbumPicture picture : getPictures(fromId)) {
            File copy = new File(folder(toId), UUID.randomUUID().toString());
            // A failed copy is skipped, so the target album can end up with fewer pictures than
            // the source; each success adds one row and raises the count by one.
            if (copy(new File(picture.path), copy)) {
                addPicture(toId, copy, picture.name);
            }
        }
    }

    /**
     * Every caller already holds the lock, so the insert and the count update are not split by
     * another repository call.
     */
    private AlbumPicture addPicture(long albumId, File hidden, String name) {
        AlbumPicture picture = new AlbumPicture();
        picture.path = hidden.getPath();
        picture.name = name;
        ContentValues values = new ContentValues();
        values.put("album_id", albumId);
        values.put("path", picture.path);
        values.put("name", name);
        picture.id = getWritableDatabase().insert("picture", null, values);
        getWritableDatabase().execSQL("UPDATE album SET count = count + 1 WHERE _id = ?", new Object[]{albumId});
        return picture;
    }

    /**
     * Returns true only when the file exists at the destination and is gone from the source.
     */
    static boolean move(File from, File to) {
        // 不同的分区之间 renameTo 会失败, 这时复制后删掉原文件
        if (from.renameTo(to)) {
            return true;
        }
        // If the copy works but the source can't be deleted, the copy is removed so the picture
        // isn't left in two places, and the method returns false.
        if (from.exists() && copy(from, to)) {
            if (from.delete()) {
                return true;
            }
            to.delete();
        }
        return false;
    }

    /**
     * Streams the file in 8 KB chunks; any IOException turns into false instead of propagating.
     */
    static boolean copy(File from, File to) {
        try {
            FileInputStream in = new FileInputStream(from);
            try {
                FileOutputStream out = new FileOutputStream(to);
                byte[] buffer = new byte[8192];
                int n;
                // read returns -1 at end of file, which ends the loop.
                while ((n = in.read(buffer)) > 0) {
                    out.write(buffer, 0, n);
                }
                out.close();
            } finally {
                in.close();
            }
            return true;
        } catch (IOException e) {
            return false;
        }
    }
}
