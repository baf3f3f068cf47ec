// Stand-in for the vendor's com.dfsx.lzcms.liveroom: IsLoginCheck (opens sign-in when nobody is signed in).
package com.dfsx.lzcms.liveroom.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.dfsx.core.CoreApp;
import com.dfsx.logonproject.act.LoginActivity;

public class IsLoginCheck {
    private final Context context;

    public IsLoginCheck(Context context) {
        this.context = context;
    }

    public boolean checkLogin() {
        if (CoreApp.getInstance().getUser_2() != null) {
            return true;
        }
        Intent intent = new Intent(context, LoginActivity.class);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
        return false;
    }
}
