package app.strings;

public class Sprite3 {
    public int baseHeight;
    public int baseWidth;
    public ItemDefinition config;
    public Item3 def;
    public long flashDuration;
    public long flashStart;
    public boolean flashing;
    public GradeInfo info;
}
