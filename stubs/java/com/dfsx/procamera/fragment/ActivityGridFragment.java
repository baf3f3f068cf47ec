// Stand-in for the vendor's com.dfsx.procamera: ActivityGridFragment (grid of a user's short videos).
package com.dfsx.procamera.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dfsx.core.CoreApp;
import com.dfsx.core.common.Util.ToastUtils;
import com.dfsx.core.exception.ApiException;
import com.dfsx.core.network.datarequest.DataRequest;
import com.dfsx.procamera.R;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class ActivityGridFragment extends Fragment {
    public static ActivityGridFragment newInstance(long userId, int type) {
        Bundle args = new Bundle();
        args.putLong("userId", userId);
        ActivityGridFragment fragment = new ActivityGridFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        RecyclerView grid = new RecyclerView(inflater.getContext());
        grid.setId(R.id.grid_list);
        grid.setLayoutManager(new GridLayoutManager(inflater.getContext(), 3));
        List<String> titles = new ArrayList<>();
        BaseQuickAdapter<String, BaseViewHolder> adapter = new BaseQuickAdapter<String, BaseViewHolder>(R.layout.grid_title_item, titles) {
            @Override
            protected void convert(BaseViewHolder helper, String item) {
                ((TextView) helper.itemView).setText(item);
            }
        };
        grid.setAdapter(adapter);
        String url = CoreApp.getInstance().getPotrtServerUrl() + "/public/users/"
                + requireArguments().getLong("userId") + "/short-videos?page=1&size=20";
        new DataRequest<List<String>>(getContext()) {
            @Override
            public List<String> jsonToBean(JSONObject json) {
                List<String> list = new ArrayList<>();
                JSONArray data = json.optJSONArray("data");
                for (int i = 0; i < data.length(); i++) {
                    list.add(data.optJSONObject(i).optString("title"));
                }
                return list;
            }
        }.getData(new DataRequest.HttpParamsBuilder().setUrl(url).build(), false)
                .setCallback(new DataRequest.DataCallback<List<String>>() {
                    @Override
                    public void onSuccess(boolean isAppend, List<String> data) {
                        titles.addAll(data);
                        adapter.notifyDataSetChanged();
                    }

                    @Override
                    public void onFail(ApiException e) {
                        ToastUtils.toastApiexceFunction(grid.getContext(), e);
                    }
                });
        return grid;
    }
}
