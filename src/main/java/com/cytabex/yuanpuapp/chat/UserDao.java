/*
 * Stores contacts as Chatlist records in one SQLite table reached through DbOpenHelper.
 * saveContactList replaces the whole table with a list, saveContact appends one row, deleteContact
 * removes rows by mobile number, and getContactList reads every row back into a map keyed by
 * r_mobile. The column-name constants are shared by all the reads and writes.
 */
package com.cytabex.yuanpuapp.chat;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.cytabex.yuanpuapp.entity.Chatlist;
import com.cytabex.yuanpuapp.ql.utils.DbOpenHelper;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class UserDao {
	public static final String COLUMN_NAME_ID = "id";
	public static final String COLUMN_NAME_RID = "r_id";
	public static final String COLUMN_NAME_RNAME = "r_name";
	public static final String COLUMN_NAME_RICON = "r_icon";
	public static final String COLUMN_NAME_RSEX = "r_sex";
	public static final String COLUMN_NAME_RMOBILE = "r_mobile";
	public static final String COLUMN_NAME_PRICE = "price";
	public static final String COLUMN_NAME_TIME = "time";
	public static final String COLUMN_NAME_STATUS = "status";
	public static final String COLUMN_NAME_INVITEFLAG = "inviteflag";
	public static final String COLUMN_NAME_FLAG = "flag";

	/**
	 * Every statement in this class uses this table name.
	 */
	public static final String TABLE_NAME = "uers";

	private DbOpenHelper dbHelper;

	public UserDao(Context context) {
		dbHelper = DbOpenHelper.getInstance(context);
	}

	/**
	 * 保存好友list
	 */
	public void saveContactList(List<Chatlist> contactList) {
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		// When the database is not open, nothing is written and the old rows stay.
		if (db.isOpen()) {
			// Deleting every row first makes the list replace the table's contents, and an empty
			// list leaves the table empty.
			db.delete(TABLE_NAME, null, null);
			for (Chatlist user : contactList) {
				ContentValues values = new ContentValues();
				values.put(COLUMN_NAME_ID, user.id);
				values.put(COLUMN_NAME_RID, user.r_id);
				values.put(COLUMN_NAME_RNAME, user.r_name);
				values.put(COLUMN_NAME_RICON, user.r_icon);
				values.put(COLUMN_NAME_RSEX, user.r_sex);
				values.put(COLUMN_NAME_RMOBILE, user.r_mobile);
				values.put(COLUMN_NAME_PRICE, user.price);
				values.put(COLUMN_NAME_TIME, user.time);
				values.put(COLUMN_NAME_STATUS, user.status);
				values.put(COLUMN_NAME_INVITEFLAG, user.inviteflag);
				values.put(COLUMN_NAME_FLAG, user.flag);
				// SQLiteDatabase.insert returns -1 on failure instead of throwing. That result is
				// ignored, so a failed row is simply missing.
				db.insert(TABLE_NAME, null, values);
			}
		}
	}

	/**
	 * 获取好友list
	 */
	public Map<String, Chatlist> getContactList() {
		SQLiteDatabase db = dbHelper.getReadableDatabase();
		// Rows that share a mobile number collapse into one entry, and the row read last wins.
		Map<String, Chatlist> users = new HashMap<String, Chatlist>();
		if (db.isOpen()) {
			Cursor cursor = db.rawQuery("select * from " + TABLE_NAME, null);
			if (cursor.getColumnCount() != 0) {
				while (cursor.moveToNext()) {
					// Every column, including price and time, is read as a string. status is
					// written by saveContactList but not read back here.
					String id = cursor.getString(cursor
							.getColumnIndex(COLUMN_NAME_ID));
					String rid = cursor.getString(cursor
							.getColumnIndex(COLUMN_NAME_RID));
					String rname = cursor.getString(cursor
							.getColumnIndex(COLUMN_NAME_RNAME));
					String ricon = cursor.getString(cursor
							.getColumnIndex(COLUMN_NAME_RICON));
					String rsex = cursor.getString(cursor
							.getColumnIndex(COLUMN_NAME_RSEX));
					String rmobile = cursor.getString(cursor
							.getColumnIndex(COLUMN_NAME_RMOBILE));
					String price = cursor.getString(cursor
							.getColumnIndex(COLUMN_NAME_PRICE));
					String time = cursor.getString(cursor
							.getColumnIndex(COLUMN_NAME_TIME));
					String inviteflag = cursor.getString(cursor
							.getColumnIndex(COLUMN_NAME_INVITEFLAG));
					String flag = cursor.getString(cursor
							.getColumnIndex(COLUMN_NAME_FLAG));
					Chatlist user = new Chatlist();
					user.id = id;
					user.r_id = rid;
					user.r_name = rname;
					user.r_icon = ricon;
					user.r_sex = rsex;
					user.r_mobile = rmobile;
					user.price = price;
					user.time = time;
					user.inviteflag = inviteflag;
					user.flag = flag;
					users.put(rmobile, user);
				}
				cursor.close();
			}
		}
		return users;
	}

	public void deleteContact(String mobile) {
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		if (db.isOpen()) {
			// The mobile is passed as a bound argument, and every row with that mobile is removed.
			db.delete(TABLE_NAME, COLUMN_NAME_RMOBILE + " = ?",
					new String[] { mobile });
		}
	}

	/**
	 * Appends without removing older rows, so repeated calls can store several rows for one
	 * mobile, and getContactList then keeps only one of them. It writes every column above except
	 * status.
	 */
	public void saveContact(Chatlist user) {
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		ContentValues values = new ContentValues();
		values.put(COLUMN_NAME_ID, user.id);
		values.put(COLUMN_NAME_RID, user.r_id);
		values.put(COLUMN_NAME_RNAME, user.r_name);
		values.put(COLUMN_NAME_RICON, user.r_icon);
		values.put(COLUMN_NAME_RSEX, user.r_sex);
		values.put(COLUMN_NAME_RMOBILE, user.r_mobile);
		values.put(COLUMN_NAME_PRICE, user.price);
		values.put(COLUMN_NAME_TIME, user.time);
		values.put(COLUMN_NAME_INVITEFLAG, user.inviteflag);
		values.put(COLUMN_NAME_FLAG, user.flag);
		if (db.isOpen()) {
			db.insert(TABLE_NAME, null, values);
		}
	}

}
