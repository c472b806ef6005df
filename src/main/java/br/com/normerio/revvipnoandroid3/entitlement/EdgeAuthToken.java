package br.com.normerio.revvipnoandroid3.entitlement;

import java.io.Serializable;

/**
 * The token the delivery service's edge takes for an entity's files: had at timestamp (this
 * device's clock, ms), valid for duration ms, for the paths its scope names.
 */
public class EdgeAuthToken implements Serializable
{
    private static final long serialVersionUID = 1L;

    public final String token;
    public final long timestamp;
    public final long duration;
    public final String scope;

    public EdgeAuthToken(String token, long timestamp, long duration, String scope)
    {
        this.token = token;
        this.timestamp = timestamp;
        this.duration = duration;
        this.scope = scope;
    }

    public boolean isExpired()
    {
        return timestamp + duration <= System.currentTimeMillis();
    }
}
