// Stand-in for Tencent LBS search (com.tencent.lbssearch.httpresponse): the callback of a search.
package com.tencent.lbssearch.httpresponse;

public interface HttpResponseListener {
    void onSuccess(int statusCode, BaseObject object);

    void onFailure(int statusCode, String responseString, Throwable throwable);
}
