/*
 * Provides one process-wide SQLite helper for the chat contact database. getInstance returns a
 * shared instance tied to the application context. onCreate builds the single contacts table, with
 * every column typed TEXT, the first time the database file is opened. A column that either
 * UserDao reads or writes must also appear in the create statement, because this statement alone
 * defines the table.
 */
package com.cytabex.yuanpuapp.ql.utils;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * 聊天联系人数据库。两个 UserDao（ql.utils 和 chat）共用表 "uers"，表里是两者的列的合集。
 */
public class DbOpenHelper extends SQLiteOpenHelper {
	private static final int DATABASE_VERSION = 1;
	private static final String DATABASE_NAME = "chat_users.db";

	private static final String USERS_TABLE_CREATE = "CREATE TABLE " + UserDao.TABLE_NAME + " ("
			+ UserDao.COLUMN_NAME_ID + " TEXT, "
			+ UserDao.COLUMN_NAME_RID + " TEXT, "
			+ UserDao.COLUMN_NAME_RNAME + " TEXT, "
			+ UserDao.COLUMN_NAME_RICON + " TEXT, "
			+ UserDao.COLUMN_NAME_RSEX + " TEXT, "
			+ UserDao.COLUMN_NAME_RMOBILE + " TEXT, "
			+ com.cytabex.yuanpuapp.chat.UserDao.COLUMN_NAME_PRICE + " TEXT, "
			+ UserDao.COLUMN_NAME_TIME + " TEXT, "
			+ UserDao.COLUMN_NAME_STATUS + " TEXT, "
			+ UserDao.COLUMN_NAME_INVITEFLAG + " TEXT, "
			+ UserDao.COLUMN_NAME_FLAG + " TEXT, "
			+ UserDao.COLUMN_NAME_ISTOP + " TEXT, "
			+ UserDao.COLUMN_NAME_SORT + " TEXT, "
			+ UserDao.COLUMN_NAME_HXID + " TEXT, "
			+ UserDao.COLUMN_NAME_TITLE + " TEXT);";

	private static DbOpenHelper instance;
	private final Context appContext;

	private DbOpenHelper(Context appContext) {
		super(appContext, DATABASE_NAME, null, DATABASE_VERSION);
		this.appContext = appContext;
	}

	/**
	 * 每个 Application 一个实例
	 */
	public static synchronized DbOpenHelper getInstance(Context context) {
		Context appContext = context.getApplicationContext();
		// Builds a new helper when the caller's application context differs from the stored one,
		// so a helper opened on an old context is never reused.
		if (instance == null || instance.appContext != appContext) {
			instance = new DbOpenHelper(appContext);
		}
		return instance;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL(USERS_TABLE_CREATE);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

	/**
	 * Closes any open database. A later getReadableDatabase or getWritableDatabase call on this
	 * helper opens it again.
	 */
	public synchronized void closeDB() {
		close();
	}
}
