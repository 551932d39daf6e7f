/*
 * Plain data holder for a title, author and version number.
 */
package game9;

public final class Meta {

    public String title;
    public String author;

    public int version;
}
