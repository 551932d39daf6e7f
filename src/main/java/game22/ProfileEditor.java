package game22;

public class ProfileEditor {
    public static ProfileEditor getInstance() {
        if (instance == null) {
            instance = new ProfileEditor();
        }
        return instance;
    }
    public void show() {}
    private static ProfileEditor instance;
}
