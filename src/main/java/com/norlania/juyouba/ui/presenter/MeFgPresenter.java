/*
 * Reads the logged-in user's record from the local database and either shows it in the view or
 * asks the server with requestSelfInfo. setUserInfo lets a new value be stored for a later
 * showUserInfo.
 */
package com.norlania.juyouba.ui.presenter;

import android.content.Context;

import com.norlania.juyouba.R;
import com.norlania.juyouba.api.SocketRequests;
import com.norlania.juyouba.db.DBManager;
import com.norlania.juyouba.model.cache.UserCache;
import com.norlania.juyouba.model.entity.UserInfo;
import com.norlania.juyouba.ui.base.BasePresenter;
import com.norlania.juyouba.ui.view.IMeFgView;
import com.norlania.juyouba.util.ImageLoader;
import com.norlania.juyouba.util.UIUtils;

public class MeFgPresenter extends BasePresenter<IMeFgView> {
    private UserInfo userInfo;
    /**
     * Because of this flag, the first refresh always asks the server, even when the database has a
     * record. Stored data is shown directly only from the second call.
     */
    private boolean firstRefresh = true;

    public MeFgPresenter(Context context) {
        super(context);
    }

    public void refreshUserInfo() {
        String userId = UserCache.getId();
        // Overwritten on every refresh, even with null.
        userInfo = DBManager.getInstance().getUserInfo(userId);
        if (userInfo != null && !firstRefresh) {
            showUserInfo();
        } else {
            firstRefresh = false;
            SocketRequests.requestSelfInfo(userId);
        }
    }

    /**
     * Does nothing while userInfo is null. The account line is built from the my_chat_account
     * format string with the user id.
     */
    public void showUserInfo() {
        if (userInfo != null) {
            ImageLoader.loadImage(contextRef.get(), userInfo.icon, getView().getAvatarView());
            getView().getAccountView().setText(UIUtils.getString(R.string.my_chat_account,userInfo.userid));
            getView().getNameView().setText(userInfo.name);
        }
    }

    public UserInfo getUserInfo() {
        return this.userInfo;
    }

    public void setUserInfo(UserInfo userInfo) {
        this.userInfo = userInfo;
    }
}
