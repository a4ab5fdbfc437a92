// Stand-in for the Sherlock BLE lock SDK pieces that are not in the tree
// (com.zalmerio.sherlockble.bluetooth): no lock is in range of this machine.
package com.zalmerio.sherlockble.bluetooth.enumerations;

public enum DeviceModel {
    None, S1, S2, SG1, SF1, G1, A1, F1, P2, M1;

    /** The model whose name starts the serial number (longest name first); IllegalArgumentException when none does. */
    public static DeviceModel fromSn(String sn) {
        DeviceModel best = null;
        for (DeviceModel m : values()) {
            if (m != None && sn != null && sn.toUpperCase().startsWith(m.name())
                    && (best == null || m.name().length() > best.name().length())) best = m;
        }
        if (best == null) throw new IllegalArgumentException("unknown serial number " + sn);
        return best;
    }
}
