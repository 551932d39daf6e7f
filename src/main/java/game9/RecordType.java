/*
 * Plain data holder; LevelLabel reads kind, name and extra from it.
 */
package game9;

public final class RecordType
{
    public int kind;
    public String name;
    public int extra;
    public int category;
}
