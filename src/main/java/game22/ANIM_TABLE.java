package game22;

public class ANIM_TABLE {
}
