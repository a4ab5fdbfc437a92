/*
 * Integer codes for the steps of a client session, grouped by high hex digit: 0x00 none, 0x1x
 * search and connecting, 0x2x authentication, 0x30 login, 0x40 sending a command, 0x5x error or
 * success.
 */
package com.zalmerio.sherlockble.bluetooth.constants;

import android.support.annotation.Keep;

/**
 * SherlockClient 步骤
 */
@Keep
public interface CommandStep {
    int COMMAND_STEP_NONE = 0;
    int COMMAND_STEP_SEARCH = 16;
    int COMMAND_STEP_CONNECTING = 17;
    int COMMAND_STEP_AUTH_NONCE = 32;
    int COMMAND_STEP_AUTH = 33;
    int COMMAND_STEP_CONNECTED = 34;
    int COMMAND_STEP_LOGIN = 48;
    int COMMAND_STEP_SEND_COMMAND = 64;
    int COMMAND_STEP_ERROR = 80;
    int COMMAND_STEP_ANALYZE_ERROR = 0x51;
    int COMMAND_STEP_SUCCESS = 82;
}
