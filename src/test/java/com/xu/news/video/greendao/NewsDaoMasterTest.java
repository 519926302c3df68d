/*
 * Checks that opening a database whose stored version is one below NewsDaoMaster.SCHEMA_VERSION
 * drops the old NEWS_LIST_DAO_BEAN table and creates it again. The old row "101" is gone, and only
 * the row inserted through the new session is left.
 */
package com.xu.news.video.greendao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.xu.news.video.model.NewsLIstDaoBean;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class NewsDaoMasterTest {

    @Test
    public void anOlderSchemaIsDroppedAndCreatedAgain() {
        Context context = RuntimeEnvironment.getApplication();
        SQLiteDatabase old = context.openOrCreateDatabase("old.db", Context.MODE_PRIVATE, null);
        old.execSQL("CREATE TABLE NEWS_LIST_DAO_BEAN (_id INTEGER PRIMARY KEY, NEWS_ID TEXT)");
        old.execSQL("INSERT INTO NEWS_LIST_DAO_BEAN (NEWS_ID) VALUES (?)", new Object[]{"101"});
        // Setting the version one below the current one makes the session open run the upgrade
        // path.
        old.setVersion(NewsDaoMaster.SCHEMA_VERSION - 1);
        old.close();

        NewsDaoSession session = NewsDaoMaster.createSessionFromContext(context, "old.db");
        session.insert(new NewsLIstDaoBean(null, "301", true, true));
        List<NewsLIstDaoBean> rows = session.getNewsListDao().loadAll();
        // A single row proves that the old "101" row was discarded rather than migrated.
        assertEquals(1, rows.size());
        assertEquals("301", rows.get(0).getNewsId());
        assertTrue(rows.get(0).getHasAddCoin());
        session.getDatabase().close();
    }
}
