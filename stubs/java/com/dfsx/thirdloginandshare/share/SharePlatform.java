// Stand-in for the vendor's com.dfsx.thirdloginandshare: SharePlatform (share targets).
package com.dfsx.thirdloginandshare.share;

public enum SharePlatform { QQ, WeiBo, Wechat, Wechat_FRIENDS }
