package com.cytabex.yuanpuapp.database;

import android.provider.BaseColumns;

/**
 * 数据库表记录的基类，表的列带BaseColumns的_ID
 */
public abstract class AbstractDbTableColumns implements BaseColumns {

}
