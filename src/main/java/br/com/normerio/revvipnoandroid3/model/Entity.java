package br.com.normerio.revvipnoandroid3.model;

public abstract class Entity<T extends Entity<T>>
{
}
