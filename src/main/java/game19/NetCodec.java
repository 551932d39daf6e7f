package game19;

/**
 * The commands the game screen sends. Their opcodes were stripped with the packet tables, and no
 * sender in PacketSender is known to match them, so these build no packet.
 */
public class NetCodec {
    private static NetCodec instance;

    public static NetCodec getInstance() {
        if (instance == null) {
            instance = new NetCodec();
        }
        return instance;
    }

    public void acceptItem(int a0) {
    }

    public void acceptPlayer(int a0) {
    }

    public void declineItem(int a0) {
    }

    public void declinePlayer(int a0) {
    }

    public void deletePosts(Post[] a0) {
    }

    public void findName(String a0) {
    }

    public void requestItem(int a0) {
    }

    public void requestItemInfo(int a0) {
    }

    public void sendAmount(int a0) {
    }

    public void sendCode(int a0) {
    }

    public void sendGold(int a0) {
    }

    public void sendIdPair(int a0, int a1) {
    }

    public void sendItemCount(int a0, int a1) {
    }

    public void sendName(String a0) {
    }



    public void sendNumberCode(int a0) {
    }

    public void sendOption(int a0) {
    }

    public void sendPlayerRequest(int a0) {
    }

    public void sendPosts(Post[] a0) {
    }

    public void sendRefresh() {
    }

    public void sendReply(int a0) {
    }

    public void sendSignal() {
    }

    public void sendText(String a0) {
    }

    public void sendType(int a0) {
    }

    public void useItem(short a0) {
    }


    public void sendItemNote(short a0, String a1) {
    }

    public void sendItemText(short a0, String a1) {
    }




}
