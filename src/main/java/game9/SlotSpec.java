/*
 * Mutable record of one slot; the constructor copies each argument into its field and widens the
 * byte kind to int.
 */
package game9;

public final class SlotSpec
{
    public int kind;
    public int cost;
    public int slot;
    public int span;
    public int rank;
    public String title;
    public String summary;

    public SlotSpec(byte kind, int span, int slot, String title, String summary, int cost, int rank)
    {
        this.span = span;
        this.slot = slot;
        this.kind = kind;
        this.title = title;
        this.summary = summary;
        this.cost = cost;
        this.rank = rank;
    }
    /**
     * The constructor never sets this field, so it stays 0 until assigned.
     */
    public int groupLimit;
}
