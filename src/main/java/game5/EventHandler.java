package game5;

public interface EventHandler {
}
