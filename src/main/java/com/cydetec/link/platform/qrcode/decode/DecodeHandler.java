/*
 * Runs QR decoding for the capture screen. Each decode message carries one camera frame, which is
 * rotated a quarter turn, cropped to the activity's scan rectangle, turned into a small bitmap and
 * decoded. Results go back to the activity's handler, as decode_succeeded with the text or as
 * decode_failed, and a quit message stops this handler's looper. The activity is held weakly, so
 * frames arriving after it is gone are dropped.
 */
package com.cydetec.link.platform.qrcode.decode;

import android.graphics.Bitmap;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;

import com.google.zxing.PlanarYUVLuminanceSource;
import com.cydetec.alliance.common.util.BitmapUtils;
import com.cydetec.alliance.common.util.CustomerErrorUtil;
import com.cydetec.alliance.common.util.ExceptionUtil;
import com.cydetec.alliance.common.util.QRCodeDecoder;
import com.cydetec.common.utils.io.CloseableUtil;
import com.cydetec.link.platform.R;
import com.cydetec.link.platform.qrcode.CaptureActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.ref.WeakReference;

final class DecodeHandler extends Handler {

  /**
   * Held weakly so a pending decode does not keep a finished activity reachable; each decode reads
   * it again and stops if it is null.
   */
  WeakReference<CaptureActivity> weakActivity;
  DecodeHandler(WeakReference<CaptureActivity> activity) {
    weakActivity = activity;
  }

 
  @Override
  public void handleMessage(Message message) {
    if (message.what == R.id.decode) {
      // obj holds the frame bytes, arg1 its width and arg2 its height, all before rotation.
      decode((byte[])message.obj, message.arg1, message.arg2);
    } else if (message.what == R.id.quit) {
      getLooper().quit();
    }
  }

  /**
   * 1、如果识别出有可用的二维码数据，则会把数据内容发送给 activity 的 handler
   * 2、识别结果为null时发送识别失败消息，不影响下一次的识别
   */
  private void decode(byte[] data, int width, int height) {
    CaptureActivity activity = weakActivity.get();
    if (activity == null) {
      return;
    }

    if (data == null) {
      return;
    }

    Bitmap bitmap = getBitmap(activity, data, width, height);

    if (bitmap == null) {
      return;
    }

    //识别结果
    String result = QRCodeDecoder.syncDecodeQRCode(bitmap);
    if (result != null) {//成功识别
      // When the activity asks for a capture, the decoded frame is also written to external
      // storage.
      if (activity.isNeedCapture()) {
        saveQRcode(bitmap);
      }
      Message message = new Message();
      message.obj = result;
      message.what = R.id.decode_succeeded;
      if (activity.getHandler() != null) {
        activity.getHandler().sendMessage(message);
      }
    } else {
      try {
        if (activity.getHandler() != null) {
          activity.getHandler().sendEmptyMessage(R.id.decode_failed);
        }
      } catch (NullPointerException e) {
        ExceptionUtil.handException("DecodeHandler",e.toString());
      }
    }
    //该bitmap除了保存外无其他用途，在此回收
    BitmapUtils.recycleBitmap(bitmap);
  }

  private Bitmap getBitmap(CaptureActivity activity, byte[] data, int width, int height) {
    // 将数据旋转90度，旋转后宽高互换
    byte[] rotatedData = new byte[data.length];
    // Only the first width*height bytes, the luminance plane, are copied, and the rest of
    // rotatedData stays zero. Each row y becomes column height-1-y: with width 4 and height 2,
    // pixel (0,0) lands at index 1 and pixel (0,1) at index 0.
    for (int y = 0; y < height; y++) {
      for (int x = 0; x < width; x++) {
        rotatedData[x * height + height - y - 1] = data[x + y * width];
      }
    }
    // The crop rectangle comes from the activity; if it falls outside the rotated frame the
    // constructor throws, the error is reported and null is returned.
    PlanarYUVLuminanceSource source = null;
    Bitmap bitmap = null;
    try {
      //width & height 刚好做了旋转处理
      source = new PlanarYUVLuminanceSource(rotatedData,
          height,
          width,
          activity.getX(),
          activity.getY(),
          activity.getCropWidth(),
          activity.getCropHeight(),
          false);

      // renderThumbnail gives grey ARGB pixels at reduced size, so the bitmap is built from the
      // thumbnail's own dimensions.
      int[] pixelData = source.renderThumbnail();
      int thumbWidth = source.getThumbnailWidth();
      int thumbHeight = source.getThumbnailHeight();
      bitmap = Bitmap.createBitmap(pixelData, 0, thumbWidth, thumbWidth, thumbHeight, Bitmap.Config.ARGB_8888);
    } catch (Exception e) {
      CustomerErrorUtil.simpleUpload("getQRBitmapError", "Alliance/common/DecodeHandler", e.getMessage(), e);
      return null;
    }
    return bitmap;
  }


  /**
   * Keeps only the latest capture: any existing Qrcode.jpg under /Qrcode on external storage is
   * deleted and rewritten as a quality-100 JPEG. Write errors are logged, and the stream is closed
   * in every case.
   */
  private void saveQRcode(Bitmap bitmap) {
    try {
      String path = Environment.getExternalStorageDirectory().getAbsolutePath()
          + "/Qrcode/";
      File destDir = new File(path);
      if (!destDir.exists()) {
        destDir.mkdirs();
      }//目录
      File file = new File(path + "Qrcode.jpg");//文件
      if (file.exists()) {
        file.delete();
      }
      file.createNewFile();

      FileOutputStream outputStream = null;
      try {
        outputStream = new FileOutputStream(file);
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, outputStream);
        outputStream.flush();
      } catch (Exception e) {
        ExceptionUtil.handException("saveQRcode",e.toString());
      } finally {
        CloseableUtil.closeSilently(outputStream);
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

}
