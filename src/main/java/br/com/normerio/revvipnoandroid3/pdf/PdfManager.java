package br.com.normerio.revvipnoandroid3.pdf;

import javax.inject.Inject;
import javax.inject.Singleton;

/**
 * Holds the app's one PDF library, so that every renderer shares the documents it keeps open.
 */
@Singleton
public class PdfManager
{
    private final PdfLibrary _pdfLibrary = new MuPdfLibrary();

    @Inject
    public PdfManager()
    {
    }

    public PdfLibrary getPdfLibrary()
    {
        return _pdfLibrary;
    }
}
