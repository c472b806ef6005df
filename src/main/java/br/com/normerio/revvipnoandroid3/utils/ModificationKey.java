package br.com.normerio.revvipnoandroid3.utils;

/**
 * The token that a state-changing operation hands to the model objects it changes. An owner
 * accepts a change only with the key of one of its running state-changing operations.
 */
public final class ModificationKey
{
}
