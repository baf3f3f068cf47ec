/*
 * Shared setup for Robolectric tests of the app. Before each test it starts a CmsServer on the
 * port taken from the app's cms_server_url setting and turns uncaught errors into failures; after
 * each test it stops the server. The static helpers sign in and follow users over HTTP, open a
 * top-level tab, and wait by running the main looper in a polling loop with a 15 s deadline, so
 * answers posted from io threads get delivered. texts gathers the visible strings so tests compare
 * what a user would see.
 */
package com.ds.app;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.dfsx.core.CoreApp;
import com.dfsx.core.common.model.Account;
import com.dfsx.core.network.JsonHelper;
import com.ds.app.act.MainTabActivity;
import com.ds.cms.CmsServer;
import com.google.gson.Gson;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.function.BooleanSupplier;

/** Starts the CMS stand-in at the port of the app's setting for each test; polls the main looper. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    /**
     * Protected and reassigned by startServer, so a test can stop the server and call startServer
     * again to bring a new one up on the same port.
     */
    protected CmsServer server;

    @Before
    public void startServer() {
        // Uri.getPort gives -1 when the address names no port, so the setting has to include one.
        server = CmsServer.start(Uri.parse(RuntimeEnvironment.getApplication().getString(R.string.cms_server_url)).getPort());
    }

    /** An error nobody handles ends the app on a device; here it fails the test. */
    @Before
    public void crashOnUncaughtErrors() {
        // Only the calling thread gets this handler; errors on other threads still go to their own
        // handlers.
        Thread.currentThread().setUncaughtExceptionHandler((thread, error) -> {
            throw new AssertionError("the app crashed", error);
        });
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** Signs in the stand-in's account as the sign-in page would and returns it. */
    public static Account signIn() throws Exception {
        String url = CoreApp.getInstance().getPotrtServerUrl() + "/public/login?username=reader&password=123456";
        // The JSON answer is parsed into an Account and stored with setUser_2, so that follow and
        // later requests can read its token.
        Account account = new Gson().fromJson(JsonHelper.httpRequestJson("POST", url, null).toString(), Account.class);
        CoreApp.getInstance().setUser_2(account);
        return account;
    }

    /** Follows the comma-joined users on the server as the signed-in account. */
    public static void follow(String ids) throws Exception {
        // Sends the signed-in account's token, so signIn must run first. ids is passed as is, for
        // example "101,102".
        JsonHelper.httpRequestJson("POST", CoreApp.getInstance().getPotrtServerUrl() + "/public/users/current/follows?ids=" + ids,
                CoreApp.getInstance().getUser_2().getToken());
    }

    /** Starts the app and returns the page of that top-level tab once its view is made. */
    public static Fragment openTab(int index) {
        // Builds and fully starts a new MainTabActivity on each call. The pager may have no
        // adapter right after setup, so the page is selected only after one is set.
        MainTabActivity activity = Robolectric.buildActivity(MainTabActivity.class).setup().get();
        ViewPager pager = activity.findViewById(R.id.main_pager);
        waitFor(() -> pager.getAdapter() != null);
        pager.setCurrentItem(index);
        Fragment page = ((FragmentPagerAdapter) pager.getAdapter()).getItem(index);
        // The selected page's view may not exist yet; it is made while waitFor runs the looper.
        waitFor(() -> page.getView() != null);
        return page;
    }

    /** Runs the main looper until the condition holds (io threads answer in between). */
    public static void waitFor(BooleanSupplier condition) {
        // Each pass runs every ready main-looper task and then checks the condition. The 10 ms
        // sleep lets background threads post their answers, and after 15 s the test fails.
        long deadline = System.currentTimeMillis() + 15000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) return;
            if (System.currentTimeMillis() > deadline) fail("timed out");
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }

    /** Leaves the main looper alone until the condition holds and an answer waits there to be run. */
    public static void awaitAnswer(Callable<Boolean> condition) throws Exception {
        long deadline = System.currentTimeMillis() + 15000;
        // Loops while the condition is false or nothing is queued on the main looper, and never
        // runs the looper itself. The answer therefore stays queued, and the test can act (click
        // again, stop the server) before that answer is processed.
        while (!condition.call() || shadowOf(Looper.getMainLooper()).isIdle()) {
            if (System.currentTimeMillis() > deadline) fail("timed out");
            Thread.sleep(10);
        }
    }

    /** Runs the main looper for a while, so that late answers arrive. */
    public static void settle() {
        // 500 ms of looper running with no condition, for answers that have no visible sign to
        // wait on.
        long until = System.currentTimeMillis() + 500;
        waitFor(() -> System.currentTimeMillis() > until);
    }

    /** The texts of the shown TextViews under a view, in layout order. */
    public static List<String> texts(View view) {
        List<String> out = new ArrayList<>();
        // An invisible or gone view is skipped together with all of its children.
        if (view.getVisibility() != View.VISIBLE) return out;
        // Empty texts are left out, so blank labels never appear in the result.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.add(((TextView) view).getText().toString());
        }
        // Depth-first: a view's own text comes before its children's, and children go in index
        // order; a group whose two children read A and B gives [A, B].
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                out.addAll(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return out;
    }
}
