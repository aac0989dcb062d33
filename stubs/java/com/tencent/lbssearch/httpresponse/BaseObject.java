// Stand-in for Tencent LBS search (com.tencent.lbssearch.httpresponse): the base of every result.
package com.tencent.lbssearch.httpresponse;

public class BaseObject {
}
