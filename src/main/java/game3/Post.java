package game3;

public class Post {
    public boolean flagged;  // TargetTask.java:36
    public int slot;  // TargetTask.java:176
    public int template;  // TargetTask.java:223
    public boolean isTemplateGroupA() { return false; }  // GlyphPlacement.java:22
    public boolean isTemplateGroupB() { return false; }  // GlyphPlacement.java:19
    public boolean isTemplateOne() { return false; }  // GlyphPlacement.java:25
    public boolean group;  // RefreshTask.java:40
    public int level;  // GlyphPlacement.java:20
}
