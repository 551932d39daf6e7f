package game8;

public interface UserEventListener {
}
