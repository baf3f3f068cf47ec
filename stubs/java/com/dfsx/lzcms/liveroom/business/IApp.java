// Stand-in for the vendor's com.dfsx.lzcms.liveroom: IApp (what the library asks of the app).
package com.dfsx.lzcms.liveroom.business;

public interface IApp {
    boolean isLogin();
}
