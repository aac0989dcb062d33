package com.norlania.juyouba.model.response;

/**
 * The image upload's answer: whether it was kept and the address it is served at.
 */
public class UploadImgResponse {
    /**
     * There is no errcode here, unlike the socket replies; res alone tells success.
     */
    public boolean res;
    public String url;
}
