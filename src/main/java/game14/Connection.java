package game14;

public class Connection {
}
