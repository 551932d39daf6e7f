package game8;

/** The automatic task the debug menu starts by default. */
public class ActionHandler extends BaseHandler {
}
