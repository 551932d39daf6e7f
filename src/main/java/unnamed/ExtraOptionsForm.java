package unnamed;

public class ExtraOptionsForm {
}
