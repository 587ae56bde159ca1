/*
 * Wraps an Android SQLiteDatabase for greenDAO under schema version 1 and hands out DaoSession
 * objects over it; its nested OpenHelper opens databases with the same version number.
 */
package com.obvivia.qiyuan.model.db.greendao;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import org.greenrobot.greendao.AbstractDaoMaster;
import org.greenrobot.greendao.database.DatabaseOpenHelper;
import org.greenrobot.greendao.database.StandardDatabase;
import org.greenrobot.greendao.identityscope.IdentityScopeType;

/**
 * greenDAO数据库入口，目前还没有实体表
 */
public class DaoMaster extends AbstractDaoMaster {
    /**
     * Used by both constructors here, so the master and the open helper always agree on the
     * version.
     */
    public static final int SCHEMA_VERSION = 1;

    public DaoMaster(SQLiteDatabase db) {
        super(new StandardDatabase(db), SCHEMA_VERSION);
    }

    public DaoSession newSession() {
        // Each call creates a new session over the same database.
        return new DaoSession(db);
    }

    public DaoSession newSession(IdentityScopeType type) {
        return new DaoSession(db);
    }

    public static abstract class OpenHelper extends DatabaseOpenHelper {
        public OpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
            super(context, name, factory, SCHEMA_VERSION);
        }
    }
}
