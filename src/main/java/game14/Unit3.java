/*
 * Plain record holding a label, cost, weight, rank and Unit2 stats.
 */
package game14;

public final class Unit3
{
    public String label;
    public int cost;
    public Unit2 stats;
    public int weight;
    public int rank;
    
    public Unit3() {
        // label starts as an empty string rather than null.
        this.label = "";
    }
}
