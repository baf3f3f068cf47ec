// Stand-in for the vendor's com.dfsx.core: SystemBarTintManager (Util.applyKitKatTranslucency sets the colour).
package com.dfsx.core.common.Util;

import android.app.Activity;

public class SystemBarTintManager {
    public SystemBarTintManager(Activity activity) {
    }
}
