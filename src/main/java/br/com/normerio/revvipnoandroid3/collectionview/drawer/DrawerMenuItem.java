/*
 * Drawer list entry: a kind from ItemType plus an optional payload of any type, both fixed at
 * construction.
 */
package br.com.normerio.revvipnoandroid3.collectionview.drawer;

public class DrawerMenuItem {
    public enum ItemType {
        BRANDING_IMAGE,
        COLLECTION_ELEMENT,
        SIGN_IN,
        SETTINGS,
        MY_PROJECTS, DIVIDER, TEST_ACTIVITY
    }

    public final ItemType type;
    public final Object extra;

    public DrawerMenuItem(ItemType type, Object extra) {
        this.type = type;
        this.extra = extra;
    }

    public DrawerMenuItem(ItemType type) {
        this.type = type;
        // Items built without a payload carry null.
        this.extra = null;
    }
}
