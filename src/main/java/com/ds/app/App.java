/*
 * Keeps the single App object for the whole process and registers it with AppManager as its IApp.
 * It answers sign-in and token questions from the account that getUser_2 returns.
 */
package com.ds.app;

import com.dfsx.core.CoreApp;
import com.dfsx.core.common.model.Account;
import com.dfsx.lzcms.liveroom.business.AppManager;
import com.dfsx.lzcms.liveroom.business.IApp;

/**
 * The application: the signed-in account comes from CoreApp, the URLs from settings.xml.
 */
public class App extends CoreApp implements IApp {
    private static App instance;
    private final Session session = new Session();

    /**
     * Returns null until onCreate has run, because the field is set only there.
     */
    public static App getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        AppManager.getInstance().setIApp(this);
    }

    @Override
    public boolean isLogin() {
        // Signed in exactly when CoreApp holds an account. Signed out gives false here and a null
        // token below.
        return getUser_2() != null;
    }

    public String getCurrentToken() {
        Account account = getUser_2();
        return account == null ? null : account.getToken();
    }

    public Session getmSession() {
        return session;
    }

    /**
     * Inner (non-static) class, so getString resolves against the enclosing App's resources.
     */
    public class Session {
        public String getBaseMobileWebUrl() {
            return getString(R.string.mobile_web_url);
        }
    }
}
