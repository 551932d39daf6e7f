package game11;

public class MusicPlayerHolder {
    // Each frame of the entry list: the launch account's first entry is launched.
    public static void updateTicker() {
        LaunchConfig.selectFirstEntry();
    }
}
