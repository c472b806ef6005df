package br.com.normerio.revvipnoandroid3.analytics.metrics;

public class ReferralMetrics
{
}
