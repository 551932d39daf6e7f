package game10;

public class FormRefresher {
// GEN-BEGIN
    public static void refresh() {
        WordListScreen.getInstance().refreshList();
    }
// GEN-END
}
