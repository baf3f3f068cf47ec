// Stand-in for the vendor's com.dfsx.lzcms.liveroom: RXBusUtil (posts follow-state changes).
package com.dfsx.lzcms.liveroom.util;

import com.dfsx.core.rx.RxBus;

public class RXBusUtil {
    public static void sendConcernChangeMessage(boolean isConcern, int type) {
        RxBus.getInstance().post(new ConcernChanegeInfo(isConcern, type));
    }
}
