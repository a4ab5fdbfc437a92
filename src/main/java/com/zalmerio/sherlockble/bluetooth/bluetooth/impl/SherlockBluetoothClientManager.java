/*
 * Keeps one process-wide BLE session to a device. It connects, subscribes to a notify
 * characteristic and rebuilds notification packets into frames. It decrypts each frame with the
 * key that matches its request id, then either answers the device or passes the result to a
 * callback. Outgoing commands are encoded by CommandProtocol and split into 20-byte writes on the
 * shared WriteQueue. State shared across calls includes the keys, the receive buffer and the
 * connected and authenticated flags. An incoming auth request needs authKey to be set first, and
 * later frames need sessionKey, which is either assigned directly or captured from the encoder.
 */
package com.zalmerio.sherlockble.bluetooth.bluetooth.impl;

import android.os.Handler;
import android.os.Looper;
import android.support.annotation.Keep;
import android.text.TextUtils;
import android.util.Log;

import com.zalmerio.sherlockble.bluetooth.bluetooth.SherlockUuids;
import com.zalmerio.sherlockble.bluetooth.bluetooth.WriteQueue;
import com.zalmerio.sherlockble.bluetooth.callbacks.DeviceCallback;
import com.zalmerio.sherlockble.bluetooth.callbacks.ResponseCallback;
import com.zalmerio.sherlockble.bluetooth.callbacks.SetupCallback;
import com.zalmerio.sherlockble.bluetooth.entities.Command;
import com.zalmerio.sherlockble.bluetooth.entities.DeviceStatus;
import com.zalmerio.sherlockble.bluetooth.entities.request.AuthRequest;
import com.zalmerio.sherlockble.bluetooth.entities.request.InitRequest;
import com.zalmerio.sherlockble.bluetooth.entities.request.SKeyUpdateRequest;
import com.zalmerio.sherlockble.bluetooth.entities.request.SetupRequest;
import com.zalmerio.sherlockble.bluetooth.entities.response.AuthResponse;
import com.zalmerio.sherlockble.bluetooth.entities.response.BusinessResponse;
import com.zalmerio.sherlockble.bluetooth.entities.response.InitResponse;
import com.zalmerio.sherlockble.bluetooth.entities.response.SetupResponse;
import com.zalmerio.sherlockble.bluetooth.enumerations.CommandType;
import com.zalmerio.sherlockble.bluetooth.protocol.CommandProtocol;
import com.zalmerio.sherlockble.bluetooth.protocol.ProtocolCallback;
import com.zalmerio.sherlockble.bluetooth.utils.AesDecryptor;
import com.zalmerio.sherlockble.bluetooth.utils.ByteArrayUtils;
import com.zalmerio.sherlockble.bluetooth.utils.BitStringUtils;
import com.zalmerio.sherlockble.bluetooth.utils.MacAddressFormatter;
import com.zalmerio.sherlockble.bluetooth.utils.StringToBytes;
import com.inuker.bluetooth.library.Constants;
import com.inuker.bluetooth.library.connect.listener.BleConnectStatusListener;
import com.inuker.bluetooth.library.connect.response.BleConnectResponse;
import com.inuker.bluetooth.library.connect.response.BleNotifyResponse;
import com.inuker.bluetooth.library.connect.response.BleUnnotifyResponse;
import com.inuker.bluetooth.library.model.BleGattProfile;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Queue;
import java.util.UUID;

public class SherlockBluetoothClientManager {

  /**
   * Every incoming notification is checked against this service UUID and the notify characteristic
   * UUID before any parsing.
   */
  static final UUID serviceUuid = SherlockUuids.SERVICE_UUID;
  private static final UUID writeCharacteristicUuid = SherlockUuids.WRITE_CHARACTERISTIC_UUID;
  static final UUID notifyCharacteristicUuid = SherlockUuids.NOTIFY_CHARACTERISTIC_UUID;
  /**
   * Volatile so that the double-checked locking in getInstance sees a fully built object.
   */
  private static volatile SherlockBluetoothClientManager instance = null;
  /**
   * Runs the 15-second authentication timeout on the main thread.
   */
  Handler mainHandler = new Handler(Looper.getMainLooper());
  String deviceAddress;
  DeviceCallback deviceCallback;
  ResponseCallback responseCallback;
  /**
   * Decrypts init, skey update and business frames. It is replaced whenever the encoder returns a
   * new one and is not cleared by disconnect2.
   */
  public byte[] sessionKey;
  /**
   * Decrypts the device's auth request; if it is null, that request ends the connection.
   */
  public byte[] authKey;
  /**
   * Assigned in onEncoded and used only to decrypt the setup response.
   */
  byte[] setupKey;
  /**
   * Times of the last connect and last disconnect event; on reconnect, their difference in seconds
   * decides whether the event is reported.
   */
  private long connectTime;
  private long disconnectTime;
  boolean connected;
  /**
   * Set by disconnect2. The next connected event, or a later disconnected event once retryCount is
   * above 1, clears it and returns without reporting.
   */
  private boolean disconnecting;
  /**
   * The frame being rebuilt from notifications: a buffer sized from the header length, the bytes
   * counted so far and the expected total. A null buffer means the next packet must be a header.
   */
  byte[] receiveData = null;
  int receiveOffset;
  int receiveLength;
  /**
   * Updated on every valid notification; the receive watch measures its 15-second timeout from
   * this value.
   */
  long lastReceiveTime;
  /**
   * Stops the receive watch from being posted twice.
   */
  private boolean receiving;
  /**
   * Counts disconnect events since connect2; only the second and later ones tear down the link and
   * report it.
   */
  private int retryCount;

  /**
   * Set once the init request has been answered, which stops the auth timeout from reporting;
   * connect2 and disconnect2 clear it.
   */
  boolean authenticated;

  SetupCallback setupCallback;
  /**
   * The last command given to sendCommand; the receive timeout uses it to choose between
   * setupCallback and responseCallback.
   */
  private Command currentCommand;

  private SherlockBluetoothClientManager() {
    // Refuses a second construction, so only the instance made in getInstance can exist.
    if (instance != null) {
      throw new IllegalStateException("Already initialized.");
    }
  }

  public static SherlockBluetoothClientManager getInstance() {
    // Double-checked locking: the outer test skips the lock once the instance exists, and the
    // inner test stops two threads that both saw null from each building one.
    if (instance == null) {
      synchronized (SherlockBluetoothClientManager.class) {
        if (instance == null) {
          instance = new SherlockBluetoothClientManager();
        }
      }
    }
    return instance;
  }

  final void clearReceiveBuffer() {
    // With the buffer gone, the next notification is parsed as a new header. receiveOffset must go
    // back to 0 because the header branch adds to it.
    receiveData = null;
    receiveLength = 0;
    receiveOffset = 0;
  }

  final void stopReceiveWatch() {
    receiving = false;
    mReceiveHandler.removeCallbacks(mReceiveRunnable);
  }

  @Keep
  Runnable mAuthenticateRunnable = new Runnable() {
    @Override
    public void run() {
      if (!authenticated) {
        if (deviceCallback != null) {
          deviceCallback.onAuthenticateTimeout();
        }
      }
    }
  };

  public final void setAuthKey(String authKey) {
    // A null or empty string clears the key; any other text is turned into bytes by StringToBytes.
    this.authKey = !TextUtils.isEmpty(authKey) ? StringToBytes.parse(authKey) : null;
  }

  @Keep
  BleConnectStatusListener mConnectStatusListener = new BleConnectStatusListener() {
    @Override
    public final void onConnectStatusChanged(String address, int status) {
      // Computed before either timestamp changes, so on a connected event it is the length in
      // seconds of the previous session. For example, a connect at 0 s and a disconnect at 30 s
      // give 30.
      long duration = (disconnectTime - connectTime) / 1000;
      connected = (status == Constants.STATUS_CONNECTED);
      if (connected) {
        connectTime = System.currentTimeMillis();
      } else {
        disconnectTime = System.currentTimeMillis();
      }

      // Any half-received frame is dropped on every status change, whether connected or not.
      clearReceiveBuffer();

      if (connected) {
        // A connect event that follows disconnect2 is swallowed and clears the flag.
        if (disconnecting) {
          disconnecting = false;
          return;
        }

        // A reconnect is not reported when the previous session lasted 29 to 31 seconds after
        // integer division. For example, 31.9 s becomes 31 and is skipped, while 32.0 s is
        // reported.
        if (duration >= 29 && duration <= 31) {
          return;
        }

        if (deviceCallback != null) {
          deviceCallback.onConnectStatusChanged(connected);
        }
      } else {
        // The first disconnect after connect2 is only counted; from the second one on, the link is
        // torn down and reported.
        retryCount++;
        if (retryCount > 1) {
          Log.e("SherlockBle-S", "onConnectStatusChanged max retry");

          if (disconnecting) {
            disconnecting = false;
            return;
          }

          // disconnect2 sets deviceCallback to null, so the callback is saved in a local first and
          // can still get the false status.
          DeviceCallback callback = deviceCallback;
          disconnect2(address);
          if (callback != null) {
            callback.onConnectStatusChanged(connected);
          }
        }
      }
    }
  };

  public final void connect2(final String address, final DeviceCallback callback) {
    // Resets the per-connection flags so that state from an earlier link does not carry into this
    // one.
    retryCount = 0;
    disconnecting = false;
    authenticated = false;

    deviceAddress = address;

    this.deviceCallback = callback;

    // The listener is registered before connecting so that status changes during the attempt are
    // seen.
    BleClient.getInstance().registerConnectStatusListener(deviceAddress, mConnectStatusListener);
    BleClient.getInstance().connect(
        deviceAddress, SherlockUuids.CONNECT_OPTIONS, new BleConnectResponse() {
          @Override
          public final void onResponse(int code, BleGattProfile bleGattProfile) {
            if (code == Constants.REQUEST_SUCCESS) {

              // The device must complete init within 15 seconds, or mAuthenticateRunnable reports
              // a timeout.
              if (!authenticated) {
                mainHandler.postDelayed(mAuthenticateRunnable, 15 * 1000);
              }

              // Every response from the device arrives through onNotify below.
              BleClient.getInstance()
                  .notify(deviceAddress, serviceUuid, notifyCharacteristicUuid, new BleNotifyResponse() {
                    @Override
                    public final void onNotify(UUID service, UUID character, byte[] value) {
                      // Ignores notifications from any other service or characteristic.
                      if (!service.equals(serviceUuid) || !character.equals(notifyCharacteristicUuid)) {
                        return;
                      }

                      if (value == null || value.length == 0) {
                        Log.e("SherlockBle-S", "no data to receive");
                        return;
                      }
                      lastReceiveTime = System.currentTimeMillis();

                      if (receiveData == null) {
                        // A header packet has 0xEF as its first byte and at least 10 bytes: the
                        // request id at bytes 2-3, the command at 4-7 and the total frame length
                        // at 8-9.
                        if ((value[0] & 0xFF) == 0xEF && value.length >= 10) {

                          byte[] requestIdBytes = new byte[2];
                          byte[] commandBytes = new byte[4];
                          byte[] lengthBytes = new byte[2];

                          System.arraycopy(value, 2, requestIdBytes, 0, 2);
                          System.arraycopy(value, 4, commandBytes, 0, 4);
                          System.arraycopy(value, 8, lengthBytes, 0, 2);

                          int length = ByteArrayUtils.toInt(lengthBytes);
                          // The length covers the whole frame, header included. Values below 11
                          // are dropped because the payload is later sized receiveLength - 11,
                          // which must not go negative.
                          if (length < 11) {
                            Log.d("SherlockBle-S", "receiveData: invalid length");
                            return;
                          }

                          receiveLength = length;

                          receiveData = new byte[receiveLength];

                          // receiveOffset is 0 here, so this records how many frame bytes the
                          // header packet carried.
                          receiveOffset += value.length;

                          // A header packet longer than the declared length is clipped to fit; the
                          // offset then already reaches the length, and the frame completes at
                          // once.
                          System.arraycopy(value, 0, receiveData, 0, Math.min(value.length, receiveData.length));

                          Log.d("SherlockBle-S", "receive header");
                        } else {
                          Log.d("SherlockBle-S", "receiveData: invalid data");
                        }
                      } else {
                        Log.d("SherlockBle-S", "received mReceiveData.length:" + receiveData.length + ", mReceiveOffset:" + receiveOffset + ", mReceiveLength:" + receiveLength + ", data.length:" + value.length);
                        int dataLength = value.length;
                        // A packet that would overrun the buffer is clipped to the space left, but
                        // the offset still moves by the full packet length.
                        if (receiveOffset + value.length > receiveData.length) {
                          dataLength = receiveData.length - receiveOffset; // 只拷贝需要的部分
                        }
                        System.arraycopy(value, 0, receiveData, receiveOffset, dataLength);

                        receiveOffset += value.length;

                        Log.d("SherlockBle-S", "received " + receiveOffset + "/" + receiveLength);
                      }

                      // The frame is complete. For example, a declared length of 27 arriving as a
                      // 20-byte header packet and then 7 bytes reaches offset 27.
                      if (receiveOffset >= receiveLength && receiveLength > 0) {
                        stopReceiveWatch();

                        String bitString = BitStringUtils.toBitString(receiveData).replaceAll(" ", "");
                        int bitCount = bitString.length();
                        int bit1Count = bitString.replaceAll("1", "").length();

                        byte[] requestIdBytes = new byte[2];
                        byte[] commandBytes = new byte[4];
                        // The payload starts at byte 10 and is receiveLength - 11 bytes long, so
                        // the last frame byte is not copied; with length 27 the payload is bytes
                        // 10 to 25.
                        byte[] data = new byte[receiveLength - 11];

                        System.arraycopy(receiveData, 2, requestIdBytes, 0, 2);
                        System.arraycopy(receiveData, 4, commandBytes, 0, 4);
                        System.arraycopy(receiveData, 10, data, 0, data.length);

                        // The buffer is cleared before dispatch, so the next notification is
                        // treated as a new header whatever the handler below does.
                        clearReceiveBuffer();

                        int requestId = ByteArrayUtils.toInt(requestIdBytes);
                        int command = ByteArrayUtils.toInt(commandBytes);

                        // Dispatches on the request id. Each later branch decrypts with its own
                        // key, checks a minimum plaintext length, and disconnects if the key is
                        // missing or the result is too short.
                        if (requestId == 0x752F) {
                          Log.e("SherlockBle-S", "received decode error response");

                          if (responseCallback != null) {
                            responseCallback.onDecodeError();
                          }

                          disconnect2(deviceAddress);
                        } else if (requestId == 0x4E2B) {
                          Log.d("SherlockBle-S", "received setup response");

                          // setupKey is assigned only in onEncoded, so a setup response that
                          // arrives without it ends the connection.
                          if (setupKey != null) {
                            AesDecryptor aesDecryptor = new AesDecryptor();
                            aesDecryptor.key = setupKey;
                            byte[] decodeData = aesDecryptor.decrypt(data);

                            if (decodeData == null || decodeData.length < 2) {
                              Log.e("SherlockBle-S", "decode error or received invalid data");

                              if (setupCallback != null) {
                                setupCallback.onDecodeError();
                              }

                              disconnect2(deviceAddress);
                            } else {
                              byte responseError = decodeData[0];

                              byte rebind = decodeData[1];

                              byte[] skey1 = new byte[16];
                              byte[] skey2 = new byte[24];
                              // Keys are copied only when both flags are zero and there are at
                              // least 42 bytes (2 flag bytes + 16 + 24); otherwise the response
                              // gets the arrays unfilled.
                              if (responseError == 0x00 && rebind == 0x00 && decodeData.length >= 42) {
                                System.arraycopy(decodeData, 2, skey1, 0, 16);
                                System.arraycopy(decodeData, 18, skey2, 0, 24);
                              }
                              if (setupCallback != null) {
                                setupCallback.onResponse(new SetupResponse(responseError, rebind, skey1, skey2));
                              }
                            }
                          } else {
                            Log.e("SherlockBle-S", "setupKey is null");

                            disconnect2(deviceAddress);
                          }
                        } else if (requestId == 0x2711) {
                          Log.d("SherlockBle-S", "received auth request");

                          if (authKey != null) {
                            AesDecryptor aesDecryptor = new AesDecryptor();
                            aesDecryptor.key = authKey;
                            byte[] decodeData = aesDecryptor.decrypt(data);

                            // 22 bytes = a 6-byte device MAC followed by a 16-byte nonce.
                            if (decodeData == null || decodeData.length < 22) {
                              Log.e("SherlockBle-S", "decode error or received invalid data");

                              if (deviceCallback != null) {
                                deviceCallback.onDecodeError();
                              }

                              disconnect2(deviceAddress);
                            } else {
                              byte[] deviceMacBytes = new byte[6];
                              byte[] deviceAuthNonceBytes = new byte[16];

                              System.arraycopy(decodeData, 0, deviceMacBytes, 0, 6);
                              System.arraycopy(decodeData, 6, deviceAuthNonceBytes, 0, 16);

                              AuthRequest authRequest = new AuthRequest(deviceMacBytes, deviceAuthNonceBytes);

                              // The device's auth request is answered at once with two zero bytes.
                              sendCommand(new AuthResponse((byte) 0x00, (byte) 0x00));
                            }
                          } else {
                            Log.e("SherlockBle-S", "authKey is null");

                            disconnect2(deviceAddress);
                          }
                        } else if (requestId == 0x2713) {
                          Log.d("SherlockBle-S", "received init request");

                          if (sessionKey != null) {
                            AesDecryptor aesDecryptor = new AesDecryptor();
                            aesDecryptor.key = sessionKey;
                            byte[] decodeData = aesDecryptor.decrypt(data);

                            // The first 4 bytes are a nonce; everything after them is device
                            // status for CommandProtocol.parseDeviceStatus.
                            if (decodeData == null || decodeData.length < 4) {
                              Log.e("SherlockBle-S", "decode error or received invalid data");

                              if (deviceCallback != null) {
                                deviceCallback.onDecodeError();
                              }

                              disconnect2(deviceAddress);
                            } else {
                              byte[] deviceAuthNonceBytes = new byte[4];
                              byte[] deviceStatusBytes = new byte[decodeData.length - 4];

                              System.arraycopy(decodeData, 0, deviceAuthNonceBytes, 0, 4);
                              System.arraycopy(decodeData, 4, deviceStatusBytes, 0, deviceStatusBytes.length);

                              DeviceStatus deviceStatus = CommandProtocol.parseDeviceStatus(deviceStatusBytes);

                              InitRequest initRequest = new InitRequest(deviceAuthNonceBytes, deviceStatus);

                              byte[] sessionStart = initRequest.getChallengeData();

                              // The init reply carries the challenge from InitRequest;
                              // authenticated is set only after this reply has been handed to
                              // sendCommand.
                              sendCommand(new InitResponse((byte) 0x00, (byte) 0x00, sessionStart));

                              authenticated = true;

                              if (mainHandler != null && mAuthenticateRunnable != null) {
                                // Cancels the 15-second authentication timeout posted on connect.
                                mainHandler.removeCallbacks(mAuthenticateRunnable);
                              }

                              if (deviceCallback != null) {
                                deviceCallback.onInitialized(initRequest.getDeviceStatus());
                              }
                            }
                          } else {
                            Log.e("SherlockBle-S", "sessionKey is null");

                            disconnect2(deviceAddress);
                          }
                        } else if (requestId == 0x271D) {
                          Log.d("SherlockBle-S", "received skey update request");

                          if (sessionKey != null) {
                            AesDecryptor aesDecryptor = new AesDecryptor();
                            aesDecryptor.key = sessionKey;
                            byte[] decodeData = aesDecryptor.decrypt(data);

                            // Layout: a 4-byte nonce, a 1-byte device count, then 6 bytes per MAC.
                            if (decodeData == null || decodeData.length < 5) {
                              Log.e("SherlockBle-S", "decode error or received invalid data");

                              if (deviceCallback != null) {
                                deviceCallback.onDecodeError();
                              }

                              disconnect2(deviceAddress);
                            } else {
                              byte[] deviceAuthNonceBytes = new byte[4];
                              byte[] deviceStatusBytes = new byte[1];

                              System.arraycopy(decodeData, 0, deviceAuthNonceBytes, 0, 4);
                              System.arraycopy(decodeData, 4, deviceStatusBytes, 0, deviceStatusBytes.length);

                              int deviceCount = ByteArrayUtils.toInt(deviceStatusBytes);

                              int deviceListDataLength = decodeData.length - 5;

                              List<String> deviceList = new ArrayList<>();

                              int offset = 4 + deviceStatusBytes.length;
                              // The list is parsed only when the count is positive and the
                              // remaining bytes match it exactly. For example, count 2 with 17
                              // decrypted bytes gives 12 = 2 * 6 and MACs at offsets 5 and 11,
                              // while 16 bytes gives an empty list.
                              if (deviceCount > 0 && deviceListDataLength == deviceCount * 6) {
                                while (offset + 6 <= decodeData.length) {
                                  byte[] macBytes = new byte[6];
                                  System.arraycopy(decodeData, offset, macBytes, 0, 6);

                                  deviceList.add(MacAddressFormatter.format(macBytes));

                                  offset += 6;
                                }
                              }

                              SKeyUpdateRequest sKeyUpdateRequest = new SKeyUpdateRequest(deviceAuthNonceBytes, deviceList);
                            }
                          } else {
                            Log.e("SherlockBle-S", "sessionKey is null");

                            disconnect2(deviceAddress);
                          }
                        } else if (requestId == 0x2712) {
                          Log.d("SherlockBle-S", "received business response");

                          if (sessionKey != null) {
                            AesDecryptor aesDecryptor = new AesDecryptor();
                            aesDecryptor.key = sessionKey;
                            byte[] decodeData = aesDecryptor.decrypt(data);

                            // The business payload is a sequence id, a command type and a reserved
                            // byte, in that order; any extra bytes are ignored.
                            if (decodeData == null || decodeData.length < 3) {
                              Log.e("SherlockBle-S", "decode error or received invalid data");

                              if (responseCallback != null) {
                                responseCallback.onDecodeError();
                              }

                              disconnect2(deviceAddress);
                            } else {
                              byte sequenceId = decodeData[0];
                              byte commandType = decodeData[1];
                              byte reserved = decodeData[2];

                              if (responseCallback != null) {
                                responseCallback.onResponse(new BusinessResponse(sequenceId, commandType, reserved));
                              }
                            }
                          } else {
                            Log.e("SherlockBle-S", "sessionKey is null");

                            disconnect2(deviceAddress);
                          }

                        }
                      }

                    }

                    @Override
                    public final void onResponse(int code) {
                      Log.d("SherlockBle-S", "notify: " + code);
                    }
                  });

            } else {
              // On a failed connect the listener is removed and callback is called without a null
              // check, so connect2 needs a non-null callback.
              BleClient.getInstance().unregisterConnectStatusListener(address, mConnectStatusListener);
              callback.onConnectFailed();
            }
          }
        });
  }

  @Keep
  Handler mReceiveHandler = new Handler(Looper.getMainLooper());

  /**
   * 发送命令后每秒检查一次，15秒内未收到数据则视为超时
   */
  @Keep
  Runnable mReceiveRunnable = new Runnable() {
    @Override
    public final void run() {
      // lastReceiveTime moves on every notification, so a slow multi-packet response keeps the
      // watch alive for as long as packets keep coming.
      if (System.currentTimeMillis() - lastReceiveTime > 15 * 1000) {
        clearReceiveBuffer();

        stopReceiveWatch();

        // A timeout goes to setupCallback only when the last command was a SetupRequest; every
        // other command reports to responseCallback.
        if (currentCommand instanceof SetupRequest) {
          if (setupCallback != null) {
            setupCallback.onTimeout();
          }
        } else {
          if (responseCallback != null) {
            responseCallback.onTimeout();
          }
        }
      } else {
        mReceiveHandler.postDelayed(this, 1000);
      }
    }
  };

  final boolean sendCommand(Command command) {
    // Recorded even when the send is refused below, so the receive timeout routes by the latest
    // attempt.
    currentCommand = command;

    CommandType commandType = command.getCommandType();
    // connected follows the status listener; when it is false, nothing is encoded or written.
    if (!connected) {
      Log.e("SherlockBle-S", "Please connect device first ");

      return false;
    }

    return CommandProtocol.send(
        command, authKey, sessionKey, new ProtocolCallback() {
          @Override
          public final void onEncoded(byte[] data, byte[] setupKey, byte[] sessionKey) {

            // Keys returned by the encoder are kept for decrypting later frames; a null leaves the
            // current key in place.
            if (setupKey != null) {
              SherlockBluetoothClientManager.this.setupKey = setupKey;
            }
            if (sessionKey != null) {
              SherlockBluetoothClientManager.this.sessionKey = sessionKey;
            }

            if (data == null || data.length == 0) {
              Log.e("SherlockBle-S", "no data to send");
              return;
            }

            WriteQueue writeQueue = WriteQueue.WriteQueueHolder.getInstance();

            writeQueue.address = deviceAddress;
            // Any writes still queued for the previous command are dropped before the new chunks
            // replace the queue.
            writeQueue.dataQueue.clear();

            Queue<byte[]> dataQueue = new LinkedList<>();

            // 按每20个字节分割数据并添加到队列
            int offset = 0;
            if (data != null) {
              // For example, 45 bytes become writes of 20, 20 and 5 bytes.
              do {
                byte[] remaining = new byte[data.length - offset];
                System.arraycopy(data, offset, remaining, 0, data.length - offset);

                byte[] dataPart;
                if (remaining.length <= 20) {
                  dataPart = new byte[remaining.length];
                  System.arraycopy(remaining, 0, dataPart, 0, remaining.length);
                  offset += remaining.length;
                } else {
                  dataPart = new byte[20];
                  System.arraycopy(data, offset, dataPart, 0, dataPart.length);
                  offset += 20;
                }

                dataQueue.offer(dataPart);
              } while (offset < data.length);
            }

            writeQueue.dataQueue = dataQueue;

            Log.d("SherlockBleUtils", "send data queue size:" + writeQueue.dataQueue.size());
            writeQueue.send();

            // Any partly received frame is discarded once a new command has been written.
            clearReceiveBuffer();
            // Auth, Init and SKeyUpdate start no receive watch; the first two are the replies sent
            // from inside the notify handler. Every other command starts the 1-second poll unless
            // one is already running.
            if (commandType != CommandType.Auth && commandType != CommandType.Init &&
                commandType != CommandType.SKeyUpdate) {
              if (!receiving) {
                receiving = true;
                lastReceiveTime = System.currentTimeMillis();
                mReceiveHandler.postDelayed(mReceiveRunnable, 1000);
              }
            }
          }
        });
  }

  public final boolean sendCommandWithCallback(Command command, ResponseCallback callback) {
    // Replaces any earlier callback. It stays in place for later business responses, decode errors
    // and timeouts, not just for this command.
    responseCallback = callback;
    return sendCommand(command);
  }

  public final void disconnect2(final String address) {
    // A null or empty address does nothing.
    if (!TextUtils.isEmpty(address)) {
      // Marks the coming status change as self-caused so that the listener does not report it.
      disconnecting = true;

      stopReceiveWatch();

      BleClient.getInstance().unnotify(deviceAddress, serviceUuid, notifyCharacteristicUuid, new BleUnnotifyResponse() {
        @Override
        public void onResponse(int code) {
          Log.d("SherlockBle-S", "unnotify: " + code);
        }
      });

      // Cancels the authentication timeout so that it cannot fire after the link is gone.
      mainHandler.removeCallbacks(mAuthenticateRunnable);

      mReceiveHandler.removeCallbacks(mReceiveRunnable);
      BleClient.getInstance().disconnect(address);
      BleClient.getInstance().unregisterConnectStatusListener(address, mConnectStatusListener);
      BleClient.getInstance().clearRequest(address, 0);

      // The flags are cleared here instead of waiting for the listener, and deviceCallback is
      // dropped; the keys and responseCallback are left as they are.
      connected = false;
      authenticated = false;
      deviceCallback = null;
    }
  }
}
