/*
 * Sends the trimmed text from the view's edit box as the note attached to either a friend request
 * or a group-join request.
 */
package com.norlania.juyouba.ui.presenter;

import android.content.Context;

import com.norlania.juyouba.api.SocketRequests;
import com.norlania.juyouba.ui.base.BasePresenter;
import com.norlania.juyouba.ui.view.IPostScriptAtView;

public class PostScriptAtPresenter extends BasePresenter<IPostScriptAtView> {

    public PostScriptAtPresenter(Context context) {
        super(context);
    }

    public void sendRequest(int type, String targetId) {
        String msg = getView().getPostScriptEdit().getText().toString().trim();
        // Type 1 sends a friend request, 2 a join request; any other type sends nothing.
        if (1 == type) {
            SocketRequests.sendFriendRequest(targetId, msg);
        } else if (2 == type) {
            SocketRequests.requestJoinGroup(targetId, "requests", msg, null);
        }
    }

}
