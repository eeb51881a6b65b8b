package com.pelvazo.lyricplayer.android.receiver;

import android.annotation.TargetApi;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothProfile;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.media.AudioManager;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.MotionEvent;

import com.pelvazo.lyricplayer.android.preferences.PreferenceTools;

import java.lang.reflect.Method;

/**
 * Handles monitoring of button down and long-click events on the headset cord.
 *
 */
public abstract class HeadsetButtonProcessor {
  private Context mContext;
  private AudioManager mAudioManager;
  private boolean mIsActive;
  private GestureDetector mGestDetector;

  /* Used for bluetooth headset */
  
  boolean connected; // accessed by the bluetooth listeners

  Object headsetProxy; // accessed by the bluetooth listeners
  Method connectMethod; // accessed by the bluetooth listeners
  Method getDeviceMethod; // accessed by the bluetooth listeners
  private boolean serviceBound;
  private ServiceConnection serviceConnection;
  private Object profileListener;
  
  private boolean pressed;
  
  
  protected abstract void onHeadsetEvent(HeadsetButtonProcessor.HeadsetEvent e);

  @TargetApi(11)
  public HeadsetButtonProcessor(Context context, AudioManager audioManager) {
    mContext = context;
    mAudioManager = audioManager;

    HeadsetGestureListener onGestureListener = new HeadsetGestureListener(this);
    mGestDetector = new GestureDetector(mContext, onGestureListener);
 
    
    if(isPreHoneycomb()) {
      serviceConnection = new HeadsetServiceConnection(this);
    }
    
    if(isHoneycombToIceCream()) {
      profileListener = new HeadsetProfileListener(this);
    }
    
  }

  /**
   * @return the component name of the headset button receiver
   */
  public final ComponentName getComponentName() {
    return new ComponentName(mContext, HeadsetButtonReceiver.class);
  }

  public final void setActive(boolean r) {
    if (r == mIsActive) {
      return;
    }
    if (r) {
      com.pelvazo.common.compat.MediaButtonCompat.getInstance()
          .registerMediaButtonEventReceiver(mAudioManager, getComponentName());

      if(isPreHoneycomb()) {
        // also detect headset for bluetooth devices
        try {
          Intent bintent = new Intent(IHEADSET_CLASS);
          mContext.bindService(bintent, serviceConnection, 0);
          serviceBound = true;
        } catch (Exception e) {
          // bluetooth headsets are not supported on this device
        }
      }
      
      if(isHoneycombToIceCream()) {
        final BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        if (adapter != null) {
          adapter.getProfileProxy(mContext, (BluetoothProfile.ServiceListener) profileListener, BluetoothProfile.HEADSET);
        }
      }
      
      mIsActive = true;
    } else {
      deactivate();
    }
  }

  /**
   * Deactivates the headset button handling.
   */
  public final void deactivate() {
    mIsActive = false;
    if (serviceBound) {
      serviceBound = false;
      headsetProxy = null;
      connectMethod = null;
      mContext.unbindService(serviceConnection);
    }
    connected = false;
    
    com.pelvazo.common.compat.MediaButtonCompat.getInstance()
        .unregisterMediaButtonEventReceiver(mAudioManager, getComponentName());
  }


  /** 
   * Determine if a bluetooth headset is connected by looking at the AudioManager
   * and at what the bluetooth chip says.
   * @return whether a bluetooth headset is connected
   */
  @TargetApi(14)
  private boolean isHeadsetConnected() {
    if(mAudioManager.isBluetoothA2dpOn() || mAudioManager.isBluetoothScoOn()) {
      return true;
    }
    
    if(isPreHoneycomb()) {
      try {
        final Method connect = this.connectMethod;
        if (null != connect) {
          Object res = null;

          if(getDeviceMethod != null) {
            Object device = getDeviceMethod.invoke(headsetProxy);
            if(!(device instanceof  BluetoothDevice)) {
              return false;
            }
            res = connect.invoke(headsetProxy, device);
          }
          else {
            res = connect.invoke(headsetProxy);
          }
          if(res instanceof Integer) {
            return HEADSET_STATE_CONNECTED == (Integer)res;
          }
        }
      } catch (Exception e){
      }
    }
    else if(isHoneycombToIceCream()) {
      return connected;
    }
    else {
      if(Build.VERSION.SDK_INT < 14) {
        // Unknown SDK level
        return false;
      }
      
      BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
      if(adapter == null) return false;

      int headsetConnectionState =
          adapter.getProfileConnectionState(BluetoothProfile.HEADSET);
      
      return headsetConnectionState == BluetoothProfile.STATE_CONNECTED; 
    }
    
    return false;
  }
     
  /**
   * Process an incoming intent as dispatched by the HeadsetButtonReceiver
   * 
   * @return true if the intent was consumed and possibly an event was detected
   */
  public final boolean handleIntent(Intent intent, PreferenceTools pt) {
    boolean consumed = false;
    
    new StringBuilder("HeadsetButtonProcessor::handleIntent: r=").append(mIsActive).append(" i=").append(intent);
    
    HeadsetButtonProcessor.HeadsetEvent detected = HeadsetButtonProcessor.HeadsetEvent.NONE;
    
    // only process while no call is active
    if(mIsActive
        && ((TelephonyManager) mContext.getSystemService(Context.TELEPHONY_SERVICE)).getCallState()
            == TelephonyManager.CALL_STATE_IDLE
        && pt.isHeadphoneButton()
        && (pt.isHeadphoneBtButton() || !isHeadsetConnected())
        ) {
      KeyEvent ke = (KeyEvent) intent.getParcelableExtra(Intent.EXTRA_KEY_EVENT);
      
      if(ke != null) {
        final int keycode   = ke.getKeyCode();
        final int action    = ke.getAction();
        final long eventtime  = ke.getEventTime();

        new StringBuilder("HeadsetButtonProcessor::handleIntent: keycode=").append(keycode).append(" action=")
            .append(action).append(" eventtime=").append(eventtime);

        // unpack if known keycode: 
        switch(keycode) {
        case KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE:
        case KeyEvent.KEYCODE_MEDIA_PLAY:
        case KeyEvent.KEYCODE_MEDIA_PAUSE:
          detected = HeadsetButtonProcessor.HeadsetEvent.PLAYPAUSE;
          break;
          
        case KeyEvent.KEYCODE_MEDIA_NEXT:
          detected = HeadsetButtonProcessor.HeadsetEvent.NEXT;
          break;
          
        case KeyEvent.KEYCODE_MEDIA_PREVIOUS:
          detected = HeadsetButtonProcessor.HeadsetEvent.PREV;
          
          break;
          
        case KeyEvent.KEYCODE_MEDIA_STOP:
          detected = HeadsetButtonProcessor.HeadsetEvent.STOP;
          break;
          
        case KeyEvent.KEYCODE_MEDIA_FAST_FORWARD:
        case KeyEvent.KEYCODE_MEDIA_REWIND:
          // not interested in that for now
          break;
        }
        
        
        if(detected != HeadsetButtonProcessor.HeadsetEvent.NONE) {
          if(action == KeyEvent.ACTION_DOWN && !pressed){
            pressed = true;
          } else {
            pressed = (action == KeyEvent.ACTION_DOWN);
            detected = HeadsetButtonProcessor.HeadsetEvent.NONE;
          }
          consumed = true;
        }
        else if (keycode == KeyEvent.KEYCODE_HEADSETHOOK
            && ke.getRepeatCount() == 0) {
          
          // inject into gesture detector:
          int eaction = -1;
          
          switch (action) {
          case KeyEvent.ACTION_DOWN:
            eaction = MotionEvent.ACTION_DOWN;
            break;
          case KeyEvent.ACTION_UP:
            eaction = MotionEvent.ACTION_UP;
            break;
          }
          
          if(eaction >= 0) {
            MotionEvent me = MotionEvent.obtain(ke.getDownTime(),
                ke.getEventTime(), eaction, 0, 0, 0);

            mGestDetector.onTouchEvent(me);
          }

          consumed = true;
        }
      }
    }
    
    if(detected != HeadsetButtonProcessor.HeadsetEvent.NONE) {
      new StringBuilder("HeadsetButtonProcessor::handleIntent: detected=").append(detected.name());

      onHeadsetEvent(detected);
    }
    
    return consumed;
  }
  

  // FRAGILE: reflective code below
  private static final String IHEADSET_CLASS = "android.bluetooth.IBluetoothHeadset";
  private static final int HEADSET_STATE_CONNECTED = 2;
  
  private static boolean isPreHoneycomb() {
    return Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB;
  }
  
  private static boolean isHoneycombToIceCream() {
    return Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB &&
        Build.VERSION.SDK_INT < Build.VERSION_CODES.ICE_CREAM_SANDWICH;
  }

/**
 * User driven events as captured on the headphone cord.
 *
 */
public enum HeadsetEvent {

  NONE,
  
  /**
   * User pressed stop button
   */
  STOP,

  /**
   * User pressed play/pause button
   */
  PLAYPAUSE,

  /**
   * User pressed next button
   */
  NEXT,

  /**
   * User pressed previous button
   */
  PREV,

  
  /**
   * User pressed single center button
   */
  CLICK,

  /**
   * User pressed center button twice in a short period of time
   */
  DOUBLE_CLICK,

  /**
   * User held the center button down
   */
  LONG_PRESS;

  
}
}
