/*
 * Support Fragment with no view of its own. It reports its start and stop to New Relic's
 * ApplicationStateMonitor and keeps the Trace handed to it through TraceFieldInterface.
 */
package br.com.normerio.revvipnoandroid3.placeholder;

import android.support.v4.app.Fragment;

import com.newrelic.agent.android.api.v2.TraceFieldInterface;
import com.newrelic.agent.android.background.ApplicationStateMonitor;
import com.newrelic.agent.android.instrumentation.Instrumented;
import com.newrelic.agent.android.tracing.Trace;

@Instrumented
public class SdcardBrowserFragment extends Fragment implements TraceFieldInterface {

	public Trace _nr_trace;

	@Override
	public void _nr_setTrace(Trace trace) {
		_nr_trace = trace;
	}

	@Override
	public void onStart() {
		super.onStart();
		// Runs after super.onStart and is mirrored by activityStopped in onStop, so the two calls
		// stay paired.
		ApplicationStateMonitor.getInstance().activityStarted();
	}

	@Override
	public void onStop() {
		super.onStop();
		ApplicationStateMonitor.getInstance().activityStopped();
	}

}
