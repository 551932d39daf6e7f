package game6;

public class SoftKeyDialog extends Widget {

}
