package com.xu.news.video.greendao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.renmerel.provider.preference.PreferenceHelper;
import com.xu.news.video.App;
import com.xu.news.video.model.NewsLIstDaoBean;
import com.xu.news.video.utils.NewsRuleManager;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class NewsDaoMasterTest {

    @Test
    public void storesFindsAndUpdatesTheReadRecordOfAnArticle() {
        NewsDaoSession session = ((App) RuntimeEnvironment.getApplication()).getDaoSession();
        NewsLIstDaoBean read = new NewsLIstDaoBean(null, "301", true, false);
        session.insert(read);
        session.insert(new NewsLIstDaoBean(null, "302", true, false));
        read.setHasAddCoin(true);
        session.update(read);
        session.clear();

        List<NewsLIstDaoBean> rows = session.queryRaw(NewsLIstDaoBean.class, " where NEWS_ID = ?", "301");
        assertEquals(1, rows.size());
        assertEquals(read.getId(), rows.get(0).getId());
        assertTrue(rows.get(0).getHasRead());
        assertTrue(rows.get(0).getHasAddCoin());
        assertFalse(session.queryRaw(NewsLIstDaoBean.class, " where NEWS_ID = ?", "302").get(0).getHasAddCoin());
    }

    @Test
    public void anOlderSchemaIsDroppedAndCreatedAgain() {
        Context context = RuntimeEnvironment.getApplication();
        SQLiteDatabase old = context.openOrCreateDatabase("old.db", Context.MODE_PRIVATE, null);
        old.execSQL("CREATE TABLE NEWS_LIST_DAO_BEAN (_id INTEGER PRIMARY KEY, NEWS_ID TEXT)");
        old.execSQL("INSERT INTO NEWS_LIST_DAO_BEAN (NEWS_ID) VALUES (?)", new Object[]{"101"});
        old.setVersion(NewsDaoMaster.SCHEMA_VERSION - 1);
        old.close();

        NewsDaoSession session = NewsDaoMaster.createSessionFromContext(context, "old.db");
        session.insert(new NewsLIstDaoBean(null, "301", true, true));
        List<NewsLIstDaoBean> rows = session.getNewsListDao().loadAll();
        assertEquals(1, rows.size());
        assertEquals("301", rows.get(0).getNewsId());
        assertTrue(rows.get(0).getHasAddCoin());
        session.getDatabase().close();
    }

    @Test
    public void theNewsRuleIsReadFromItsPreferenceAndNoneGivesNull() {
        assertNull(NewsRuleManager.getInstance());
        PreferenceHelper.putString("NEWS_RULE", "{\"ruleConfig\":{\"value\":3}}");
        assertEquals(3, NewsRuleManager.getInstance().getRuleConfig().value);
    }
}
