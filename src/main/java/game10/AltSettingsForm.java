package game10;

public class AltSettingsForm {
// GEN-BEGIN
    public static Displayable getInstance() { return null;
    }
// GEN-END
}
