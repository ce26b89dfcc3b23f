/*
 * Holds one sight as a plain bean in which every getter and setter reads or writes its field
 * directly, with no checks, conversion or copying. The boxed Integer and Float fields and every
 * list and map field stay null until set. The getters hand out the very collection that was
 * stored, so a change made through one shows in the bean and in every other holder of that
 * collection.
 */
package hu.jalmetra.EContentViewer.Bean;

import java.util.List;
import java.util.Map;

/**
 * A sight (place of interest) with its contacts, links, categories and image gallery; stored by SightDAO.
 */
public class Sight {

	/**
	 * Boxed, so it reads as null until set; SightImage keeps its id as an int instead, which
	 * defaults to 0.
	 */
	private Integer id;
	private Integer lid;
	private String name;
	/**
	 * Any string is accepted; nothing here checks its form.
	 */
	private String lang;
	/**
	 * The id and the name are set separately, so nothing keeps the name in step with the id.
	 */
	private Integer locationId;
	private String locationName;
	private String shortDescription;
	private String longDescription;
	private String postcode;
	private String city;
	private String address;
	private String locationDescription;
	/**
	 * Float rather than double, so a coordinate keeps only about seven significant digits, for
	 * example 47.49791. Null until set, so unboxing it unchecked throws.
	 */
	private Float latitude;
	private Float longitude;
	private String thumbnail;
	/**
	 * The list may hold any number of entries, duplicates included, because the setter stores
	 * whatever list it is given.
	 */
	private List<String> emails;
	private List<String> phones;
	private List<String> youtubes;
	private String homepage;
	private String facebook;
	private String googlePlus;
	private String twitter;
	private String pinterest;
	private String instagram;
	private String ticketUrl;
	private String ticketLabel;
	/**
	 * A string-to-string map stored as given; the bean imposes no set of keys.
	 */
	private Map<String, String> additionalUrls;
	private String googleMapsPlaceId;
	private String googleMapsUrl;
	/**
	 * Like additionalUrls, an unchecked string map that stays null until set.
	 */
	private Map<String, String> params;
	private String group;
	private List<String> filesUrl;
	/**
	 * Kept as text, so the bean neither parses nor orders these values.
	 */
	private String updated;
	/**
	 * Integer values whose order and duplicates are exactly those of the list passed to the
	 * setter.
	 */
	private List<Integer> categories;
	/**
	 * Each SightImage carries its own sightId, and nothing here checks that it matches this
	 * sight's id.
	 */
	private List<SightImage> imageGallery;

	public Integer getId() { return id; }
	public void setId(Integer id) { this.id = id; }
	public Integer getLid() { return lid; }
	public void setLid(Integer lid) { this.lid = lid; }
	public String getName() { return name; }
	public void setName(String name) { this.name = name; }
	public String getLang() { return lang; }
	public void setLang(String lang) { this.lang = lang; }
	public Integer getLocationId() { return locationId; }
	public void setLocationId(Integer locationId) { this.locationId = locationId; }
	public String getLocationName() { return locationName; }
	public void setLocationName(String locationName) { this.locationName = locationName; }
	public String getShortDescription() { return shortDescription; }
	public void setShortDescription(String shortDescription) { this.shortDescription = shortDescription; }
	public String getLongDescription() { return longDescription; }
	public void setLongDescription(String longDescription) { this.longDescription = longDescription; }
	public String getPostcode() { return postcode; }
	public void setPostcode(String postcode) { this.postcode = postcode; }
	public String getCity() { return city; }
	public void setCity(String city) { this.city = city; }
	public String getAddress() { return address; }
	public void setAddress(String address) { this.address = address; }
	public String getLocationDescription() { return locationDescription; }
	public void setLocationDescription(String locationDescription) { this.locationDescription = locationDescription; }
	public Float getLatitude() { return latitude; }
	public void setLatitude(Float latitude) { this.latitude = latitude; }
	public Float getLongitude() { return longitude; }
	public void setLongitude(Float longitude) { this.longitude = longitude; }
	public String getThumbnail() { return thumbnail; }
	public void setThumbnail(String thumbnail) { this.thumbnail = thumbnail; }
	public List<String> getEmails() { return emails; }
	/**
	 * Stores the caller's reference, so a later change to that list also changes this sight.
	 */
	public void setEmails(List<String> emails) { this.emails = emails; }
	public List<String> getPhones() { return phones; }
	public void setPhones(List<String> phones) { this.phones = phones; }
	public List<String> getYoutubes() { return youtubes; }
	public void setYoutubes(List<String> youtubes) { this.youtubes = youtubes; }
	public String getHomepage() { return homepage; }
	public void setHomepage(String homepage) { this.homepage = homepage; }
	public String getFacebook() { return facebook; }
	public void setFacebook(String facebook) { this.facebook = facebook; }
	public String getGooglePlus() { return googlePlus; }
	public void setGooglePlus(String googlePlus) { this.googlePlus = googlePlus; }
	public String getTwitter() { return twitter; }
	public void setTwitter(String twitter) { this.twitter = twitter; }
	public String getPinterest() { return pinterest; }
	public void setPinterest(String pinterest) { this.pinterest = pinterest; }
	public String getInstagram() { return instagram; }
	public void setInstagram(String instagram) { this.instagram = instagram; }
	public String getTicketUrl() { return ticketUrl; }
	public void setTicketUrl(String ticketUrl) { this.ticketUrl = ticketUrl; }
	public String getTicketLabel() { return ticketLabel; }
	public void setTicketLabel(String ticketLabel) { this.ticketLabel = ticketLabel; }
	public Map<String, String> getAdditionalUrls() { return additionalUrls; }
	/**
	 * The same applies here: the map is kept by reference, not copied.
	 */
	public void setAdditionalUrls(Map<String, String> additionalUrls) { this.additionalUrls = additionalUrls; }
	public String getGoogleMapsPlaceId() { return googleMapsPlaceId; }
	public void setGoogleMapsPlaceId(String googleMapsPlaceId) { this.googleMapsPlaceId = googleMapsPlaceId; }
	public String getGoogleMapsUrl() { return googleMapsUrl; }
	public void setGoogleMapsUrl(String googleMapsUrl) { this.googleMapsUrl = googleMapsUrl; }
	public Map<String, String> getParams() { return params; }
	public void setParams(Map<String, String> params) { this.params = params; }
	public String getGroup() { return group; }
	public void setGroup(String group) { this.group = group; }
	public List<String> getFilesUrl() { return filesUrl; }
	public void setFilesUrl(List<String> filesUrl) { this.filesUrl = filesUrl; }
	public String getUpdated() { return updated; }
	public void setUpdated(String updated) { this.updated = updated; }
	public List<Integer> getCategories() { return categories; }
	public void setCategories(List<Integer> categories) { this.categories = categories; }
	/**
	 * Returns the stored list itself, or null if setImageGallery was never called.
	 */
	public List<SightImage> getImageGallery() { return imageGallery; }
	public void setImageGallery(List<SightImage> imageGallery) { this.imageGallery = imageGallery; }
}
