package game17;

public class Listener {
}
