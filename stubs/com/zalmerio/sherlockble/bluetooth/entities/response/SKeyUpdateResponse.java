// Stand-in for the Sherlock BLE lock SDK pieces that are not in the tree
// (com.zalmerio.sherlockble.bluetooth): no lock is in range of this machine.
package com.zalmerio.sherlockble.bluetooth.entities.response;

import com.zalmerio.sherlockble.bluetooth.enumerations.CommandType;

/** The app's answer to a smart-key update request. */
public class SKeyUpdateResponse {
    private final byte errorId, responseId;
    private final byte[] challengeAnswerData;

    public SKeyUpdateResponse(byte errorId, byte responseId, byte[] challengeAnswerData) {
        this.errorId = errorId;
        this.responseId = responseId;
        this.challengeAnswerData = challengeAnswerData;
    }

    public CommandType getCommandType() { return CommandType.SKeyUpdate; }

    public byte getErrorId() { return errorId; }

    public byte getResponseId() { return responseId; }

    public byte[] getChallengeAnswerData() { return challengeAnswerData; }
}
