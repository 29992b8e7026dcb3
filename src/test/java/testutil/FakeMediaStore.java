/*
 * A ContentProvider for the MediaStore authority whose rows live in one in-memory SQLite table,
 * files. install registers a new store through Robolectric, and its onCreate makes the table and
 * sets the static current store. add probes a real file with ffprobe and inserts a row as the
 * media scanner would; query, getType and delete build their SQL from the uri (an audio or video
 * segment and a trailing id) plus the caller's selection. call keeps the last delete or write
 * request, and confirmRequest later deletes its rows and files. pathOf lets MediaFiles turn a
 * content uri into the file path of a row.
 */
package testutil;

import android.app.PendingIntent;
import android.content.ClipData;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;

import org.robolectric.Robolectric;

import java.io.File;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Properties;
import java.util.Set;

/**
 * The media index for tests: a provider for the authority "media" whose rows are the real files a test
 * adds, and whose given SQL selections run on SQLite (sqlite-jdbc, in memory).
 */
public final class FakeMediaStore extends ContentProvider {
    private static final int AUDIO = MediaStore.Files.FileColumns.MEDIA_TYPE_AUDIO;
    private static final int VIDEO = MediaStore.Files.FileColumns.MEDIA_TYPE_VIDEO;
    /**
     * Each new store replaces this; pathOf reads only the latest one.
     */
    private static FakeMediaStore current;
    private Connection db;
    /**
     * Only the latest request is kept, and confirmRequest needs a call to have set it first.
     */
    private Intent lastRequest;
    /** Every cursor the store handed out, so a test can check that its callers close them. */
    public final List<Cursor> handedOut = new ArrayList<>();

    /** Registers a new, empty store for the authority "media" (call in the test or its @Before). */
    public static FakeMediaStore install() {
        // Robolectric builds the provider, runs onCreate and registers it for the authority, so
        // content resolver calls reach it.
        return Robolectric.setupContentProvider(FakeMediaStore.class, MediaStore.AUTHORITY);
    }

    @Override
    public boolean onCreate() {
        try {
            // Every store opens its own in-memory database, so each install starts with no rows.
            db = new org.sqlite.JDBC().connect("jdbc:sqlite::memory:", new Properties());
            db.createStatement().execute("CREATE TABLE files (_id INTEGER PRIMARY KEY AUTOINCREMENT, _data TEXT,"
                    + " title TEXT, _display_name TEXT, duration INTEGER, _size INTEGER, album TEXT, artist TEXT,"
                    + " bucket_display_name TEXT, bucket_id INTEGER, date_added INTEGER, date_modified INTEGER,"
                    + " mime_type TEXT, media_type INTEGER, width INTEGER, height INTEGER)");
        } catch (SQLException e) {
            throw new IllegalStateException(e);
        }
        current = this;
        return true;
    }

    /** Indexes a real audio or video file as the media scanner would; returns its content uri. */
    public Uri add(File f) {
        Map<String, String> p = MediaFiles.probe(f);
        String name = f.getName();
        // The extension is the text after the last dot, lower-cased: "trip.MP4" gives "mp4"; a
        // name with no dot gives the whole name.
        String ext = name.substring(name.lastIndexOf('.') + 1).toLowerCase(Locale.ROOT);
        boolean video = Set.of("mp4", "3gp", "mkv", "webm", "avi", "mov").contains(ext);
        // Video gives "video/" plus the extension, such as video/mkv; audio maps mp3 to
        // audio/mpeg, m4a to audio/mp4, wav to audio/x-wav and keeps any other extension, such as
        // audio/ogg.
        String mime = video ? "video/" + ext : "audio/" + Map.of("mp3", "mpeg", "m4a", "mp4", "wav", "x-wav").getOrDefault(ext, ext);
        File dir = f.getAbsoluteFile().getParentFile();
        ContentValues v = new ContentValues();
        v.put("_data", f.getAbsolutePath());
        // The title tag wins; without one the name minus its extension is used, such as "trip" for
        // "trip.mp4".
        v.put("title", p.getOrDefault("TAG:title", name.contains(".") ? name.substring(0, name.lastIndexOf('.')) : name));
        v.put("_display_name", name);
        v.put("duration", MediaFiles.durationMs(f));
        v.put("_size", f.length());
        v.put("album", p.get("TAG:album"));
        v.put("artist", p.get("TAG:artist"));
        v.put("bucket_display_name", dir.getName());
        // Files in the same folder share a bucket_id, since it is the hash of the lower-cased
        // folder path.
        v.put("bucket_id", dir.getAbsolutePath().toLowerCase(Locale.ROOT).hashCode());
        // lastModified is in ms; the dates are stored in seconds.
        v.put("date_added", f.lastModified() / 1000);
        v.put("date_modified", f.lastModified() / 1000);
        v.put("mime_type", mime);
        // ffprobe gives no width or height for audio, so these columns stay NULL there.
        v.put("width", p.get("width"));
        v.put("height", p.get("height"));
        // The uri chosen here decides the media_type that insert stores.
        return insert(video ? MediaStore.Video.Media.EXTERNAL_CONTENT_URI : MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, v);
    }

    /** The user allows the last createDeleteRequest / createWriteRequest: a delete removes rows and files. */
    public void confirmRequest() {
        // Only a delete request changes anything; confirming a write request leaves rows and files
        // as they are.
        if (MediaStore.CREATE_DELETE_REQUEST_CALL.equals(lastRequest.getAction())) {
            ClipData uris = lastRequest.getClipData();
            for (int i = 0; i < uris.getItemCount(); i++) {
                delete(uris.getItemAt(i).getUri(), null, null);
            }
        }
    }

    static String pathOf(Uri uri) {
        // A uri of another authority, or a call before any store exists, gives null.
        if (current == null || !MediaStore.AUTHORITY.equals(uri.getAuthority())) {
            return null;
        }
        try (Cursor c = current.query(uri, new String[]{"_data"}, null, null, null)) {
            return c.moveToFirst() ? c.getString(0) : null;
        }
    }

    /** " WHERE ..." for the uri's kind (audio/video/file) and item id, and the caller's selection. */
    private static String where(Uri uri, String selection, List<Object> args) {
        List<String> seg = uri.getPathSegments();
        List<String> terms = new ArrayList<>();
        if (seg.size() > 1 && (seg.get(1).equals("audio") || seg.get(1).equals("video"))) {
            terms.add("media_type=?");
            // The type's placeholder comes first in the SQL, so its value goes in front of the
            // caller's selection args.
            args.add(0, seg.get(1).equals("audio") ? AUDIO : VIDEO);
        }
        String last = seg.get(seg.size() - 1);
        if (last.matches("\\d+")) {
            terms.add("_id=?");
            // The id's value goes at index 0 or 1, after the type value when there is one and
            // before the caller's args, matching the order of the placeholders.
            args.add(terms.size() - 1, Long.parseLong(last));
        }
        if (selection != null && !selection.isEmpty()) {
            terms.add("(" + selection + ")");
        }
        // With no terms the SQL gets no WHERE, so every row matches.
        return terms.isEmpty() ? "" : " WHERE " + String.join(" AND ", terms);
    }

    private PreparedStatement statement(String sql, List<Object> args) throws SQLException {
        PreparedStatement st = db.prepareStatement(sql);
        for (int i = 0; i < args.size(); i++) {
            // JDBC parameters count from 1.
            st.setObject(i + 1, args.get(i));
        }
        return st;
    }

    private static List<Object> list(String[] selectionArgs) {
        List<Object> args = new ArrayList<>();
        if (selectionArgs != null) {
            // Selection args are strings and are bound as text.
            args.addAll(List.of((Object[]) selectionArgs));
        }
        return args;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        List<Object> args = list(selectionArgs);
        // Projection and sort order go into the SQL as given; a null projection selects every
        // column.
        String sql = "SELECT " + (projection == null ? "*" : String.join(", ", projection)) + " FROM files"
                + where(uri, selection, args) + (sortOrder == null ? "" : " ORDER BY " + sortOrder);
        try (ResultSet rs = statement(sql, args).executeQuery()) {
            ResultSetMetaData meta = rs.getMetaData();
            String[] columns = new String[meta.getColumnCount()];
            for (int i = 0; i < columns.length; i++) {
                // Labels make aliases in a projection become the cursor's column names.
                columns[i] = meta.getColumnLabel(i + 1);
            }
            MatrixCursor cursor = new MatrixCursor(columns);
            while (rs.next()) {
                Object[] row = new Object[columns.length];
                for (int i = 0; i < row.length; i++) {
                    row[i] = rs.getObject(i + 1);
                }
                cursor.addRow(row);
            }
            // Every cursor is recorded, including those that getType, pathOf and delete open and
            // close themselves.
            handedOut.add(cursor);
            return cursor;
        } catch (SQLException e) {
            // SQL errors come back as IllegalArgumentException with the SQL as the message.
            throw new IllegalArgumentException(sql, e);
        }
    }

    @Override
    public String getType(Uri uri) {
        // The uri's first row gives the MIME type; no matching row gives null.
        try (Cursor c = query(uri, new String[]{"mime_type"}, null, null, null)) {
            return c.moveToFirst() ? c.getString(0) : null;
        }
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        List<Object> args = new ArrayList<>();
        List<String> marks = new ArrayList<>();
        for (String key : values.keySet()) {
            args.add(values.get(key));
            marks.add("?");
        }
        // The second path segment sets media_type: "audio" or "video", else 0. A uri with fewer
        // than two segments throws here.
        String type = uri.getPathSegments().get(1);
        // ContentValues keys become column names, so a key the table lacks makes the insert fail
        // with IllegalArgumentException.
        String sql = "INSERT INTO files (" + String.join(", ", values.keySet()) + ", media_type) VALUES ("
                + String.join(", ", marks) + ", ?)";
        args.add("audio".equals(type) ? AUDIO : "video".equals(type) ? VIDEO : 0);
        try (PreparedStatement st = statement(sql, args)) {
            st.executeUpdate();
            // last_insert_rowid on the same connection gives the new _id, which is appended to the
            // uri.
            try (ResultSet key = db.createStatement().executeQuery("SELECT last_insert_rowid()")) {
                key.next();
                return ContentUris.withAppendedId(uri, key.getLong(1));
            }
        } catch (SQLException e) {
            throw new IllegalArgumentException(sql, e);
        }
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        throw new UnsupportedOperationException("the app updates no media rows");
    }

    /** Deletes the matching rows and, as the real media provider does, their files. */
    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        // Files are removed first, found by the same uri and selection as the rows deleted below.
        try (Cursor c = query(uri, new String[]{"_data"}, selection, selectionArgs, null)) {
            while (c.moveToNext()) {
                // A file that cannot be deleted does not stop its row from being deleted.
                new File(c.getString(0)).delete();
            }
        }
        // A fresh args list is needed because where inserts the type and id values into the list
        // it is given.
        List<Object> args = list(selectionArgs);
        String sql = "DELETE FROM files" + where(uri, selection, args);
        try (PreparedStatement st = statement(sql, args)) {
            return st.executeUpdate();
        } catch (SQLException e) {
            throw new IllegalArgumentException(sql, e);
        }
    }

    /** MediaStore.createDeleteRequest / createWriteRequest: a PendingIntent for the user's consent. */
    @Override
    public Bundle call(String method, String arg, Bundle extras) {
        // The method name becomes the intent action, which confirmRequest compares with
        // CREATE_DELETE_REQUEST_CALL.
        lastRequest = new Intent(method);
        // The uris of the request arrive as ClipData in the "clip_data" extra.
        lastRequest.setClipData(extras.getParcelable("clip_data"));
        Bundle result = new Bundle();
        // The returned PendingIntent wraps the recorded request under EXTRA_RESULT.
        result.putParcelable(MediaStore.EXTRA_RESULT, PendingIntent.getActivity(getContext(), 0, lastRequest,
                PendingIntent.FLAG_IMMUTABLE));
        return result;
    }
}
