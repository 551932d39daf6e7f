package game5;

public class SkillScreen extends lib.Form {
    // ---- members its callers use (generated; see report)
    public SkillScreen() { super(""); }
}
