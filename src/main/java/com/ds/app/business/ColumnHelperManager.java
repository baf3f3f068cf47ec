/*
 * Runs the GET of the column list through DataRequest. Its jsonToBean parses the data array and
 * refreshes the shared cache in one step.
 */
package com.ds.app.business;

import android.content.Context;

import com.dfsx.core.network.datarequest.DataRequest;
import com.ds.app.model.ColumnCmsEntry;

import org.json.JSONObject;

import java.util.ArrayList;

/** Fetches the column tree and stores it in ColumnBasicListManager before calling back. */
public class ColumnHelperManager extends DataRequest<ArrayList<ColumnCmsEntry>> {

    public ColumnHelperManager(Context context) {
        super(context);
    }

    public void getAllColumns(boolean isAppend) {
        getData(ContentCmsApi.params("/public/columns", "GET"), isAppend);
    }

    @Override
    public ArrayList<ColumnCmsEntry> jsonToBean(JSONObject json) {
        ArrayList<ColumnCmsEntry> columns = ContentCmsApi.list(json, ColumnCmsEntry.class);
        // The cache is replaced on each parse. A response without "data" stores an empty list,
        // after which every lookup finds nothing.
        ColumnBasicListManager.getInstance().setAllColumns(columns);
        return columns;
    }
}
