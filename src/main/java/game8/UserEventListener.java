package game8;

public interface UserEventListener {
    void handleUserEvent(int eventCode, Object data);
}
