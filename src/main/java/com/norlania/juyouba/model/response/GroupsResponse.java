/*
 * Keeps an error code and message, plus a body wrapping a GroupEntity list under chatGroup.
 */
package com.norlania.juyouba.model.response;

import com.norlania.juyouba.db.model.GroupEntity;

import java.util.List;

public class GroupsResponse {

    public int errcode;
    public String errmsg;
    public BodyBean body;

    public static class BodyBean {
        public List<GroupEntity> chatGroup;

    }
}
