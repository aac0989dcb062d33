// Stand-in for Tencent LBS search (com.tencent.lbssearch.object.param): what a reverse geocoding
// request asks about.
package com.tencent.lbssearch.object.param;

import com.tencent.lbssearch.object.Location;

public class Geo2AddressParam {
    Location location;

    public Geo2AddressParam location(Location location) {
        this.location = location;
        return this;
    }

    /** The stand-in's answer always lists the place itself, asked for or not. */
    public Geo2AddressParam get_poi(boolean poi) {
        return this;
    }

    public Location getLocation() {
        return location;
    }
}
