package game13;

public class MailForm {
// GEN-BEGIN

// GEN-END
}
