package game22;

public class ProfileEditor {
    public static ProfileEditor getInstance() { return null; }
    public void show() {}
}
