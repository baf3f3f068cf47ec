// Stand-in for the vendor's com.dfsx.thirdloginandshare: ShareFactory (platform SDKs replaced by an Android text share).
package com.dfsx.thirdloginandshare.share;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

public class ShareFactory {
    public static Share createShare(Context context, SharePlatform platform) {
        return content -> {
            Intent intent = new Intent(Intent.ACTION_SEND).setType("text/plain")
                    .putExtra(Intent.EXTRA_SUBJECT, content.title)
                    .putExtra(Intent.EXTRA_TEXT, content.title + " " + content.url);
            if (!(context instanceof Activity)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            context.startActivity(intent);
        };
    }

    public interface Share {
        void share(ShareContent content);
    }
}
