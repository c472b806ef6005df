/*
 * Logs each install referrer broadcast under the acquisition tracking category, then hands the
 * context and intent to Analytics.processReferrer; nothing else is done with the intent.
 */
package br.com.normerio.revvipnoandroid3.analytics;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import br.com.normerio.revvipnoandroid3.debug.log.DpsLog;
import br.com.normerio.revvipnoandroid3.debug.log.DpsLogCategory;

import com.adobe.mobile.Analytics;

/**
 * Receiver for the install referrer broadcast; passes it on to Adobe Analytics.
 */
public class InstallReferrerReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		DpsLog.i(DpsLogCategory.ACQUISITION_TRACKING, "Install Referrer received.");
		Analytics.processReferrer(context, intent);
	}

}
