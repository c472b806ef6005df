package br.com.normerio.revvipnoandroid3.model;

/**
 * One tile of a fixed-layout article's page, as its renderer loads it.
 */
public class Tile
{
}
