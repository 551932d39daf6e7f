package game13;

public class Attachment {
// GEN-BEGIN

// GEN-END
}
