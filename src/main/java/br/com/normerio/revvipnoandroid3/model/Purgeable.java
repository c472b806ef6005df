package br.com.normerio.revvipnoandroid3.model;

import br.com.normerio.revvipnoandroid3.operation.OperationOwner;

/**
 * Content that keeps files on disk, which the purge may delete while nothing uses them.
 */
public interface Purgeable extends OperationOwner
{
}
