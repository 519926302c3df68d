/*
 * Maps NewsLIstDaoBean to the NEWS_LIST_DAO_BEAN table, with four columns in a fixed order: _id,
 * NEWS_ID, HAS_READ and HAS_ADD_COIN. AbstractDao calls bindValues to fill insert and update
 * statements and calls readEntity to build objects from query cursors. Both depend on the ordinals
 * in Properties matching the column positions. After an insert, updateKeyAfterInsert writes the
 * new row id back into the entity, so that object can be updated or deleted by key later.
 */
package com.xu.news.video.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.xu.news.video.model.NewsLIstDaoBean;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

public class NewsLIstDaoBeanDao extends AbstractDao<NewsLIstDaoBean, Long> {

    public static final String TABLENAME = "NEWS_LIST_DAO_BEAN";

    /**
     * Properties of entity NewsLIstDaoBean.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Each ordinal equals the column's cursor offset in readEntity and its bind index minus
         * one. For example, NewsId is ordinal 1, cursor offset 1 and bind index 2. Adding a column
         * means changing all three places in step.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property NewsId = new Property(1, String.class, "newsId", false, "NEWS_ID");
        public final static Property HasRead = new Property(2, boolean.class, "hasRead", false, "HAS_READ");
        public final static Property HasAddCoin = new Property(3, boolean.class, "hasAddCoin", false, "HAS_ADD_COIN");
    }


    public NewsLIstDaoBeanDao(DaoConfig config) {
        super(config);
    }
    
    public NewsLIstDaoBeanDao(DaoConfig config, NewsDaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // With AUTOINCREMENT, ids of deleted rows are not handed out again. Both booleans are
        // stored as INTEGER NOT NULL holding 0 or 1.
        db.execSQL("CREATE TABLE " + constraint + "\"NEWS_LIST_DAO_BEAN\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"NEWS_ID\" TEXT," + // 1: newsId
                "\"HAS_READ\" INTEGER NOT NULL ," + // 2: hasRead
                "\"HAS_ADD_COIN\" INTEGER NOT NULL );"); // 3: hasAddCoin
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"NEWS_LIST_DAO_BEAN\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, NewsLIstDaoBean entity) {
        // The statement is reused between entities. Clearing it first means a null id or newsId
        // leaves its parameter as NULL instead of keeping the previous entity's value.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            // A null id leaves parameter 1 as NULL, so SQLite gives the new row the next id on
            // insert.
            stmt.bindLong(1, id);
        }
 
        String newsId = entity.getNewsId();
        if (newsId != null) {
            stmt.bindString(2, newsId);
        }
        // Booleans are bound as numbers: hasRead true binds 1L and false binds 0L, which satisfies
        // the NOT NULL columns.
        stmt.bindLong(3, entity.getHasRead() ? 1L: 0L);
        stmt.bindLong(4, entity.getHasAddCoin() ? 1L: 0L);
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, NewsLIstDaoBean entity) {
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String newsId = entity.getNewsId();
        if (newsId != null) {
            stmt.bindString(2, newsId);
        }
        stmt.bindLong(3, entity.getHasRead() ? 1L: 0L);
        stmt.bindLong(4, entity.getHasAddCoin() ? 1L: 0L);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is where this entity's columns start in the cursor row, so the id is read at
        // offset + 0.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public NewsLIstDaoBean readEntity(Cursor cursor, int offset) {
        NewsLIstDaoBean entity = new NewsLIstDaoBean( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // newsId
            cursor.getShort(offset + 2) != 0, // hasRead
            cursor.getShort(offset + 3) != 0 // hasAddCoin
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, NewsLIstDaoBean entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setNewsId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setHasRead(cursor.getShort(offset + 2) != 0);
        entity.setHasAddCoin(cursor.getShort(offset + 3) != 0);
     }
    
    /** @inheritdoc */
    @Override
    protected final Long updateKeyAfterInsert(NewsLIstDaoBean entity, long rowId) {
        // The insert's rowId becomes the entity's id; for example, the first insert into an empty
        // table sets id to 1.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(NewsLIstDaoBean entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override
    public boolean hasKey(NewsLIstDaoBean entity) {
        // An entity whose id is still null counts as not yet stored.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
