package br.com.normerio.revvipnoandroid3.pdf;

import android.content.Context;

import javax.inject.Inject;

public class MuPdfLibrary
{
    @Inject static Context _context;
}
