/*
 * Tests of an author's profile, which opens as GanZihaoInfoFragment inside
 * DefaultFragmentActivity. profile builds the activity from the intent that start recorded, and
 * openProfile waits until the author's name shows. The tests check the profile texts, toggle
 * follow through two controls against the server's follow list, destroy the page before it loads,
 * and share through the popup's WeChat entry.
 */
package com.ds.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.dfsx.core.common.act.DefaultFragmentActivity;
import com.ds.app.fragment.GanZihaoInfoFragment;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.List;

public class ProfileTest extends GanZiHaoTestBase {
    static ActivityController<DefaultFragmentActivity> profile(long id) {
        DefaultFragmentActivity.start(RuntimeEnvironment.getApplication(), GanZihaoInfoFragment.class.getName(),
                new Intent().putExtra("id", id).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        return Robolectric.buildActivity(DefaultFragmentActivity.class, intent);
    }

    static DefaultFragmentActivity openProfile(long id) {
        DefaultFragmentActivity activity = profile(id).setup().get();
        TextView name = activity.findViewById(R.id.slider_person_name);
        // Names follow id minus 100: id 101 waits for "作者1".
        waitFor(() -> name.getText().toString().equals("作者" + (id - 100)));
        return activity;
    }

    static void tap(View view) {
        view.performClick();
        // Advances the main looper by 500 ms, so delayed work posted after the click runs.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
    }

    @Test
    public void showsTheAuthorFollowsAndListsTheirContents() throws Exception {
        signIn();
        DefaultFragmentActivity activity = openProfile(101);
        View root = activity.findViewById(R.id.main_content);
        TextView follow = activity.findViewById(R.id.person_info_attention_btn);
        waitFor(() -> texts(root).containsAll(List.of("简介：作者1的简介", "粉丝100", "内容2", "+ 关注",
                "作者1文章1", "作者1文章2", "作者1短视频1", "作者1帖子1")));
        for (String tab : new String[] {"文章", "短视频", "圈子"}) assertTrue(texts(root).contains(tab));
        tap(follow);
        waitFor(() -> follow.getText().toString().equals("已关注"));
        // The follow is checked on the server, not just on the button label.
        assertEquals("101", followed());
        tap(follow);
        waitFor(() -> follow.getText().toString().equals("+ 关注"));
        assertEquals("", followed());
        // A second follow control on the profile also follows again.
        tap(activity.findViewById(R.id.slider_person_attation_two));
        waitFor(() -> follow.getText().toString().equals("已关注"));
        assertEquals("101", followed());
    }

    @Test
    public void leavingBeforeTheProfileAnswersIsQuiet() {
        // Destroyed before any answer arrives; settle lets late answers land, and the test passes
        // if nothing throws.
        profile(101).create().start().destroy();
        settle();
    }

    @Test
    public void sharesTheProfilePage() {
        DefaultFragmentActivity activity = openProfile(101);
        tap(activity.findViewById(R.id.slider_fg_share));
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        assertEquals(List.of("QQ", "微博", "微信", "朋友圈"), texts(popup.getContentView()));
        popup.getContentView().findViewById(R.id.share_wx).performClick();
        Intent share = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        String text = share.getStringExtra(Intent.EXTRA_TEXT);
        // The shared text starts with the author's page title and ends with the profile path for
        // id 101.
        assertTrue(text, text.startsWith("作者1的主页 ") && text.endsWith("/m/user/home/101"));
    }
}
