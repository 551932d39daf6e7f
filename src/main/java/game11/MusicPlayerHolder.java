package game11;

public class MusicPlayerHolder {
    public static void updateTicker() {
        
    }
}
