package game8;

public class SessionStage extends BaseHandler {
    public SessionStage(int p0) {
    }
    public SessionStage() {
    }
}
