/*
 * Writes a bitmap into the shared image collection through MediaStore as a PNG named after the
 * current time.
 */
package view.basicview.fragment;

import android.content.ContentValues;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.OutputStream;

public class SaveUtils {
    /** Saves the bitmap as a PNG into the phone's pictures; false when that fails. */
    public static boolean saveBitmapToAlbum(Context context, Bitmap bitmap) {
        ContentValues values = new ContentValues();
        // The current milliseconds keep file names apart across saves, e.g. qr_ followed by the
        // millisecond count and .png.
        values.put(MediaStore.Images.Media.DISPLAY_NAME, "qr_" + System.currentTimeMillis() + ".png");
        values.put(MediaStore.Images.Media.MIME_TYPE, "image/png");
        try {
            Uri uri = context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
            if (uri == null) return false;
            try (OutputStream out = context.getContentResolver().openOutputStream(uri)) {
                // PNG is lossless, so the quality of 100 has no effect. A null stream or a false
                // result from compress both give false.
                return out != null && bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
        } catch (Exception e) {
            // Any exception, such as a refused insert or a write error, is turned into false.
            return false;
        }
    }
}
