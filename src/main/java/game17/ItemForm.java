package game17;

public class ItemForm {
}
