package game19;

/**
 * 存放三个整型坐标的点。
 */
public final class Point3
{

	/** X 轴坐标。 */
	public int x;

	/** Y 轴坐标。 */
	public int y;

	/** Z 轴坐标。 */
	public int z;

	/**
	 * 创建一个三维点。
	 *
	 * @param xe 初始 X 坐标
	 * @param ye 初始 Y 坐标
	 * @param ze 初始 Z 坐标
	 * @param unused 未使用的第四个参数
	 */
	public Point3(int xe, int ye, int ze, int unused)
	{
		x = xe;
		y = ye;
		z = ze;
	}

	/**
	 * 创建一个简化的三维点（Z 坐标默认为 0）。
	 *
	 * @param xe 初始 X 坐标
	 * @param ye 初始 Y 坐标
	 */
	public Point3(int xe, int ye)
	{
		x = xe;
		y = ye;
	}
}
