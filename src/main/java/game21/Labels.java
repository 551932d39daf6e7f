/*
 * Holds one label, set to empty when the class loads and returned by getLabel.
 */
package game21;

public final class Labels
{
    private static String label;
    private static int guard;

    static
    {
        label = "";
    }

    public static String getLabel()
    {
        if (guard != guard)
        {
        }

        return label;
    }
} /* Labels */
