// Stand-in for the vendor's com.dfsx.lzcms.liveroom: ConcernChanegeInfo (follow-state change event).
package com.dfsx.lzcms.liveroom.util;

public class ConcernChanegeInfo {
    public final boolean isConcern;
    public final int type;

    public ConcernChanegeInfo(boolean isConcern, int type) {
        this.isConcern = isConcern;
        this.type = type;
    }
}
