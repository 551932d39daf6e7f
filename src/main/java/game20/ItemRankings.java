package game20;

/** An appearance's rank, kept by appearance id (its decimal text) in resistanceMap. */
public class ItemRankings {
    public static SynchronizedMap resistanceMap = new SynchronizedMap();
    public int rank;
}
