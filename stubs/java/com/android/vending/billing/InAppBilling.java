/*
 * Stand-in for the store's in-app billing service, which can't be had here. The store's titles and
 * prices can't be had either: it knows each product by its id alone. Every purchase answers unpaid.
 */
package com.android.vending.billing;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

public class InAppBilling
{
    /**
     * The products of those ids that the store sells: each of them, here.
     */
    public List<String> getProducts(List<String> productIds)
    {
        return new ArrayList<>(productIds);
    }

    /**
     * Buys the product from the activity; true once it is paid, which it never is here.
     */
    public boolean purchase(Activity activity, String productId)
    {
        return false;
    }
}
