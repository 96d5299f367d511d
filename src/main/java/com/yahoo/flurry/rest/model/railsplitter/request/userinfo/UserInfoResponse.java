package com.yahoo.flurry.rest.model.railsplitter.request.userinfo;

import com.yahoo.flurry.ai.FieldMapping;

import java.util.ArrayList;
import java.util.List;

public class UserInfoResponse {
    @FieldMapping
    private List<UserInfoData> data;
    @FieldMapping
    private List<UserInfoIncluded> included;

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
