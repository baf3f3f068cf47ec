// Stand-in for the vendor's com.dfsx.core: BannerDataHelper (data to banner slides).
package com.dfsx.core.common.view.banner;

import java.util.ArrayList;
import java.util.List;

public abstract class BannerDataHelper<T> {
    public abstract BannerItem changeToBannerItem(T data);

    public List<BannerItem> getBannerItems(List<T> list) {
        List<BannerItem> items = new ArrayList<>();
        for (T data : list) {
            items.add(changeToBannerItem(data));
        }
        return items;
    }
}
