package game5;

/** The hunting task the command menu starts (Settings.startTask); its steps are BaseTask's. */
public class HuntTask extends BaseTask {
}
