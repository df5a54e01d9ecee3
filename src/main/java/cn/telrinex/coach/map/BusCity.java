package cn.telrinex.coach.map;

/**
 * One city of the bundled city table; hasDB tells whether its bus database folder is present.
 */
public class BusCity {
	/**
	 * Only eCity has a getter; the other fields can be set but not read back here.
	 */
	private String city;
	private String eCity;
	private String kind;
	private boolean hasDB;

	public void setCity(String city) {
		this.city = city;
	}

	public String geteCity() {
		return eCity;
	}

	public void seteCity(String eCity) {
		this.eCity = eCity;
	}

	public void setKind(String kind) {
		this.kind = kind;
	}

	public void setHasDB(boolean hasDB) {
		this.hasDB = hasDB;
	}
}
