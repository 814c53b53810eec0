/*
 * Stand-in for the app's web service, MobileService: a small working server on the JDK's
 * com.sun.net.httpserver. It answers GetCategories, GetVacanciesByCategories, GetVacanciesByIDs
 * and SearchVacancies from the data in stubs/data, with dates computed from day offsets against
 * today, and serves the logo and attachment files in stubs/data/files.
 */
package stubservice;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.HashSet;
import java.util.Locale;
import java.util.Set;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Each request is accepted at once, but its handler thread waits on a latch until start() releases
 * it, and stop() interrupts any still waiting. GET requests under the files path are served by
 * bare file name only. POST bodies are parsed as JSON and routed by the path after the service
 * prefix; an unknown method gives 404 and any exception gives 500. Listings skip expired
 * vacancies, match categories including each category's parent, and for search look for
 * lower-cased text in the title, company and description. Matches are counted from one, so
 * StartIndex 0 and 1 both begin at the first match. Text missing in the requested language falls
 * back to English. File links are built from the request's Host header. Lookups by ID and searches
 * always include the description and details.
 */
public class MobileServiceStub implements HttpHandler {

	private static final String SERVICE_PATH = "/Services/MobileService.svc/";
	private static final String FILES_PATH = "/files/";

	private final File dataDir;
	private final JSONArray categories;
	private final JSONObject companies;
	private final JSONArray vacancies;
	private final HttpServer server;
	private final ExecutorService executor = Executors.newCachedThreadPool();
	private final CountDownLatch answering = new CountDownLatch(1);

	private MobileServiceStub(File dataDir, int port) throws IOException, JSONException {
		this.dataDir = dataDir;
		categories = new JSONArray(read("categories.json"));
		companies = new JSONObject(read("companies.json"));
		vacancies = new JSONArray(read("vacancies.json"));
		server = HttpServer.create(new InetSocketAddress("localhost", port), 0);
		server.createContext("/", this);
		server.setExecutor(executor);
		server.start();
	}

	/**
	 * Listens on localhost at this port, with the data in stubs/data. Requests are taken at once
	 * and answered from start() on, as over a slow network.
	 */
	public static MobileServiceStub bind(int port) throws IOException, JSONException {
		return new MobileServiceStub(new File("stubs/data"), port);
	}

	public void start() {
		answering.countDown();
	}

	/** Closes the port; requests still waiting for an answer get none. */
	public void stop() {
		server.stop(0);
		executor.shutdownNow();
	}

	private String read(String name) throws IOException {
		return new String(Files.readAllBytes(new File(dataDir, name).toPath()), StandardCharsets.UTF_8);
	}

	@Override
	public void handle(HttpExchange exchange) throws IOException {
		try {
			answering.await();
		} catch (InterruptedException e) {
			exchange.close();
			return;
		}
		try {
			String path = exchange.getRequestURI().getPath();
			if (path.startsWith(FILES_PATH) && exchange.getRequestMethod().equals("GET")) {
				File file = new File(new File(dataDir, "files"), new File(path).getName());
				if (!file.isFile()) {
					reply(exchange, 404, "text/plain", new byte[0]);
				} else {
					String type = file.getName().endsWith(".png") ? "image/png" : "text/plain";
					reply(exchange, 200, type, Files.readAllBytes(file.toPath()));
				}
				return;
			}
			if (!path.startsWith(SERVICE_PATH) || !exchange.getRequestMethod().equals("POST")) {
				reply(exchange, 404, "text/plain", new byte[0]);
				return;
			}
			JSONObject request = new JSONObject(new String(exchange.getRequestBody().readAllBytes(),
					StandardCharsets.UTF_8));
			String host = exchange.getRequestHeaders().getFirst("Host");
			JSONArray answer = answer(path.substring(SERVICE_PATH.length()), request, host);
			if (answer == null) {
				reply(exchange, 404, "text/plain", new byte[0]);
			} else {
				reply(exchange, 200, "application/json; charset=utf-8",
						answer.toString().getBytes(StandardCharsets.UTF_8));
			}
		} catch (Exception e) {
			reply(exchange, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
		}
	}

	private static void reply(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
		exchange.getResponseHeaders().set("Content-Type", type);
		exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
		OutputStream out = exchange.getResponseBody();
		out.write(body);
		out.close();
	}

	private JSONArray answer(String method, JSONObject request, String host) throws JSONException {
		String lang = request.optString("Language", "en");
		JSONArray result = new JSONArray();
		if (method.equals("GetCategories")) {
			for (int i = 0; i < categories.length(); i++) {
				JSONObject c = categories.getJSONObject(i);
				result.put(new JSONObject().put("ID", c.getInt("ID")).put("ParentID", c.getInt("ParentID"))
						.put("Name", localized(c, lang)));
			}
		} else if (method.equals("GetVacanciesByIDs")) {
			Set<Integer> ids = ints(request.optJSONArray("VacanciesIDs"));
			for (int i = 0; i < vacancies.length(); i++) {
				JSONObject v = vacancies.getJSONObject(i);
				if (ids.contains(v.getInt("ID")))
					result.put(vacancy(v, lang, host, true, true));
			}
		} else if (method.equals("GetVacanciesByCategories") || method.equals("SearchVacancies")) {
			boolean search = method.equals("SearchVacancies");
			JSONArray filterIds = request.optJSONArray(search ? "Categories" : "CategoryIDs");
			Set<Integer> filter = filterIds == null ? null : ints(filterIds);
			String text = request.optString("SearchText").toLowerCase(Locale.ROOT);
			int first = Integer.parseInt(request.getString("StartIndex"));
			int count = Integer.parseInt(request.getString("ItemQTY"));
			long now = System.currentTimeMillis();
			int index = 0;
			for (int i = 0; i < vacancies.length() && result.length() < count; i++) {
				JSONObject v = vacancies.getJSONObject(i);
				if (day(v.getInt("Expire")).getTimeInMillis() <= now
						|| (filter != null && !inCategories(v, filter))
						|| (search && !matches(v, lang, text)))
					continue;
				if (++index >= first)
					result.put(vacancy(v, lang, host,
							search || !"True".equals(request.optString("WithoutDescription")),
							search || !"True".equals(request.optString("WithoutDetails"))));
			}
		} else {
			return null;
		}
		return result;
	}

	private static Set<Integer> ints(JSONArray array) throws JSONException {
		Set<Integer> set = new HashSet<Integer>();
		for (int i = 0; array != null && i < array.length(); i++)
			set.add(array.getInt(i));
		return set;
	}

	/** The text in this language; data that lacks the language gives its English text. */
	private static String localized(JSONObject o, String lang) {
		return o.has(lang) ? o.optString(lang) : o.optString("en");
	}

	private static JSONObject texts(JSONObject v, String lang) throws JSONException {
		return v.has(lang) ? v.getJSONObject(lang) : v.getJSONObject("en");
	}

	private int parentOf(int category) throws JSONException {
		for (int i = 0; i < categories.length(); i++)
			if (categories.getJSONObject(i).getInt("ID") == category)
				return categories.getJSONObject(i).getInt("ParentID");
		return 0;
	}

	private JSONArray parents(JSONObject v) throws JSONException {
		JSONArray own = v.getJSONArray("Categories");
		Set<Integer> seen = new HashSet<Integer>();
		JSONArray result = new JSONArray();
		for (int i = 0; i < own.length(); i++) {
			int parent = parentOf(own.getInt(i));
			if (parent != 0 && seen.add(parent))
				result.put(parent);
		}
		return result;
	}

	private boolean inCategories(JSONObject v, Set<Integer> filter) throws JSONException {
		Set<Integer> all = ints(v.getJSONArray("Categories"));
		all.addAll(ints(parents(v)));
		all.retainAll(filter);
		return !all.isEmpty();
	}

	private boolean matches(JSONObject v, String lang, String text) throws JSONException {
		JSONObject t = texts(v, lang);
		String haystack = t.optString("Title") + "\n" + company(v, lang) + "\n" + t.optString("Description");
		return haystack.toLowerCase(Locale.ROOT).contains(text);
	}

	private String company(JSONObject v, String lang) throws JSONException {
		return localized(companies.getJSONObject(v.getString("Company")), lang);
	}

	/** Today at midnight, moved by this many days. */
	private static Calendar day(int offset) {
		Calendar day = Calendar.getInstance();
		day.set(Calendar.HOUR_OF_DAY, 0);
		day.set(Calendar.MINUTE, 0);
		day.set(Calendar.SECOND, 0);
		day.set(Calendar.MILLISECOND, 0);
		day.add(Calendar.DAY_OF_MONTH, offset);
		return day;
	}

	private static String date(int offset) {
		return new SimpleDateFormat("dd-MM-yyyy HH:mm:ss", Locale.ROOT).format(day(offset).getTime());
	}

	private static String fileUrl(String host, String name) {
		return name.equals("") ? "" : "http://" + host + FILES_PATH + name;
	}

	private JSONObject vacancy(JSONObject v, String lang, String host, boolean withDescription,
			boolean withDetails) throws JSONException {
		JSONObject t = texts(v, lang);
		int id = v.getInt("ID");
		JSONObject out = new JSONObject()
				.put("ID", id)
				.put("URL", "http://www.vacancies.example/vacancy?ID=" + id)
				.put("Title", t.getString("Title"))
				.put("CompanyName", company(v, lang))
				.put("CompanyLogo", fileUrl(host, companies.getJSONObject(v.getString("Company")).optString("Logo")))
				.put("PublishDateTime", date(v.getInt("Publish")))
				.put("ExpireDateTime", date(v.getInt("Expire")))
				.put("UpdateDateTime", date(v.getInt("Update")))
				.put("IsExclusive", v.optBoolean("Exclusive"))
				.put("IsPrioritary", v.optBoolean("Prioritary"))
				.put("Description", withDescription ? t.optString("Description") : "")
				.put("AttachmentURL", fileUrl(host, v.optString("Attachment")))
				.put("CategoryID", v.getJSONArray("Categories"))
				.put("CategoryParentID", parents(v));
		if (!withDetails) {
			out.put("Details", JSONObject.NULL);
			return out;
		}
		JSONObject details = new JSONObject();
		for (String key : new String[] { "JobType", "Salary", "Experience", "Education", "RequiredLanguages",
				"DriverLicense", "DutyStation", "ContactPerson" })
			details.put(key, t.optString(key));
		details.put("ContactEmail", v.optString("ContactEmail"))
				.put("ContactPhone", v.optString("ContactPhone"))
				.put("TravelAccepted", v.optBoolean("TravelAccepted"))
				.put("BusinessTrips", v.optInt("BusinessTrips"));
		return out.put("Details", details);
	}
}
