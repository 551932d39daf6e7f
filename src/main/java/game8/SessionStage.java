package game8;

public class SessionStage {
    public SessionStage(int p0) {
    }
    public SessionStage() {
    }
}
