package cn.telrinex.coach.map;

/**
 * A bus station of a city's database with its map coordinates (x longitude, y latitude).
 */
public class Station {
	private String zhan;
	/**
	 * Plain degrees; MapViewActivity turns them into microdegree map points.
	 */
	private double xzhanbd;
	private double yzhanbd;

	public String getZhan() {
		return zhan;
	}

	public void setZhan(String zhan) {
		this.zhan = zhan;
	}

	public double getXzhanbd() {
		return xzhanbd;
	}

	public void setXzhanbd(double xzhanbd) {
		this.xzhanbd = xzhanbd;
	}

	public double getYzhanbd() {
		return yzhanbd;
	}

	public void setYzhanbd(double yzhanbd) {
		this.yzhanbd = yzhanbd;
	}
}
