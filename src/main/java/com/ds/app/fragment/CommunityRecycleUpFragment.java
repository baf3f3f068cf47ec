/*
 * Shows the titles of the first 20 posts of the user whose id is passed in. The view is built
 * first with an empty title list, then a one-off DataRequest fetches the posts. onSuccess fills
 * that same list and refreshes the adapter.
 */
package com.ds.app.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dfsx.core.exception.ApiException;
import com.dfsx.core.network.datarequest.DataRequest;
import com.ds.app.App;
import com.ds.app.R;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * The titles of one user's posts.
 */
public class CommunityRecycleUpFragment extends Fragment {

    /**
     * Both ids go into the arguments; only "user_id" is read by the shown code.
     */
    public static CommunityRecycleUpFragment newInstance(long id, long userId) {
        Bundle bundle = new Bundle();
        bundle.putLong("id", id);
        bundle.putLong("user_id", userId);
        CommunityRecycleUpFragment fragment = new CommunityRecycleUpFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_community_list, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        RecyclerView recyclerView = view.findViewById(R.id.community_list);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        // This list is given to the adapter, which keeps it. Adding to it and notifying is how
        // results reach the screen.
        ArrayList<String> titles = new ArrayList<>();
        BaseQuickAdapter<String, BaseViewHolder> adapter = new BaseQuickAdapter<String, BaseViewHolder>(android.R.layout.simple_list_item_1, titles) {
            @Override
            protected void convert(BaseViewHolder helper, String item) {
                // The built-in one-line layout shows each title in its text1 view.
                helper.setText(android.R.id.text1, item);
            }
        };
        recyclerView.setAdapter(adapter);
        // Fixed to page 1 with 20 items, so later posts never appear. The user id comes from the
        // arguments set in newInstance.
        String url = App.getInstance().getPotrtServerUrl() + "/public/users/" + getArguments().getLong("user_id") + "/posts?page=1&size=20";
        new DataRequest<ArrayList<String>>(getContext()) {
            @Override
            public ArrayList<String> jsonToBean(JSONObject json) {
                // Each element's "title" is taken; a post without one adds an empty string, so it
                // still takes up a row.
                ArrayList<String> list = new ArrayList<>();
                JSONArray data = json.optJSONArray("data");
                for (int i = 0; i < data.length(); i++) {
                    list.add(data.optJSONObject(i).optString("title"));
                }
                return list;
            }
        }.getData(new DataRequest.HttpParamsBuilder().setUrl(url).setToken(App.getInstance().getCurrentToken()).build(), false)
                .setCallback(new DataRequest.DataCallback<ArrayList<String>>() {
                    @Override
                    public void onSuccess(boolean isAppend, ArrayList<String> data) {
                        // Results are added to the list, not swapped in for it; the adapter has to
                        // keep seeing the same list object.
                        titles.addAll(data);
                        adapter.notifyDataSetChanged();
                    }

                    @Override
                    public void onFail(ApiException e) {
                        // Failure is only logged, so the list stays empty with no message to the
                        // user.
                        e.printStackTrace();
                    }
                });
    }
}
