/*
 * Parses a three-byte device report about adding a fingerprint into a status code, a slot index
 * and a progress value. The constructor hands DeviceResponse fixed zero sub-code and status, then
 * parses the payload. A null payload, or one shorter than three bytes, leaves every field at its
 * default of 0 or false.
 */
package com.zalmerio.sherlockble.bluetooth.entities.request;

import com.zalmerio.sherlockble.bluetooth.entities.response.DeviceResponse;
import com.zalmerio.sherlockble.bluetooth.enumerations.CommandType;

public class ReportFingerprintAddingRequest extends DeviceResponse {
    boolean addingFailed;
    int fingerprintCode = 0;
    int fingerprintIndex;
    int addingProgress;

    public ReportFingerprintAddingRequest(byte[] data) {
        super(CommandType.ReportFingerprintAdding,(byte)0,(byte)0);
        this.parseData(data);
    }

    private void parseData(byte[] data) {
        if (data == null || data.length < 3)
            return;
        this.addingFailed = data[0] != 0 ? true : false;
        // map the device status byte to a fingerprint code; unknown values become 1
        switch (data[0]) {
            // Case labels above 0x7f need the (byte) cast to fit a signed byte switch; 0xff
            // becomes -1.
            case (byte)0xff:
            default:
                fingerprintCode = 1;
                break;
            case (byte)0x00:
                fingerprintCode = 0;
                break;
            case (byte)0xf1:
                fingerprintCode = 8;
                break;
            case 0x05:
                fingerprintCode = 3;
                break;
            case 0x08:
                fingerprintCode = 5;
                break;
            case 0x0b:
                fingerprintCode = 2;
                break;
            case 0x18:
                fingerprintCode = 6;
                break;
            case 0x27:
                fingerprintCode = 4;
                break;
            case (byte)0xf2:
                fingerprintCode = 9;
                break;
            case (byte)0x84:
                fingerprintCode = 7;
                break;
        }

        // Bytes widen with their sign, so raw values of 0x80 and above give negatives; for example
        // 0x90 gives -112.
        this.fingerprintIndex = data[1];
        // Progress is widened the same way, so a byte of 0x80 or above reads as a negative number.
        this.addingProgress = data[2];
    }

    public int getAddingProgress() {
        return addingProgress;
    }

    public int getFingerprintCode() {
        return fingerprintCode;
    }

    public int getFingerprintIndex() {
        return fingerprintIndex;
    }

    public boolean isAddingFailed()
    {
        // Derived from fingerprintCode, not from addingFailed: only a status byte of 0x00, or no
        // parsed payload, gives code 0, and only then does this return false.
        return fingerprintCode != 0;
    }

    @Override
    public String toString() {
        return ReportFingerprintAddingRequest.class.getSimpleName() + ":{" +
                 "fingerprintCode:" + fingerprintCode +
                ", fingerprintIndex:" + fingerprintIndex +
                ", addingProgress:" + addingProgress +
                "}";
    }
}
