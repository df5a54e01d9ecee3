/*
 * Holds a city's English name, local name and province. Equality and hashing use only the two
 * names, so entries that differ only by province count as equal in sets and maps. Both names must
 * be non-null, or hashCode and equals throw.
 */
package cn.telrinex.coach.comm;

public class cityInfo {

	public String en_cityname;
	public String cityname;
	public String province_name;

	public cityInfo(String en_cityname, String cityname, String province_name) {
		this.en_cityname = en_cityname;
		this.cityname = cityname;
		this.province_name = province_name;
	}
	public cityInfo(String en_cityname, String cityname){
		this.en_cityname = en_cityname;
		this.cityname = cityname;
		this.province_name = "";
	}
	
	@Override
	public int hashCode() {
		// Example: names "a" (hash 97) and "b" (hash 98) give 97 * 31 + 98 = 3105.
		return en_cityname.hashCode() * 31 + cityname.hashCode();
	}

	@Override
	public boolean equals(Object o) {
		if (o instanceof cityInfo){
			
			cityInfo c = (cityInfo) o;
			
			return en_cityname.equals(c.en_cityname)
					&& cityname.equals(c.cityname);
			
		}
		
		return false;
	}
	
	

}
