/*
 * Builds a new OverScroller for the given context on each call, while injection hands out one
 * shared factory because the class is marked @Singleton.
 */
package br.com.normerio.revvipnoandroid3.utils.factories;

import android.content.Context;
import android.widget.OverScroller;

import javax.inject.Inject;
import javax.inject.Singleton;

@Singleton
public class ScrollerFactory {

    @Inject
    public ScrollerFactory() { }

    public OverScroller createOverScroller(Context applicationContext) {
        return new OverScroller(applicationContext);
    }

}
