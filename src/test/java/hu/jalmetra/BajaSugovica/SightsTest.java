/*
 * Runs SightDAO through one ordered pass on the app database: it stores three sights, reads one
 * back with all its list and map fields, searches by category and word, updates and adds with
 * insertOrUpdateAll, deletes, and sends batches that hold a null. Each step depends on the rows
 * that earlier steps wrote or removed, so the order can't be shuffled freely.
 */
package hu.jalmetra.BajaSugovica;

import hu.jalmetra.EContentViewer.ApplicationContext;
import hu.jalmetra.EContentViewer.Bean.Sight;
import hu.jalmetra.EContentViewer.Bean.SightImage;
import hu.jalmetra.EContentViewer.db.DAO.SightDAO;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import static org.junit.Assert.*;

public class SightsTest extends AppTestBase {

	/**
	 * Builds a sight whose lid equals its id, in language "hu", with fixed coordinates and empty
	 * params; the varargs become its category list, so a call with no categories gives an empty
	 * list.
	 */
	private static Sight sight(int id, String name, String city, Integer... categories) {
		Sight s = new Sight();
		s.setId(id);
		s.setLid(id);
		s.setName(name);
		s.setLang("hu");
		s.setCity(city);
		s.setLatitude(46.18f);
		s.setLongitude(18.95f);
		s.setCategories(Arrays.asList(categories));
		s.setParams(new HashMap<String, String>());
		return s;
	}

	@Test
	public void storeReadSearchUpdateDelete() {
		SightDAO dao = SightDAO.getInstance(ApplicationContext.getAppContext());
		Sight square = sight(1, "Szentháromság tér", "Baja", 10, 20);
		square.setEmails(Arrays.asList("info@baja.example", "tur@baja.example"));
		square.setPhones(Arrays.asList("+36 79 1", "+36 79 2"));
		Map<String, String> params = new HashMap<String, String>();
		params.put("3", "nyitva egész évben");
		square.setParams(params);
		square.setAdditionalUrls(Collections.singletonMap("Térkép", "http://map.example/?a=1"));
		SightImage image = new SightImage();
		image.setSightId(1);
		image.setUrl("img/ter.jpg");
		square.setImageGallery(Collections.singletonList(image));
		// Sight 1 is in categories 10 and 20, sight 2 in 20 and sight 3 in 10; the search results
		// below follow from this.
		dao.insertAll(Arrays.asList(square, sight(2, "Türr István kilátó", "Baja", 20), sight(3, "Szent Rókus kápolna", "Szeged", 10)));

		Sight read = dao.selectByIdAndLang(1, "hu");
		assertEquals("Szentháromság tér", read.getName());
		assertEquals(Arrays.asList(10, 20), read.getCategories());
		assertEquals(Arrays.asList("info@baja.example", "tur@baja.example"), read.getEmails());
		assertEquals(Arrays.asList("+36 79 1", "+36 79 2"), read.getPhones());
		assertEquals("nyitva egész évben", read.getParams().get("3"));
		assertEquals("http://map.example/?a=1", read.getAdditionalUrls().get("Térkép"));
		assertEquals("img/ter.jpg", read.getImageGallery().get(0).getUrl());
		// No "en" row was stored for id 1, so a lookup in that language gives null.
		assertNull(dao.selectByIdAndLang(1, "en"));

		ArrayList<Integer> cats = new ArrayList<Integer>(Arrays.asList(10, 20));
		// Sight 2's name has no "sz", so only 1 and 3 come back; the result is sorted because its
		// order is not what is checked.
		assertEquals(Arrays.asList(1, 3), sorted(dao.selectSightsBySearchWord(cats, "hu", "sz")));
		// Adding the city fragment "baj" drops sight 3, whose city is Szeged.
		assertEquals(Arrays.asList(1), dao.selectSightsBySearchWordAndCity(cats, "hu", "sz", "baj"));
		assertEquals(Arrays.asList(2), dao.selectSightsBySearchWord(new ArrayList<Integer>(Arrays.asList(20)), "hu", "kilátó"));
		// categories, not sight ids, select the sights
		assertEquals(2, dao.selectByCategories(Arrays.asList(20), "hu").size());

		// Built with no categories; the check below looks only at the new name.
		Sight renamed = sight(2, "Türr kilátó", "Baja");
		// One call both replaces sight 2 and adds sight 4.
		dao.insertOrUpdateAll(Arrays.asList(renamed, sight(4, "Vízitorony", "Baja", 30)));
		assertEquals("Türr kilátó", dao.selectById(2).getName());
		assertEquals(Arrays.asList(30), dao.selectById(4).getCategories());

		assertTrue(dao.delete(1));
		assertNull(dao.selectById(1));
		// the sight's category rows go with it
		assertEquals(Arrays.asList(3), dao.selectSightsBySearchWord(new ArrayList<Integer>(Arrays.asList(10)), "hu", ""));
		// Sights 2, 3 and 4 remain after sight 1 is deleted.
		assertEquals(3, dao.selectAll().size());

		// no category list: nothing matches, and the caller goes on
		assertTrue(dao.selectSightsBySearchWord(null, "hu", "").isEmpty());
		assertTrue(dao.selectSightsBySearchWordAndCity(null, "hu", "", "").isEmpty());
		// a batch that fails part way is rolled back, and the handler is left usable
		dao.insertAll(Arrays.asList(sight(5, "Sugovica híd", "Baja", 30), null));
		// The null entry makes the batch fail, so sight 5 is not kept.
		assertNull(dao.selectById(5));
		dao.insertOrUpdateAll(Arrays.asList(sight(6, "Sugovica híd", "Baja", 30), null));
		assertNull(dao.selectById(6));
		// A plain insert after the failed batches still succeeds.
		dao.insertAll(Arrays.asList(sight(7, "Sugovica híd", "Baja", 30)));
		assertEquals("Sugovica híd", dao.selectById(7).getName());
	}

	/**
	 * Sorts the list in place and returns it.
	 */
	private static ArrayList<Integer> sorted(ArrayList<Integer> l) {
		Collections.sort(l);
		return l;
	}
}
