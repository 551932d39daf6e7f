package game5;

public class ConsoleScreen {
}
