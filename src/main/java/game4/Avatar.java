package game4;

public class Avatar extends GameTask {
    public int app;
    public int clock;
    public String deaths;
    public int defaultFrame;
    public int extraInfo;
    public String kills;
    public int pixelTable;
    public String rank;

    public int moveToMap(int a0, int a1, int a2, int a3) {
        return 0;
    }

    protected void update() {
    }
}
