package game10;

/** The recall home: the panel is asked for, then each board
 * character of the recall's id is asked for its option, a wait after each. */
public class HomeTeleport {
    /** Hidden numbers. */
    private static int[] constants;

    public static void start() {
        Board.showMessage(constants[5], constants[0], constants[0]);
        WaitGate.pause();
        for (int i = constants[0]; i < Board.objects.size(); i++) {
            Object o = Board.objects.elementAt(i);
            if (o instanceof Sprite2 && ((Sprite2) o).info.id == constants[6]) {
                SpriteInfo2 info = ((Sprite2) o).info;
                GameSender.getInstance().sendThreeBytesE(info.iD, info.kind, constants[1]);
                WaitGate.pause();
                Board.getSharedPool().flush();
            }
        }
    }
}
