package unnamed;

public class HiddenForm {
}
