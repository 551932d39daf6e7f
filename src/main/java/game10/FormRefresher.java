package game10;

public class FormRefresher {
// GEN-BEGIN
    public static void refresh() {
    }
// GEN-END
}
