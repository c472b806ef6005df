package br.com.normerio.revvipnoandroid3.analytics;

import javax.inject.Inject;
import javax.inject.Singleton;

/**
 * The analytics events of articles. (They come with the articles' part of the app.)
 */
@Singleton
public class ArticleEvents
{
    @Inject
    public ArticleEvents()
    {
    }
}
