package br.com.normerio.revvipnoandroid3.articlemodel.parser;

import br.com.normerio.revvipnoandroid3.articlemodel.Asset;

import java.io.File;
import java.io.IOException;
import java.util.List;

import javax.inject.Inject;
import javax.inject.Singleton;

/**
 * Reads the folio.xml of an article in the legacy folio format into the article's pages. Its
 * format is the article XML's (see {@link ArticleXmlReader}) under a {@code <folio>} root element.
 */
@Singleton
public class FolioXmlReader
{
    @Inject
    public FolioXmlReader()
    {
    }

    public List<Asset> readFolioXml(File file) throws IOException
    {
        return ArticleXmlReader.readPages(file, "folio");
    }
}
