package game19;

public class ExtraScreen {
}
