package hu.jalmetra.EContentViewer.db.Bean;

/**
 * The current weather: temperature and condition icon code, null when unknown.
 */
public class ActualData {
	private String temp;
	private String icon;

	public String getTemp() { return temp; }
	public void setTemp(String temp) { this.temp = temp; }
	public String getIcon() { return icon; }
	public void setIcon(String icon) { this.icon = icon; }
}
