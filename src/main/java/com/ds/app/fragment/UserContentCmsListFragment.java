/*
 * Reuses the parent's list, click handling and result callback, and changes only the request.
 * newInstance stores a user id in place of a column id, and startLoad passes that id both to the
 * manager's constructor and as the last argument of start, with -1 as the column id.
 */
package com.ds.app.fragment;

import android.os.Bundle;

import com.ds.app.business.HeadlineListManager;

/**
 * The first page of one author's contents.
 */
public class UserContentCmsListFragment extends ContentCmsListFragment {

    public static UserContentCmsListFragment newInstance(long userId) {
        Bundle bundle = new Bundle();
        bundle.putLong("user_id", userId);
        UserContentCmsListFragment fragment = new UserContentCmsListFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected HeadlineListManager startLoad() {
        String userId = getArguments().getLong("user_id") + "";
        HeadlineListManager manager = new HeadlineListManager(getActivity(), userId, -1, "");
        manager.start(false, false, 1, userId);
        return manager;
    }
}
