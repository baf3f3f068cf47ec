/*
 * Lists search results with ListViewAdapter and sends each search through HeadlineListManager.
 * Every tap of the search button asks for page 1 and replaces the rows. Tapping a row opens that
 * content through NavigationManager.
 */
package com.ds.app.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.dfsx.core.common.Util.ToastUtils;
import com.dfsx.core.exception.ApiException;
import com.dfsx.core.network.datarequest.DataRequest;
import com.ds.app.R;
import com.ds.app.adapter.ListViewAdapter;
import com.ds.app.business.HeadlineListManager;
import com.ds.app.model.ContentCmsEntry;
import com.ds.app.navigation.NavigationManager;

import java.util.ArrayList;

/**
 * The search page: a keyword box and the contents whose titles match; a result opens it.
 */
public class AppSearchFragment extends Fragment {
    private ListViewAdapter adapter;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_app_search, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        EditText searchEdit = view.findViewById(R.id.search_edit);
        ListView listView = view.findViewById(R.id.search_list);
        // The adapter's host is the activity, so in-place video play works only when that is
        // MainTabActivity.
        adapter = new ListViewAdapter(getActivity());
        listView.setAdapter(adapter);
        listView.setOnItemClickListener((parent, v, position, id) ->
                NavigationManager.navigation(getActivity(), adapter.getData().get(position)));
        // Only search is called on this manager, so the column id and other arguments do not reach
        // the request.
        HeadlineListManager headlineListManager = new HeadlineListManager(getActivity(), "search", -1, "");
        headlineListManager.setCallback(new DataRequest.DataCallback<ArrayList<ContentCmsEntry>>() {
            @Override
            public void onSuccess(boolean isAppend, ArrayList<ContentCmsEntry> data) {
                // Always a replace. Only page 1 is ever requested, so appending would repeat rows.
                adapter.update(data, false);
            }

            @Override
            public void onFail(ApiException e) {
                ToastUtils.toastApiexceFunction(getActivity(), e);
            }
        });
        view.findViewById(R.id.search_go).setOnClickListener(v ->
                headlineListManager.search(searchEdit.getText().toString().trim(), 1));
    }
}
