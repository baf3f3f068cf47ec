// Stand-in for the vendor's com.dfsx.core: BannerItem (one banner slide).
package com.dfsx.core.common.view.banner;

public class BannerItem {
    public String imgUrl;
    public String title;
}
