/*
 * Plain pair of a numeric code and a path template containing "#", which Choice fills in with its
 * value.
 */
package game17;

public final class Source {

    public int code;
    public String path;
}
