/*
 * Tests of the sign-in paths. Signed out, tapping follow on a profile shows a confirm dialog, and
 * confirming it opens LoginActivity; IsLoginCheck then reports false and opens LoginActivity
 * again. With the local account dropped, the 关注 page falls back to the grid and its follow button
 * leads to LoginActivity. A wrong password keeps that screen open with an error. The right
 * password stores user 201, posts the LOGIN_OK intent on RxBus and makes the page reload the feed.
 */
package com.ds.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import com.dfsx.core.CoreApp;
import com.dfsx.core.common.act.DefaultFragmentActivity;
import com.dfsx.core.rx.RxBus;
import com.dfsx.logonproject.act.LoginActivity;
import com.dfsx.lzcms.liveroom.util.IsLoginCheck;
import com.ds.app.fragment.GanZiHaoAttentionFragment;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.List;

import io.reactivex.observers.TestObserver;

public class LoginTest extends GanZiHaoTestBase {
    @Test
    public void signedOutTheAppAsksToSignIn() {
        DefaultFragmentActivity profile = ProfileTest.openProfile(101);
        ProfileTest.tap(profile.findViewById(R.id.person_info_attention_btn));
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("确定", dialog.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs the work the dialog click posted to the main looper before the started intent is
        // checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertOpensLogin(profile);
        assertFalse(new IsLoginCheck(profile).checkLogin());
        // The earlier check consumed the first start, so this one proves checkLogin itself opened
        // LoginActivity.
        assertOpensLogin(profile);
    }

    @Test
    public void signingInStoresTheAccountAndReloadsTheFollowPage() throws Exception {
        signIn();
        follow("103");
        // The server still holds the follow of 103 while the app forgets the account, so the page
        // shows the grid.
        CoreApp.getInstance().setUser_2(null);
        GanZiHaoAttentionFragment page = openAttention();
        assertTrue(shown(page, R.id.frag_gzh_no_attention_ll));
        page.requireView().findViewById(R.id.frag_gzh_no_attention_a).performClick();
        LoginActivity login = launchNext(page.requireActivity());
        // Subscribes before submitting, so the LOGIN_OK post is captured.
        TestObserver<Intent> posts = RxBus.getInstance().toObserverable(Intent.class).test();
        ((EditText) login.findViewById(R.id.login_username)).setText("reader");
        ((EditText) login.findViewById(R.id.login_password)).setText("654321");
        login.findViewById(R.id.login_submit).performClick();
        TextView error = login.findViewById(R.id.login_error);
        waitFor(() -> error.getText().toString().equals("用户名或密码错误"));
        assertFalse(login.isFinishing());
        // A failed sign-in stores no account.
        assertNull(CoreApp.getInstance().getUser_2());
        ((EditText) login.findViewById(R.id.login_password)).setText("123456");
        login.findViewById(R.id.login_submit).performClick();
        waitFor(login::isFinishing);
        assertEquals(201, CoreApp.getInstance().getUser_2().getUser().getId());
        assertEquals("com.ds.app.util.IntentConstants_LOGIN_OK_ACTION", posts.values().get(0).getAction());
        waitFor(() -> shown(page, R.id.frag_gzh_attention_ll));
        // After the reload the strip shows only author 3, the follow made before sign-out.
        assertEquals(List.of("作者3"), column(page.requireView().findViewById(R.id.frag_gzh_attention_recycle), R.id.item_tj_attention_name));
    }
}
