package com.evrinix.biz.hrlibrary.gui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;

import com.evrinix.biz.hrlibrary.R;
import com.evrinix.biz.hrlibrary.db.DatabaseManager;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.stream.Collectors;

public class ListScreenTest extends AppHost {

	@Test
	public void launchShowsFirstPageAndCategoriesInSavedLanguage() throws Exception {
		VacanciesWithCategoriesActivity list = startList();
		List<String> rows = rows(list.vacanciesListView);
		assertEquals(20, rows.size());
		assertTrue(rows.get(0).startsWith("Java დეველოპერი | თბილისი სოფტი | "));
		// The clear-all row, then the three top-level categories.
		assertEquals(4, ((ListView) list.findViewById(R.id.categorieslist_listView)).getAdapter().getCount());
		assertEquals("Eng", text(list, R.id.vanacieslist_lang_btn));
	}

	@Test
	public void launchWithServiceDownShowsErrorAndEmptyList() throws Exception {
		SplashScreenActivity splash = open(Robolectric.buildActivity(SplashScreenActivity.class,
				new Intent(Intent.ACTION_MAIN)));
		service.stop();
		app().startingThread.join();
		idle();
		assertEquals(app().getString(R.string.internet_error_text), ShadowToast.getTextOfLatestToast());
		assertEquals(0, rows(afterSplash(splash).vacanciesListView).size());
	}

	static void pull(ListView list, int distance) {
		long t = SystemClock.uptimeMillis();
		list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 10, 0));
		list.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 100, 10 + distance / 2, 0));
		list.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_MOVE, 100, 10 + distance, 0));
		list.dispatchTouchEvent(MotionEvent.obtain(t, t + 150, MotionEvent.ACTION_UP, 100, 10 + distance, 0));
	}

	@Test
	public void scrollToEndAppendsNextPageAndPullReloadsFirstPage() throws Exception {
		final VacanciesWithCategoriesActivity list = startList();
		row(list.vacanciesListView, list.vacanciesListView.getCount() - 1);
		waitFor(() -> rows(list.vacanciesListView).size() == 27);
		assertEquals(28, MyApplication.currentIndex);

		row(list.vacanciesListView, 0);
		// The end of the list may have asked for a further page; it ends before the pull.
		waitFor(() -> MyApplication.loading);
		pull(list.vacanciesListView, 300);
		waitFor(() -> rows(list.vacanciesListView).size() == 20);
		assertEquals(21, MyApplication.currentIndex);
	}

	@Test
	public void searchFiltersLoadedListAndLoadsMoreFromService() throws Exception {
		final VacanciesWithCategoriesActivity list = startList();
		EditText search = (EditText) row(list.vacanciesListView, 1).findViewById(R.id.vacancy_item_search);
		search.setText("ბანკი");
		idle();
		List<String> rows = rows(list.vacanciesListView);
		assertEquals(5, rows.size());
		for (String row : rows)
			assertTrue(row, row.contains("ბანკი კავკასია"));

		list.findViewById(R.id.load_more_text).performClick();
		// Binding a new search row filters the list again, so no row is bound while the page loads.
		waitFor(() -> MyApplication.searchedVacancies.size() > 5);
		rows = rows(list.vacanciesListView);
		assertEquals(rows.toString(), 7, rows.size());
		assertTrue(rows.get(5).startsWith("მოლარე | "));

		search = (EditText) row(list.vacanciesListView, 1).findViewById(R.id.vacancy_item_search);
		search.setText(" ");
		idle();
		assertEquals(rows(list.vacanciesListView).toString(), 22, rows(list.vacanciesListView).size());
	}

	@Test
	public void categoryFilterReloadsListAndIsSaved() throws Exception {
		final VacanciesWithCategoriesActivity list = startList();
		list.findViewById(R.id.vacancies_list_filters).performClick();
		assertTrue(list.isCategoriesShown());

		ListView categories = (ListView) list.findViewById(R.id.categorieslist_listView);
		categories.performItemClick(row(categories, 1), 1, 1);
		waitFor(() -> rows(list.vacanciesListView).size() == 10);
		assertEquals("1", MyApplication.settings.getString("SelectedCategories", null));

		categories.performItemClick(row(categories, 0), 0, 0);
		waitFor(() -> rows(list.vacanciesListView).size() == 20);
		assertEquals("", MyApplication.settings.getString("SelectedCategories", null));
	}

	@Test
	public void languageButtonSwitchesLabelsCategoriesAndVacancies() throws Exception {
		final VacanciesWithCategoriesActivity list = startList();
		list.findViewById(R.id.vanacieslist_lang_btn).performClick();
		waitFor(() -> rows(list.vacanciesListView).get(0).startsWith("Java developer | Tbilisi Soft"));
		assertEquals("en", MyApplication.settings.getString("lang", null));
		assertEquals("Geo", text(list, R.id.vanacieslist_lang_btn));
		assertEquals("About", text(list, R.id.categories_list_about_text));
		assertEquals("Finance", MyApplication.parentCategories.get(2).getName());
	}

	@Test
	public void aboutShowsTextOpensDeveloperSiteAndClosesOnBack() throws Exception {
		VacanciesWithCategoriesActivity list = startList();
		list.findViewById(R.id.categories_list_about).performClick();
		AboutActivity about = follow(list, AboutActivity.class);
		WebView web = (WebView) about.findViewById(R.id.about_detail_textview);
		assertTrue(shadowOf(web).getLastLoadDataWithBaseURL().data.contains("<h3>Vacancies</h3>"));

		((ViewGroup) web.getParent()).getChildAt(1).performClick();
		Intent site = shadowOf(about).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, site.getAction());
		assertEquals("http://www.developer.example", site.getDataString());

		back();
		assertTrue(about.isFinishing());
		assertFalse(list.isFinishing());
	}

	@Test
	public void starsStoreFavouritesShownInFavouritesMode() throws Exception {
		final VacanciesWithCategoriesActivity list = startList();
		long before = DatabaseManager.getInstance().getFavoriteVacanciesCount();
		row(list.vacanciesListView, 5).findViewById(R.id.vacancy_item_favorite_layout).performClick();
		idle();
		assertNotNull(DatabaseManager.getInstance().getFavoriteVacancy(1004));
		assertEquals(String.valueOf(before + 1), text(list, R.id.categories_list_favorites_count));

		list.findViewById(R.id.categories_list_favorites_layout).performClick();
		waitFor(() -> rows(list.vacanciesListView).size() == before + 1);
		int position = 2 + rows(list.vacanciesListView).indexOf(rows(list.vacanciesListView).stream()
				.filter(r -> r.startsWith("ქსელის ინჟინერი")).findFirst().get());
		row(list.vacanciesListView, position).findViewById(R.id.vacancy_item_favorite_layout).performClick();
		idle();
		assertNull(DatabaseManager.getInstance().getFavoriteVacancy(1004));
		assertEquals(before, rows(list.vacanciesListView).size());
		assertEquals(String.valueOf(before), text(list, R.id.categories_list_favorites_count));
	}

	@Test
	public void screenViewsAndEventsReachAnalyticsAndFacebook() throws Exception {
		ShadowLog.clear();
		VacanciesWithCategoriesActivity list = startList();
		list.findViewById(R.id.vacancies_list_filters).performClick();
		list.findViewById(R.id.categories_list_about).performClick();
		AboutActivity about = follow(list, AboutActivity.class);
		((ViewGroup) about.findViewById(R.id.about_detail_textview).getParent()).getChildAt(1).performClick();

		String hits = ShadowLog.getLogsForTag("EasyTracker").stream().map(log -> log.msg)
				.collect(Collectors.joining("\n"));
		assertTrue(hits, hits.contains("hit {&cd=Vacancy List, &t=appview}"));
		assertTrue(hits, hits.contains("hit {&cd=Filters, &t=appview}"));
		assertTrue(hits, hits.contains("hit {&cd=About, &t=appview}"));
		assertTrue(hits, hits.contains("&ea=Button Pressed, &ec=UI, &el=Go to Developer"));
		assertEquals("activateApp 0 AboutActivity",
				ShadowLog.getLogsForTag("AppEventsLogger").get(1).msg);
	}
}
