/*
 * Holds only a statically injected PreferencesService; it has no methods.
 */
package br.com.normerio.revvipnoandroid3.proofing;

import br.com.normerio.revvipnoandroid3.utils.PreferencesService;

import javax.inject.Inject;

public class ProofingService
{
    @Inject static PreferencesService _preferencesService;
}
