/*
 * Plain data holder pairing a path string with an integer revision number.
 */
package game9;

public final class Asset {

    public String path;

    public int revision;
}
