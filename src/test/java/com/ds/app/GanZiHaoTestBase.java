/*
 * Shared helpers for the 干字号 tests. They open the 关注 page from MainTabActivity, find fragments by
 * type through nested fragment managers, launch the activity the app last started, check started
 * intents, read the follow list from the server and read RecyclerView rows. They also simulate a
 * finger drag on a pull-to-refresh layout. Most helpers poll with waitFor, inherited from
 * AppTestBase, because server answers arrive asynchronously. Each getNextStartedActivity call
 * takes one intent off Robolectric's queue, so these asserts consume what they check.
 */
package com.ds.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dfsx.core.CoreApp;
import com.dfsx.core.common.act.DefaultFragmentActivity;
import com.dfsx.core.network.JsonHelper;
import com.dfsx.logonproject.act.LoginActivity;
import com.ds.app.fragment.GanZiHaoAttentionFragment;
import com.ds.app.fragment.GanZihaoInfoFragment;

import org.json.JSONArray;
import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

/** The 干字号 pages as the app opens them, and what the server holds. */
public abstract class GanZiHaoTestBase extends AppTestBase {
    /** MainTabActivity on its 干字号 tab; returns the 关注 page once it shows the grid or the feed. */
    public static GanZiHaoAttentionFragment openAttention() {
        // Tab index 2 is the 干字号 tab, and find blocks until the 关注 fragment exists with a view.
        GanZiHaoAttentionFragment page = find(openTab(2).requireActivity(), GanZiHaoAttentionFragment.class);
        // Either state counts, so the helper works both signed in (feed) and signed out (grid).
        waitFor(() -> shown(page, R.id.frag_gzh_no_attention_ll) || shown(page, R.id.frag_gzh_attention_ll));
        return page;
    }

    public static boolean shown(Fragment fragment, int id) {
        // Only VISIBLE gives true; INVISIBLE and GONE both give false.
        return fragment.requireView().findViewById(id).getVisibility() == View.VISIBLE;
    }

    /** Waits for the fragment of that type anywhere under the activity. */
    public static <T extends Fragment> T find(FragmentActivity activity, Class<T> type) {
        // An AtomicReference lets the polling lambda hand its result out, since a lambda cannot
        // assign a local.
        AtomicReference<T> found = new AtomicReference<>();
        waitFor(() -> {
            found.set(find(activity.getSupportFragmentManager(), type));
            // Also requires a created view, so callers can call requireView right away.
            return found.get() != null && found.get().getView() != null;
        });
        return found.get();
    }

    private static <T extends Fragment> T find(FragmentManager fm, Class<T> type) {
        for (Fragment f : fm.getFragments()) {
            // Depth-first: a fragment of the type wins, otherwise its child manager is searched.
            // The first match in list order is returned, and null when there is none.
            T inner = type.isInstance(f) ? type.cast(f) : find(f.getChildFragmentManager(), type);
            if (inner != null) return inner;
        }
        return null;
    }

    /** Launches the activity the app started last from this one. */
    @SuppressWarnings("unchecked")
    public static <A extends Activity> A launchNext(Activity from) {
        // Takes the intent off the queue, so a second call sees the next start, or null.
        Intent intent = shadowOf(from).getNextStartedActivity();
        try {
            // The cast is unchecked, so a wrong A at the call site only fails where the result is
            // used.
            return Robolectric.buildActivity((Class<A>) Class.forName(intent.getComponent().getClassName()), intent).setup().get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    public static void assertOpensLogin(Activity from) {
        assertEquals(LoginActivity.class.getName(), shadowOf(from).getNextStartedActivity().getComponent().getClassName());
    }

    /** Asserts the app has just opened the profile of that author. */
    public static void assertOpensProfile(Activity from, long id) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(DefaultFragmentActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(GanZihaoInfoFragment.class.getName(), intent.getStringExtra("fragment_class"));
        // A missing extra reads as 0, so it fails for any real author id.
        assertEquals(id, intent.getLongExtra("id", 0));
    }

    /** The comma-joined ids the server lists as followed by the signed-in account. */
    public static String followed() throws Exception {
        // Needs a signed-in user, since the token comes from getUser_2.
        JSONArray data = JsonHelper.httpGetJson(CoreApp.getInstance().getPotrtServerUrl() + "/public/users/current/follows",
                CoreApp.getInstance().getUser_2().getToken()).getJSONArray("data");
        StringBuilder ids = new StringBuilder();
        for (int i = 0; i < data.length(); i++) {
            // For example, entries with user_id 101 and 102 give "101,102", and an empty list
            // gives "".
            ids.append(i == 0 ? "" : ",").append(data.getJSONObject(i).getLong("user_id"));
        }
        return ids.toString();
    }

    public static View row(RecyclerView list, int position) {
        // A RecyclerView only has holders for attached rows, so it scrolls there first and waits
        // for the holder.
        list.scrollToPosition(position);
        waitFor(() -> list.findViewHolderForAdapterPosition(position) != null);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** The text of that view in each row. */
    public static List<String> column(RecyclerView list, int textId) {
        List<String> out = new ArrayList<>();
        // Uses the adapter count, not the child count, so rows off screen are read too.
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            out.add(((TextView) row(list, i).findViewById(textId)).getText().toString());
        }
        return out;
    }

    /** Drags the content of the refresh layout down (refresh) or up (load more) and lets go. */
    public static void drag(View layout, boolean up) {
        // The finger moves from y 400 to 100 for up (load more) and from 100 to 400 for down
        // (refresh), always at x 50.
        float from = up ? 400 : 100;
        float to = up ? 100 : 400;
        long t = SystemClock.uptimeMillis();
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 50, from, 0));
        // A midpoint move makes the gesture a gradual drag rather than a single jump.
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 50, (from + to) / 2, 0));
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, 50, to, 0));
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t + 30, MotionEvent.ACTION_UP, 50, to, 0));
        // Fails at once if the layout ignored the drag, instead of pull waiting on a translation
        // that never changed.
        assertTrue(((ViewGroup) layout).getChildAt(0).getTranslationY() != 0);
    }

    /** Drags, then waits until the page has finished the refresh or load. */
    public static void pull(View layout, boolean up) {
        drag(layout, up);
        // The content returns to translation 0 once the layout finishes its refresh or load,
        // whether that load succeeded or failed.
        waitFor(() -> ((ViewGroup) layout).getChildAt(0).getTranslationY() == 0);
    }

    /** The drawable resource an ImageView was last given. */
    public static int imageRes(View view) {
        return shadowOf(((ImageView) view).getDrawable()).getCreatedFromResId();
    }
}
