package game14;

public class Command {
}
