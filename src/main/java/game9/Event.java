package game9;
public interface Event {
}
