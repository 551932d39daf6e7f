package game16;

public interface ValueListener {
    void onValue(int r, Object v);
}
