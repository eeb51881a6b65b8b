/*
 * Finds the Bluetooth headset service interface through reflection once the service binds, and
 * stores the results on the shared HeadsetButtonProcessor. On connection it takes the first nested
 * class of IBluetoothHeadset, calls its static asInterface on the binder to get a proxy, then
 * looks up the getState and getCurrentHeadset methods on that proxy. On disconnection only the
 * proxy field is cleared.
 */
package com.pelvazo.lyricplayer.android.receiver;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.pelvazo.common.AndroidUtils;

import java.lang.reflect.Method;

final class HeadsetServiceConnection implements ServiceConnection
{



    final HeadsetButtonProcessor hbp;

    HeadsetServiceConnection(HeadsetButtonProcessor hbp)
    {
        super();
        this.hbp = hbp;
    }

    @Override
    public final void onServiceConnected(ComponentName className, IBinder service)
    {
        try
        {
            Class<?> headsetClass = Class.forName("android.bluetooth.IBluetoothHeadset");
            // Takes the first nested class returned as the stub that holds asInterface.
            Class<?> stubClass = headsetClass.getDeclaredClasses()[0];

            Method asInterface = AndroidUtils.findMethodByName(stubClass, "asInterface");
            if (asInterface == null) return;
            asInterface.setAccessible(true);

            // asInterface is static, so invoke gets null as its receiver.
            hbp.headsetProxy = asInterface.invoke(null, service);
            if (hbp.headsetProxy == null) return;

            // Each early return below stops before later lookups, so hbp can be left with a proxy
            // but without connectMethod or getDeviceMethod.
            hbp.connectMethod = AndroidUtils.findMethodByName(hbp.headsetProxy.getClass(), "getState");
            if (hbp.connectMethod == null) return;

            hbp.getDeviceMethod = AndroidUtils.findMethodByName(hbp.headsetProxy.getClass(), "getCurrentHeadset");
            if (hbp.getDeviceMethod == null) return;
        }
        catch (Exception e)
        {
        }
    }

    @Override
    public final void onServiceDisconnected(ComponentName className)
    {
        // connectMethod and getDeviceMethod keep their last values; only the proxy is dropped.
        hbp.headsetProxy = null;
    }
}
