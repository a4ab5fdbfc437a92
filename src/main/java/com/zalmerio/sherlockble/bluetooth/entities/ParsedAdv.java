/*
 * Decodes one advertisement record into status enums at construction; fields start at defaults and
 * only the bytes a record carries overwrite them. Records of type 0xff come in two layouts chosen
 * by length: 17 bytes or more read bytes 14 to 16, shorter ones read bytes 6 to 8 as far as
 * present. Type 0x16 records can only set the model. Results are read through getters, and
 * setModel alone can change one afterwards.
 */
package com.zalmerio.sherlockble.bluetooth.entities;

import com.zalmerio.sherlockble.bluetooth.enumerations.BatteryStatus;
import com.zalmerio.sherlockble.bluetooth.enumerations.BindingStatus;
import com.zalmerio.sherlockble.bluetooth.enumerations.BoundStatus;
import com.zalmerio.sherlockble.bluetooth.enumerations.DeviceModel;
import com.zalmerio.sherlockble.bluetooth.enumerations.ProtocolIdentity;
import com.zalmerio.sherlockble.bluetooth.enumerations.SkeyBindingStatus;
import com.zalmerio.sherlockble.bluetooth.enumerations.SkeyUpdateStatus;

public class ParsedAdv {

    private static final String TAG = "ParsedAdv";

    /**
     * Defaults kept when the data is null, empty, too short, of another type, or lacks the bits
     * checked below.
     */
    private ProtocolIdentity protocolIdentity = ProtocolIdentity.None;
    private BatteryStatus batteryStatus = BatteryStatus.Normal;
    private BindingStatus bindingStatus = BindingStatus.None;
    private BoundStatus boundStatus = BoundStatus.None;
    private DeviceModel model = DeviceModel.None;
    private SkeyBindingStatus skeyBindingStatus = SkeyBindingStatus.None;
    private SkeyUpdateStatus skeyUpdateStatus = SkeyUpdateStatus.None;

    public ParsedAdv(int adType, byte[] data) {
        parseData(adType, data);
    }

    private void parseData(int adType, byte[] data) {

        // 长度为0，直接返回
        if (data == null || data.length == 0)
            return;

        // 不同广播类型，采用不同的解析方式
        if (adType == 0xff) {
            // 从其中取出协议类型
            if (data.length >= 17) {
                // Bit 0 of byte 14 marks the long layout's protocol; without it nothing else is
                // read and the method returns with defaults, so byte 14 = 0x02 leaves every other
                // field unchanged.
                byte[] protocolIdentityData = new byte[1];
                System.arraycopy(data, 14, protocolIdentityData, 0, 1);
                protocolIdentity = (protocolIdentityData[0] & 0x01) == 0x01 ? ProtocolIdentity.SherlockAliyun : ProtocolIdentity.None;
                if (protocolIdentity == ProtocolIdentity.SherlockAliyun) {

                    byte[] statusData = new byte[1];
                    System.arraycopy(data, 15, statusData, 0, 1);
                    // Byte 15 flags: bit 0 bound, otherwise unbound; bit 1 skey update; bit 2 skey
                    // binding; bit 3 binding.
                    boundStatus = ((statusData[0] & 0x01) == 0x01) ? BoundStatus.Bound : BoundStatus.Unbound;
                    skeyUpdateStatus = ((statusData[0] & 0x02) == 0x02) ? SkeyUpdateStatus.Update : SkeyUpdateStatus.None;
                    skeyBindingStatus = ((statusData[0] & 0x04) == 0x04) ? SkeyBindingStatus.Binding : SkeyBindingStatus.None;
                    bindingStatus = ((statusData[0] & 0x08) == 0x08) ? BindingStatus.Binding : BindingStatus.None;

                    if ((statusData[0] & 0b00) == 0b00) {
                        batteryStatus = BatteryStatus.Normal;
                    } else if ((statusData[0] & 0b0100) == 0b0100) {
                        batteryStatus = BatteryStatus.Mid;
                    } else if ((statusData[0] & 0b1000) == 0b1000) {
                        batteryStatus = BatteryStatus.Low;
                    } else if ((statusData[0] & 0b1100) == 0b1100) {
                        batteryStatus = BatteryStatus.Lowest;
                    }

                    // Byte 16 is the model code, e.g. 10 gives G1; a code parseModel does not list
                    // leaves DeviceModel.None.
                    byte[] modelData = new byte[1];
                    System.arraycopy(data, 16, modelData, 0, 1);
                    parseModel(modelData[0]);
                }
                // Returning here keeps records of 17 bytes or more out of the short-layout checks
                // below, which read bytes 6 to 8 with other meanings.
                return;
            }
            else if (data.length >= 7) {
                // Short layout, 7 to 16 bytes: byte 6 holds bound, skey update and binding in bits
                // 0 to 2, a different bit order from the long layout.
                byte[] statusData = new byte[1];
                System.arraycopy(data, 6, statusData, 0, 1);

                boundStatus = ((statusData[0] & 0x01) == 0x01) ? BoundStatus.Bound : BoundStatus.Unbound;
                skeyUpdateStatus = ((statusData[0] & 0x02) == 0x02) ? SkeyUpdateStatus.Update : SkeyUpdateStatus.None;
                bindingStatus = ((statusData[0] & 0x04) == 0x04) ? BindingStatus.Binding : BindingStatus.None;

                // Bits 3 and 4 hold the battery level.
                if ((statusData[0] & 0x18) == 0x00) {
                    // Example: byte 6 = 0x11 masks to 0x10, giving Low, and bit 0 also marks it
                    // bound; the four branches cover every masked value, so one always matches.
                    batteryStatus = BatteryStatus.Normal;
                } else if ((statusData[0] & 0x18) == 0x08) {
                    batteryStatus = BatteryStatus.Mid;
                } else if ((statusData[0] & 0x18) == 0x10) {
                    batteryStatus = BatteryStatus.Low;
                } else if ((statusData[0] & 0x18) == 0x18) {
                    batteryStatus = BatteryStatus.Lowest;
                }
            }

            // Reached only for lengths below 17 because of the return above, so this and the next
            // check apply to the short layout; a 7-byte record stops after byte 6.
            if (data.length >= 8) {
                byte[] statusData1 = new byte[1];
                System.arraycopy(data, 7, statusData1, 0, 1);

                // Bit 0 of byte 7 sets skey binding and bit 5 (0x20) marks the protocol as
                // Sherlock, so 0x21 sets both.
                skeyBindingStatus = ((statusData1[0] & 0x01) == 0x01) ? SkeyBindingStatus.Binding : SkeyBindingStatus.None;
                protocolIdentity = (statusData1[0] & 0b100000) == 0b100000 ? ProtocolIdentity.Sherlock : ProtocolIdentity.None;
            }

            // Byte 8 carries the model code in the short layout, decoded the same way as byte 16
            // in the long one.
            if (data.length >= 9) {
                byte[] modelData = new byte[1];
                System.arraycopy(data, 8, modelData, 0, 1);
                parseModel(modelData[0]);
            }
        }
        else if (adType == 0x16) {
            // Only records starting 0x95, 0xFE whose bytes 4 and 5 are 0x75, 0x01 set model M1;
            // every other field keeps its default.
            if (data.length >= 2 && (data[0] == (byte)0x95) && (data[1] == (byte)0xFE)) {
                if (data.length >= 6 && (data[4] == (byte)0x75) && (data[5] == (byte)0x01)) {
                    model = DeviceModel.M1;
                }
            }
        }
    }

    /**
     * Maps a model code to DeviceModel; a code not listed leaves model as it was, which during
     * parsing is DeviceModel.None.
     */
    private void parseModel(byte data) {
        if (data == (byte)0) {
            model = DeviceModel.S1;
        }
        else if (data == (byte)1) {
            model = DeviceModel.S2;
        }
        else if (data == (byte)3) {
            model = DeviceModel.SG1;
        }
        else if (data == (byte)4) {
            model = DeviceModel.SF1;
        }
        else if (data == (byte)10) {
            model = DeviceModel.G1;
        }
        else if (data == (byte)30) {
            model = DeviceModel.A1;
        }
        else if (data == (byte)40) {
            model = DeviceModel.F1;
        }
        else if (data == (byte)21) {
            model = DeviceModel.P2;
        }
    }

    public BatteryStatus getBatteryStatus() {
        return batteryStatus;
    }

    public BindingStatus getBindingStatus() {
        return bindingStatus;
    }

    public BoundStatus getBoundStatus() {
        return boundStatus;
    }

    public DeviceModel getModel() {
        return model;
    }

    public ProtocolIdentity getProtocolIdentity() {
        return protocolIdentity;
    }

    public SkeyBindingStatus getSkeyBindingStatus() {
        return skeyBindingStatus;
    }

    public SkeyUpdateStatus getSkeyUpdateStatus() {
        return skeyUpdateStatus;
    }

    /**
     * The only mutator; lets a caller override the parsed model after construction.
     */
    public void setModel(DeviceModel model) {
        this.model = model;
    }

    @Override
    public String toString() {
        // Lists every decoded field as name:value pairs inside braces.
        return ParsedAdv.class.getSimpleName() + ":" + "{protocolIdentity:" + protocolIdentity +", batteryStatus:" + batteryStatus
                + ", bindingStatus:" + bindingStatus + ", boundStatus:" + boundStatus + ", model:"+ model
                + ", skeyBindingStatus:" + skeyBindingStatus + ", skeyUpdateStatus:" + skeyUpdateStatus + "}";
    }
}
