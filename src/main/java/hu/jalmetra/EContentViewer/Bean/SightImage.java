package hu.jalmetra.EContentViewer.Bean;

/**
 * One image of a sight's gallery; stored by SightImageDAO.
 */
public class SightImage {

	private int id;
	private int sightId;
	private String url;

	public int getId() { return id; }
	public void setId(int id) { this.id = id; }
	public int getSightId() { return sightId; }
	public void setSightId(int sightId) { this.sightId = sightId; }
	public String getUrl() { return url; }
	public void setUrl(String url) { this.url = url; }
}
