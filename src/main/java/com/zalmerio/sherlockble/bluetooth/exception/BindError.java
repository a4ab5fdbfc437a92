/*
 * An exception that carries a SherlockError category and, optionally, a command type, a numeric
 * error code and the device response involved. The one-argument constructor reuses the category's
 * own error message. The four-argument constructor sets no message, so getMessage returns null for
 * it. Every field has a setter, so details can be filled in after the error is built.
 */
package com.zalmerio.sherlockble.bluetooth.exception;

import android.support.annotation.Nullable;

import com.zalmerio.sherlockble.bluetooth.entities.response.DeviceResponse;
import com.zalmerio.sherlockble.bluetooth.enumerations.CommandType;
import com.zalmerio.sherlockble.bluetooth.exception.enums.SherlockError;

public class BindError extends Exception {

    private SherlockError mSherlockError;
    private CommandType mCommandType;
    @Nullable
    private int mErrorCode;
    @Nullable
    private DeviceResponse mDeviceResponse;

    public BindError(SherlockError sherlockError) {
        // Delegates with the category's message, so the exception message always matches the
        // chosen SherlockError.
        this(sherlockError, sherlockError.getErrorMessage());
    }

    public BindError(SherlockError sherlockError, CommandType commandType, @Nullable int errorCode, @Nullable DeviceResponse deviceResponse) {
        mSherlockError = sherlockError;
        mCommandType = commandType;
        mErrorCode = errorCode;
        mDeviceResponse = deviceResponse;
    }

    /**
     * Command type and device response stay null here, and the error code stays 0.
     */
    public BindError(SherlockError sherlockError, String message) {
        super(message);
        mSherlockError = sherlockError;
    }

    public CommandType getCommandType() {
        return mCommandType;
    }

    public DeviceResponse getDeviceResponse() {
        return mDeviceResponse;
    }

    /**
     * Returns 0 for errors built through a constructor that takes no code, unless setErrorCode was
     * called.
     */
    public int getErrorCode() {
        return mErrorCode;
    }

    public SherlockError getSherlockError() {
        return mSherlockError;
    }

    public void setCommandType(CommandType commandType) {
        mCommandType = commandType;
    }

    public void setDeviceResponse(DeviceResponse deviceResponse) {
        mDeviceResponse = deviceResponse;
    }

    public void setErrorCode(int errorCode) {
        mErrorCode = errorCode;
    }

    public void setSherlockError(SherlockError sherlockError) {
        mSherlockError = sherlockError;
    }

}
