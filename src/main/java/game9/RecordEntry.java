/*
 * Plain data holder; label starts empty, other fields take Java defaults.
 */
package game9;

public final class RecordEntry
{
    public int height;
    public int count;
    public String label = "";
    public Message link;
    public int index;
}
