package game13;

public class PlayerListForm {
// GEN-BEGIN

// GEN-END
}
