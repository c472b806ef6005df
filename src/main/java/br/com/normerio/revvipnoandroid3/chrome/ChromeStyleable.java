package br.com.normerio.revvipnoandroid3.chrome;

import br.com.normerio.revvipnoandroid3.utils.FontUtils;

/**
 * A view or settings row that styles itself with the chrome it is registered for.
 */
public interface ChromeStyleable
{
    void setCustomStyle(ChromeStyleDescriptor style, FontUtils fontUtils);
}
