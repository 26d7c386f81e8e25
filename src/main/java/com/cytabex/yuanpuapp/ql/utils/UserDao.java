/*
 * Stores Chatlist contacts in the "uers" SQLite table obtained through DbOpenHelper and reads them
 * back as a map keyed by hxid. saveContactList replaces the whole table with a list, saveContact
 * inserts or replaces a single row, and deleteContact removes rows by hxid. Reading rebuilds each
 * Chatlist from nine columns. The mobile, status, flag and istop columns are written but are not
 * passed to the Chatlist constructor.
 */
package com.cytabex.yuanpuapp.ql.utils;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.cytabex.yuanpuapp.common.Logg;
import com.cytabex.yuanpuapp.ql.Chatlist;
import com.cytabex.yuanpuapp.utils.CommonTools;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 保存好友列表
 * 
 */
public class UserDao {
	public static final String TABLE_NAME = "uers";
	public static final String COLUMN_NAME_ID = "id";
	public static final String COLUMN_NAME_RID = "r_id";
	public static final String COLUMN_NAME_RNAME = "r_name";
	public static final String COLUMN_NAME_RICON = "r_icon";
	public static final String COLUMN_NAME_RSEX = "r_sex";
	public static final String COLUMN_NAME_RMOBILE = "r_mobile";
	public static final String COLUMN_NAME_TIME = "time";
	public static final String COLUMN_NAME_STATUS = "status";
	public static final String COLUMN_NAME_INVITEFLAG = "inviteflag";
	public static final String COLUMN_NAME_FLAG = "flag";
	public static final String COLUMN_NAME_ISTOP = "istop";
	public static final String COLUMN_NAME_SORT = "sort";
	public static final String COLUMN_NAME_HXID = "hxid";
	public static final String COLUMN_NAME_TITLE = "title";

	/**
	 * This is the shared instance returned by DbOpenHelper.getInstance and is used for every read
	 * and write here.
	 */
	private DbOpenHelper dbHelper;

	public UserDao(Context context) {
		dbHelper = DbOpenHelper.getInstance(context);
	}

	/**
	 * 保存好友list
	 * 
	 * @param contactList
	 */
	public void saveContactList(List<Chatlist> contactList) {
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		if (db.isOpen()) {
		// Every row is deleted first, so contacts missing from the new list disappear. An empty
		// list leaves the table empty, and a null list throws when the loop starts.
		db.delete(TABLE_NAME,null,null);
			for (Chatlist user : contactList) {
				ContentValues values = new ContentValues();
				values.put(COLUMN_NAME_ID, CommonTools.getString(user.chatID));
				values.put(COLUMN_NAME_RID, CommonTools.getString(user.id));
				values.put(COLUMN_NAME_RNAME, CommonTools.getString(user.name));
				values.put(COLUMN_NAME_RICON, CommonTools.getString(user.icon));
				values.put(COLUMN_NAME_RSEX, CommonTools.getString(user.sex));
				values.put(COLUMN_NAME_RMOBILE, CommonTools.getString(null));
				values.put(COLUMN_NAME_TIME, CommonTools.getString(user.time));
				values.put(COLUMN_NAME_STATUS, CommonTools.getString(null));
				values.put(COLUMN_NAME_INVITEFLAG, CommonTools.getString(null));
				values.put(COLUMN_NAME_FLAG, CommonTools.getString(null));
				values.put(COLUMN_NAME_ISTOP, CommonTools.getString(null));
				values.put(COLUMN_NAME_SORT, CommonTools.getString(user.sort));
				// The stored hxid depends on sort. With sort 2, hxid "abc" and id "12", the value
				// is "abc". Any other sort stores "12". The log line below prints user.hxid either
				// way.
				values.put(COLUMN_NAME_HXID, CommonTools.getString(user.getSort()==2? user.hxid : user.id));
				values.put(COLUMN_NAME_TITLE, CommonTools.getString(user.title));
				Logg.e("", "-saveContactList--"
						+"id-"+CommonTools.getString(user.chatID)
						+"-rid-"+CommonTools.getString(user.id)
						+"rname-"+CommonTools.getString(user.name)
						+"-ricon-"+CommonTools.getString(user.icon)
						+"-sex-"+CommonTools.getString(user.sex)
						+"-mobile-"+CommonTools.getString("")
						+"-time-"+CommonTools.getString(user.time)
						+"-status-"+CommonTools.getString("")
						+"-hxid-"+CommonTools.getString(user.hxid)
						+"-sort-"+CommonTools.getString(user.sort)
						+"-title-"+CommonTools.getString(user.title));
				// replace follows SQLite INSERT OR REPLACE, so a row that conflicts on a unique
				// key is overwritten rather than duplicated.
				db.replace(TABLE_NAME, null, values);
			}
		}
	}

	/**
	 * get contact list
	 * 
	 * @return
	 */
	public Map<String, Chatlist> getContactList() {
		SQLiteDatabase db = dbHelper.getReadableDatabase();
		Map<String, Chatlist> users = new HashMap<String, Chatlist>();
		if (db.isOpen()) {
			// Every row is read, and the cursor is closed once the loop finishes.
			Cursor cursor = db.rawQuery("select * from " + TABLE_NAME, null);
			while (cursor.moveToNext()) {
				String chatID = cursor.getString(cursor.getColumnIndex(COLUMN_NAME_ID));
				String id = cursor.getString(cursor.getColumnIndex(COLUMN_NAME_RID));
				String name = cursor.getString(cursor.getColumnIndex(COLUMN_NAME_RNAME));
				String icon = cursor.getString(cursor.getColumnIndex(COLUMN_NAME_RICON));
				String sex = cursor.getString(cursor.getColumnIndex(COLUMN_NAME_RSEX));
				String mobile = cursor.getString(cursor.getColumnIndex(COLUMN_NAME_RMOBILE));
				String time = cursor.getString(cursor.getColumnIndex(COLUMN_NAME_TIME));
				String status = cursor.getString(cursor.getColumnIndex(COLUMN_NAME_STATUS));
				String inviteflag = cursor.getString(cursor.getColumnIndex(COLUMN_NAME_INVITEFLAG));
				String flag = cursor.getString(cursor.getColumnIndex(COLUMN_NAME_INVITEFLAG));
				String istop = cursor.getString(cursor.getColumnIndex(COLUMN_NAME_ISTOP));
				String sort = cursor.getString(cursor.getColumnIndex(COLUMN_NAME_SORT));
				String hxid = cursor.getString(cursor.getColumnIndex(COLUMN_NAME_HXID));
				String title = cursor.getString(cursor.getColumnIndex(COLUMN_NAME_TITLE));
				
				Chatlist child = new Chatlist(chatID,id,name,icon,sex,time,sort,hxid,title);

				// Rows are keyed by hxid, so when two rows share an hxid the row read later wins.
				users.put(hxid, child);
			}
			cursor.close();
		}
		// The map is returned empty, never null, when the database is not open or the table has no
		// rows.
		return users;
	}

	/**
	 * delete contact
	 * 
	 * @param hxid
	 */
	public void deleteContact(String hxid) {
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		if (db.isOpen()) {
			// Every row whose hxid matches is removed.
			db.delete(TABLE_NAME, COLUMN_NAME_HXID + " = ?", new String[] { hxid });
		}
	}

	/**
	 * save contact
	 * 
	 * @param user
	 */
	public void saveContact(Chatlist user) {
		// Unlike saveContactList, this leaves the id column unset and stores user.hxid directly,
		// without choosing by sort.
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		ContentValues values = new ContentValues();
		values.put(COLUMN_NAME_RID, CommonTools.getString(user.id));
		values.put(COLUMN_NAME_RNAME, CommonTools.getString(user.name));
		values.put(COLUMN_NAME_RICON, CommonTools.getString(user.icon));
		values.put(COLUMN_NAME_RSEX, CommonTools.getString(user.sex));
		values.put(COLUMN_NAME_RMOBILE, CommonTools.getString(""));
		values.put(COLUMN_NAME_TIME, CommonTools.getString(user.time));
		values.put(COLUMN_NAME_STATUS, CommonTools.getString(""));
		values.put(COLUMN_NAME_INVITEFLAG, CommonTools.getString(""));
		values.put(COLUMN_NAME_FLAG, CommonTools.getString(""));
		values.put(COLUMN_NAME_ISTOP, CommonTools.getString(""));
		values.put(COLUMN_NAME_SORT, CommonTools.getString(user.sort));
		values.put(COLUMN_NAME_HXID, CommonTools.getString(user.hxid));
		values.put(COLUMN_NAME_TITLE, CommonTools.getString(user.title));

		// Values are built even when the database is closed, but nothing is written in that case.
		if (db.isOpen()) {
			db.replace(TABLE_NAME, null, values);
		}
	}

}
