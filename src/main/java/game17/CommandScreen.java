package game17;

public class CommandScreen {
}
