// Stand-in for the Getui (个推) SDK's com.igexin.sdk.PushService: the app subclasses it and declares
// the subclass in the manifest; the stand-in keeps no connection of its own.
package com.igexin.sdk;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class PushService extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
