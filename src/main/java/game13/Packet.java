package game13;

public class Packet {
// GEN-BEGIN

// GEN-END
}
