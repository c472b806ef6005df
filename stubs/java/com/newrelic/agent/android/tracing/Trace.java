package com.newrelic.agent.android.tracing;

/**
 * Stand-in for the New Relic agent's trace of a method call (a monitoring library that can't be had
 * here). Nothing is measured, so it holds nothing.
 */
public class Trace
{
}
