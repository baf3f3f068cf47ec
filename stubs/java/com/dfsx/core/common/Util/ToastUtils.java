// Stand-in for the vendor's com.dfsx.core: ToastUtils (toasts).
package com.dfsx.core.common.Util;

import android.content.Context;
import android.widget.Toast;

import com.dfsx.core.exception.ApiException;

public class ToastUtils {
    public static void toastMsgFunction(Context context, String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }

    public static void toastApiexceFunction(Context context, ApiException e) {
        toastMsgFunction(context, e.getMessage());
    }
}
