/*
 * Process-wide holder of the column tree that ColumnHelperManager replaces after each fetch.
 * Lookups walk the whole tree, children included.
 */
package com.ds.app.business;

import com.ds.app.model.ColumnCmsEntry;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;

/** Cache of the column tree. */
public class ColumnBasicListManager {
    private static final ColumnBasicListManager instance = new ColumnBasicListManager();
    /**
     * volatile so a list stored from one thread is seen by readers on another without locking.
     */
    private volatile List<ColumnCmsEntry> columns;

    public static ColumnBasicListManager getInstance() {
        return instance;
    }

    public void setAllColumns(List<ColumnCmsEntry> columns) {
        this.columns = columns;
    }

    public ColumnCmsEntry findEntryById(long id) {
        // Gives null before any tree is stored or when no column anywhere has that id.
        return find(columns, entry -> entry.getId() == id);
    }

    /** A new list of the children of the column keyed code, or null. */
    public List<ColumnCmsEntry> findColumnListByCodes(String code) {
        ColumnCmsEntry entry = find(columns, e -> code != null && code.equals(e.getKey()));
        // Returns a copy, so callers may change the list without touching the cached tree.
        return entry == null || entry.getDlist() == null ? null : new ArrayList<>(entry.getDlist());
    }

    /**
     * Pre-order depth-first: an entry is tested before its children, and an earlier sibling's
     * whole subtree before later siblings. With duplicate ids or keys, the first one met wins.
     */
    private static ColumnCmsEntry find(List<ColumnCmsEntry> list, Predicate<ColumnCmsEntry> test) {
        if (list == null) {
            return null;
        }
        for (ColumnCmsEntry entry : list) {
            ColumnCmsEntry found = test.test(entry) ? entry : find(entry.getDlist(), test);
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
