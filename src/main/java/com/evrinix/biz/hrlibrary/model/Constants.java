/*
 * Holds app-wide values: intent extra keys, request parameter names and values, web-service URLs,
 * a language-code map, a shared spinner animation, drawable-derived pixel sizes, handler statuses
 * and request codes. The string and int literals are plain constants. The URLs, LANGUAGES,
 * ROTATE_ANIMATION and the size fields are built when the class first loads, in the textual order
 * of field initializers and static blocks. Those initializers call MyApplication.getInstance() for
 * strings and resources, so this class must first be touched after that instance can supply them.
 * If any of them throws, class loading fails with ExceptionInInitializerError, and later uses of
 * Constants fail as well.
 */
package com.evrinix.biz.hrlibrary.model;

import android.graphics.BitmapFactory;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;

import com.evrinix.biz.hrlibrary.R;
import com.evrinix.biz.hrlibrary.gui.MyApplication;

import java.util.HashMap;

public class Constants {

    // Intent keys
    public static final String VACANCY_ID_INTENT_KEY = "VacancyId";

    public static final String VACANCY_POSITION_INTENT_KEY = "VacancyPosition";

    public static final String LANGUAGE_CHANGE_INTENT_KEY = "LangChange";

    public static final String LANGUAGE_INTENT_KEY = "Language";

    public static final String CATEGORIES_STATE_CHANGE_INTENT_KEY = "CategoriesStateChange";

    public static final String FAVORITE_ON_INTENT_KEY = "IsFavorite";

    // Input parameters for http request
    public static final String INPUT_PARAM_STRING_VACANCIES_IDS = "VacanciesIDs";

    public static final String INPUT_PARAM_STRING_LANGUAGE = "Language";

    public static final String INPUT_PARAM_STRING_CATEGORY_ID = "CategoryIDs";

    public static final String INPUT_PARAM_STRING_SEARCH_TEXT = "SearchText";

    public static final String INPUT_PARAM_STRING_START_INDEX = "StartIndex";

    public static final String INPUT_PARAM_STRING_ITEM_QTY = "ItemQTY";

    public static final String INPUT_PARAM_STRING_WITHOUT_DETAILS = "WithoutDetails";

    public static final String INPUT_PARAM_STRING_WITHOUT_DESCRIPTION = "WithoutDescription";

    public static final String INPUT_PARAM_STRING_CATEGORIES = "Categories";

    public static final String INPUT_PARAM_VALUE_FALSE = "False";

    public static final String INPUT_PARAM_VALUE_TRUE = "True";

    /**
     * The item count is sent as the text "20", which matches the string-typed True and False
     * values above.
     */
    public static final String INPUT_PARAM_VALUE_ITEM_QTY = "20";

    // ====================URLs======================
    public static final String EVRINIX_URL = "http://www.studio.example";

    /* Get Categories Url */
    public static final String GET_CATEGORIES_URL = MyApplication.getInstance().getString(
            R.string.service_base_name)
            + "Services/MobileService.svc/GetCategories";

    /**
     * Each URL is the service_base_name string plus a path, joined with no separator, so the base
     * has to end in "/". For example, a base of host/ gives
     * host/Services/MobileService.svc/GetVacanciesByCategories.
     */
    public static final String GET_VACANCIES_BY_CATEGORIES_URL = MyApplication.getInstance()
            .getString(R.string.service_base_name)
            + "Services/MobileService.svc/GetVacanciesByCategories";

    public static final String GET_VACANCIES_BY_IDS_URL = MyApplication.getInstance().getString(
            R.string.service_base_name)
            + "Services/MobileService.svc/GetVacanciesByIDs";

    public static final String SEARCH_VACANCIES = MyApplication.getInstance().getString(
            R.string.service_base_name)
            + "Services/MobileService.svc/SearchVacancies";

    /**
     * The final modifier fixes the map object, not its entries.
     */
    public static final HashMap<String, String> LANGUAGES;

    public static final int EXCLUSIVE_BADGE_WIDTH;

    public static final int VACANCY_BG_WIDTH;

    public static final int LANGUAGE_BUTTON_PADDING;

    public static final int TEXT_LEFT_PADDING;

    public static final int DATE_PADDING;

    public static final int VACANCY_BACKGROUND_HEIGHT;

    // RotateAnimation
    public static final Animation ROTATE_ANIMATION = new RotateAnimation(0.0f, 720.0f,
            Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
    static {
        // This block follows the field initializer, so ROTATE_ANIMATION is already assigned. The
        // 0.5 RELATIVE_TO_SELF pivots spin a view about its centre. 0 to 720 degrees over 1200 ms
        // with a linear interpolator gives two turns at a steady 600 degrees per second,
        // restarting from 0 until the animation is cleared.
        ROTATE_ANIMATION.setInterpolator(new LinearInterpolator());
        ROTATE_ANIMATION.setDuration(1200);
        ROTATE_ANIMATION.setRepeatCount(Animation.INFINITE);
        ROTATE_ANIMATION.setRepeatMode(Animation.RESTART);
    }
    static {
        // Maps each language code to a short label, with four entries.
        LANGUAGES = new HashMap<String, String>();
        Constants.LANGUAGES.put("en", "Eng");
        Constants.LANGUAGES.put("ka", "Geo");
        Constants.LANGUAGES.put("ru", "Ru");
        Constants.LANGUAGES.put("az", "Az");
    }
    static {
        // decodeResource scales each bitmap to the device density, so all these sizes are pixels
        // for the current screen.
        EXCLUSIVE_BADGE_WIDTH = BitmapFactory.decodeResource(MyApplication.getInstance()
                .getResources(), R.drawable.exclusive_badge).getWidth();
        VACANCY_BG_WIDTH = BitmapFactory.decodeResource(MyApplication.getInstance().getResources(),
                R.drawable.vacancy_bg).getWidth();
        final int topBarBg = BitmapFactory.decodeResource(MyApplication.getInstance()
                .getResources(), R.drawable.top_bar_bg_a).getHeight();
        final int lang = BitmapFactory.decodeResource(MyApplication.getInstance().getResources(),
                R.drawable.lang_img).getHeight();
        // Half the difference centres the smaller image in the larger one. Heights of 88 and 40
        // give 24. Integer division drops a half pixel, so 41 and 20 give 10. The result is
        // negative if lang_img is the taller image.
        LANGUAGE_BUTTON_PADDING = (topBarBg - lang) / 2;

        final int favOff = BitmapFactory.decodeResource(MyApplication.getInstance().getResources(),
                R.drawable.fav_off).getWidth();

        // The same centring, this time between the exclusive_badge and fav_off widths; it reuses
        // EXCLUSIVE_BADGE_WIDTH, which was assigned a few lines above.
        TEXT_LEFT_PADDING = (EXCLUSIVE_BADGE_WIDTH - favOff) / 2;

        final int featured = BitmapFactory.decodeResource(MyApplication.getInstance()
                .getResources(), R.drawable.featured).getWidth();

        final int unread = BitmapFactory.decodeResource(MyApplication.getInstance().getResources(),
                R.drawable.unread).getWidth();

        // The same halving, between the featured and unread widths.
        DATE_PADDING = (featured - unread) / 2;
        // vacancy_bg is decoded again here, this time for its height.
        VACANCY_BACKGROUND_HEIGHT = BitmapFactory.decodeResource(
                MyApplication.getInstance().getResources(), R.drawable.vacancy_bg).getHeight();
    }

    // UI handler message statuses
    public static final int HANDLER_SEARCH_STATUS = 1;

    public static final int HANDLER_REFRESH_VACANCY_LIST_STATUS = 2;

    public static final int HANDLER_FAVORITES_COUNT_CHANGE_STATUS = 4;

    // startActivityForResult request codes
    public static final int OPEN_VACANCY_REQUEST = 1;

    /**
     * Differs from OPEN_VACANCY_REQUEST, so onActivityResult can tell which started activity
     * returned.
     */
    public static final int OPEN_FILTERS_REQUEST = 2;
}
