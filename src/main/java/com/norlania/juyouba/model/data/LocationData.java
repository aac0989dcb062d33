package com.norlania.juyouba.model.data;

import java.io.Serializable;

/**
 * A place picked to send: where it is, its name and the address of its map picture.
 */
public class LocationData implements Serializable {
    public double lat;
    public double lng;
    public String poi;
    public String imgUrl;

    /**
     * Serializable, so it can go into an Intent or Bundle extra as it is.
     */
    public LocationData(double lat, double lng, String poi, String imgUrl) {
        this.lat = lat;
        this.lng = lng;
        this.poi = poi;
        this.imgUrl = imgUrl;
    }
}
