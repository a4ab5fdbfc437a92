/*
 * Carries an error code, a message and an optional string map; its static helpers fill one from a
 * ResultEnum and return it as JSON through JsonTools, the reply format the bridge utilities send
 * to web callbacks.
 */
package com.cydetec.bridge.model;

import com.cydetec.common.utils.json.JsonTools;

import java.util.Map;

public class ResultModel {

    private int errorCode;

    private String msg;

    /**
     * Left null by the two-argument constructor, so replies from getSuccessModel and
     * getResultModel(re) carry no extra map.
     */
    private Map<String, String> extraParam;

    public ResultModel(int errorCode, String msg) {
        this.errorCode = errorCode;
        this.msg = msg;
    }

    public ResultModel(int errorCode, String msg, Map<String, String> extraParam) {
        this.errorCode = errorCode;
        this.msg = msg;
        this.extraParam = extraParam;
    }

    public static String getSuccessModel() {
        return JsonTools.toJson(new ResultModel(ResultEnum.SUCCESS.getErrorCode(), ResultEnum.SUCCESS.getMsg()));
    }

    public static String getResultModel(ResultEnum re) {
        ResultModel model = new ResultModel(re.getErrorCode(), re.getMsg());
        return JsonTools.toJson(model);
    }

    public static String getResultModel(ResultEnum re, Map<String, String> map) {
        ResultModel model = new ResultModel(re.getErrorCode(), re.getMsg(), map);
        return JsonTools.toJson(model);
    }
}
