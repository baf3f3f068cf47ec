// Stand-in for the vendor's com.dfsx.core: CoreApp (the application base class).
package com.dfsx.core;

import android.app.Application;

import com.dfsx.core.common.model.Account;

public class CoreApp extends Application {
    private static CoreApp instance;
    private Account user;

    public static CoreApp getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
    }

    public String getPotrtServerUrl() {
        return getString(R.string.cms_server_url);
    }

    public Account getUser_2() {
        return user;
    }

    public void setUser_2(Account account) {
        user = account;
    }

    public boolean isSameId(long id) {
        return user != null && user.getUser().getId() == id;
    }
}
