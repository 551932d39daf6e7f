package game14;

public class Launcher {
}
