package game8;

/** The task that follows a target on its own. */
public class AutoTracker extends BaseHandler {
}
