package game20;

public final class SpriteDef {
    public int firstPartIndex;
    public int secondPartIndex;
    public int thirdPartIndex;
    public int kind;
    public String[][] table;
    public String text;

    public int id;
    public int playerId;
    public int iconKind;
    public int maxTargets;
    public int offsetX;
    public long startTime;
    public long duration;
    public boolean blinking;

    public PageSpec level;
    public PageSpec level2;
}
