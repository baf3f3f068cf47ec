// Stand-in for the vendor's com.dfsx.core: WhiteTopBarActivity (a fragment below a white title bar).
package com.dfsx.core.common.act;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dfsx.core.R;
import com.dfsx.core.common.Util.Util;

public class WhiteTopBarActivity extends DefaultFragmentActivity {
    public static void startAct(Activity activity, String fragmentClass, String title, String rightText, Bundle args) {
        activity.startActivity(new Intent(activity, WhiteTopBarActivity.class).putExtras(args)
                .putExtra(FRAGMENT, fragmentClass).putExtra("title", title));
    }

    @Override
    protected View wrap(FrameLayout container) {
        LinearLayout bar = new LinearLayout(this);
        bar.setBackgroundColor(Color.WHITE);
        bar.setGravity(Gravity.CENTER_VERTICAL);
        TextView back = new TextView(this);
        back.setText("返回");
        back.setPadding(Util.dp2px(this, 12), 0, Util.dp2px(this, 12), 0);
        back.setOnClickListener(v -> finish());
        TextView title = new TextView(this);
        title.setId(R.id.top_bar_title);
        title.setText(getIntent().getStringExtra("title"));
        bar.addView(back);
        bar.addView(title);
        LinearLayout page = new LinearLayout(this);
        page.setOrientation(LinearLayout.VERTICAL);
        page.addView(bar, -1, Util.dp2px(this, 48));
        page.addView(container, -1, -1);
        return page;
    }
}
