package droom.daro.adapter.phonecall;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.telephony.TelephonyManager;

import java.util.Date;

/**
 * Turns PHONE_STATE broadcasts into incoming-call events: ringing starts an incoming call; idle
 * after ringing is a missed call; idle after an answered incoming call ends it. A receiver object
 * lives for one broadcast only, so the last state is kept in static fields.
 */
public abstract class PhoneCallReceiver extends BroadcastReceiver {
    static String lastState = TelephonyManager.EXTRA_STATE_IDLE;
    static boolean incoming;
    static Date callStart;
    static String savedNumber;

    @Override
    public void onReceive(Context context, Intent intent) {
        if (!TelephonyManager.ACTION_PHONE_STATE_CHANGED.equals(intent.getAction())) {
            return;
        }
        String state = intent.getStringExtra(TelephonyManager.EXTRA_STATE);
        String number = intent.getStringExtra(TelephonyManager.EXTRA_INCOMING_NUMBER);
        if (state == null || state.equals(lastState)) {
            return;
        }
        if (TelephonyManager.EXTRA_STATE_RINGING.equals(state)) {
            incoming = true;
            callStart = new Date();
            savedNumber = number;
            onIncomingCallStarted(context, number, callStart);
        } else if (TelephonyManager.EXTRA_STATE_OFFHOOK.equals(state)) {
            // Off hook straight from idle is an outgoing call.
            if (!TelephonyManager.EXTRA_STATE_RINGING.equals(lastState)) {
                incoming = false;
                callStart = new Date();
            }
        } else if (TelephonyManager.EXTRA_STATE_IDLE.equals(state)) {
            if (TelephonyManager.EXTRA_STATE_RINGING.equals(lastState)) {
                onMissedCall(context, savedNumber, callStart);
            } else if (incoming) {
                onIncomingCallEnded(context, savedNumber, callStart, new Date());
            }
            incoming = false;
        }
        lastState = state;
    }

    public abstract void onIncomingCallStarted(Context context, String number, Date start);

    public abstract void onIncomingCallEnded(Context context, String number, Date start, Date end);

    public abstract void onMissedCall(Context context, String number, Date missedCallTime);
}
