/*
 * Reads password slot indexes from a payload that starts with a count byte and then holds that
 * many index bytes. Each index is kept as a decimal string.
 */
package com.zalmerio.sherlockble.bluetooth.entities.response;

import java.util.ArrayList;
import java.util.List;

public class GetPasswordsResponse extends BusinessResponse {

    int count;
    List<String> indexList = new ArrayList<>();

    public GetPasswordsResponse(byte code, byte subCode, byte status, byte[] data) {
        super(code,subCode,status);
        this.parseData(data);
    }

    private void parseData(byte[] data) {
        if(data != null && data.length > 0){
            count = (int)data[0];
        }

        // A count byte of 0x80 or more reads as negative, and the list stays empty. The length
        // check also rejects short payloads. For example {1, 5} yields count 1 and ["5"].
        if(count > 0 && data.length >= count + 1){
            for(int i = 0; i < count; i++){
                Byte b = data[i + 1];
                indexList.add(String.valueOf(b));
            }
        }
    }

    public int getCount() {
        return count;
    }

    public List<String> getIndexList() {
        return indexList;
    }
}
