// Stand-in for google cameraview (com.google.android.cameraview): there is no camera on this
// machine, so no implementation ever opens and no callback is called.
package com.google.android.cameraview;

public abstract class CameraImpl {
    public abstract static class Callback {
        public void onCameraOpened(CameraImpl camera) {
        }

        public void onCameraClosed(CameraImpl camera) {
        }

        public void onPictureTaken(CameraImpl camera, byte[] data) {
        }
    }
}
