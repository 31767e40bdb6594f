/*
 * Plain holder for a fix's latitude, longitude, accuracy and time, with no behaviour.
 */
package app.engine;

public final class LocationFix {
    public float latitude;
    public float longitude;
    public float accuracy;
    public long time;
}
