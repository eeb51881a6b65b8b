/*
 * Keeps the shared connected flag of a HeadsetButtonProcessor in step with the Bluetooth headset
 * profile. When the profile proxy connects, the flag is set from the proxy's list of connected
 * devices; when the proxy disconnects, the flag is cleared. Callbacks for any other profile id
 * leave the flag as it was.
 */
package com.pelvazo.lyricplayer.android.receiver;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothHeadset;
import android.bluetooth.BluetoothProfile;

import java.util.List;

final class HeadsetProfileListener implements BluetoothProfile.ServiceListener
{

    final HeadsetButtonProcessor hbp;

    HeadsetProfileListener(HeadsetButtonProcessor headsetButtonProcessor)
    {
        hbp = headsetButtonProcessor;
    }

    @Override
    public final void onServiceConnected(int p, BluetoothProfile proxy)
    {
        if (p == BluetoothHeadset.HEADSET)
        {
            // The cast relies on the HEADSET check above, since the proxy handed over for that
            // profile is a BluetoothHeadset.
            BluetoothHeadset headset = (BluetoothHeadset) proxy;
            List<BluetoothDevice> devices = headset.getConnectedDevices();
            // One or more connected devices sets the flag to true; an empty list sets it to false.
            hbp.connected = (devices.size() > 0);
        }
        new StringBuilder("HeadsetButtonProcessor::HeadsetButtonProcessor::onServiceConnected[bpl]: p=").append(p).append(" bth=").append(hbp.connected);
    }

    @Override
    public final void onServiceDisconnected(int p)
    {
        if (p == BluetoothHeadset.HEADSET)
        {
            hbp.connected = false;
        }
        new StringBuilder("HeadsetButtonProcessor::HeadsetButtonProcessor::onServiceDisconnected[bpl]: p=").append(p).append(" bth=").append(hbp.connected);
    }
}
