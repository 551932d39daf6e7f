package game8;

public class AutoTracker extends BaseHandler {
}
