// Stand-in for the Android support library v4's FileProvider, which the served version (r7) lacks:
// a ContentProvider that shares files under the roots named in the xml that its <provider> entry
// names in <meta-data android:name="android.support.FILE_PROVIDER_PATHS">. Each root tag
// (root-path, files-path, cache-path, external-path, external-files-path, external-cache-path,
// external-media-path) has a name and an optional path below its base folder; a file's uri is
// content://<authority>/<root name>/<path relative to that root>.
package android.support.v4.content;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import org.xmlpull.v1.XmlPullParser;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.content.res.XmlResourceParser;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Environment;
import android.os.ParcelFileDescriptor;
import android.provider.OpenableColumns;
import android.webkit.MimeTypeMap;

public class FileProvider extends ContentProvider {

	private static final String META_DATA_FILE_PROVIDER_PATHS = "android.support.FILE_PROVIDER_PATHS";
	private static final String[] COLUMNS = { OpenableColumns.DISPLAY_NAME, OpenableColumns.SIZE };

	/** Roots (name -> canonical folder) by authority. */
	private static final HashMap<String, HashMap<String, File>> sRoots = new HashMap<String, HashMap<String, File>>();

	private String mAuthority;
	private ProviderInfo mInfo;

	@Override
	public boolean onCreate() {
		return true;
	}

	@Override
	public void attachInfo(Context context, ProviderInfo info) {
		// The support library's FileProvider throws SecurityException here when the provider is
		// exported or does not grant uri permissions; this stub accepts any ProviderInfo.
		super.attachInfo(context, info);
		mInfo = info;
		mAuthority = info.authority.split(";")[0];
	}

	/** The content uri of file, which must lie under one of the provider's roots. */
	public static Uri getUriForFile(Context context, String authority, File file) {
		HashMap<String, File> roots = getRoots(context, authority, null);
		String path = canonical(file).getPath();
		String bestName = null;
		String bestRoot = null;
		for (Map.Entry<String, File> e : roots.entrySet()) {
			String rootPath = e.getValue().getPath();
			if (isUnder(path, rootPath) && (bestRoot == null || rootPath.length() > bestRoot.length())) {
				bestName = e.getKey();
				bestRoot = rootPath;
			}
		}
		if (bestName == null)
			throw new IllegalArgumentException("Failed to find configured root that contains " + path);
		String rel = path.substring(bestRoot.length());
		if (rel.startsWith("/")) rel = rel.substring(1);
		return new Uri.Builder().scheme("content").authority(authority)
				.encodedPath(Uri.encode(bestName) + '/' + Uri.encode(rel, "/")).build();
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
		File file = getFileForUri(uri);
		if (projection == null) projection = COLUMNS;
		String[] cols = new String[projection.length];
		Object[] values = new Object[projection.length];
		int n = 0;
		for (String col : projection) {
			if (OpenableColumns.DISPLAY_NAME.equals(col)) {
				cols[n] = col;
				values[n++] = file.getName();
			} else if (OpenableColumns.SIZE.equals(col)) {
				cols[n] = col;
				values[n++] = file.length();
			}
		}
		String[] c = new String[n];
		Object[] v = new Object[n];
		System.arraycopy(cols, 0, c, 0, n);
		System.arraycopy(values, 0, v, 0, n);
		MatrixCursor cursor = new MatrixCursor(c, 1);
		cursor.addRow(v);
		return cursor;
	}

	@Override
	public String getType(Uri uri) {
		File file = getFileForUri(uri);
		String name = file.getName();
		int dot = name.lastIndexOf('.');
		if (dot >= 0) {
			String mime = MimeTypeMap.getSingleton().getMimeTypeFromExtension(name.substring(dot + 1).toLowerCase());
			if (mime != null) return mime;
		}
		return "application/octet-stream";
	}

	@Override
	public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
		return ParcelFileDescriptor.open(getFileForUri(uri), ParcelFileDescriptor.parseMode(mode));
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
		return getFileForUri(uri).delete() ? 1 : 0;
	}

	/** The file a content uri of this provider stands for. */
	File getFileForUri(Uri uri) {
		String path = uri.getEncodedPath();
		int split = path == null ? -1 : path.indexOf('/', 1);
		if (split < 0) throw new IllegalArgumentException("Unable to find root for " + uri);
		String name = Uri.decode(path.substring(1, split));
		String rel = Uri.decode(path.substring(split + 1));
		File root = getRoots(getContext(), mAuthority, mInfo).get(name);
		if (root == null) throw new IllegalArgumentException("Unable to find configured root for " + uri);
		File file = canonical(new File(root, rel));
		if (!isUnder(file.getPath(), root.getPath()))
			throw new SecurityException("Resolved path jumped beyond configured root");
		return file;
	}

	private static boolean isUnder(String path, String rootPath) {
		if (path.equals(rootPath)) return true;
		return path.startsWith(rootPath.endsWith("/") ? rootPath : rootPath + "/");
	}

	private static File canonical(File file) {
		try {
			return file.getCanonicalFile();
		} catch (IOException e) {
			throw new IllegalArgumentException("Failed to resolve canonical path for " + file, e);
		}
	}

	private static HashMap<String, File> getRoots(Context context, String authority, ProviderInfo info) {
		synchronized (sRoots) {
			HashMap<String, File> roots = sRoots.get(authority);
			if (roots == null) {
				roots = parseRoots(context, authority, info);
				sRoots.put(authority, roots);
			}
			return roots;
		}
	}

	private static HashMap<String, File> parseRoots(Context context, String authority, ProviderInfo info) {
		PackageManager pm = context.getPackageManager();
		if (info == null || info.metaData == null)
			info = pm.resolveContentProvider(authority, PackageManager.GET_META_DATA);
		if (info == null) throw new IllegalArgumentException("Couldn't find meta-data for provider with authority " + authority);
		XmlResourceParser in = info.loadXmlMetaData(pm, META_DATA_FILE_PROVIDER_PATHS);
		if (in == null && info.metaData != null && info.metaData.getInt(META_DATA_FILE_PROVIDER_PATHS) != 0)
			in = context.getResources().getXml(info.metaData.getInt(META_DATA_FILE_PROVIDER_PATHS));
		if (in == null) throw new IllegalArgumentException("Missing " + META_DATA_FILE_PROVIDER_PATHS + " meta-data");

		HashMap<String, File> roots = new HashMap<String, File>();
		try {
			int type;
			while ((type = in.next()) != XmlPullParser.END_DOCUMENT) {
				if (type != XmlPullParser.START_TAG) continue;
				String tag = in.getName();
				String name = in.getAttributeValue(null, "name");
				String path = in.getAttributeValue(null, "path");
				File base = baseFolder(context, tag);
				if (base == null || name == null || name.length() == 0) continue;
				roots.put(name, canonical(path == null ? base : new File(base, path)));
			}
		} catch (Exception e) {
			throw new IllegalArgumentException("Failed to parse " + META_DATA_FILE_PROVIDER_PATHS + " meta-data", e);
		} finally {
			in.close();
		}
		return roots;
	}

	/** The folder a root tag stands for, or null for another tag or a missing folder. */
	private static File baseFolder(Context context, String tag) {
		if ("root-path".equals(tag)) return new File("/");
		if ("files-path".equals(tag)) return context.getFilesDir();
		if ("cache-path".equals(tag)) return context.getCacheDir();
		if ("external-path".equals(tag)) return Environment.getExternalStorageDirectory();
		if ("external-files-path".equals(tag)) return context.getExternalFilesDir(null);
		if ("external-cache-path".equals(tag)) return context.getExternalCacheDir();
		if ("external-media-path".equals(tag)) {
			File[] dirs = context.getExternalMediaDirs();
			return dirs.length > 0 ? dirs[0] : null;
		}
		return null;
	}
}
