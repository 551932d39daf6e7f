package game13;

public class ItemListForm {
// GEN-BEGIN
    private static ItemListForm instance0;
    public static ItemListForm getInstance() {
        if (instance0 == null) {
            instance0 = new ItemListForm();
        }
        return instance0;
    }
// GEN-END
}
