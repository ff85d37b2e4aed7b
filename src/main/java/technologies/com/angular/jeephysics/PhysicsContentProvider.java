package technologies.com.angular.jeephysics;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

/**
 * The provider behind content://technologies.com.angular.jeephysics.provider. Every caller passes
 * its whole SQL statement as the selection of query(); the last path segment (SELECT, INSERT,
 * UPDATE or DELETE) tells whether rows come back. Only SELECT returns a cursor.
 */
public class PhysicsContentProvider extends ContentProvider {

	private static final String SELECT = "SELECT";

	private DBHelper m_dbHelper;

	@Override
	public boolean onCreate() {
		m_dbHelper = new DBHelper(getContext());
		return true;
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection,
			String[] selectionArgs, String sortOrder) {
		SQLiteDatabase db = m_dbHelper.getWritableDatabase();
		// selectionArgs are bound only to a statement with ? parameters; callers whose SQL holds
		// its values as literals pass a dummy array that is not bound.
		String[] args = hasParameters(selection) ? selectionArgs : new String[0];
		if (SELECT.equals(uri.getLastPathSegment())) {
			return db.rawQuery(selection, args);
		}
		// INSERT, UPDATE and DELETE statements are run, and nothing comes back.
		db.execSQL(selection, args);
		return null;
	}

	/**
	 * True when the statement has a ? parameter outside its quoted literals, so that a question
	 * mark inside a stored text such as 'Why?' is not taken for one.
	 */
	private static boolean hasParameters(String sql) {
		boolean inLiteral = false;
		for (char c : sql.toCharArray()) {
			if (c == '\'') {
				inLiteral = !inLiteral;
			} else if (c == '?' && !inLiteral) {
				return true;
			}
		}
		return false;
	}

	@Override
	public String getType(Uri uri) {
		return null;
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		return null;
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		return 0;
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection,
			String[] selectionArgs) {
		return 0;
	}
}
