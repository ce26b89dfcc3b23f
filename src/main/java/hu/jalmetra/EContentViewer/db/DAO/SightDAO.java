/*
 * Stores sights (points of interest with contact details, links and location) in the SQLite table
 * "sights" and rebuilds them, together with their category links in "sightToCategory".
 * getContentValues flattens a Sight into one row, packing list and map fields into delimited text,
 * and initWithContentValues splits that text back. The select methods run a query, pass each row
 * through Toolkit.convertToContentValues into initWithContentValues, and then fill in categories
 * from SightCategoryDAO and sometimes images from SightImageDAO. insertAll and insertOrUpdateAll
 * write a batch inside one transaction and report progress through Conn. Every method goes through
 * the DatabaseHandler singleton.
 */
package hu.jalmetra.EContentViewer.db.DAO;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.util.Log;

import hu.jalmetra.BajaSugovica.R;
import hu.jalmetra.EContentViewer.ApplicationContext;
import hu.jalmetra.EContentViewer.Bean.Sight;
import hu.jalmetra.EContentViewer.Bean.SightImage;
import hu.jalmetra.EContentViewer.Util.Toolkit;
import hu.jalmetra.EContentViewer.db.Conn;
import hu.jalmetra.EContentViewer.db.DatabaseHandler;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.StringTokenizer;

/**
 * Row mapping and queries for Sight entities; the base class gets the table name through
 * mTableName, which the constructor sets.
 */
public class SightDAO extends DAOBase<Sight> {

	public static final String TAG = "SightDAO";
	public static final String TABLE = "sights";
	
	/**
	 * Lazily created shared instance, kept for the life of the process once getInstance has made
	 * it.
	 */
	private static SightDAO instance = null;

	/**
	 * Each column name matches a key written by getContentValues and read by
	 * initWithContentValues, so a rename must be made in all three places; list columns (emails,
	 * phones, youtubeUrls, additionalUrls, params, files) hold packed text, not child rows.
	 */
	public static final String CREATE_SIGHT_TABLE = "CREATE TABLE IF NOT EXISTS " + TABLE + "(\r\n"
            + "id integer primary key not null,\r\n"
            + "lid integer,\r\n"
            + "name text,\r\n"
            + "lang text,\r\n"
            + "locationId integer,\r\n"
            + "locationName text,\r\n"
            + "shortDescription text,\r\n"
            + "longDescription text,\r\n"
            + "postCode text,\r\n"
            + "city text,\r\n"
            + "address text,\r\n"
            + "locationDescription text,\r\n"
            + "latitude real,\r\n"
            + "longitude real,\r\n"
            + "thumbnail text,\r\n"
            + "emails text,\r\n"
            + "phones text,\r\n"
            + "youtubeUrls text,\r\n"
            + "homepageUrl text,\r\n"
            + "facebookUrl text,\r\n"
            + "googlePlusUrl text,\r\n"
            + "twitterUrl text,\r\n"
            + "pinterestUrl text,\r\n"
            + "instagramUrl text,\r\n"
            + "ticketLabel text, \r\n"
            + "ticketUrl text,\r\n"
            + "additionalUrls text,\r\n"
            + "googleMapsPlaceId text,\r\n"
            + "googleMapsUrl text,\r\n"
            + "params text,\r\n"
            + "groupName text,\r\n"
            + "files text,\r\n"
            + "updated text)";
	
	public static final String DELETE_ALL = "DELETE from " + TABLE;
	
	public SightDAO(Context context) {
		super(context);
		mTableName = TABLE;
	}

	/**
	 * The Context passed on the first call is the one kept; the argument of every later call is
	 * ignored.
	 */
	public static SightDAO getInstance(Context context) {
		if (instance == null) {
			instance = new SightDAO(context);
		}
		return instance;
	}

	@Override
	public ContentValues getContentValues(Sight entity) {
		ContentValues values = new ContentValues();
		
		values.put("id", entity.getId());
		values.put("lid", entity.getLid());
		values.put("name", entity.getName());
		values.put("lang", entity.getLang());
		values.put("locationId", entity.getLocationId());
		values.put("locationName", entity.getLocationName());
		values.put("shortDescription", entity.getShortDescription());
		values.put("longDescription", entity.getLongDescription());
		values.put("postCode", entity.getPostcode());
		values.put("city", entity.getCity());
		values.put("address", entity.getAddress());
		values.put("locationDescription", entity.getLocationDescription());
		values.put("latitude", entity.getLatitude());
		values.put("longitude", entity.getLongitude());
		values.put("thumbnail", entity.getThumbnail());
		
		// Emails are joined by single spaces, e.g. ["a@x", "b@y"] becomes "a@x b@y"; a null or
		// empty list stores "", which reads back as an empty list.
		StringBuilder emailSB = new StringBuilder();
		List<String> emails = entity.getEmails();
		if (emails != null && emails.size() > 0) {
			for (String email : emails) {
				emailSB.append(email + " ");
			}
			// Removes the trailing separator left by the loop; the size check above keeps this
			// from running on an empty builder.
			emailSB.deleteCharAt(emailSB.length()-1);
		}
		values.put("emails", emailSB.toString());
		
		// Phones are joined by commas, e.g. ["123", "456"] becomes "123,456", so a phone number
		// containing a comma would read back as two entries.
		StringBuilder phonesSB = new StringBuilder();
		List<String> phones = entity.getPhones();
		if (phones != null && phones.size() > 0) {
			for (String phone : phones) {
				phonesSB.append(phone + ",");
			}
			phonesSB.deleteCharAt(phonesSB.length()-1);
		}
		
		values.put("phones", phonesSB.toString());
		
		// YouTube URLs use the same comma joining as phones.
		StringBuilder youtubeUrlsSB = new StringBuilder();
		List<String> youtubeUrls = entity.getYoutubes();
		if (youtubeUrls != null && youtubeUrls.size() > 0) {
			for (String youtubeUrl : youtubeUrls) {
				youtubeUrlsSB.append(youtubeUrl + ",");
			}
			youtubeUrlsSB.deleteCharAt(youtubeUrlsSB.length()-1);
		}
		
		values.put("youtubeUrls", youtubeUrlsSB.toString());
		values.put("homepageUrl", entity.getHomepage());
		values.put("facebookUrl", entity.getFacebook());
		values.put("googlePlusUrl", entity.getGooglePlus());
		values.put("twitterUrl", entity.getTwitter());
		values.put("pinterestUrl", entity.getPinterest());
		values.put("instagramUrl", entity.getInstagram());
		values.put("ticketUrl", entity.getTicketUrl());
		values.put("ticketLabel", entity.getTicketLabel());
		
		// Each map entry becomes name#url, and entries are separated by '*', e.g. {Menu=u1,
		// Map=u2} becomes "Menu#u1*Map#u2"; entry order follows the map's own key iteration.
		StringBuilder additionalUrlsSB = new StringBuilder();
		Map<String, String> additionalUrls = entity.getAdditionalUrls();
		if (additionalUrls != null && additionalUrls.size() > 0) {
			for (String additionalUrlName : additionalUrls.keySet()) {
				String additionalUrl = additionalUrls.get(additionalUrlName);
				additionalUrlsSB.append(additionalUrlName +"#"+additionalUrl+"*");
			}
			additionalUrlsSB.deleteCharAt(additionalUrlsSB.length()-1);
		}
		
		values.put("additionalUrls", additionalUrlsSB.toString());
		
		values.put("googleMapsPlaceId", entity.getGoogleMapsPlaceId());
		values.put("googleMapsUrl", entity.getGoogleMapsUrl());
		
		// Params are stored as "id value" pairs separated by commas, e.g. {7=red, 9=blue} becomes
		// "7 red,9 blue"; on reading, the first space splits id from value, so ids must not
		// contain spaces and values must not contain commas.
		StringBuilder paramsSB = new StringBuilder();
        Map<String, String> params = entity.getParams();
        if (params != null && !params.isEmpty()) {
        	 for (String paramId : params.keySet()) {
                 String paramValue = params.get(paramId);
                 paramsSB.append(paramId +" "+paramValue+",");
             }
             paramsSB.deleteCharAt(paramsSB.length()-1);
        }
       
		values.put("params", paramsSB.toString());
		values.put("groupName", entity.getGroup());
		
		// File URLs are joined by spaces like the emails.
		StringBuilder filesUrlSB = new StringBuilder();
		List<String> filesUrl = entity.getFilesUrl();
		if (filesUrl != null && filesUrl.size() > 0) {
			for (String url : filesUrl) {
				filesUrlSB.append(url + " ");
			}
			filesUrlSB.deleteCharAt(filesUrlSB.length()-1);
		}
		values.put("files", filesUrlSB.toString());
		values.put("updated", entity.getUpdated());
		
		return values;
	}
	
	@Override
	public Sight initWithContentValues(ContentValues cv) {
		Sight sight = new Sight();
		sight.setId(cv.getAsInteger("id"));
		sight.setLid(cv.getAsInteger("lid"));
		sight.setName(cv.getAsString("name"));
		sight.setLang(cv.getAsString("lang"));
		sight.setLocationId(cv.getAsInteger("locationId"));
		sight.setLocationName(cv.getAsString("locationName"));
		sight.setShortDescription(cv.getAsString("shortDescription"));
		sight.setLongDescription(cv.getAsString("longDescription"));
		sight.setPostcode(cv.getAsString("postCode"));
		sight.setCity(cv.getAsString("city"));
		sight.setAddress(cv.getAsString("address"));
		sight.setLocationDescription(cv.getAsString("locationDescription"));
		// The latitude and longitude columns are real, and they are read back as Float.
		sight.setLatitude(cv.getAsFloat("latitude"));
		sight.setLongitude(cv.getAsFloat("longitude"));
		sight.setThumbnail(cv.getAsString("thumbnail"));
		
		String emailsStr = cv.getAsString("emails");
		List<String> emails = new ArrayList<String>();
		if (emailsStr != null) {
			StringTokenizer st = new StringTokenizer(emailsStr, " ");
			while (st.hasMoreTokens()) {
				String email = st.nextToken();
				emails.add(email);
			}
		}
		sight.setEmails(emails);
		
		String phonesStr = cv.getAsString("phones");
		List<String> phones = new ArrayList<String>();
		if (phonesStr != null) {
			StringTokenizer st = new StringTokenizer(phonesStr, ",");
			while (st.hasMoreTokens()) {
				String phone = st.nextToken();
				phones.add(phone);
			}
		}
		sight.setPhones(phones);
		
		String youtubeUrlsStr = cv.getAsString("youtubeUrls");
		List<String> youtubeUrls = new ArrayList<String>();
		if (youtubeUrlsStr != null) {
			StringTokenizer st = new StringTokenizer(youtubeUrlsStr, ",");
			while (st.hasMoreTokens()) {
				String youtubeUrl = st.nextToken();
				youtubeUrls.add(youtubeUrl);
			}
		}
		sight.setYoutubes(youtubeUrls);
		
		sight.setHomepage(cv.getAsString("homepageUrl"));
		sight.setFacebook(cv.getAsString("facebookUrl"));
		sight.setGooglePlus(cv.getAsString("googlePlusUrl"));
		sight.setTwitter(cv.getAsString("twitterUrl"));
		sight.setPinterest(cv.getAsString("pinterestUrl"));
		sight.setInstagram(cv.getAsString("instagramUrl"));
		
		sight.setTicketUrl(cv.getAsString("ticketUrl"));
		sight.setTicketLabel(cv.getAsString("ticketLabel"));
		
		String additionalUrlStr = cv.getAsString("additionalUrls");
		Map<String, String> additionalUrls = new HashMap<String, String>();
		if (additionalUrlStr != null) {
			StringTokenizer st = new StringTokenizer(additionalUrlStr, "*");
			while (st.hasMoreTokens()) {
				String entry = st.nextToken();
				// Splits at the first '#', so a URL may itself contain '#' but a name may not; an
				// entry with no '#' makes indexOf return -1 and substring throw, which the
				// callers' catch blocks absorb.
				String name = entry.substring(0, entry.indexOf("#"));
				String url = entry.substring(entry.indexOf("#")+1);
				additionalUrls.put(name, url);
			}
		}
		sight.setAdditionalUrls(additionalUrls);
		sight.setGoogleMapsPlaceId(cv.getAsString("googleMapsPlaceId"));
		sight.setGoogleMapsUrl(cv.getAsString("googleMapsUrl"));
		
		// Parses the "id value" pairs written by getContentValues: "7 red,9 blue" gives {7=red,
		// 9=blue}.
		Map<String, String> params = new HashMap<String, String>();
        String paramsStr = cv.getAsString("params");
        StringTokenizer paramsTok = new StringTokenizer(paramsStr, ",");
        while (paramsTok.hasMoreTokens()) {
            String param = paramsTok.nextToken();
            // The first space splits id from value, so a value may contain spaces.
            String paramId = param.substring(0, param.indexOf(" "));
            String paramValue = param.substring(param.indexOf(" ")+1);
            params.put(paramId, paramValue);
        }
		sight.setParams(params);
		
		sight.setGroup(cv.getAsString("groupName"));
		
		String filesUrlStr  = cv.getAsString("files");
		List<String> filesUrl = new ArrayList<String>();
		if (filesUrlStr != null) {
			StringTokenizer st = new StringTokenizer(filesUrlStr, " ");
			while (st.hasMoreTokens()) {
				String url = st.nextToken();
				filesUrl.add(url);
			}
		}
		sight.setFilesUrl(filesUrl);
		sight.setUpdated(cv.getAsString("updated"));
		
		return sight;
	}
	
	/**
	 * Returns every stored sight with its categories; on a query error the exception is printed
	 * and the sights gathered so far are returned.
	 */
	public List<Sight> selectAll() {
        List<Sight> result = new ArrayList<Sight>();
        Cursor cursor = null;
		try {
			String query = "SELECT * FROM " + TABLE;
			cursor = DatabaseHandler.getInstance(getContext()).open().rawQuery(query, null);
			if (cursor != null && cursor.getCount() > 0) {
				while (cursor.moveToNext()) {
					ContentValues cv = Toolkit.convertToContentValues(cursor);
					Sight sight = initWithContentValues(cv);
					// Category ids come from SightCategoryDAO per row, so each sight costs one
					// further query.
					SightCategoryDAO sightCategoryDao = SightCategoryDAO.getInstance(getContext());
					sight.setCategories(sightCategoryDao.selectBySight(sight.getId()));
					result.add(sight);
				}
			}
		} catch (SQLException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
        
		return result;
	}
	
	@Override
	public Sight selectById(int id) {
		Cursor cursor = null;
		Sight sight = null;
		try {
			String query = "SELECT * FROM " + mTableName + " WHERE id = " + id;
			cursor = DatabaseHandler.getInstance(getContext()).open().rawQuery(query, null);
			if (cursor != null && cursor.getCount() > 0) {
				cursor.moveToFirst();
				ContentValues cv = Toolkit.convertToContentValues(cursor);
				sight = initWithContentValues(cv);
				SightCategoryDAO sightCategoryDao = SightCategoryDAO.getInstance(getContext());
				sight.setCategories(sightCategoryDao.selectBySight(sight.getId()));
			}
		} catch (SQLException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return sight;
	}
	
	/**
	 * Like selectById, but the language is bound as a parameter, and this is the only method here
	 * that also loads the image gallery through SightImageDAO.
	 */
	public Sight selectByIdAndLang(int id, String lang) {
		Cursor cursor = null;
		Sight sight = null;
		try {
			String query = "SELECT * FROM " + mTableName + " WHERE id = " + id + " AND lang = ?";
			cursor = DatabaseHandler.getInstance(getContext()).open().rawQuery(query, new String[] { lang });
			if (cursor != null && cursor.getCount() > 0) {
				cursor.moveToFirst();
				ContentValues cv = Toolkit.convertToContentValues(cursor);
				sight = initWithContentValues(cv);
				SightCategoryDAO sightCategoryDao = SightCategoryDAO.getInstance(getContext());
				sight.setCategories(sightCategoryDao.selectBySight(sight.getId()));
				SightImageDAO sightImageDao = SightImageDAO.getInstance(getContext());
				sight.setImageGallery(sightImageDao.selectImagesOfSight(sight.getId()));
			}
		} catch (SQLException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return sight;
	}
	
	/**
	 * Builds an IN list from the ids, e.g. [3, 5] gives "3,5"; the caller must pass at least one
	 * id, because the trailing comma is removed by cutting off the last character.
	 */
	public List<Sight> selectByIds(List<Integer> ids, String lang) {
        List<Sight> result = new ArrayList<Sight>();
		StringBuilder idsB = new StringBuilder();
		for (Integer id : ids) {
			idsB.append(id+",");
		}
		// This runs before the try block, so an exception thrown here is not caught inside this
		// method.
		String idsStr = idsB.substring(0, idsB.length()-1);
		String query = "SELECT * FROM " + mTableName + " WHERE " + "id IN (" + idsStr + ")";
        Cursor cursor = null;
		try {
			cursor = DatabaseHandler.getInstance(getContext()).open().rawQuery(query, null);
			if (cursor != null && cursor.getCount() > 0) {
				while (cursor.moveToNext()) {
					ContentValues cv = Toolkit.convertToContentValues(cursor);
					Sight sight = initWithContentValues(cv);
					SightCategoryDAO sightCategoryDao = SightCategoryDAO.getInstance(getContext());
					sight.setCategories(sightCategoryDao.selectBySight(sight.getId()));
					result.add(sight);
				}
			}
		} catch (SQLException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
        
		return result;
	}
	
	/**
	 * Joins sights with sightToCategory and keeps rows whose category is one of the given ids; a
	 * sight in two listed categories matches once per link.
	 */
	public List<Sight> selectByCategories(List<Integer> categoryIds, String lang) {
		List<Sight> result = new ArrayList<Sight>();
		StringBuilder idsB = new StringBuilder();
		for (Integer id : categoryIds) {
			idsB.append(id+",");
		}
		String idsStr = idsB.substring(0, idsB.length()-1);
		// The id list is put straight into the SQL text, while sight columns are read from the
		// joined row by name.
		String query = "SELECT * FROM " + mTableName + ", sightToCategory " + "WHERE " + mTableName + ".id = sightToCategory.sightId AND sightToCategory.categoryId IN (" + idsStr + ")";
        Cursor cursor = null;
		try {
			cursor = DatabaseHandler.getInstance(getContext()).open().rawQuery(query, null);
			if (cursor != null && cursor.getCount() > 0) {
				while (cursor.moveToNext()) {
					ContentValues cv = Toolkit.convertToContentValues(cursor);
					Sight sight = initWithContentValues(cv);
					SightCategoryDAO sightCategoryDao = SightCategoryDAO.getInstance(getContext());
					sight.setCategories(sightCategoryDao.selectBySight(sight.getId()));
					result.add(sight);
				}
			}
		} catch (SQLException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		
		return result;
	}


	/**
	 * Returns ids of sights in the given language whose name contains searchWord and that are
	 * linked to any of the given categories; DISTINCT collapses a sight that matches through
	 * several categories into one id.
	 */
	public ArrayList<Integer> selectSightsBySearchWord(ArrayList<Integer> categoryIds, String lang, String searchWord) {
		Cursor cursor = null;
		DatabaseHandler db = null;
		// A null search word becomes "", so the pattern "%%" matches any non-null name.
		if(searchWord == null){
			searchWord = "";
		}
		ArrayList<Integer>sights = new ArrayList<Integer>();
		String categories = "";

		if (categoryIds != null) {
			if (!categoryIds.isEmpty()) {
				categories = Integer.toString(categoryIds.get(0));
			}
		}

		// Joins the remaining ids with ", ", e.g. [2, 4, 9] gives "2, 4, 9"; a null or empty list
		// leaves the parentheses empty.
		for (int i = 1; categoryIds != null && i < categoryIds.size(); i++) {
			categories = categories + ", " + String.valueOf(categoryIds.get(i));
		}

		String selectQuery = "SELECT DISTINCT sights.id FROM sights INNER JOIN sightToCategory ON sights.id = sightToCategory.sightId WHERE sights.lang = ? AND sights.name LIKE ? AND sightToCategory.categoryId IN (" + categories +")";

		try {
			db = DatabaseHandler.getInstance(getContext()).open();
			// The language and LIKE pattern are bound as parameters, but the category list is part
			// of the SQL text.
			cursor = db.rawQuery(selectQuery, new String[] { lang, "%" + searchWord + "%" });
			if (cursor != null) {
				if (cursor.getCount() == 0) {

				} else {
					cursor.moveToFirst();

					// Walks from the first row until past the last, collecting the single id
					// column of each row.
					while (!cursor.isAfterLast()) {

						int id = cursor.getInt(cursor.getColumnIndex("id"));
						sights.add(id);

						cursor.moveToNext();
					}

				}
			}

		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
			// Unlike the select methods above, the search methods close the handler after reading.
			if (db != null) {
				db.close();
			}
		}
		Log.d(TAG, "result size: " + sights.size());

		return sights;
	}
	
	/**
	 * Same search as selectSightsBySearchWord plus a substring match on city; a null city becomes
	 * "", which matches any non-null city.
	 */
	public ArrayList<Integer> selectSightsBySearchWordAndCity(ArrayList<Integer> categoryIds, String lang, String searchWord, String cityWord) {
		Cursor cursor = null;
		DatabaseHandler db = null;
		if(searchWord == null){
			searchWord = "";
		}
		if(cityWord == null){
			cityWord = "";
		}
		ArrayList<Integer>sights = new ArrayList<Integer>();
		String categories = "";

		if (categoryIds != null) {
			if (!categoryIds.isEmpty()) {
				categories = Integer.toString(categoryIds.get(0));
			}
		}

		for (int i = 1; categoryIds != null && i < categoryIds.size(); i++) {
			categories = categories + ", " + String.valueOf(categoryIds.get(i));
		}

		String selectQuery = "SELECT DISTINCT sights.id FROM sights INNER JOIN sightToCategory ON sights.id = sightToCategory.sightId WHERE sights.lang = ? AND sights.name LIKE ? AND sights.city LIKE ? AND sightToCategory.categoryId IN (" + categories +")";

		try {
			db = DatabaseHandler.getInstance(getContext()).open();
			cursor = db.rawQuery(selectQuery, new String[] { lang, "%" + searchWord + "%", "%" + cityWord + "%" });
			if (cursor != null) {
				if (cursor.getCount() == 0) {

				} else {
					cursor.moveToFirst();

					while (!cursor.isAfterLast()) {

						int id = cursor.getInt(cursor.getColumnIndex("id"));
						sights.add(id);

						cursor.moveToNext();
					}

				}
			}

		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
			if (db != null) {
				db.close();
			}
		}
		Log.d(TAG, "result size: " + sights.size());

		return sights;
	}

	/**
	 * Inserts each sight, its category links and its gallery images inside one transaction, and
	 * reports progress through Conn for a progress display.
	 */
	public void insertAll(List<Sight> sights) {
		try {
			DatabaseHandler.getInstance(getContext()).open();
			
			// The maximum is the number of sights, and progress starts at 1 before any row is
			// written; with 3 sights the values sent are 1, then 1, 2 and 3 after each sight.
			Conn.sendMax(sights.size());
			int index = 1;
			Conn.sendProgress(index);
			Conn.sendMessage(getContext().getString(R.string.msg_process_sights));
			// setTransactionSuccessful is reached only after the whole loop, so an exception part
			// way skips it before endTransaction runs in the finally block.
			DatabaseHandler.getInstance(getContext()).beginTransaction();
			try {
				for (Sight sight : sights) {
					DatabaseHandler.getInstance(getContext()).getDb().insert(TABLE, null, getContentValues(sight));
					// One ContentValues is reused for all links of this sight: sightId stays fixed
					// and each put replaces categoryId before the next insert.
					ContentValues cv = new ContentValues();
					cv.put("sightId", sight.getId());
					List<Integer> categories = sight.getCategories();
					if (categories != null && !categories.isEmpty()) {
						for (Integer categoryId : categories) {
							cv.put("categoryId", categoryId);
							DatabaseHandler.getInstance(getContext()).getDb().insert("sightToCategory", null,  cv);
						}
					}
				
					List<SightImage> sightImages = sight.getImageGallery();
					if (sightImages != null && !sightImages.isEmpty()) {
						for (SightImage sightImage : sightImages) {
							SightImageDAO sightImageDao = SightImageDAO.getInstance(getContext());
							// Images are written through SightImageDAO's own insert method, not
							// through the handler's db directly.
							sightImageDao.insert(sightImage);
						}
					}
				
					Conn.sendProgress(index);
					index++;
				}
				DatabaseHandler.getInstance(getContext()).setTransactionSuccessful();
			} finally {
				// The transaction is ended and the handler closed whether or not the loop
				// finished; the outer catches then print any exception.
				DatabaseHandler.getInstance(getContext()).endTransaction();
				DatabaseHandler.getInstance(getContext()).close();
			}
		} catch (SQLException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Updates each sight by id and inserts it only when no row was updated, then inserts its
	 * category links; gallery images are not written here.
	 */
	public void insertOrUpdateAll(List<Sight> sights) {
		try {
			DatabaseHandler.getInstance(getContext()).open();
			Conn.sendMax(sights.size());
			int index = 1;
			Conn.sendProgress(index);
			Conn.sendMessage(getContext().getString(R.string.msg_process_sights));
			DatabaseHandler.getInstance(getContext()).beginTransaction();
			try {
				for (Sight sight : sights) {
					// The id is placed in the WHERE text; getContentValues runs again for the
					// insert case, so the row is built twice.
					int updatedRows = DatabaseHandler.getInstance(getContext()).getDb().update(TABLE, getContentValues(sight), "id="+sight.getId(),  null);
					if (updatedRows == 0) {
						DatabaseHandler.getInstance(getContext()).getDb().insert(TABLE, null,  getContentValues(sight));
					}
					// Category links are inserted for both updated and new sights, with the same
					// reused-ContentValues pattern as insertAll.
					ContentValues cv = new ContentValues();
					cv.put("sightId", sight.getId());
					List<Integer> categories = sight.getCategories();
					if (categories != null && !categories.isEmpty()) {
						for (Integer categoryId : categories) {
							cv.put("categoryId", categoryId);
							DatabaseHandler.getInstance(getContext()).getDb().insert("sightToCategory", null,  cv);
						}
					}
				
					Conn.sendProgress(index);
					index++;
				}
				DatabaseHandler.getInstance(getContext()).setTransactionSuccessful();
			} finally {
				DatabaseHandler.getInstance(getContext()).endTransaction();
				DatabaseHandler.getInstance(getContext()).close();
			}
		} catch (SQLException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	@Override
	public Boolean delete(int which) {
		try {
			// execSQL runs one statement only, so the two deletes are run one after the other.
			DatabaseHandler.getInstance(getContext()).open().execSQL("DELETE FROM " + TABLE + " WHERE id=" + which);
			DatabaseHandler.getInstance(getContext()).open().execSQL("DELETE FROM " + "sightToCategory" + " WHERE sightId=" + which);
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
		return true;
	}
	
	/**
	 * Deletes each id in turn, ignoring the Boolean results, so one failure does not stop the
	 * others; a null list does nothing.
	 */
	public void deleteAll(List<Integer> ids) {
		if (ids != null) {
			for (Integer id : ids) {
				delete(id);
			}
		}
	}

	/**
	 * Removes every row from the sights table only; rows in sightToCategory stay, and this method
	 * uses the application context instead of getContext().
	 */
	public void clear() {
		try {
			DatabaseHandler.getInstance(ApplicationContext.getAppContext()).open().execSQL("DELETE FROM " + mTableName);
		} catch (SQLException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
