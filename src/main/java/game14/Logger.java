package game14;

public class Logger {
}
