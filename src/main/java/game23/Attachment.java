package game23;

public class Attachment {
// GEN-BEGIN

// GEN-END
}
