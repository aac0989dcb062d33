package com.norlania.juyouba.ui.presenter;

import android.content.Context;
import android.text.TextUtils;

import com.norlania.juyouba.R;
import com.norlania.juyouba.api.SocketRequests;
import com.norlania.juyouba.ui.base.BasePresenter;
import com.norlania.juyouba.ui.view.ISearchUserAtView;
import com.norlania.juyouba.util.UIUtils;

/**
 * Sends the server search for the text in the search field; SearchUserActivity handles the 1012
 * reply and closes the waiting dialog.
 */
public class SearchUserAtPresenter extends BasePresenter<ISearchUserAtView> {

    public SearchUserAtPresenter(Context context) {
        super(context);
    }

    public void searchUser() {
        // Trimmed, so blank input sends nothing and shows no dialog.
        String key = getView().getSearchEdit().getText().toString().trim();
        if (TextUtils.isEmpty(key)) {
            return;
        }
        // The dialog stays up until the reply handler closes it.
        getView().showWaitingDialog(UIUtils.getString(R.string.please_wait));
        SocketRequests.searchUser(key);
    }
}
