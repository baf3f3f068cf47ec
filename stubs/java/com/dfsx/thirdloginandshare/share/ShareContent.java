// Stand-in for the vendor's com.dfsx.thirdloginandshare: ShareContent (what is shared).
package com.dfsx.thirdloginandshare.share;

public class ShareContent {
    public String title;
    public String disc;
    public String url;
    public UrlType type;

    public enum UrlType { WebPage }
}
