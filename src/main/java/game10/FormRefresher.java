package game10;

public class FormRefresher {
    public static void refresh() {
        WordListScreen.getInstance().refreshList();
    }
}
