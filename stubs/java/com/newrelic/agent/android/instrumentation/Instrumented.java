package com.newrelic.agent.android.instrumentation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Target;

/**
 * Stand-in for the New Relic agent's mark of a class its build plugin has instrumented (a
 * monitoring library that can't be had here).
 */
@Target(ElementType.TYPE)
public @interface Instrumented
{
}
