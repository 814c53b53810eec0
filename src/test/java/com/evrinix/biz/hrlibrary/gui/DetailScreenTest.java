package com.evrinix.biz.hrlibrary.gui;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TabHost;

import com.evrinix.biz.hrlibrary.R;
import com.evrinix.biz.hrlibrary.db.DatabaseManager;
import com.evrinix.biz.hrlibrary.model.VacancyStatus;

import org.junit.Test;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.Date;
import java.util.concurrent.TimeUnit;

public class DetailScreenTest extends AppHost {

	/** Taps the list row of the vacancy at this index and waits for its detail to load. */
	static VacancyDetailActivity openDetail(VacanciesWithCategoriesActivity list, int index) throws Exception {
		row(list.vacanciesListView, index + 2).findViewById(R.id.vacancies_list_item_vacancy_description_layout)
				.performClick();
		return loaded(follow(list, VacancyDetailActivity.class));
	}

	static VacancyDetailActivity loaded(final VacancyDetailActivity detail) throws Exception {
		waitFor(() -> page(detail) != null
				&& page(detail).findViewById(R.id.vacancy_detail_details_scrollview).getVisibility() == View.VISIBLE);
		return detail;
	}

	static View page(VacancyDetailActivity detail) {
		VacancyDetailsFragment fragment = detail.pagerAdapter.getCurrentFragment(detail.getCurrentPosition());
		return fragment == null ? null : fragment.getView();
	}

	static String pageText(VacancyDetailActivity detail, int id) {
		return ((android.widget.TextView) page(detail).findViewById(id)).getText().toString();
	}

	static WebView description(VacancyDetailActivity detail) {
		return (WebView) page(detail).findViewById(R.id.vacancy_detail_description);
	}

	/** Opens the app from a vacancy link, as a browser hands it on, and waits for the detail. */
	static VacancyDetailActivity openLink(int id) throws Exception {
		final SplashScreenActivity splash = launch(new Intent(Intent.ACTION_VIEW,
				Uri.parse("http://www.vacancies.example/vacancy?ID=" + id)));
		waitFor(() -> shadowOf(splash).peekNextStartedActivity() != null);
		return loaded(follow(splash, VacancyDetailActivity.class));
	}

	@Test
	public void vacancyLinkOpensDetailAndBadIdOpensList() throws Exception {
		VacancyDetailActivity detail = openLink(1028);
		assertEquals("საგადასახადო კონსულტანტი", pageText(detail, R.id.vacancy_detail_title));
		// The splash's time is up while the detail is read.
		ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
		back();
		assertTrue(detail.isFinishing());

		assertNotNull(afterSplash(launch(new Intent(Intent.ACTION_VIEW,
				Uri.parse("http://www.vacancies.example/vacancy?ID=abc")))));

		// With no network, the link's vacancy can't be fetched: the list opens instead.
		service.stop();
		SplashScreenActivity splash = launch(new Intent(Intent.ACTION_VIEW,
				Uri.parse("http://www.vacancies.example/vacancy?ID=1001")));
		waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
		assertEquals(splash.getString(R.string.internet_error_text), ShadowToast.getTextOfLatestToast());
		assertNotNull(afterSplash(splash));
	}

	@Test
	public void detailShowsTabsFilledFromFullFetchAndSwipes() throws Exception {
		VacanciesWithCategoriesActivity list = startList();
		VacancyDetailActivity detail = openDetail(list, 0);
		View page = page(detail);
		assertEquals("Java დეველოპერი", pageText(detail, R.id.vacancy_detail_title));
		assertEquals("3000-4000 ლარი", pageText(detail, R.id.vacancy_detail_salary_textview));
		assertEquals("0322102030", pageText(detail, R.id.vacancy_detail_contact_phone_textview));
		assertEquals("IT და ტექნოლოგიები", pageText(detail, R.id.vacancy_detail_category_textview));
		assertEquals("პროგრამირება", pageText(detail, R.id.vacancy_detail_subcategory_textview));
		assertEquals("კი", pageText(detail, R.id.vacancy_detail_travel_accepted_textview));
		assertEquals(View.GONE, page.findViewById(R.id.vacancy_detail_driver_license_layout).getVisibility());
		assertTrue(shadowOf(description(detail)).getLastLoadDataWithBaseURL().data.contains("საბანკო პროგრამებს"));

		TabHost tabs = (TabHost) page.findViewById(R.id.tabHost);
		assertEquals(2, tabs.getTabWidget().getTabCount());
		tabs.setCurrentTab(1);
		assertEquals(View.VISIBLE, page.findViewById(R.id.vacancy_detail_details_layout).getVisibility());
		assertEquals(View.GONE, page.findViewById(R.id.vacancy_detail_description_layout).getVisibility());

		((android.support.v4.view.ViewPager) detail.findViewById(R.id.vacancy_detail_pager)).setCurrentItem(1, false);
		loaded(detail);
		assertEquals(1, detail.getCurrentPosition());
		assertEquals("Android დეველოპერი", pageText(detail, R.id.vacancy_detail_title));
	}

	@Test
	public void shownVacancyIsMarkedReadUntilServiceUpdatesIt() throws Exception {
		final VacanciesWithCategoriesActivity list = startList();
		assertEquals(View.VISIBLE, row(list.vacanciesListView, 4).findViewById(R.id.vacancy_item_is_read_img).getVisibility());
		VacancyDetailActivity detail = openDetail(list, 2);
		ShadowLooper.idleMainLooper(1500, TimeUnit.MILLISECONDS);
		assertEquals(View.INVISIBLE, page(detail).findViewById(R.id.vacancy_detail_is_read_img).getVisibility());
		VacancyStatus status = DatabaseManager.getInstance().getVacancyStatus(1003);
		assertNotNull(status);
		back();
		assertEquals(View.INVISIBLE, row(list.vacanciesListView, 4).findViewById(R.id.vacancy_item_is_read_img).getVisibility());

		// The service's update date is now later than the one read.
		status.setUpdateDate(new Date(status.getUpdateDate().getTime() - 60000));
		DatabaseManager.getInstance().updateVacancyStatus(status);
		row(list.vacanciesListView, 0);
		ListScreenTest.pull(list.vacanciesListView, 300);
		waitFor(() -> row(list.vacanciesListView, 4).findViewById(R.id.vacancy_item_is_read_img).getVisibility() == View.VISIBLE);
	}

	@Test
	public void shareSendsVacancyLink() throws Exception {
		VacancyDetailActivity detail = openDetail(startList(), 0);
		detail.findViewById(R.id.vacancy_detail_menu_item_share).performClick();
		Intent chooser = shadowOf(detail).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertEquals("http://www.vacancies.example/vacancy?ID=1001", send.getStringExtra(Intent.EXTRA_TEXT));
	}

	/** Taps the attach button: the stub's file is saved in Download under its name and opened. */
	private static void downloads(VacancyDetailActivity detail, String name) throws Exception {
		ShadowToast.reset();
		detail.findViewById(R.id.vacancy_detail_menu_item_attach).performClick();
		waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
		assertEquals(detail.getString(R.string.download_successfull), ShadowToast.getTextOfLatestToast());
		File saved = new File(Environment.getExternalStorageDirectory(), "Download/" + name);
		assertArrayEquals(Files.readAllBytes(new File("stubs/data/files/" + name).toPath()),
				Files.readAllBytes(saved.toPath()));
		Intent open = shadowOf(detail).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Uri.fromFile(saved), open.getData());
	}

	@Test
	public void attachmentDownloadsOpensAndReportsFailure() throws Exception {
		final VacanciesWithCategoriesActivity list = startList();
		VacancyDetailActivity detail = openDetail(list, 1);
		assertFalse(detail.findViewById(R.id.vacancy_detail_menu_item_attach).isClickable());
		back();

		detail = openDetail(list, 0);
		new File(Environment.getExternalStorageDirectory(), "Download").mkdirs();
		downloads(detail, "application_form.txt");
		back();

		// A file name with no suffix is saved as it is.
		detail = openDetail(list, 2);
		downloads(detail, "job_terms");

		ShadowToast.reset();
		service.stop();
		detail.findViewById(R.id.vacancy_detail_menu_item_attach).performClick();
		waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
		assertEquals(detail.getString(R.string.download_error), ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(detail).getNextStartedActivity());
	}

	@Test
	public void languageButtonAndLinkRefetchVacancyInOtherLanguage() throws Exception {
		final VacancyDetailActivity detail = openDetail(startList(), 0);
		detail.findViewById(R.id.vacancy_detail_lang_btn).performClick();
		waitFor(() -> pageText(detail, R.id.vacancy_detail_title).equals("Java developer")
				&& pageText(detail, R.id.vacancy_detail_category_textview).equals("IT and technology"));
		assertEquals("Company", pageText(detail, R.id.vacancy_detail_company_name_label));
		assertEquals("Geo", text(detail, R.id.vacancy_detail_lang_btn));

		WebView web = description(detail);
		shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "SYSFIELD:LINKSWITCHLANGUAGE");
		waitFor(() -> pageText(detail, R.id.vacancy_detail_title).equals("Java დეველოპერი"));
		assertEquals("კომპანია", pageText(detail, R.id.vacancy_detail_company_name_label));
		assertEquals("Eng", text(detail, R.id.vacancy_detail_lang_btn));
	}

	@Test
	public void descriptionLinksOpenMailAndBrowser() throws Exception {
		VacancyDetailActivity detail = openDetail(startList(), 0);
		WebView web = description(detail);
		shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web,
				"mailto:jobs@tbilisisoft.example?subject=Java%20developer");
		Intent mail = shadowOf(detail).getNextStartedActivity();
		assertEquals(Intent.ACTION_SEND, mail.getAction());
		assertArrayEquals(new String[] { "jobs@tbilisisoft.example" }, mail.getStringArrayExtra(Intent.EXTRA_EMAIL));
		assertEquals("Java developer", mail.getStringExtra(Intent.EXTRA_SUBJECT));

		shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "http://www.tbilisisoft.example/careers");
		Intent browser = shadowOf(detail).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, browser.getAction());
		assertEquals("http://www.tbilisisoft.example/careers", browser.getDataString());
	}

	@Test
	public void expiredFavouriteShowsExpiredMarkAndIsRemoved() throws Exception {
		VacancyDetailActivity detail = openLink(1028);
		detail.findViewById(R.id.vacancy_detail_menu_item_favorite).performClick();
		assertNotNull(DatabaseManager.getInstance().getFavoriteVacancy(1028));
		back();

		final VacanciesWithCategoriesActivity list = afterSplash(launch(new Intent(Intent.ACTION_MAIN)));
		list.findViewById(R.id.categories_list_favorites_layout).performClick();
		waitFor(() -> rows(list.vacanciesListView).toString().contains("საგადასახადო კონსულტანტი"));
		ListView vacancies = list.vacanciesListView;
		int position = 2;
		while (!rows(vacancies).get(position - 2).startsWith("საგადასახადო კონსულტანტი"))
			position++;
		assertEquals(View.VISIBLE, row(vacancies, position).findViewById(R.id.vacancy_list_item_expired_layout).getVisibility());
		assertNull(DatabaseManager.getInstance().getFavoriteVacancy(1028));
	}
}
