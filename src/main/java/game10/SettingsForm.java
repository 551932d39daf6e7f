package game10;

public class SettingsForm {
// GEN-BEGIN
    public static Displayable getInstance() { return null;
    }
// GEN-END
}
