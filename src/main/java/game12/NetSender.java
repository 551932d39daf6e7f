package game12;

import java.util.Vector;

public class NetSender {
    private static NetSender instance;

    public static NetSender getInstance() {
        if (instance == null) {
            instance = new NetSender();
        }
        return instance;
    }

    public static NetSender get() {
        if (instance == null) {
            instance = new NetSender();
        }
        return instance;
    }

    public static NetSender channel() {
        if (instance == null) {
            instance = new NetSender();
        }
        return instance;
    }

    public static NetSender current() {
        if (instance == null) {
            instance = new NetSender();
        }
        return instance;
    }

    public static void reset() {
    }

    public static void sendForm(String p0, String p1, String p2) {
    }

    public static void sendQuery(String p0) {
    }

    public static void sendSelection(int p0) {
    }

    public static void requestImage(short p0) {
    }

    public static void sendAttack(SyncVector p0, SyncVector p1, int p2) {
    }

    public static void sendSelect(int p0) {
    }

    public static void send(String p0) {
    }

    public static void requestSprite(short p0) {
    }

    public static void sendSlot(byte p0, int p1, int p2) {
    }

    public static void send(int p0) {
    }

    public static void sendMount(int p0) {
    }

    public static void sendAttack(int p0) {
    }

    public static void submit(String p0, String p1, int p2) {
    }

    public static void useItem(int p0) {
    }

    public static void sendTarget(int p0) {
    }

    public static void sendMove(int p0) {
    }

    public static void sendStop() {
    }

    public static void selectSlot(String p0) {
    }

    public static void send(short p0, String p1) {
    }

    public static void select(int p0) {
    }

    public static void clear() {
    }

    public static void sendInteract(int p0, int p1, int p2) {
    }

    public static void sendLogin(String p0, String p1, String p2) {
    }

    public static void cancel(int p0) {
    }

    public static void sendAction(byte p0, int p1, int p2) {
    }

    public static void sendUse(int p0) {
    }

    public static void sendCommand(int p0, int p1, int p2) {
    }

    public static void flush() {
    }

    public static void claimItem(int p0) {
    }

    public static void sendPickup(byte p0, int p1, int p2, int p3) {
    }

    public static void sendUpdate(int p0, int p1, int p2) {
    }

    public static void pickup(int p0) {
    }

    public static void requestResource(byte p0, short p1) {
    }

    public static void sendTracks(int p0, Track[][] p1) {
    }

    public static void removeUnit(int p0) {
    }

    public static void selectUnit(int p0) {
    }

    public static void moveUnit(int p0, int p1) {
    }

    public static void notifyName(String p0) {
    }

    public static void sendSquad(int p0, Track[][] p1, boolean p2) {
    }

    public static void sendTimed(int p0, int p1, int p2) {
    }

    public static void sendCommand(byte p0, int p1) {
    }

    public static void sendRequest(int p0) {
    }

    public static void sendTracks(int p0, int p1) {
    }

    public static void confirm() {
    }

    public static void leaveParty() {
    }

    public static void sendChat(String p0) {
    }

    public static void selectSkill(int p0) {
    }

    public static void castSelected() {
    }

    public static void attack(SyncVector p0, SyncVector p1, int p2) {
    }

    public static void submit() {
    }

    public static void send(String p0, int p1, int p2) {
    }

    public static void sendGroup(Track p0, Track[] p1) {
    }

    public static void send(SyncVector p0, SyncVector p1, int p2) {
    }

    public static void dispatch(Vector p0, Vector p1, int p2) {
    }

    public static void dispatch(int p0, Vector p1) {
    }

    public static void sendTargets(Vector p0, Vector p1, int p2) {
    }

    public static void sendEvent(int p0, int p1, int p2) {
    }

    public static void sendTo(String p0, int p1) {
    }
}
