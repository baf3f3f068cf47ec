// Stand-in for the vendor's com.dfsx.core: DefaultFragmentActivity (hosts a fragment named by class).
package com.dfsx.core.common.act;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.dfsx.core.R;

public class DefaultFragmentActivity extends AppCompatActivity {
    static final String FRAGMENT = "fragment_class";

    public static void start(Context context, String fragmentClass) {
        start(context, fragmentClass, new Intent());
    }

    public static void start(Context context, String fragmentClass, Intent extras) {
        context.startActivity(new Intent(extras).setClass(context, DefaultFragmentActivity.class)
                .putExtra(FRAGMENT, fragmentClass));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FrameLayout container = new FrameLayout(this);
        container.setId(R.id.fragment_container);
        setContentView(wrap(container));
        if (savedInstanceState == null) {
            Fragment fragment = getSupportFragmentManager().getFragmentFactory()
                    .instantiate(getClassLoader(), getIntent().getStringExtra(FRAGMENT));
            fragment.setArguments(getIntent().getExtras());
            getSupportFragmentManager().beginTransaction().add(R.id.fragment_container, fragment).commit();
        }
    }

    /** The content view holding the fragment container. */
    protected View wrap(FrameLayout container) {
        return container;
    }
}
