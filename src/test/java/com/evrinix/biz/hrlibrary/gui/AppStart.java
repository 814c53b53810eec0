package com.evrinix.biz.hrlibrary.gui;

import android.widget.ListView;
import android.widget.TextView;

import com.evrinix.biz.hrlibrary.R;

import org.junit.Test;

/**
 * Starts the app as its host does and prints what the vacancy list shows. Run with
 * mvn -q test -Dtest=AppStart -Dsurefire.failIfNoSpecifiedTests=false
 */
public class AppStart extends AppHost {

	@Test
	public void start() throws Exception {
		VacanciesWithCategoriesActivity list = startList();
		for (String row : rows((ListView) list.findViewById(R.id.vacancieslist_listView)))
			System.out.println(row);
		System.out.println("Language button: "
				+ ((TextView) list.findViewById(R.id.vanacieslist_lang_btn)).getText());
	}
}
