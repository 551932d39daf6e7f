package game13;

public class ClanPanel {
// GEN-BEGIN
    private static ClanPanel instance0;
    public static ClanPanel getInstance() {
        if (instance0 == null) {
            instance0 = new ClanPanel();
        }
        return instance0;
    }
    public void open() {
    }
// GEN-END
}
