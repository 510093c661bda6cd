/*
 * Builds one session over a shared database: for each of the two DAO classes registered in the
 * master's map, it clones that class's DaoConfig, gives the clone an identity scope of the
 * requested type, builds the DAO with it, and registers the DAO under its entity class so generic
 * session calls reach the right DAO.
 */
package com.galbevan.im.dao;

import com.galbevan.im.bean.VelvoVanMessage;
import com.galbevan.im.bean.VelvoVanSession;

import java.util.Map;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

public class VelvoVanDaoSession extends AbstractDaoSession {

    private final DaoConfig messageDaoConfig;
    private final DaoConfig sessionDaoConfig;

    private final VelvoVanMessageDao messageDao;
    private final VelvoVanSessionDao sessionDao;

    public VelvoVanDaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        super(db);

        // Scoping a clone rather than the map's own entry leaves the master's config unscoped, so
        // each session built from the same map gets its own identity scope.
        messageDaoConfig = daoConfigMap.get(VelvoVanMessageDao.class).clone();
        messageDaoConfig.initIdentityScope(type);

        sessionDaoConfig = daoConfigMap.get(VelvoVanSessionDao.class).clone();
        sessionDaoConfig.initIdentityScope(type);

        messageDao = new VelvoVanMessageDao(messageDaoConfig, this);
        sessionDao = new VelvoVanSessionDao(sessionDaoConfig, this);

        registerDao(VelvoVanMessage.class, messageDao);
        registerDao(VelvoVanSession.class, sessionDao);
    }

    public VelvoVanMessageDao getVelvoVanMessageDao() {
        return messageDao;
    }

    public VelvoVanSessionDao getVelvoVanSessionDao() {
        return sessionDao;
    }

}
