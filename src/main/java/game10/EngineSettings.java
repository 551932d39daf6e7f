package game10;

public class EngineSettings {
    public boolean sharedFlag;
}
