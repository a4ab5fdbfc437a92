/*
 * Default CardInfo parser: a new Gson per call maps the JSON object's fields onto a fresh instance
 * of the requested class.
 */
package com.cydetec.common.kepage.card;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

public class CardinfoJsonObjParser<C extends CardInfo> implements CardInfoParser<C, JsonObject> {
    @Override
    public C parse(Class<C> cls, JsonObject jsonObject) {
        return new Gson().fromJson(jsonObject, cls);
    }
}
