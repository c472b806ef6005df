/*
 * Maps a model entity to the versioned JSON media type string for its kind, choosing by the
 * entity's runtime class. The class is a singleton with an injectable no-argument constructor. The
 * strings live in static fields, so every instance sees the same values.
 */
package br.com.normerio.revvipnoandroid3.operation;

import br.com.normerio.revvipnoandroid3.debug.log.DpsLog;
import br.com.normerio.revvipnoandroid3.debug.log.DpsLogCategory;
import br.com.normerio.revvipnoandroid3.model.Article;
import br.com.normerio.revvipnoandroid3.model.Banner;
import br.com.normerio.revvipnoandroid3.model.CardTemplate;
import br.com.normerio.revvipnoandroid3.model.Collection;
import br.com.normerio.revvipnoandroid3.model.DynamicBanner;
import br.com.normerio.revvipnoandroid3.model.Entity;
import br.com.normerio.revvipnoandroid3.model.Layout;
import br.com.normerio.revvipnoandroid3.model.Publication;

import javax.inject.Inject;
import javax.inject.Singleton;

@Singleton public class VersionedEntityMimeTypes {

    /**
     * Each string pairs a media type with a version parameter. VIEW_ELEMENTS, PRODUCT_IDS and
     * SEARCH_ELEMENTS are not returned by getMimeType.
     */
    public static String PUBLICATION = "application/vnd.adobe.publication+json; version=1";
    public static String VIEW = "application/vnd.adobe.view+json; version=2";
    public static String VIEW_ELEMENTS = "application/vnd.adobe.viewelements+json; version=2";
    public static String LAYOUT = "application/vnd.adobe.layout+json; version=1";
    public static String ARTICLE = "application/vnd.adobe.article+json; version=2";
    public static String PRODUCT_IDS = "application/vnd.adobe.productids+json; version=1";
    public static String BANNER = "application/vnd.adobe.banner+json; version=1";
    public static String DYNAMIC_BANNER = "application/vnd.adobe.dynamicbanner+json; version=1";
    public static String CARD_TEMPLATE = "application/vnd.adobe.cardtemplate+json; version=1";
    public static String SEARCH = "application/vnd.adobe.search+json; version=2";
    public static String SEARCH_ELEMENTS = "application/vnd.adobe.searchelements+json; version=2";


    @Inject public VersionedEntityMimeTypes() {}

    /**
     * Returns null when the entity matches no branch, a null entity included, after logging an
     * error that names the class, or null.
     */
    public String getMimeType(Entity entity) {
        String mimetype = null;

        // The instanceof checks run in order and the first match wins, so if one model class
        // extends another, the earlier branch decides the result.
        if (entity instanceof Publication) {
            mimetype = PUBLICATION;
        } else if (entity instanceof Collection) {
            // A collection that reports isSearch yields SEARCH, and any other collection yields
            // VIEW, so both kinds share one branch.
            if (((Collection) entity).isSearch()) {
                mimetype = SEARCH;
            } else {
                mimetype = VIEW;
            }
        } else if (entity instanceof Layout) {
            mimetype = LAYOUT;
        } else if (entity instanceof Article) {
            mimetype = ARTICLE;
        } else if (entity instanceof Banner) {
            mimetype = BANNER;
        } else if (entity instanceof DynamicBanner) {
            mimetype = DYNAMIC_BANNER;
        } else if (entity instanceof CardTemplate) {
            mimetype = CARD_TEMPLATE;
        } else {
            // The null check keeps the log call from dereferencing a null entity; mimetype stays
            // null and is returned below.
            DpsLog.e(DpsLogCategory.MODEL, "Entity mimetype not found: %s", entity == null ? null : entity.getClass().getSimpleName());
        }

        return mimetype;
    }
}
