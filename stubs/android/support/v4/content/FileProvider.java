// Stand-in for the Android support library's FileProvider: shares a file as a content:// URI.
// Unlike the real one it ignores the paths XML and puts the file's absolute path in the URI.
package android.support.v4.content;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.provider.OpenableColumns;

import java.io.File;
import java.io.FileNotFoundException;

/**
 * Serves files under URIs of the form content://authority/root/absolute/path/name; declare it in the
 * manifest with the authority passed to {@link #getUriForFile}.
 */
public class FileProvider extends ContentProvider {

    private static final String ROOT = "/root";

    /**
     * Returns content://authority/root followed by the file's absolute path.
     */
    public static Uri getUriForFile(Context context, String authority, File file) {
        // Accepts any file; the library throws IllegalArgumentException for one outside its
        // configured roots.
        return new Uri.Builder().scheme("content").authority(authority)
                .path(ROOT + file.getAbsolutePath()).build();
    }

    private static File fileFor(Uri uri) {
        return new File(uri.getPath().substring(ROOT.length()));
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
        return ParcelFileDescriptor.open(fileFor(uri), ParcelFileDescriptor.parseMode(mode));
    }

    /**
     * image/jpeg for .jpg/.jpeg, image/png for .png, otherwise application/octet-stream.
     */
    @Override
    public String getType(Uri uri) {
        // The library looks any extension up in MimeTypeMap; here only three are known.
        String name = uri.getLastPathSegment().toLowerCase();
        if (name.endsWith(".jpg") || name.endsWith(".jpeg")) {
            return "image/jpeg";
        }
        if (name.endsWith(".png")) {
            return "image/png";
        }
        return "application/octet-stream";
    }

    /**
     * One row with the file's name and size, whatever the projection.
     */
    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        File file = fileFor(uri);
        MatrixCursor cursor = new MatrixCursor(new String[]{OpenableColumns.DISPLAY_NAME, OpenableColumns.SIZE});
        cursor.addRow(new Object[]{file.getName(), file.length()});
        return cursor;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        throw new UnsupportedOperationException("No external inserts");
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        throw new UnsupportedOperationException("No external updates");
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return fileFor(uri).delete() ? 1 : 0;
    }
}
