/*
 * Groups six boxed Long timing fields, each of which may be null.
 */
package app.parcel;

public final class TimingValues {
    public Long minAge;
    public Long maxAge;
    public Long timeoutMillis;
    public Long retryDelay;
    public Long lastSeen;
    public Long firstSeen;
}
