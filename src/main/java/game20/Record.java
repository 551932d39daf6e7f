/*
 * Holds an effect Piece with its rank, slot and cost, and a label that starts as an empty string
 * rather than null.
 */
package game20;

public final class Record {
    public Piece effect;
    public int rank;
    public int slot;
    public int cost;
    public String label = "";
}
