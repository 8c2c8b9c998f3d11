// Stands in for the phone's media store (a device part Robolectric lacks): a provider for authority
// "media" that lists the image files on the emulated external storage with their _data paths.
package standin;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Environment;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

/**
 * Lists JPEG and PNG files found anywhere under external storage, building each row from the file
 * itself. Ids are path hashes, and openFile opens a file read-only through its _data path.
 */
public class MediaStoreProvider extends ContentProvider {
    private static final String[] COLUMNS = {
            MediaStore.Images.Media._ID, MediaStore.Images.Media.DATA, MediaStore.Images.Media.DISPLAY_NAME,
            MediaStore.Images.Media.TITLE, MediaStore.Images.Media.MIME_TYPE, MediaStore.Images.Media.SIZE,
            MediaStore.Images.Media.DATE_ADDED, MediaStore.Images.Media.DATE_MODIFIED,
            MediaStore.Images.Media.BUCKET_DISPLAY_NAME};

    @Override
    public boolean onCreate() {
        return true;
    }

    /** The images collection, or one image by its id; selection arguments are not read. */
    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        // The selection string is never read, any more than its arguments. So every image under
        // external storage comes back, unless the URI ends in an id; the platform's media store
        // filters rows by the selection.
        String[] columns = projection != null ? projection : COLUMNS;
        List<File> files = new ArrayList<>();
        collect(Environment.getExternalStorageDirectory(), files);
        String last = uri.getLastPathSegment();
        if (last != null && last.matches("\\d+")) {
            files.removeIf(f -> id(f) != Long.parseLong(last));
        }
        files.sort(order(sortOrder));
        MatrixCursor cursor = new MatrixCursor(columns);
        for (File f : files) {
            Object[] row = new Object[columns.length];
            for (int i = 0; i < columns.length; i++) {
                row[i] = value(f, columns[i]);
            }
            cursor.addRow(row);
        }
        return cursor;
    }

    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
        Cursor c = query(uri, new String[] {MediaStore.Images.Media.DATA}, null, null, null);
        try {
            if (!c.moveToFirst()) {
                throw new FileNotFoundException(uri.toString());
            }
            return ParcelFileDescriptor.open(new File(c.getString(0)), ParcelFileDescriptor.MODE_READ_ONLY);
        } finally {
            c.close();
        }
    }

    @Override
    public String getType(Uri uri) {
        String last = uri.getLastPathSegment();
        return last != null && last.matches("\\d+") ? "image/*" : "vnd.android.cursor.dir/image";
    }

    private static void collect(File dir, List<File> out) {
        File[] children = dir == null ? null : dir.listFiles();
        if (children == null) {
            return;
        }
        for (File f : children) {
            if (f.isDirectory()) {
                collect(f, out);
            } else if (f.getName().toLowerCase(Locale.ROOT).matches(".*\\.(jpe?g|png)")) {
                out.add(f);
            }
        }
    }

    /** A stable id per path, so a content URI keeps naming the same file. */
    private static long id(File f) {
        return f.getAbsolutePath().hashCode() & 0x7fffffffL;
    }

    private static Object value(File f, String column) {
        String name = f.getName();
        switch (column) {
            case MediaStore.Images.Media._ID: return id(f);
            case MediaStore.Images.Media.DATA: return f.getAbsolutePath();
            case MediaStore.Images.Media.DISPLAY_NAME: return name;
            case MediaStore.Images.Media.TITLE: return name.substring(0, name.lastIndexOf('.'));
            case MediaStore.Images.Media.MIME_TYPE: return name.toLowerCase(Locale.ROOT).endsWith(".png") ? "image/png" : "image/jpeg";
            case MediaStore.Images.Media.SIZE: return f.length();
            case MediaStore.Images.Media.DATE_ADDED:
            case MediaStore.Images.Media.DATE_MODIFIED: return f.lastModified() / 1000;
            case MediaStore.Images.Media.BUCKET_DISPLAY_NAME: return f.getParentFile().getName();
            default: return null;
        }
    }

    /** "column [ASC|DESC]" on one column; ties and the default go by modification time, newest first. */
    private static Comparator<File> order(String sortOrder) {
        Comparator<File> newest = Comparator.comparingLong(File::lastModified).reversed()
                .thenComparing(File::getAbsolutePath);
        if (sortOrder == null || sortOrder.trim().isEmpty()) {
            return newest;
        }
        // Only the first comma-separated sort key is used. The platform's media store applies the
        // whole SQL ORDER BY clause.
        String[] parts = sortOrder.split(",")[0].trim().split("\\s+");
        boolean desc = parts.length > 1 && parts[1].equalsIgnoreCase("DESC");
        Comparator<File> by = (a, b) -> compare(value(a, parts[0]), value(b, parts[0]));
        if (desc) {
            by = by.reversed();
        }
        return by.thenComparing(desc ? newest : newest.reversed());
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private static int compare(Object a, Object b) {
        if (a == null || b == null) {
            return a == null ? (b == null ? 0 : -1) : 1;
        }
        return ((Comparable) a).compareTo(b);
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        // Nothing is stored: insert gives null, and delete and update report 0 rows. The
        // platform's media store adds a row and returns its content URI.
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }
}
