package game8;

public class ActionHandler extends BaseHandler {
}
