package game16;

public interface ValueListener {
    void onValue(int r, Object v);
    // gen-begin
    public void onAction(int p0, Object p1) {}
    // gen-end
}
