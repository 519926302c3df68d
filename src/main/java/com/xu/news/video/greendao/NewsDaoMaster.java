/*
 * Sets up greenDAO for one entity table, the read-news list. The constructor registers
 * NewsLIstDaoBeanDao's config against a database at SCHEMA_VERSION, and each new session gets its
 * own copy of that config. createSessionFromContext is the one-call entry point: it opens a
 * writable database through NewsDevOpenHelper. That helper's inherited onCreate builds the table
 * on a fresh database. Its onUpgrade drops and rebuilds the table when the stored version is
 * older, so all saved rows are lost.
 */
package com.xu.news.video.greendao;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import org.greenrobot.greendao.AbstractDaoMaster;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseOpenHelper;
import org.greenrobot.greendao.database.StandardDatabase;
import org.greenrobot.greendao.identityscope.IdentityScopeType;

public class NewsDaoMaster extends AbstractDaoMaster {

    /**
     * Raising this number makes existing installs run NewsDevOpenHelper.onUpgrade on their next
     * open, which deletes every stored row.
     */
    public static final int SCHEMA_VERSION = 4;

    @Override
    public NewsDaoSession newSession() {
        // Uses a per-session identity scope by default; the overload below lets the caller choose
        // the scope type instead.
        return new NewsDaoSession(db, IdentityScopeType.Session, daoConfigMap);
    }


    @Override
    public NewsDaoSession newSession(IdentityScopeType type) {
        return new NewsDaoSession(db, type, daoConfigMap);
    }


    /**
     * Creates underlying database table using DAOs.
     */
    public static void createAllTables(Database db, boolean ifNotExists) {
        NewsLIstDaoBeanDao.createTable(db, ifNotExists);
    }


    /**
     * Drops underlying database table using DAOs.
     */
    public static void dropAllTables(Database db, boolean ifExists) {
        NewsLIstDaoBeanDao.dropTable(db, ifExists);
    }

    /**
     * Opens the database through a {@link NewsDevOpenHelper} and starts a new session on it.
     */
    public static NewsDaoSession createSessionFromContext(Context context, String dbName) {
        // Opening the writable database is the step that triggers onCreate or onUpgrade. Each call
        // builds a new helper and master and keeps neither.
        Database db = new NewsDevOpenHelper(context, dbName).getWritableDb();
        NewsDaoMaster daoMaster = new NewsDaoMaster(db);
        return daoMaster.newSession();
    }



    /**
     * Drops all tables on upgrade and creates them again.
     */
    public static class NewsDevOpenHelper extends NewsOpenHelper {


        public NewsDevOpenHelper(Context context, String name) {
            super(context, name);
        }


        public NewsDevOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
            super(context, name, factory);
        }


        @Override
        public void onUpgrade(Database db, int oldVersion, int newVersion) {
            Log.i("greenDAO", "Upgrading schema from version " + oldVersion + " to " + newVersion + " by dropping all tables");
            // Passing true keeps the drop from failing when the table is already gone, so the
            // recreate that follows still runs.
            dropAllTables(db, true);
            onCreate(db);
        }
    }

    /**
     * Main database schema containing all tables. Creates the tables on first open.
     */
    public static abstract class NewsOpenHelper extends DatabaseOpenHelper {


        public NewsOpenHelper(Context context, String name) {
            // The platform compares this version with the one stored in the file to decide between
            // onCreate and onUpgrade.
            super(context, name, SCHEMA_VERSION);
        }


        public NewsOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
            super(context, name, factory, SCHEMA_VERSION);
        }


        @Override
        public void onCreate(Database db) {
            Log.i("greenDAO", "Creating tables for schema version " + SCHEMA_VERSION);
            createAllTables(db, false);
        }

    }

    public NewsDaoMaster(SQLiteDatabase db) {
        this(new StandardDatabase(db));
    }


    public NewsDaoMaster(Database db) {
        super(db, SCHEMA_VERSION);
        // This registration must happen, because NewsDaoSession looks up this DAO class in
        // daoConfigMap and clones the config it finds.
        registerDaoClass(NewsLIstDaoBeanDao.class);
    }

}
