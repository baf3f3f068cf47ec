// Stand-in for the vendor's com.dfsx.lzcms.liveroom: PullToRefreshRecyclerView (only its helper interface is used).
package com.dfsx.lzcms.liveroom.view;

public class PullToRefreshRecyclerView {
    public interface PullRecyclerHelper {
        boolean isReadyForPullStart();

        boolean isReadyForPullEnd();
    }
}
