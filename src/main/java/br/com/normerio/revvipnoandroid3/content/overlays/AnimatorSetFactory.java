package br.com.normerio.revvipnoandroid3.content.overlays;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.view.View;

/**
 * Makes the animations of overlays.
 */
public class AnimatorSetFactory
{
    private static final long FADE_DURATION = 200;

    /**
     * Fades the view in (it shows as the fade starts) or out (it is gone once the fade ends).
     */
    public AnimatorSet createFade(final View view, final boolean in)
    {
        AnimatorSet fade = new AnimatorSet();
        fade.play(ObjectAnimator.ofFloat(view, View.ALPHA, in ? 0f : 1f, in ? 1f : 0f));
        fade.setDuration(FADE_DURATION);
        fade.addListener(new AnimatorListenerAdapter()
        {
            @Override
            public void onAnimationStart(Animator animation)
            {
                view.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animator animation)
            {
                view.setVisibility(in ? View.VISIBLE : View.GONE);
            }
        });
        return fade;
    }
}
