package game21;

/** The plain automatic task the command menu starts. */
public class BasicTask extends BotTask {
}
