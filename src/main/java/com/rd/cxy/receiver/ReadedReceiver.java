/*
 * Broadcast receiver whose onReceive ignores every incoming intent and does nothing.
 */
package com.rd.cxy.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class ReadedReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
    }
}
