// Stand-in for the device's tun interface, named in robolectric.properties: establish() opens a
// temporary file as the interface, or gives null, as a device without one does, when tunAvailable is false.
package com.dalritec.stubs;

import android.net.VpnService;
import android.os.ParcelFileDescriptor;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.io.File;
import java.io.IOException;

@Implements(VpnService.Builder.class)
public class ShadowVpnServiceBuilder {
    public static boolean tunAvailable = true;

    @Implementation
    protected ParcelFileDescriptor establish() throws IOException {
        File tun = File.createTempFile("tun", null);
        tun.deleteOnExit();
        return tunAvailable ? ParcelFileDescriptor.open(tun, ParcelFileDescriptor.MODE_READ_WRITE) : null;
    }
}
