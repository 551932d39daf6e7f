package game17;

public class ConsoleForm {
}
