package game20;

public final class SpriteDef {
    public int firstPartIndex;
    public int secondPartIndex;
    public int thirdPartIndex;
    public int kind;
    public String[][] table;
    public String text;
}
