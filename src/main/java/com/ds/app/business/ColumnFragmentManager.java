/*
 * Turns a column into a ScrollItem of its name and page fragment. The fragment type is chosen from
 * the column's children.
 */
package com.ds.app.business;

import androidx.fragment.app.Fragment;

import com.ds.app.fragment.ColumnHorizontalFragment;
import com.ds.app.fragment.ColumnsPagerFragment;
import com.ds.app.fragment.ContentCmsListFragment;
import com.ds.app.fragment.GanZiHaoBasicFragment;
import com.ds.app.model.ColumnCmsEntry;
import com.ds.app.model.ScrollItem;

import java.util.List;

/** Picks the page fragment for a column. */
public class ColumnFragmentManager {
    private static final ColumnFragmentManager instance = new ColumnFragmentManager();

    public static ColumnFragmentManager getInstance() {
        return instance;
    }

    public ScrollItem getScrollItemByCategory(ColumnCmsEntry entry, int index) {
        return new ScrollItem(entry.getName(), createFragment(entry));
    }

    /**
     * Checked in this order. No children gives a plain content list of that column. A child keyed
     * "attention" gives GanZiHaoBasicFragment, even if a "slider" child is also present. A
     * "slider" child gives the horizontal layout. Any other children give a tabbed pager.
     */
    private Fragment createFragment(ColumnCmsEntry entry) {
        List<ColumnCmsEntry> children = entry.getDlist();
        if (children == null || children.isEmpty()) {
            return ContentCmsListFragment.newInstance(entry.getId());
        }
        if (hasChild(children, "attention")) {
            return GanZiHaoBasicFragment.newInstance(entry.getKey(), entry.getId(), false);
        }
        if (hasChild(children, "slider")) {
            return ColumnHorizontalFragment.newInstance(entry.getId());
        }
        return ColumnsPagerFragment.newInstance(entry.getId(), ColumnsPagerFragment.ShowType.show_top);
    }

    /**
     * Exact key match. Children with a null key never match.
     */
    private static boolean hasChild(List<ColumnCmsEntry> children, String key) {
        for (ColumnCmsEntry child : children) {
            if (key.equals(child.getKey())) {
                return true;
            }
        }
        return false;
    }
}
