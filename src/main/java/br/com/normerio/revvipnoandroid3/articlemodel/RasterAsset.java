package br.com.normerio.revvipnoandroid3.articlemodel;

/**
 * A page that is an image file (PNG, JPEG...).
 */
public class RasterAsset extends Asset
{
}
