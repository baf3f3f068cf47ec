/*
 * Shows the first page of one column's items in a ListView. newInstance stores the column id in
 * the arguments, and onViewCreated builds the adapter and then calls startLoad, which reads that
 * id back and starts a HeadlineListManager for page 1. The callback attached to the returned
 * manager fills the adapter. A row click stops the adapter's playback, passes the item id to the
 * PRISE_NEWS token, redraws the rows and hands the item to NavigationManager. Subclasses change
 * only what is requested, by overriding startLoad.
 */
package com.ds.app.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.dfsx.core.exception.ApiException;
import com.dfsx.core.network.datarequest.DataRequest;
import com.ds.app.R;
import com.ds.app.adapter.ListViewAdapter;
import com.ds.app.business.HeadlineListManager;
import com.ds.app.business.IGetPriseManager;
import com.ds.app.model.ContentCmsEntry;
import com.ds.app.model.PraistmpType;
import com.ds.app.navigation.NavigationManager;

import java.util.ArrayList;

/**
 * The first page of a column's contents; a row click marks it read and opens it.
 */
public class ContentCmsListFragment extends Fragment {
    /**
     * Protected so subclasses can reach it; it is only assigned in onViewCreated, so it is null
     * until the view exists.
     */
    protected ListViewAdapter adapter;

    public static ContentCmsListFragment newInstance(long columnId) {
        Bundle bundle = new Bundle();
        bundle.putLong("column_id", columnId);
        ContentCmsListFragment fragment = new ContentCmsListFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_content_list, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ListView listView = view.findViewById(R.id.content_list);
        adapter = new ListViewAdapter(getActivity());
        listView.setAdapter(adapter);
        listView.setOnItemClickListener((parent, v, position, id) -> {
            // The click position indexes adapter.getData() directly, because no header rows are
            // added to this list.
            ContentCmsEntry entry = adapter.getData().get(position);
            adapter.stopPlay();
            IGetPriseManager.getInstance().getProseToken(PraistmpType.PRISE_NEWS)
                    .updateValuse(entry.getId(), false, false, true);
            // Redraws every row after updateValuse so the rows show the new value before the page
            // is left.
            adapter.notifyDataSetChanged();
            NavigationManager.navigation(getActivity(), entry);
        });
        // The callback is attached to the manager that startLoad returns. isAppend tells update
        // whether to add to or replace the rows. A failure is only printed and leaves the current
        // rows as they are.
        startLoad().setCallback(new DataRequest.DataCallback<ArrayList<ContentCmsEntry>>() {
            @Override
            public void onSuccess(boolean isAppend, ArrayList<ContentCmsEntry> data) {
                adapter.update(data, isAppend);
            }

            @Override
            public void onFail(ApiException e) {
                e.printStackTrace();
            }
        });
    }

    /**
     * Starts the request for the first page and returns its manager.
     */
    protected HeadlineListManager startLoad() {
        // Bundle.getLong returns 0 when the key is absent, so an instance made without newInstance
        // requests column 0.
        long columnId = getArguments().getLong("column_id");
        HeadlineListManager manager = new HeadlineListManager(getActivity(), columnId + "", columnId, "");
        // Requests page 1. The manager is returned so onViewCreated can attach the callback that
        // receives the rows.
        manager.start(false, 1);
        return manager;
    }
}
