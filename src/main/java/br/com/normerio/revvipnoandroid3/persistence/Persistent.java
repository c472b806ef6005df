/*
 * Model objects that the object cache post-constructs and that save themselves.
 */
package br.com.normerio.revvipnoandroid3.persistence;

import java.sql.SQLException;

public interface Persistent
{
    void postConstruct();

    boolean shouldPostConstruct();

    void persist() throws SQLException;
}
