package br.com.normerio.revvipnoandroid3.preflightview;

import br.com.normerio.revvipnoandroid3.utils.DpsActivity;

public class PreflightLoginActivity extends DpsActivity
{
}
