package game17;

public interface Event {
}
