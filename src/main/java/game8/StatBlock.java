/*
 * Plain record of one stat entry; the constructor copies kind, score, rank, two labels and a level
 * range without checks.
 */
package game8;

public final class StatBlock {

    public int kind;

    public int score;
    public int rank;

    public String firstLabel;
    public String secondLabel;

    public int minLevel;
    public int maxLevel;

    public StatBlock(
            byte kind,
            int score,
            int rank,
            String first,
            String second,
            int min,
            int max) {

        this.score = score;
        this.rank = rank;
        this.kind = kind;

        firstLabel = first;
        secondLabel = second;

        minLevel = min;
        maxLevel = max;
    }
    /**
     * The constructor does not set this field, so it stays 0 until assigned.
     */
    public int clan;
}
