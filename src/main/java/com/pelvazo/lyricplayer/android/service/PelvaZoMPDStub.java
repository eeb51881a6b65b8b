/*
 * Implements the receiving side of the IPlayerService binder protocol. The constructor registers
 * this object under its descriptor string. asInterface gives callers either that local object or
 * an IPelvaZoMPDProxy around a binder from another process. onTransact turns each incoming
 * transaction back into a method call: it checks the descriptor, reads arguments from the Parcel
 * in declaration order, calls the subclass's IPlayerService method, and writes a no-exception
 * header followed by any result. A Parcel carries no names or types, so every read and write here
 * must match the proxy's writes and reads field for field.
 */
package com.pelvazo.lyricplayer.android.service;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.pelvazo.common.media.MPDStatus;
import com.pelvazo.common.media.PlayerRepeatMode;
import com.pelvazo.common.model.ShoutCastStation;
import com.pelvazo.common.model.Song;
import com.pelvazo.common.model.SongsPlayQueueInfo;

public abstract class PelvaZoMPDStub extends Binder implements
    IPlayerService {
  /**
   * attachInterface ties this object to the descriptor. As a result, queryLocalInterface on this
   * binder returns it, and in-process callers of asInterface get the object itself instead of a
   * proxy.
   */
  public PelvaZoMPDStub() {
    this.attachInterface(this,
        "com.pelvazo.lyricplayer.android.service.IPelvaZoMPD");
  }

  /**
   * Cast an IBinder object into an IPelvaZoMPD interface, generating a proxy
   * if needed.
   */
  public static IPlayerService asInterface(IBinder obj) {
    // A null binder yields null, which MediaPlaybackServiceConnection checks before announcing a
    // connection.
    if ((obj == null)) {
      return null;
    }
    // queryLocalInterface is non-null only when the binder is a local object attached under this
    // same descriptor, which means the caller and the service share a process.
    IInterface iin = obj
        .queryLocalInterface("com.pelvazo.lyricplayer.android.service.IPelvaZoMPD");
    if (((iin != null) && (iin instanceof com.pelvazo.lyricplayer.android.service.IPlayerService))) {
      // The local object is returned directly, so calls become plain Java method calls with no
      // parceling.
      return ((IPlayerService) iin);
    }
    // Any other binder is wrapped in a proxy that encodes each call as a transaction using the
    // codes below.
    return new IPelvaZoMPDProxy(obj);
  }

  @Override
  public IBinder asBinder() {
    // Returning this lets the stub itself be written into a Parcel and handed to other processes.
    return this;
  }

  @Override
  public boolean onTransact(int code, Parcel data, Parcel reply, int flags)
      throws RemoteException {
    switch (code) {
    // Answers the framework's request for the interface name by writing the descriptor. No token
    // check is made, because the caller is asking which interface this is.
    case INTERFACE_TRANSACTION: {
      reply.writeString("com.pelvazo.lyricplayer.android.service.IPelvaZoMPD");
      return true;
    }
    case TRANSACTION_addToQueue: {
      // enforceInterface reads the interface token that the proxy wrote first and throws
      // SecurityException if it differs from the descriptor. This rejects a transaction meant for
      // another interface before any argument is read, and every case below starts the same way.
      data.enforceInterface("com.pelvazo.lyricplayer.android.service.IPelvaZoMPD");
      int _arg0;
      _arg0 = data.readInt();
      int _arg1;
      _arg1 = data.readInt();
      int _arg2;
      _arg2 = data.readInt();
      boolean _arg3;
      // Booleans travel as ints, where any non-zero value reads as true. For example, 1 gives true
      // and 0 gives false.
      _arg3 = (0 != data.readInt());
      String _arg4;
      // readString returns null when the caller wrote a null string.
      _arg4 = data.readString();
      int _arg5;
      _arg5 = data.readInt();
      int _arg6;
      _arg6 = data.readInt();
      // The seven values must be read in exactly the order the proxy writes them. The Parcel holds
      // only raw ints here, so swapping two reads would silently shift values between parameters
      // rather than fail.
      boolean _result = this.addToQueue(_arg0, _arg1, _arg2, _arg3, _arg4,
          _arg5, _arg6);
      // writeNoException comes first so that the proxy's exception check sees success before it
      // reads the result.
      reply.writeNoException();
      // The boolean result is written back as 1 or 0.
      reply.writeInt(((_result) ? (1) : (0)));
      return true;
    }
    case TRANSACTION_playSongs: {
      data.enforceInterface("com.pelvazo.lyricplayer.android.service.IPelvaZoMPD");
      Song[] _arg0;
      // createTypedArray reads a length and then that many Song objects through Song.CREATOR. A
      // length of -1 produces a null array.
      _arg0 = data.createTypedArray(Song.CREATOR);
      int _arg1;
      _arg1 = data.readInt();
      this.playSongs(_arg0, _arg1);
      // Void methods reply with only the no-exception header.
      reply.writeNoException();
      return true;
    }
    case TRANSACTION_insertSongs: {
      data.enforceInterface("com.pelvazo.lyricplayer.android.service.IPelvaZoMPD");
      Song[] _arg0;
      _arg0 = data.createTypedArray(Song.CREATOR);
      int _arg1;
      _arg1 = data.readInt();
      int _arg2;
      _arg2 = data.readInt();
      // insertSongs reads the same Song array layout as playSongs, followed by two ints.
      this.insertSongs(_arg0, _arg1, _arg2);
      reply.writeNoException();
      return true;
    }
    case TRANSACTION_moveIds: {
      data.enforceInterface("com.pelvazo.lyricplayer.android.service.IPelvaZoMPD");
      int[] _arg0;
      // createIntArray reads a length prefix and then the ints; -1 yields null.
      _arg0 = data.createIntArray();
      int _arg1;
      _arg1 = data.readInt();
      this.moveIds(_arg0, _arg1);
      reply.writeNoException();
      return true;
    }
    case TRANSACTION_insertSongsAt: {
      data.enforceInterface("com.pelvazo.lyricplayer.android.service.IPelvaZoMPD");
      Song[] _arg0;
      _arg0 = data.createTypedArray(Song.CREATOR);
      int _arg1;
      _arg1 = data.readInt();
      // Same array layout as playSongs, but a boolean is returned.
      boolean _result = this.insertSongsAt(_arg0, _arg1);
      reply.writeNoException();
      reply.writeInt(((_result) ? (1) : (0)));
      return true;
    }
    case TRANSACTION_insertIds: {
      data.enforceInterface("com.pelvazo.lyricplayer.android.service.IPelvaZoMPD");
      int[] _arg0;
      _arg0 = data.createIntArray();
      int _arg1;
      _arg1 = data.readInt();
      boolean _result = this.insertIds(_arg0, _arg1);
      reply.writeNoException();
      reply.writeInt(((_result) ? (1) : (0)));
      return true;
    }
    case TRANSACTION_removeRange: {
      data.enforceInterface("com.pelvazo.lyricplayer.android.service.IPelvaZoMPD");
      int _arg0;
      _arg0 = data.readInt();
      int _arg1;
      _arg1 = data.readInt();
      // The two range ints reach removeRange in the order written; the proxy must agree on which
      // comes first.
      boolean _result = this.removeRange(_arg0, _arg1);
      reply.writeNoException();
      reply.writeInt(((_result) ? (1) : (0)));
      return true;
    }
    case TRANSACTION_moveItem: {
      data.enforceInterface("com.pelvazo.lyricplayer.android.service.IPelvaZoMPD");
      int _arg0;
      _arg0 = data.readInt();
      int _arg1;
      _arg1 = data.readInt();
      boolean _result = this.moveItem(_arg0, _arg1);
      reply.writeNoException();
      reply.writeInt(((_result) ? (1) : (0)));
      return true;
    }
    case TRANSACTION_moveRange: {
      data.enforceInterface("com.pelvazo.lyricplayer.android.service.IPelvaZoMPD");
      int _arg0;
      _arg0 = data.readInt();
      int _arg1;
      _arg1 = data.readInt();
      boolean _result = this.moveRange(_arg0, _arg1);
      reply.writeNoException();
      reply.writeInt(((_result) ? (1) : (0)));
      return true;
    }
    case TRANSACTION_moveSong: {
      data.enforceInterface("com.pelvazo.lyricplayer.android.service.IPelvaZoMPD");
      int _arg0;
      _arg0 = data.readInt();
      int _arg1;
      _arg1 = data.readInt();
      this.moveSong(_arg0, _arg1);
      reply.writeNoException();
      return true;
    }
    case TRANSACTION_playAt: {
      data.enforceInterface("com.pelvazo.lyricplayer.android.service.IPelvaZoMPD");
      int _arg0;
      _arg0 = data.readInt();
      this.playAt(_arg0);
      reply.writeNoException();
      return true;
    }
    case TRANSACTION_removeIds: {
      data.enforceInterface("com.pelvazo.lyricplayer.android.service.IPelvaZoMPD");
      int[] _arg0;
      _arg0 = data.createIntArray();
      this.removeIds(_arg0);
      reply.writeNoException();
      return true;
    }
    case TRANSACTION_removeAt: {
      data.enforceInterface("com.pelvazo.lyricplayer.android.service.IPelvaZoMPD");
      int _arg0;
      _arg0 = data.readInt();
      this.removeAt(_arg0);
      reply.writeNoException();
      return true;
    }
    case TRANSACTION_getQueueInfo: {
      data.enforceInterface("com.pelvazo.lyricplayer.android.service.IPelvaZoMPD");
      // Nullable parcelable results are written as a flag int, either 1 followed by the object's
      // fields or 0 alone for null. The proxy must therefore read the flag before calling the
      // creator.
      SongsPlayQueueInfo _result = this.getQueueInfo();
      reply.writeNoException();
      if ((_result != null)) {
        reply.writeInt(1);
        // PARCELABLE_WRITE_RETURN_VALUE tells writeToParcel that the object is being written as a
        // call's return value.
        _result.writeToParcel(reply,
            android.os.Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
      } else {
        reply.writeInt(0);
      }
      return true;
    }
    case TRANSACTION_playNext: {
      data.enforceInterface("com.pelvazo.lyricplayer.android.service.IPelvaZoMPD");
      // Calls with no arguments check only the token before invoking the method.
      this.playNext();
      reply.writeNoException();
      return true;
    }
    case TRANSACTION_playPrevious: {
      data.enforceInterface("com.pelvazo.lyricplayer.android.service.IPelvaZoMPD");
      this.playPrevious();
      reply.writeNoException();
      return true;
    }
    case TRANSACTION_pause: {
      data.enforceInterface("com.pelvazo.lyricplayer.android.service.IPelvaZoMPD");
      this.pause();
      reply.writeNoException();
      return true;
    }
    case TRANSACTION_seekTo: {
      data.enforceInterface("com.pelvazo.lyricplayer.android.service.IPelvaZoMPD");
      int _arg0;
      _arg0 = data.readInt();
      // Positions cross as a 32-bit int. MediaPlaybackBinder narrows its long position with a cast
      // before calling seekTo.
      this.seekTo(_arg0);
      reply.writeNoException();
      return true;
    }
    case TRANSACTION_clearQueue: {
      data.enforceInterface("com.pelvazo.lyricplayer.android.service.IPelvaZoMPD");
      this.clearQueue();
      reply.writeNoException();
      return true;
    }
    case TRANSACTION_refresh: {
      data.enforceInterface("com.pelvazo.lyricplayer.android.service.IPelvaZoMPD");
      this.refresh();
      reply.writeNoException();
      return true;
    }
    case TRANSACTION_stop: {
      data.enforceInterface("com.pelvazo.lyricplayer.android.service.IPelvaZoMPD");
      this.stop();
      reply.writeNoException();
      return true;
    }
    case TRANSACTION_setRepeatMode: {
      data.enforceInterface("com.pelvazo.lyricplayer.android.service.IPelvaZoMPD");
      PlayerRepeatMode _arg0;
      // Incoming nullable parcelables use the same flag. A 0 means the caller sent null; any other
      // value means the object's fields follow and are rebuilt with PlayerRepeatMode.CREATOR.
      if ((0 != data.readInt())) {
        _arg0 = PlayerRepeatMode.CREATOR.createFromParcel(data);
      } else {
        _arg0 = null;
      }
      this.setRepeatMode(_arg0);
      reply.writeNoException();
      return true;
    }
    case TRANSACTION_setShuffle: {
      data.enforceInterface("com.pelvazo.lyricplayer.android.service.IPelvaZoMPD");
      boolean _arg0;
      _arg0 = (0 != data.readInt());
      this.setShuffle(_arg0);
      reply.writeNoException();
      return true;
    }
    case TRANSACTION_getRepeatMode: {
      data.enforceInterface("com.pelvazo.lyricplayer.android.service.IPelvaZoMPD");
      PlayerRepeatMode _result = this.getRepeatMode();
      reply.writeNoException();
      if ((_result != null)) {
        reply.writeInt(1);
        _result.writeToParcel(reply,
            android.os.Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
      } else {
        reply.writeInt(0);
      }
      return true;
    }
    case TRANSACTION_isPlaying: {
      data.enforceInterface("com.pelvazo.lyricplayer.android.service.IPelvaZoMPD");
      boolean _result = this.isPlaying();
      reply.writeNoException();
      reply.writeInt(((_result) ? (1) : (0)));
      return true;
    }
    case TRANSACTION_getStatus: {
      data.enforceInterface("com.pelvazo.lyricplayer.android.service.IPelvaZoMPD");
      // MediaPlaybackBinder reads status, totalTime, elapsedTime and mode from this result. A null
      // status goes back as flag 0 alone.
      MPDStatus _result = this.getStatus();
      reply.writeNoException();
      if ((_result != null)) {
        reply.writeInt(1);
        _result.writeToParcel(reply,
            android.os.Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
      } else {
        reply.writeInt(0);
      }
      return true;
    }
    case TRANSACTION_registerListener: {
      data.enforceInterface("com.pelvazo.lyricplayer.android.service.IPelvaZoMPD");
      IStatusListener _arg0;
      // The listener arrives as a binder reference and is turned back into an IStatusListener by
      // StatusListenerStub.asInterface.
      _arg0 = StatusListenerStub.asInterface(data.readStrongBinder());
      this.registerListener(_arg0);
      reply.writeNoException();
      return true;
    }
    case TRANSACTION_unregisterListener: {
      data.enforceInterface("com.pelvazo.lyricplayer.android.service.IPelvaZoMPD");
      IStatusListener _arg0;
      // The listener to remove goes through the same conversion as in registerListener.
      _arg0 = StatusListenerStub.asInterface(data.readStrongBinder());
      this.unregisterListener(_arg0);
      reply.writeNoException();
      return true;
    }
    case TRANSACTION_getCurrentIndex: {
      data.enforceInterface("com.pelvazo.lyricplayer.android.service.IPelvaZoMPD");
      int _result = this.getCurrentIndex();
      reply.writeNoException();
      // Plain int results are written directly, with no null flag.
      reply.writeInt(_result);
      return true;
    }
    case TRANSACTION_getQueueSize: {
      data.enforceInterface("com.pelvazo.lyricplayer.android.service.IPelvaZoMPD");
      int _result = this.getQueueSize();
      reply.writeNoException();
      reply.writeInt(_result);
      return true;
    }
    case TRANSACTION_getPlayTime: {
      data.enforceInterface("com.pelvazo.lyricplayer.android.service.IPelvaZoMPD");
      int _result = this.getPlayTime();
      reply.writeNoException();
      reply.writeInt(_result);
      return true;
    }
    case TRANSACTION_playStation: {
      data.enforceInterface("com.pelvazo.lyricplayer.android.service.IPelvaZoMPD");
      ShoutCastStation _arg0;
      if ((0 != data.readInt())) {
        // A 0 flag passes null to playStation instead of a station.
        _arg0 = ShoutCastStation.CREATOR.createFromParcel(data);
      } else {
        _arg0 = null;
      }
      this.playStation(_arg0);
      reply.writeNoException();
      return true;
    }
    case TRANSACTION_startRadio: {
      data.enforceInterface("com.pelvazo.lyricplayer.android.service.IPelvaZoMPD");
      this.startRadio();
      reply.writeNoException();
      return true;
    }
    case TRANSACTION_reloadQueue: {
      data.enforceInterface("com.pelvazo.lyricplayer.android.service.IPelvaZoMPD");
      this.reloadQueue();
      reply.writeNoException();
      return true;
    }
    case TRANSACTION_updateSongInfo: {
      data.enforceInterface("com.pelvazo.lyricplayer.android.service.IPelvaZoMPD");
      Song _arg0;
      if ((0 != data.readInt())) {
        // The Song uses the same flag-then-fields layout as the other nullable parcelables.
        _arg0 = Song.CREATOR.createFromParcel(data);
      } else {
        _arg0 = null;
      }
      this.updateSongInfo(_arg0);
      reply.writeNoException();
      return true;
    }
    case TRANSACTION_isRandom: {
      data.enforceInterface("com.pelvazo.lyricplayer.android.service.IPelvaZoMPD");
      boolean _result = this.isRandom();
      reply.writeNoException();
      // Booleans returned from queries are encoded as 1 or 0, like addToQueue's result.
      reply.writeInt(((_result) ? (1) : (0)));
      return true;
    }
    case TRANSACTION_setRepeat: {
      data.enforceInterface("com.pelvazo.lyricplayer.android.service.IPelvaZoMPD");
      boolean _arg0;
      _arg0 = (0 != data.readInt());
      this.setRepeat(_arg0);
      reply.writeNoException();
      return true;
    }
    case TRANSACTION_getPlaylistName: {
      data.enforceInterface("com.pelvazo.lyricplayer.android.service.IPelvaZoMPD");
      String _result = this.getPlaylistName();
      reply.writeNoException();
      // writeString accepts null, so a null playlist name reaches the proxy as null.
      reply.writeString(_result);
      return true;
    }
    case TRANSACTION_setPlaylistName: {
      data.enforceInterface("com.pelvazo.lyricplayer.android.service.IPelvaZoMPD");
      String _arg0;
      _arg0 = data.readString();
      this.setPlaylistName(_arg0);
      reply.writeNoException();
      return true;
    }
    case TRANSACTION_restoreStatus: {
      data.enforceInterface("com.pelvazo.lyricplayer.android.service.IPelvaZoMPD");
      MPDStatus _arg0;
      if ((0 != data.readInt())) {
        // The MPDStatus to restore is rebuilt with MPDStatus.CREATOR, or passed as null when the
        // flag is 0.
        _arg0 = MPDStatus.CREATOR.createFromParcel(data);
      } else {
        _arg0 = null;
      }
      this.restoreStatus(_arg0);
      reply.writeNoException();
      return true;
    }
    case TRANSACTION_getSongId: {
      data.enforceInterface("com.pelvazo.lyricplayer.android.service.IPelvaZoMPD");
      int _result = this.getSongId();
      reply.writeNoException();
      reply.writeInt(_result);
      return true;
    }
    case TRANSACTION_getIds: {
      data.enforceInterface("com.pelvazo.lyricplayer.android.service.IPelvaZoMPD");
      int[] _result = this.getIds();
      reply.writeNoException();
      // writeIntArray writes the length and then each element, writing -1 for a null array.
      // createIntArray on the other side turns that back into null.
      reply.writeIntArray(_result);
      return true;
    }
    case TRANSACTION_setItemRange: {
      data.enforceInterface("com.pelvazo.lyricplayer.android.service.IPelvaZoMPD");
      int _arg0;
      _arg0 = data.readInt();
      int _arg1;
      _arg1 = data.readInt();
      this.setItemRange(_arg0, _arg1);
      reply.writeNoException();
      return true;
    }
    case TRANSACTION_setSingle: {
      data.enforceInterface("com.pelvazo.lyricplayer.android.service.IPelvaZoMPD");
      boolean _arg0;
      _arg0 = (0 != data.readInt());
      this.setSingle(_arg0);
      reply.writeNoException();
      return true;
    }
    case TRANSACTION_getSongAt: {
      data.enforceInterface("com.pelvazo.lyricplayer.android.service.IPelvaZoMPD");
      int _arg0;
      _arg0 = data.readInt();
      // The index argument and the int result both travel as single ints.
      int _result = this.getSongAt(_arg0);
      reply.writeNoException();
      reply.writeInt(_result);
      return true;
    }
    case TRANSACTION_isStreaming: {
      data.enforceInterface("com.pelvazo.lyricplayer.android.service.IPelvaZoMPD");
      boolean _result = this.isStreaming();
      reply.writeNoException();
      reply.writeInt(((_result) ? (1) : (0)));
      return true;
    }
    case TRANSACTION_setApiHost: {
      data.enforceInterface("com.pelvazo.lyricplayer.android.service.IPelvaZoMPD");
      String _arg0;
      _arg0 = data.readString();
      // setApiHost reads one string, which may be null.
      this.setApiHost(_arg0);
      reply.writeNoException();
      return true;
    }
    }
    // Codes not matched above fall through to Binder.onTransact. That handles the framework's own
    // codes and returns false for unknown ones, so the caller can tell the call was not handled.
    return super.onTransact(code, data, reply, flags);
  }

  /**
   * Transaction codes are positional from FIRST_CALL_TRANSACTION and must match the proxy exactly.
   * Inserting or reordering one shifts every later code, so new methods belong at the end. For
   * example, setApiHost is FIRST_CALL_TRANSACTION + 46, which is 47 since the base is 1.
   */
  static final int TRANSACTION_addToQueue = (IBinder.FIRST_CALL_TRANSACTION + 0);
  /**
   * These are compile-time constants used as case labels, so giving two methods the same offset
   * would not compile. A shifted offset still compiles, however, and breaks only the pairing with
   * the proxy.
   */
  static final int TRANSACTION_playSongs = (IBinder.FIRST_CALL_TRANSACTION + 1);
  static final int TRANSACTION_insertSongs = (IBinder.FIRST_CALL_TRANSACTION + 2);
  static final int TRANSACTION_moveIds = (IBinder.FIRST_CALL_TRANSACTION + 3);
  static final int TRANSACTION_insertSongsAt = (IBinder.FIRST_CALL_TRANSACTION + 4);
  static final int TRANSACTION_insertIds = (IBinder.FIRST_CALL_TRANSACTION + 5);
  static final int TRANSACTION_removeRange = (IBinder.FIRST_CALL_TRANSACTION + 6);
  static final int TRANSACTION_moveItem = (IBinder.FIRST_CALL_TRANSACTION + 7);
  static final int TRANSACTION_moveRange = (IBinder.FIRST_CALL_TRANSACTION + 8);
  static final int TRANSACTION_moveSong = (IBinder.FIRST_CALL_TRANSACTION + 9);
  static final int TRANSACTION_playAt = (IBinder.FIRST_CALL_TRANSACTION + 10);
  static final int TRANSACTION_removeIds = (IBinder.FIRST_CALL_TRANSACTION + 11);
  static final int TRANSACTION_removeAt = (IBinder.FIRST_CALL_TRANSACTION + 12);
  static final int TRANSACTION_getQueueInfo = (IBinder.FIRST_CALL_TRANSACTION + 13);
  static final int TRANSACTION_playNext = (IBinder.FIRST_CALL_TRANSACTION + 14);
  static final int TRANSACTION_playPrevious = (IBinder.FIRST_CALL_TRANSACTION + 15);
  static final int TRANSACTION_pause = (IBinder.FIRST_CALL_TRANSACTION + 16);
  static final int TRANSACTION_seekTo = (IBinder.FIRST_CALL_TRANSACTION + 17);
  static final int TRANSACTION_clearQueue = (IBinder.FIRST_CALL_TRANSACTION + 18);
  static final int TRANSACTION_refresh = (IBinder.FIRST_CALL_TRANSACTION + 19);
  static final int TRANSACTION_stop = (IBinder.FIRST_CALL_TRANSACTION + 20);
  static final int TRANSACTION_setRepeatMode = (IBinder.FIRST_CALL_TRANSACTION + 21);
  static final int TRANSACTION_setShuffle = (IBinder.FIRST_CALL_TRANSACTION + 22);
  static final int TRANSACTION_getRepeatMode = (IBinder.FIRST_CALL_TRANSACTION + 23);
  static final int TRANSACTION_isPlaying = (IBinder.FIRST_CALL_TRANSACTION + 24);
  static final int TRANSACTION_getStatus = (IBinder.FIRST_CALL_TRANSACTION + 25);
  static final int TRANSACTION_registerListener = (IBinder.FIRST_CALL_TRANSACTION + 26);
  static final int TRANSACTION_unregisterListener = (IBinder.FIRST_CALL_TRANSACTION + 27);
  static final int TRANSACTION_getCurrentIndex = (IBinder.FIRST_CALL_TRANSACTION + 28);
  static final int TRANSACTION_getQueueSize = (IBinder.FIRST_CALL_TRANSACTION + 29);
  static final int TRANSACTION_getPlayTime = (IBinder.FIRST_CALL_TRANSACTION + 30);
  static final int TRANSACTION_playStation = (IBinder.FIRST_CALL_TRANSACTION + 31);
  static final int TRANSACTION_startRadio = (IBinder.FIRST_CALL_TRANSACTION + 32);
  static final int TRANSACTION_reloadQueue = (IBinder.FIRST_CALL_TRANSACTION + 33);
  static final int TRANSACTION_updateSongInfo = (IBinder.FIRST_CALL_TRANSACTION + 34);
  static final int TRANSACTION_isRandom = (IBinder.FIRST_CALL_TRANSACTION + 35);
  static final int TRANSACTION_setRepeat = (IBinder.FIRST_CALL_TRANSACTION + 36);
  static final int TRANSACTION_getPlaylistName = (IBinder.FIRST_CALL_TRANSACTION + 37);
  static final int TRANSACTION_setPlaylistName = (IBinder.FIRST_CALL_TRANSACTION + 38);
  static final int TRANSACTION_restoreStatus = (IBinder.FIRST_CALL_TRANSACTION + 39);
  static final int TRANSACTION_getSongId = (IBinder.FIRST_CALL_TRANSACTION + 40);
  static final int TRANSACTION_getIds = (IBinder.FIRST_CALL_TRANSACTION + 41);
  static final int TRANSACTION_setItemRange = (IBinder.FIRST_CALL_TRANSACTION + 42);
  static final int TRANSACTION_setSingle = (IBinder.FIRST_CALL_TRANSACTION + 43);
  static final int TRANSACTION_getSongAt = (IBinder.FIRST_CALL_TRANSACTION + 44);
  static final int TRANSACTION_isStreaming = (IBinder.FIRST_CALL_TRANSACTION + 45);
  /**
   * setApiHost holds the highest offset, so the next new method would take FIRST_CALL_TRANSACTION
   * + 47.
   */
  static final int TRANSACTION_setApiHost = (IBinder.FIRST_CALL_TRANSACTION + 46);
}
