package br.com.normerio.revvipnoandroid3.model;

public abstract class DynamicContent<T extends DynamicContent<T>> extends ContentElement<T>
{
}
