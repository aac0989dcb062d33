package com.norlania.juyouba.util;

import com.norlania.juyouba.model.entity.UserInfo;
import com.norlania.juyouba.model.response.AgentsResponse;

import java.util.Collections;
import java.util.List;

/**
 * Sorts lists by their index letter, so entries of one letter stand together.
 */
public class SortUtils {

    public static void sortAgents(List<AgentsResponse.BodyBean> agents) {
        // The order comes from the element's own compareTo.
        Collections.sort(agents);
    }

    public static void sort(List<UserInfo> users) {
        // The order comes from UserInfo's own compareTo.
        Collections.sort(users);
    }
}
