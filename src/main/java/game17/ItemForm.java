package game17;

public class ItemForm extends lib.Form {
    public ItemForm() {
        super("");
    }

}
