package game13;

public class SkillPanel {
// GEN-BEGIN
    private static SkillPanel instance0;
    public static SkillPanel getInstance() {
        if (instance0 == null) {
            instance0 = new SkillPanel();
        }
        return instance0;
    }
    public void open() {
    }
// GEN-END
}
