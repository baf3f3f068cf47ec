/*
 * Tests search end to end. SearchWnd.showDialog starts DefaultFragmentActivity hosting
 * AppSearchFragment, and typing a word and tapping go fills the result list. Clicking a result
 * opens its web page with ACTION_VIEW, and a word that matches nothing empties the list.
 */
package com.ds.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

import com.dfsx.core.common.act.DefaultFragmentActivity;
import com.ds.app.fragment.AppSearchFragment;
import com.ds.app.fragment.SearchWnd;
import com.ds.app.model.ContentCmsEntry;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class SearchTest extends AppTestBase {
    @Test
    public void searchWindowFindsTitlesAndOpensAResult() {
        Activity launcher = Robolectric.buildActivity(Activity.class).setup().get();
        new SearchWnd(launcher).showDialog();
        DefaultFragmentActivity page = Robolectric.buildActivity(DefaultFragmentActivity.class,
                shadowOf(launcher).getNextStartedActivity()).setup().get();
        assertTrue(page.getSupportFragmentManager().getFragments().get(0) instanceof AppSearchFragment);
        ListView list = page.findViewById(R.id.search_list);

        search(page, "要闻1");
        // Waits for both adapter items and laid-out children, since the click below uses child 0.
        waitFor(() -> list.getCount() > 0 && list.getChildCount() > 0);
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < list.getCount(); i++) titles.add(((ContentCmsEntry) list.getItemAtPosition(i)).getTitle());
        // "要闻1" matches every title containing it: 要闻1, 要闻10, 要闻11 and 要闻12, in that order.
        assertEquals(Arrays.asList("要闻1", "要闻10", "要闻11", "要闻12"), titles);
        list.performItemClick(list.getChildAt(0), 0, 0);
        Intent opened = shadowOf(page).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        // The page address is mobile_web_url plus "/content/" plus the content id, here 1201.
        assertEquals(page.getString(R.string.mobile_web_url) + "/content/1201", opened.getDataString());

        search(page, "没有这个词");
        // A new search replaces the earlier results, so no match leaves zero items.
        waitFor(() -> list.getCount() == 0);
    }

    private static void search(Activity page, String word) {
        ((EditText) page.findViewById(R.id.search_edit)).setText(word);
        page.findViewById(R.id.search_go).performClick();
    }
}
