package game10;

public class EngineSettings {
// GEN-BEGIN
    public boolean sharedFlag;
// GEN-END
}
