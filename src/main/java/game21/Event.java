package game21;

public interface Event {
}
