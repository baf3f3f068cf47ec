/*
 * One page of follows, parsed as a data list of DataBean rows; each row exposes only the followed
 * user's id through getUserId.
 */
package com.ds.app.model;

import java.util.List;

/** A page of the signed-in user's follows. */
public class Follows {
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private long user_id;

        public long getUserId() {
            return user_id;
        }
    }
}
