package game3;

public interface Event {
}
