package com.norlania.juyouba.model.entity;

import com.norlania.juyouba.db.model.GroupInfo;

import java.util.List;

/**
 * Search result that holds the matching users and groups as two lists.
 */
public class SearchResultEntity {

    public List<UserInfo> userlist;
    public List<GroupInfo> chatGroup;

}
