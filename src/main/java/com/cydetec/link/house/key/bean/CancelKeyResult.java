/*
 * Result of cancelling a key; only a result code of 1 counts as success.
 */
package com.cydetec.link.house.key.bean;

public class CancelKeyResult {
    public int result;
    public String msg;
    public boolean isSuccess(){
        return result == 1;
    }
}
