/*
 * Holds the read-news DAO for one session. The constructor copies the master's config for that
 * DAO, gives the copy the requested identity scope, and registers the DAO so session-level calls
 * on NewsLIstDaoBean objects reach it.
 */
package com.xu.news.video.greendao;

import com.xu.news.video.model.NewsLIstDaoBean;

import java.util.Map;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

public class NewsDaoSession extends AbstractDaoSession {

    private final DaoConfig newsListDaoBeanDaoConfig;

    private final NewsLIstDaoBeanDao newsListDao;

    public NewsDaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        super(db);

        // Cloning keeps the identity scope set up on the next line private to this session and
        // leaves the master's shared config untouched.
        newsListDaoBeanDaoConfig = daoConfigMap.get(NewsLIstDaoBeanDao.class).clone();
        newsListDaoBeanDaoConfig.initIdentityScope(type);

        newsListDao = new NewsLIstDaoBeanDao(newsListDaoBeanDaoConfig, this);

        registerDao(NewsLIstDaoBean.class, newsListDao);
    }

    public void clear() {
        // Empties only this session's cache of loaded entities; rows in the database are not
        // changed.
        newsListDaoBeanDaoConfig.clearIdentityScope();
    }

    public NewsLIstDaoBeanDao getNewsListDao() {
        return newsListDao;
    }

}
