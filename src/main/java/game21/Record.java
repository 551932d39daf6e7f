/*
 * Plain mutable holder of a name, a text and a count, with no behaviour.
 */
package game21;

public final class Record
{
    public String name;
    public String text;
    public int count;
} /* Record */
