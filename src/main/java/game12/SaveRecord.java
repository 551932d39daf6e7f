package game12;

/**
 * SaveRecord - 记录类
 * 保存两个字符串和一个整数
 */
public final class SaveRecord {
    public String name;
    public String value;
    public int score;
}
