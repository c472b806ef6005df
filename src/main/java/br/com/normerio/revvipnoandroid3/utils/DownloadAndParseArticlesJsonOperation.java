package br.com.normerio.revvipnoandroid3.utils;

/**
 * Made by OperationFactory for the download and parse of a publication's articles.json. Nothing
 * in the app asks it for more than itself yet, so it holds no work.
 */
public class DownloadAndParseArticlesJsonOperation
{
}
