package game13;

public class BuffForm {
// GEN-BEGIN

// GEN-END
}
