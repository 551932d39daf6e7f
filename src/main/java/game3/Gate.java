package game3;

public class Gate {
    public static void update() { }  // SettingsForm3.java:287
}
