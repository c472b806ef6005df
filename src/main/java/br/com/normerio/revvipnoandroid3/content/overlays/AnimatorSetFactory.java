package br.com.normerio.revvipnoandroid3.content.overlays;

public class AnimatorSetFactory
{
}
