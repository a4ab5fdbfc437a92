// Stand-in for BluetoothKit (com.inuker.bluetooth.library), which the registry does not serve: no
// Bluetooth device is in range of this machine, so searches find nothing and connects fail.
package com.inuker.bluetooth.library.search;

public class SearchRequest {
    /** Milliseconds of BLE scanning in all. */
    public final int duration;

    private SearchRequest(int duration) { this.duration = duration; }

    public static class Builder {
        private int duration;

        public Builder searchBluetoothLeDevice(int durationMs, int times) {
            duration += durationMs * Math.max(1, times);
            return this;
        }

        public SearchRequest build() { return new SearchRequest(duration); }
    }
}
