package com.evrinix.biz.HRge;

public final class R {
    public static final class attr {
        public static final int fade_type=0x7f010001;
        public static final int spacing_type=0x7f010000;
        public static final int actions_spacing=0x7f010005;
        public static final int spacing=0x7f010004;
        public static final int actions_layout=0x7f010006;
        public static final int content_layout=0x7f010007;
        public static final int shadow_drawable=0x7f010008;
        public static final int shadow_width=0x7f010009;
        public static final int fade_max_value=0x7f01000a;
        public static final int fling_duration=0x7f01000b;
        public static final int swiping_edge_width=0x7f01000c;
        public static final int effects=0x7f010002;
        public static final int swiping_type=0x7f010003;
        public static final int effect_content=0x7f01000e;
        public static final int effect_actions=0x7f01000d;
        public static final int effects_interpolator=0x7f01000f;

        public static final int ptrRefreshableViewBackground = 0x7f010010;

        public static final int ptrHeaderBackground = 0x7f010011;

        public static final int ptrHeaderTextColor = 0x7f010012;

        public static final int ptrHeaderSubTextColor = 0x7f010013;

        public static final int ptrMode = 0x7f010014;

        public static final int ptrShowIndicator = 0x7f010015;

        public static final int ptrDrawable = 0x7f010016;

        public static final int ptrDrawableStart = 0x7f010017;

        public static final int ptrDrawableEnd = 0x7f010018;

        public static final int ptrOverScroll = 0x7f010019;

        public static final int ptrHeaderTextAppearance = 0x7f01001a;

        public static final int ptrSubHeaderTextAppearance = 0x7f01001b;

        public static final int ptrAnimationStyle = 0x7f01001c;

        public static final int ptrScrollingWhileRefreshingEnabled = 0x7f01001d;

        public static final int ptrListViewExtrasEnabled = 0x7f01001e;

        public static final int ptrRotateDrawableWhilePulling = 0x7f01001f;

        public static final int ptrAdapterViewBackground = 0x7f010020;
        public static final int ptrDrawableTop = 0x7f010021;
        public static final int ptrDrawableBottom = 0x7f010022;
    }
    public static final class raw {
        public static final int about_text=0x7f050000;
    }
    public static final class drawable {
        public static final int about_sign=0x7f020000;
        public static final int action=0x7f020001;
        public static final int action_bar_bg=0x7f020002;
        public static final int app_icon=0x7f020003;
        public static final int background=0x7f020004;
        public static final int box_a1=0x7f020005;
        public static final int box_a1_touched=0x7f020006;
        public static final int cancel_search=0x7f020007;
        public static final int clear_a1=0x7f020008;
        public static final int clear_a1_touched=0x7f020009;
        public static final int dark_business=0x7f02000a;
        public static final int default_ptr_flip=0x7f02000b;
        public static final int default_ptr_rotate=0x7f02000c;
        public static final int exclusive_badge=0x7f02000d;
        public static final int exclusive_line=0x7f02000e;
        public static final int expired=0x7f02000f;
        public static final int fav_a1_active=0x7f020010;
        public static final int fav_a1_inactive=0x7f020011;
        public static final int fav_count_bg=0x7f020012;
        public static final int fav_off=0x7f020013;
        public static final int fav_on=0x7f020014;
        public static final int featured=0x7f020015;
        public static final int filter_label=0x7f020016;
        public static final int filters=0x7f020017;
        public static final int has_attach=0x7f020018;
        public static final int hr_kogo_a=0x7f020019;
        public static final int ic_pull_arrow=0x7f02001a;
        public static final int ic_pull_arrow_up=0x7f02001b;
        public static final int indicator_arrow=0x7f02001c;
        public static final int indicator_bg_bottom=0x7f02001d;
        public static final int indicator_bg_top=0x7f02001e;
        public static final int is_favorite=0x7f02001f;
        public static final int label_bg=0x7f020020;
        public static final int label_bg_touched=0x7f020021;
        public static final int lang_img=0x7f020022;
        public static final int list_bg_clean=0x7f020023;
        public static final int load_more=0x7f020024;
        public static final int no_attach=0x7f020025;
        public static final int no_favorite=0x7f020026;
        public static final int pulltorefresh_arrow=0x7f020027;
        public static final int push=0x7f020028;
        public static final int search_field_bg=0x7f020029;
        public static final int search_icon=0x7f02002a;
        public static final int selected_clearall_bg=0x7f02002b;
        public static final int selector_filter_about=0x7f02002c;
        public static final int selector_filter_clear_all=0x7f02002d;
        public static final int selector_filter_clear_all_checkbox=0x7f02002e;
        public static final int separator=0x7f02002f;
        public static final int splash_screen=0x7f020030;
        public static final int top_bar_bg_a=0x7f020031;
        public static final int under_description=0x7f020032;
        public static final int under_details=0x7f020033;
        public static final int unread=0x7f020034;
        public static final int vac_separator3=0x7f020035;
        public static final int vacancy_active_tab=0x7f020036;
        public static final int vacancy_bg=0x7f020037;
        public static final int vacancy_details_share=0x7f020038;
    }
    public static final class layout {
        public static final int about_detail=0x7f030000;
        public static final int activity_main=0x7f030001;
        public static final int categories_list=0x7f030002;
        public static final int categories_list_clear_all_item=0x7f030003;
        public static final int categories_list_item=0x7f030004;
        public static final int load_footer=0x7f030005;
        public static final int pull_to_refresh=0x7f030006;
        public static final int pull_to_refresh_bottom=0x7f030007;
        public static final int splash_screen=0x7f030008;
        public static final int tab_layout=0x7f030009;
        public static final int vacancies_list=0x7f03000a;
        public static final int vacancies_list_item=0x7f03000b;
        public static final int vacancies_list_item_search=0x7f03000c;
        public static final int vacancy_detail=0x7f03000d;
        public static final int vacancy_fragment_layout=0x7f03000e;
    }
    public static final class anim {
        public static final int left_to_right_in=0x7f040000;
        public static final int left_to_right_out=0x7f040001;
        public static final int push_down_out=0x7f040002;
        public static final int right_to_left_in=0x7f040003;
        public static final int right_to_left_out=0x7f040004;
        public static final int rotate_down=0x7f040005;
        public static final int rotate_up=0x7f040006;
        public static final int slide_in=0x7f040007;
        public static final int slide_in_from_bottom=0x7f040008;
        public static final int slide_in_from_top=0x7f040009;
        public static final int slide_out=0x7f04000a;
        public static final int slide_out_to_bottom=0x7f04000b;
        public static final int slide_out_to_top=0x7f04000c;
    }
    public static final class color {
        public static final int secondary_text=0x7f070001;
        public static final int solid_white=0x7f070000;
    }
    public static final class string {
        public static final int about=0x7f0a0017;
        public static final int app_name=0x7f0a0000;
        public static final int body=0x7f0a001b;
        public static final int business_trips=0x7f0a0003;
        public static final int category=0x7f0a000e;
        public static final int clear_all=0x7f0a0006;
        public static final int company_name=0x7f0a0007;
        public static final int contact_email=0x7f0a000b;
        public static final int contact_person=0x7f0a000d;
        public static final int contact_phone=0x7f0a000c;
        public static final int description=0x7f0a0018;
        public static final int detail=0x7f0a0019;
        public static final int download_error=0x7f0a001c;
        public static final int download_successfull=0x7f0a001d;
        public static final int driver_license=0x7f0a0014;
        public static final int duty_station=0x7f0a000a;
        public static final int education=0x7f0a0012;
        public static final int experience=0x7f0a0011;
        public static final int facebook_app_id=0x7f0a0026;
        public static final int favorites=0x7f0a0002;
        public static final int filter_by_category=0x7f0a0016;
        public static final int first_lang=0x7f0a0022;
        public static final int font_name=0x7f0a0024;
        public static final int ga_trackingId=0x7f0a0027;
        public static final int image_content_description=0x7f0a0001;
        public static final int internet_error_text=0x7f0a0020;
        public static final int job_title=0x7f0a0008;
        public static final int job_type=0x7f0a0004;
        public static final int languages=0x7f0a0013;
        public static final int load_more_results=0x7f0a0021;
        public static final int loading=0x7f0a001a;
        public static final int no=0x7f0a001f;
        public static final int published_deadline=0x7f0a0009;
        public static final int salary=0x7f0a0005;
        public static final int second_lang=0x7f0a0023;
        public static final int service_base_name=0x7f0a0025;
        public static final int share=0x7f0a0015;
        public static final int subcategory=0x7f0a000f;
        public static final int travel_accepted=0x7f0a0010;
        public static final int yes=0x7f0a001e;
    }
    public static final class id {
        public static final int about_detail_textview=0x7f060017;
        public static final int actions=0x7f060003;
        public static final int actionsContentView=0x7f060018;
        public static final int actions_width=0x7f060001;
        public static final int all=0x7f06000c;
        public static final int both=0x7f060005;
        public static final int categories_list_about=0x7f060020;
        public static final int categories_list_about_text=0x7f060021;
        public static final int categories_list_clear_all_item_clear_text=0x7f060023;
        public static final int categories_list_clear_all_item_main_layout=0x7f060022;
        public static final int categories_list_favorites=0x7f06001a;
        public static final int categories_list_favorites_count=0x7f06001c;
        public static final int categories_list_favorites_layout=0x7f060019;
        public static final int categories_list_favorites_text=0x7f06001b;
        public static final int categories_list_filter_label_layout=0x7f06001d;
        public static final int categories_list_filter_label_text=0x7f06001e;
        public static final int categories_list_item_checked=0x7f060025;
        public static final int categories_list_item_layout=0x7f060024;
        public static final int categorieslist_item=0x7f060026;
        public static final int categorieslist_listView=0x7f06001f;
        public static final int content=0x7f060004;
        public static final int disabled=0x7f06000f;
        public static final int edge=0x7f06000e;
        public static final int fling=0x7f06000b;
        public static final int fling_closing=0x7f06000a;
        public static final int fling_opening=0x7f060009;
        public static final int flip=0x7f060016;
        public static final int footer_proggress_bar=0x7f060028;
        public static final int full=0x7f06000d;
        public static final int load_footer_loading=0x7f060027;
        public static final int load_more_text=0x7f060029;
        public static final int manualOnly=0x7f060012;
        public static final int none=0x7f060002;
        public static final int pullDownFromTop=0x7f060013;
        public static final int pullFromEnd=0x7f060011;
        public static final int pullFromStart=0x7f060010;
        public static final int pullUpFromBottom=0x7f060014;
        public static final int refresh_divider=0x7f06002c;
        public static final int refresh_icon=0x7f06002b;
        public static final int refresh_loading=0x7f06002a;
        public static final int right_offset=0x7f060000;
        public static final int rotate=0x7f060015;
        public static final int scroll=0x7f060008;
        public static final int scroll_closing=0x7f060007;
        public static final int scroll_opening=0x7f060006;
        public static final int tabHost=0x7f060050;
        public static final int vacancies_list_filters=0x7f060030;
        public static final int vacancies_list_item_vacancy_description_layout=0x7f060038;
        public static final int vacancies_list_main_layout=0x7f06002e;
        public static final int vacancies_list_toplayout=0x7f06002f;
        public static final int vacancieslist_listView=0x7f060032;
        public static final int vacancieslist_listview_transparent=0x7f060033;
        public static final int vacancieslist_listview_transparent_rotate=0x7f060034;
        public static final int vacancy_detail_business_trips_label=0x7f060061;
        public static final int vacancy_detail_business_trips_layout=0x7f060060;
        public static final int vacancy_detail_business_trips_textview=0x7f060062;
        public static final int vacancy_detail_category_label=0x7f060070;
        public static final int vacancy_detail_category_layout=0x7f06006f;
        public static final int vacancy_detail_category_textview=0x7f060071;
        public static final int vacancy_detail_company=0x7f06004b;
        public static final int vacancy_detail_company_name_label=0x7f060058;
        public static final int vacancy_detail_company_name_layout=0x7f060057;
        public static final int vacancy_detail_company_name_textview=0x7f060059;
        public static final int vacancy_detail_contact_email_label=0x7f060067;
        public static final int vacancy_detail_contact_email_layout=0x7f060066;
        public static final int vacancy_detail_contact_email_textview=0x7f060068;
        public static final int vacancy_detail_contact_person_label=0x7f06006d;
        public static final int vacancy_detail_contact_person_layout=0x7f06006c;
        public static final int vacancy_detail_contact_person_textview=0x7f06006e;
        public static final int vacancy_detail_contact_phone_label=0x7f06006a;
        public static final int vacancy_detail_contact_phone_layout=0x7f060069;
        public static final int vacancy_detail_contact_phone_textview=0x7f06006b;
        public static final int vacancy_detail_date=0x7f06004a;
        public static final int vacancy_detail_description=0x7f060053;
        public static final int vacancy_detail_description_layout=0x7f060051;
        public static final int vacancy_detail_description_loading=0x7f060052;
        public static final int vacancy_detail_details_layout=0x7f060054;
        public static final int vacancy_detail_details_loading=0x7f060055;
        public static final int vacancy_detail_details_scrollview=0x7f060056;
        public static final int vacancy_detail_driver_license_label=0x7f060085;
        public static final int vacancy_detail_driver_license_layout=0x7f060084;
        public static final int vacancy_detail_driver_license_textview=0x7f060086;
        public static final int vacancy_detail_duty_station_label=0x7f060064;
        public static final int vacancy_detail_duty_station_layout=0x7f060063;
        public static final int vacancy_detail_duty_station_textview=0x7f060065;
        public static final int vacancy_detail_education_label=0x7f060076;
        public static final int vacancy_detail_education_layout=0x7f060075;
        public static final int vacancy_detail_education_textview=0x7f060077;
        public static final int vacancy_detail_exclusive=0x7f06004f;
        public static final int vacancy_detail_experience_label=0x7f060079;
        public static final int vacancy_detail_experience_layout=0x7f060078;
        public static final int vacancy_detail_experience_textview=0x7f06007a;
        public static final int vacancy_detail_is_read_img=0x7f06004e;
        public static final int vacancy_detail_job_title_label=0x7f06005b;
        public static final int vacancy_detail_job_title_layout=0x7f06005a;
        public static final int vacancy_detail_job_title_textview=0x7f06005c;
        public static final int vacancy_detail_job_type_label=0x7f06007c;
        public static final int vacancy_detail_job_type_layout=0x7f06007b;
        public static final int vacancy_detail_job_type_textview=0x7f06007d;
        public static final int vacancy_detail_lang_btn=0x7f060042;
        public static final int vacancy_detail_languages_label=0x7f060082;
        public static final int vacancy_detail_languages_layout=0x7f060081;
        public static final int vacancy_detail_languages_textview=0x7f060083;
        public static final int vacancy_detail_logo=0x7f06004c;
        public static final int vacancy_detail_main_layout=0x7f060041;
        public static final int vacancy_detail_menu_item_attach=0x7f060047;
        public static final int vacancy_detail_menu_item_attachment_icon=0x7f060048;
        public static final int vacancy_detail_menu_item_favorite=0x7f060045;
        public static final int vacancy_detail_menu_item_favorite_icon=0x7f060046;
        public static final int vacancy_detail_menu_item_share=0x7f060044;
        public static final int vacancy_detail_pager=0x7f060043;
        public static final int vacancy_detail_prioritary=0x7f06004d;
        public static final int vacancy_detail_published_deadline_label=0x7f06005e;
        public static final int vacancy_detail_published_deadline_layout=0x7f06005d;
        public static final int vacancy_detail_published_deadline_textview=0x7f06005f;
        public static final int vacancy_detail_salary_label=0x7f06007f;
        public static final int vacancy_detail_salary_layout=0x7f06007e;
        public static final int vacancy_detail_salary_textview=0x7f060080;
        public static final int vacancy_detail_subcategory_label=0x7f060073;
        public static final int vacancy_detail_subcategory_layout=0x7f060072;
        public static final int vacancy_detail_subcategory_textview=0x7f060074;
        public static final int vacancy_detail_title=0x7f060049;
        public static final int vacancy_detail_travel_accepted_label=0x7f060088;
        public static final int vacancy_detail_travel_accepted_layout=0x7f060087;
        public static final int vacancy_detail_travel_accepted_textview=0x7f060089;
        public static final int vacancy_item_company_logo=0x7f06003c;
        public static final int vacancy_item_exclusive_img=0x7f060036;
        public static final int vacancy_item_favorite_img=0x7f060037;
        public static final int vacancy_item_favorite_layout=0x7f060035;
        public static final int vacancy_item_featured_img=0x7f06003d;
        public static final int vacancy_item_is_read_img=0x7f06003e;
        public static final int vacancy_item_search=0x7f060040;
        public static final int vacancy_list_item_expired_layout=0x7f06003f;
        public static final int vacancy_tab_id=0x7f06002d;
        public static final int vanacieslist_lang_btn=0x7f060031;
        public static final int vanacy_item_company=0x7f06003b;
        public static final int vanacy_item_dates=0x7f06003a;
        public static final int vanacy_item_title=0x7f060039;
    }
    public static final class bool {
        public static final int ga_autoActivityTracking=0x7f0c0000;
        public static final int ga_reportUncaughtExceptions=0x7f0c0001;
    }
    public static final class dimen {
        public static final int activity_horizontal_margin=0x7f080003;
        public static final int activity_vertical_margin=0x7f080004;
        public static final int badge_spacing=0x7f080023;
        public static final int bounceTravelDistance=0x7f08002a;
        public static final int button_padding=0x7f080015;
        public static final int card_inset=0x7f080027;
        public static final int category_left_padding=0x7f08000e;
        public static final int chevron_padding=0x7f080028;
        public static final int default_actionscontentview_actions_spacing=0x7f080001;
        public static final int default_actionscontentview_spacing=0x7f080000;
        public static final int default_actionscontentview_swiping_edge_width=0x7f080002;
        public static final int divider_thickness=0x7f08001c;
        public static final int font_size_default=0x7f080017;
        public static final int font_size_large=0x7f080016;
        public static final int font_size_small=0x7f080018;
        public static final int font_size_xsmall=0x7f080019;
        public static final int header_footer_left_right_padding=0x7f080008;
        public static final int header_footer_top_bottom_padding=0x7f080009;
        public static final int icon_spacing=0x7f080024;
        public static final int image_margin_right=0x7f080026;
        public static final int image_margin_top=0x7f080025;
        public static final int indicator_corner_radius=0x7f080006;
        public static final int indicator_internal_padding=0x7f080007;
        public static final int indicator_right_padding=0x7f080005;
        public static final int inline_map_height=0x7f08001d;
        public static final int list_preferred_height=0x7f08001b;
        public static final int list_row_padding=0x7f080013;
        public static final int logo_size_height=0x7f080010;
        public static final int logo_size_width=0x7f08000f;
        public static final int map_height=0x7f08001e;
        public static final int mini_user_image_size=0x7f080012;
        public static final int onebox_news_image=0x7f080029;
        public static final int photo_attachment_size=0x7f08001f;
        public static final int reply_to_height=0x7f080020;
        public static final int standard_spacing=0x7f080014;
        public static final int tap_to_refresh_height=0x7f08002b;
        public static final int text_company_title_size=0x7f08000b;
        public static final int text_medium_size=0x7f08000d;
        public static final int text_medium_small_size=0x7f08000a;
        public static final int text_single_line_height=0x7f08001a;
        public static final int text_small_date_size=0x7f08000c;
        public static final int toolbar_button_width=0x7f080021;
        public static final int user_image_size=0x7f080011;
        public static final int widget_header_height=0x7f080022;
    }
    public static final class integer {
        public static final int default_actionscontentview_fade_max_value=0x7f090000;
        public static final int default_actionscontentview_fling_duration=0x7f090001;
        public static final int ga_dispatchPeriod=0x7f090002;
    }
    public static final class style {
        public static final int AppTheme=0x7f0b0001;
        public static final int AppBaseTheme=0x7f0b0000;
        public static final int AboutAndFilterStyle=0x7f0b0002;
        public static final int LanguageButtonStyle=0x7f0b0003;
        public static final int autoscroll=0x7f0b0004;
    }
    public static final class styleable {
        public static final int[] ActionsContentView = {
            0x7f010000, 0x7f010001, 0x7f010002, 0x7f010003,
            0x7f010004, 0x7f010005, 0x7f010006, 0x7f010007,
            0x7f010008, 0x7f010009, 0x7f01000a, 0x7f01000b,
            0x7f01000c, 0x7f01000d, 0x7f01000e, 0x7f01000f
        };
        public static final int ActionsContentView_actions_layout = 6;
        public static final int ActionsContentView_actions_spacing = 5;
        public static final int ActionsContentView_content_layout = 7;
        public static final int ActionsContentView_shadow_drawable = 8;
        public static final int ActionsContentView_shadow_width = 9;
        public static final int ActionsContentView_fade_max_value = 10;
        public static final int ActionsContentView_fling_duration = 11;
        public static final int ActionsContentView_swiping_edge_width = 12;
        public static final int ActionsContentView_effects = 2;
        public static final int ActionsContentView_effects_interpolator = 15;
        public static final int ActionsContentView_fade_type = 1;
        public static final int ActionsContentView_spacing_type = 0;
        public static final int ActionsContentView_spacing = 4;
        public static final int ActionsContentView_swiping_type = 3;
        public static final int ActionsContentView_effect_actions = 13;
        public static final int ActionsContentView_effect_content = 14;
        public static final int[] PullToRefresh = {
            0x7f010010, 0x7f010011, 0x7f010012, 0x7f010013,
            0x7f010014, 0x7f010015, 0x7f010016, 0x7f010017,
            0x7f010018, 0x7f010019, 0x7f01001a, 0x7f01001b,
            0x7f01001c, 0x7f01001d, 0x7f01001e, 0x7f01001f,
            0x7f010020, 0x7f010021, 0x7f010022
        };
        public static final int PullToRefresh_ptrAdapterViewBackground = 16;
        public static final int PullToRefresh_ptrAnimationStyle = 12;
        public static final int PullToRefresh_ptrDrawable = 6;
        public static final int PullToRefresh_ptrDrawableBottom = 18;
        public static final int PullToRefresh_ptrDrawableEnd = 8;
        public static final int PullToRefresh_ptrDrawableStart = 7;
        public static final int PullToRefresh_ptrDrawableTop = 17;
        public static final int PullToRefresh_ptrHeaderBackground = 1;
        public static final int PullToRefresh_ptrHeaderSubTextColor = 3;
        public static final int PullToRefresh_ptrHeaderTextAppearance = 10;
        public static final int PullToRefresh_ptrHeaderTextColor = 2;
        public static final int PullToRefresh_ptrListViewExtrasEnabled = 14;
        public static final int PullToRefresh_ptrMode = 4;
        public static final int PullToRefresh_ptrOverScroll = 9;
        public static final int PullToRefresh_ptrRefreshableViewBackground = 0;
        public static final int PullToRefresh_ptrRotateDrawableWhilePulling = 15;
        public static final int PullToRefresh_ptrScrollingWhileRefreshingEnabled = 13;
        public static final int PullToRefresh_ptrShowIndicator = 5;
        public static final int PullToRefresh_ptrSubHeaderTextAppearance = 11;
    }
}
