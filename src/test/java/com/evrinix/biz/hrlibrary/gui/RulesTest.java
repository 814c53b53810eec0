/*
 * Runs JSONParser, MyApplication, DatabaseManager and Vacancy against the stub web service that
 * AppHost provides, and asserts what they give back. Before each test the service is released to
 * answer, and the test waits for the application's starting thread. This means the start-up
 * requests are finished and MyApplication's static state (settings, child categories, searched
 * vacancies) is filled before any assertion runs. Settings and database rows that one test writes
 * remain for the tests after it. The only exception is favourite 1006, which its test removes at
 * the end.
 */
package com.evrinix.biz.hrlibrary.gui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.evrinix.biz.hrlibrary.db.DatabaseManager;
import com.evrinix.biz.hrlibrary.model.Category;
import com.evrinix.biz.hrlibrary.model.JSONParser;
import com.evrinix.biz.hrlibrary.model.Vacancy;
import com.evrinix.biz.hrlibrary.model.VacancyStatus;

import org.junit.Before;
import org.junit.Test;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/** The rules the jobs rest on, against the stub service once the app's start-up load is done. */
public class RulesTest extends AppHost {

	private final JSONParser parser = JSONParser.getInstance();

	@Before
	public void answer() throws Exception {
		// The stub holds every request from bind until start(). Joining startingThread afterwards
		// waits out the start-up load, so no test races it.
		service.start();
		app().startingThread.join();
	}

	private static List<Integer> ids(List<Vacancy> vacancies) {
		List<Integer> ids = new ArrayList<Integer>();
		for (Vacancy vacancy : vacancies)
			ids.add(vacancy.getId());
		return ids;
	}

	@Test
	public void idListsGoOutAsIntegerArraysOnlyWithLeadingComma() throws Exception {
		// With the leading comma both vacancies come back, in the order of the stub's data rather
		// than the order asked for.
		assertEquals("[1001, 1028]", ids(parser.GetVacancyByIDs(",1001,1028", "en")).toString());
		// Without a comma the IDs go out as one string, which names no vacancy.
		assertTrue(parser.GetVacancyByIDs("1001", "en").isEmpty());
		// An ID that is not a number makes the whole call throw instead of being skipped.
		try {
			parser.GetVacancyByIDs(",1001,x", "en");
			fail();
		} catch (Exception expected) {
		}
	}

	@Test
	public void categoriesMapParentsToThemselvesAndChildrenAndKeepSavedSelection() throws Exception {
		// The saved selection is parent IDs joined by "|", here 4 and 7. getCategories is expected
		// to mark those parents as selected.
		MyApplication.settings.edit().putString("SelectedCategories", "4|7").commit();
		List<Category> parents = parser.getCategories("en").second;
		// Index 0 is an extra entry with ID "-1" placed ahead of the service's categories.
		assertEquals("-1", parents.get(0).getId());
		// Each parent maps to a comma list of its own ID followed by its children, so parent 1
		// gives "1,2,3".
		assertEquals("1,2,3", MyApplication.childCategories.get("1"));
		assertFalse(parents.get(1).isSelected());
		assertTrue(parents.get(2).isSelected() && parents.get(3).isSelected());

		// Expanded the same way, the selected parents 4 and 7 give their own IDs and their
		// children's IDs, each after a comma.
		assertEquals(",4,5,6,7,8", app().SetSelectedCategories());
		assertEquals(",4,7", app().getParentCategories());
		// The empty description is what the stub sends when WithoutDescription is "True". The
		// count of 17 follows from the stub data for this selection.
		List<Vacancy> filtered = parser.getVacanciesByCategories(1, "True", "True");
		assertEquals(17, filtered.size());
		assertEquals("", filtered.get(0).getDescription());
	}

	@Test
	public void parsedVacanciesTakeReadAndFavouriteFlagsFromDatabase() throws Exception {
		// Vacancy 1005 gets a read status that carries its own update and down dates.
		Vacancy held = parser.GetVacancyByIDs(",1005", "en").get(0);
		DatabaseManager.getInstance().addVacancyStatus(1005, held.getUpdateDate(), held.getDownDate());
		// Deleting 1006 first keeps the add from meeting an existing row left by an earlier run.
		DatabaseManager.getInstance().deleteFavoriteVacancy(1006);
		DatabaseManager.getInstance().addFavoriteVacancy(parser.GetVacancyByIDs(",1006", "en").get(0));

		// A fresh parse picks up the two flags from the database, since the service sends neither.
		List<Vacancy> vacancies = parser.GetVacancyByIDs(",1005,1006", "en");
		assertTrue(vacancies.get(0).isRead());
		assertFalse(vacancies.get(0).isFavorite());
		assertFalse(vacancies.get(1).isRead());
		assertTrue(vacancies.get(1).isFavorite());
		// Removed again so that later tests see 1006 as not favourite.
		DatabaseManager.getInstance().deleteFavoriteVacancy(1006);
	}

	@Test
	public void logoIsFetchedAndScaledToLogoSize() throws Exception {
		Vacancy vacancy = parser.GetVacancyByIDs(",1001,1005", "en").get(0);
		// 1001's company logo is downloaded from the stub's files path and scaled to 64 by 32.
		assertEquals(64, vacancy.getLogo().getWidth());
		assertEquals(32, vacancy.getLogo().getHeight());
		// 1005's company has no logo, so the stub sends an empty CompanyLogo and no image is
		// loaded.
		assertNull(parser.GetVacancyByIDs(",1005", "en").get(0).getLogo());
	}

	@Test
	public void searchDropsResultsAlreadyHeld() throws Exception {
		// Search reads its language from this setting.
		MyApplication.settings.edit().putString("lang", "en").commit();
		// The first page, held since the start, has the bank's five vacancies on it.
		assertEquals("[1022, 1026]", ids(parser.searchVacancies("kavkasia BANK", 1)).toString());
		// Once the held results are cleared, all seven matches come back. The differing case does
		// not matter, because the stub lowercases both the text and the query.
		MyApplication.searchedVacancies.clear();
		assertEquals(7, parser.searchVacancies("kavkasia bank", 1).size());
	}

	@Test
	public void dateSettersReadServiceFormat() {
		Vacancy vacancy = new Vacancy();
		// An empty string gives the epoch, time 0.
		vacancy.setPubDate("");
		assertEquals(0L, vacancy.getPubDate().getTime());
		// A single-digit seconds field still parses in the service's dd-MM-yyyy format.
		vacancy.setDownDate("05-03-2013 10:15:0");
		assertEquals("05.03.2013 10:15:00",
				new java.text.SimpleDateFormat("dd.MM.yyyy HH:mm:ss").format(vacancy.getDownDate()));
		// An unparseable string leaves the earlier date unchanged.
		vacancy.setDownDate("not a date 00");
		assertEquals("05.03.2013 10:15:00",
				new java.text.SimpleDateFormat("dd.MM.yyyy HH:mm:ss").format(vacancy.getDownDate()));
		// Seconds are kept as they are, and the hours count to 23.
		vacancy.setPubDate("05-03-2013 12:15:45");
		vacancy.setDownDate("05-03-2013 14:30:10");
		vacancy.setUpdateDate("05-03-2013 12:00:05");
		java.text.SimpleDateFormat format = new java.text.SimpleDateFormat("HH:mm:ss");
		assertEquals("12:15:45 14:30:10 12:00:05", format.format(vacancy.getPubDate()) + " "
				+ format.format(vacancy.getDownDate()) + " " + format.format(vacancy.getUpdateDate()));
	}

	@Test
	public void expiredReadStatusesArePurged() {
		long now = System.currentTimeMillis();
		// Status 9001's down date is one minute past, so it counts as expired. Status 9002's down
		// date is an hour ahead, so it is kept.
		DatabaseManager.getInstance().addVacancyStatus(9001, new Date(now), new Date(now - 60000));
		DatabaseManager.getInstance().addVacancyStatus(9002, new Date(now), new Date(now + 3600000));
		DatabaseManager.getInstance().removeExpiredVacancyStatuses();
		assertNull(DatabaseManager.getInstance().getVacancyStatus(9001));
		VacancyStatus kept = DatabaseManager.getInstance().getVacancyStatus(9002);
		assertNotNull(kept);
	}
}
