package game8;

/** An automatic task the debug menu starts, for one stage or for all of them. */
public class SessionStage extends BaseHandler {
    public final int stage;

    public SessionStage(int stage) {
        this.stage = stage;
    }

    public SessionStage() {
        this(0);
    }
}
