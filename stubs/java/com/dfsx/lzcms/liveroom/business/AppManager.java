// Stand-in for the vendor's com.dfsx.lzcms.liveroom: AppManager (holds the IApp).
package com.dfsx.lzcms.liveroom.business;

public class AppManager {
    private static final AppManager INSTANCE = new AppManager();
    private IApp iApp;

    public static AppManager getInstance() {
        return INSTANCE;
    }

    public IApp getIApp() {
        return iApp;
    }

    public void setIApp(IApp iApp) {
        this.iApp = iApp;
    }
}
