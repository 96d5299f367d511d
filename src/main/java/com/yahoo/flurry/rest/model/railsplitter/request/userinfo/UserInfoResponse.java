/*
 * Holds a user-info answer as two lists: the primary data items and the included items.
 */
package com.yahoo.flurry.rest.model.railsplitter.request.userinfo;

import com.google.gson.annotations.Expose;

import java.util.ArrayList;
import java.util.List;

public class UserInfoResponse {
    @Expose
    private List<UserInfoData> data;
    @Expose
    private List<UserInfoIncluded> included;

    /**
     * Starts both lists empty, so an object that Gson builds here keeps an empty list, not null,
     * for a missing key; the other constructor stores whatever it gets, null included.
     */
    public UserInfoResponse() {
        data = new ArrayList<>();
        included = new ArrayList<>();
    }

    public UserInfoResponse(List<UserInfoData> data, List<UserInfoIncluded> included) {
        this.data = data;
        this.included = included;
    }

    public List<UserInfoData> getData() {
        return data;
    }

    public List<UserInfoIncluded> getIncluded() {
        return included;
    }
}
