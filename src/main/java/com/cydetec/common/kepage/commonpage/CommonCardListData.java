/*
 * List response type whose items are raw Gson JsonObject values.
 */
package com.cydetec.common.kepage.commonpage;

import com.google.gson.JsonObject;

public class CommonCardListData extends CommonListData<JsonObject> {


    public CommonCardListData() {

    }
}
