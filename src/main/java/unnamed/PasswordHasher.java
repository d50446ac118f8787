/*
 * Hashes text with SHA-256 over its UTF-8 bytes and returns 64 lowercase hex characters; it also
 * moves a hidden picture back out under its original name.
 */
package unnamed;

import android.content.Context;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * One-way hash of a passcode.
 */
public class PasswordHasher {

    public static String hash(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("SHA-256").digest(text.getBytes(StandardCharsets.UTF_8));
            StringBuilder builder = new StringBuilder();
            for (byte b : digest) {
                // %02x keeps leading zeros and prints the signed byte as unsigned, so byte -1
                // becomes "ff" and byte 5 becomes "05".
                builder.append(String.format("%02x", b));
            }
            return builder.toString();
        } catch (NoSuchAlgorithmException e) {
            // Every Java platform must provide SHA-256, so this branch should not be reached.
            throw new IllegalStateException(e);
        }
    }

    /** 把隐藏的图片按原来的名字移回 folder; 文件不在或写不进去时返回 false. */
    public static boolean restorePicture(Context context, String folder, AlbumPicture picture) {
        // The restored file takes the name stored in the row, not the UUID name it had while
        // hidden.
        File target = new File(folder, picture.getName());
        // The result of mkdirs is ignored; if the folder can't be made, move returns false.
        target.getParentFile().mkdirs();
        // Only the file moves; the picture row and the album count are left unchanged.
        return AlbumRepository.move(new File(picture.getPath()), target);
    }
}
