package com.newrelic.agent.android.api.v2;

import com.newrelic.agent.android.tracing.Trace;

/**
 * Stand-in for the New Relic agent's hook (a monitoring library that can't be had here) through
 * which the agent hands an instrumented class its trace.
 */
public interface TraceFieldInterface
{
    void _nr_setTrace(Trace trace);
}
