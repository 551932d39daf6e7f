/*
 * Mutable record holding a badge, coin and life counts, a text label and a rank number.
 */
package game3;

public final class Account {
    public Unit2 badge;
    public int coins;
    public int lives;
    public String label = "";
    public int rank;
}
