// Stand-in for the vendor's com.dfsx.lzcms.liveroom: SharePopupwindow (bottom popup of share platforms).
package com.dfsx.lzcms.liveroom.view;

import android.app.Activity;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.dfsx.lzcms.liveroom.R;

public class SharePopupwindow extends PopupWindow {
    private OnShareClickListener listener;

    public SharePopupwindow(Activity activity) {
        super(new LinearLayout(activity), -1, -2, true);
        LinearLayout row = (LinearLayout) getContentView();
        row.setBackgroundColor(Color.WHITE);
        int[] ids = {R.id.share_qq, R.id.share_wb, R.id.share_wx, R.id.share_wxfriends};
        String[] names = {"QQ", "微博", "微信", "朋友圈"};
        for (int i = 0; i < ids.length; i++) {
            Button button = new Button(activity);
            button.setId(ids[i]);
            button.setText(names[i]);
            button.setOnClickListener(v -> {
                dismiss();
                listener.onShareClick(v);
            });
            row.addView(button, new LinearLayout.LayoutParams(0, -2, 1));
        }
    }

    public void setOnShareClickListener(OnShareClickListener listener) {
        this.listener = listener;
    }

    public void show(View parent) {
        showAtLocation(parent, Gravity.BOTTOM, 0, 0);
    }

    public interface OnShareClickListener {
        void onShareClick(View v);
    }
}
