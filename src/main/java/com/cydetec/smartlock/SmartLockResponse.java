package com.cydetec.smartlock;

/**
 * Outcome of a smart-lock step (search, connect, open, lock): errno 0 is success, any other value
 * tells what failed; message is the text for the user, smartLockInfo the lock it concerns.
 */
public class SmartLockResponse {

    public int errno;
    public String message;
    public SmartLockInfo smartLockInfo;

    public SmartLockResponse(int errno, String message, SmartLockInfo smartLockInfo) {
        this.errno = errno;
        this.message = message;
        this.smartLockInfo = smartLockInfo;
    }
}
