package game22;

public class ActiveSettings {
    public boolean enabledFlag;
}
