package game5;

public class SkillScreen extends ScreenForm {
    // ---- members its callers use (generated; see report)
    public SkillScreen() {
    }
}
