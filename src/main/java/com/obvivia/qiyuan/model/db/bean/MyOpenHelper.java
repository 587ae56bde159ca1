/*
 * Concrete DaoMaster.OpenHelper that passes the database name and cursor factory through and
 * inherits the schema version.
 */
package com.obvivia.qiyuan.model.db.bean;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.obvivia.qiyuan.model.db.greendao.DaoMaster;

public class MyOpenHelper extends DaoMaster.OpenHelper {

    public MyOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
        super(context, name, factory);
    }
}
