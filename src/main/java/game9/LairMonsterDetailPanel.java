package game9;
public class LairMonsterDetailPanel {
    public static int frameTime;
}
