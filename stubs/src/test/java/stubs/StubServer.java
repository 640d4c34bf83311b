/*
 * Stand-in for the outside servers the app calls by fixed host names, which cannot be reached here
 * (stubs/hosts points those names at 127.0.0.1):
 *  - query.yahooapis.com, the Yahoo YQL weather service behind com.caldanix.weather.ForecastService:
 *    answers Yahoo weather RSS (yweather:location, yweather:condition, yweather:forecast, Celsius as
 *    the query's u='c' asks) for the place in stubs/data/places.txt nearest the queried coordinates;
 *  - sites.google.com, the theme list of ThemeListLoadTask/ThemeDownloadTask: stubs/data/theme.txt;
 *  - updates.example, the update check of DeskClock (UpdateChecker): stubs/data/superclock_version.txt
 *    and stubs/data/superclock_notification.txt.
 * Anything else is answered 404.
 */
package stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.BindException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class StubServer {

	/** JVM-wide mark: Robolectric may load this class once per sandbox class loader. */
	private static final String STARTED_PROPERTY = "stubs.server.started";

	private static final String WEATHER_PATH = "/v1/public/yql";
	private static final String THEME_LIST_PATH = "/site/caldanix/home/theme-1/theme.txt";
	private static final String VERSION_PATH = "/home/theme-1/superclock_version.txt";
	private static final String NOTIFICATION_PATH = "/home/theme-1/superclock_notification.txt";

	/** Number of yweather:forecast days answered (Yahoo gave 2 to 7). */
	private static final int FORECAST_DAYS = 5;

	/** Day-to-day temperature swing added to a place's base low/high, by day of the year. */
	private static final int[] DAY_SWING = { 0, 1, 2, 1, -1, -2, -1 };

	/** text="lat,lon" inside the YQL statement. */
	private static final Pattern PLACE_TEXT = Pattern.compile("text\\s*=\\s*\"([^\"]*)\"");

	private StubServer() {
	}

	/**
	 * Starts the server on 127.0.0.1:80 once per JVM; later calls do nothing. While another JVM
	 * (a parallel test run) holds the port, a daemon thread keeps trying to take it over, so this
	 * JVM is served as soon as that one ends.
	 */
	public static synchronized void ensureStarted() {
		if (System.getProperty(STARTED_PROPERTY) != null) {
			return;
		}
		System.setProperty(STARTED_PROPERTY, "true");
		try {
			bind();
		} catch (BindException e) {
			Thread retry = new Thread(() -> {
				while (true) {
					try {
						Thread.sleep(200);
						bind();
						return;
					} catch (BindException stillBusy) {
						// the other JVM still serves
					} catch (IOException | InterruptedException stop) {
						return;
					}
				}
			}, "stub-server-bind");
			retry.setDaemon(true);
			retry.start();
		} catch (IOException | InterruptedException e) {
			System.clearProperty(STARTED_PROPERTY);
			throw new IllegalStateException("stand-in server could not start on 127.0.0.1:80", e);
		}
	}

	private static void bind() throws IOException, InterruptedException {
		final HttpServer server = HttpServer.create(
				new InetSocketAddress(InetAddress.getByName("127.0.0.1"), 80), 0);
		server.createContext("/", StubServer::handle);
		server.setExecutor(Executors.newCachedThreadPool(r -> {
			Thread t = new Thread(r, "stub-server");
			t.setDaemon(true);
			return t;
		}));
		// The dispatcher thread takes its daemon flag from the thread that starts it.
		Thread starter = new Thread(server::start, "stub-server-start");
		starter.setDaemon(true);
		starter.start();
		starter.join();
	}

	private static void handle(HttpExchange exchange) throws IOException {
		String path = exchange.getRequestURI().getPath();
		System.out.println("stub server: GET " + exchange.getRequestHeaders().getFirst("Host") + path);
		try {
			if (WEATHER_PATH.equals(path)) {
				String query = queryParameter(exchange.getRequestURI().getRawQuery(), "q");
				Place place = query == null ? null : placeFor(query);
				if (place == null) {
					send(exchange, 400, "text/plain; charset=UTF-8", "no place in query\n");
				} else {
					send(exchange, 200, "text/xml; charset=UTF-8", weatherRss(place, Calendar.getInstance()));
				}
			} else if (THEME_LIST_PATH.equals(path)) {
				send(exchange, 200, "text/plain; charset=UTF-8", readData("theme.txt"));
			} else if (VERSION_PATH.equals(path)) {
				send(exchange, 200, "text/plain; charset=UTF-8", readData("superclock_version.txt"));
			} else if (NOTIFICATION_PATH.equals(path)) {
				send(exchange, 200, "text/plain; charset=UTF-8", readData("superclock_notification.txt"));
			} else {
				send(exchange, 404, "text/plain; charset=UTF-8", "not found: " + path + "\n");
			}
		} catch (RuntimeException e) {
			send(exchange, 500, "text/plain; charset=UTF-8", e + "\n");
		} finally {
			exchange.close();
		}
	}

	private static void send(HttpExchange exchange, int status, String contentType, String body)
			throws IOException {
		byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
		exchange.getResponseHeaders().set("Content-Type", contentType);
		exchange.sendResponseHeaders(status, bytes.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(bytes);
		}
	}

	private static String queryParameter(String rawQuery, String name) {
		if (rawQuery == null) {
			return null;
		}
		for (String pair : rawQuery.split("&")) {
			int eq = pair.indexOf('=');
			String key = eq < 0 ? pair : pair.substring(0, eq);
			if (name.equals(URLDecoder.decode(key, StandardCharsets.UTF_8))) {
				return eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8);
			}
		}
		return null;
	}

	/** stubs/data, found from the project directory that surefire runs in. */
	static File dataDir() {
		return new File(System.getProperty("basedir", System.getProperty("user.dir")), "stubs/data");
	}

	private static String readData(String name) {
		try {
			return new String(Files.readAllBytes(new File(dataDir(), name).toPath()), StandardCharsets.UTF_8);
		} catch (IOException e) {
			throw new IllegalStateException("stand-in data file missing: " + name, e);
		}
	}

	/** One line of places.txt. */
	static final class Place {
		String city;
		double latitude;
		double longitude;
		String[] codes;
		String[] texts;
		int low;
		int high;
	}

	static List<Place> places() {
		List<Place> places = new ArrayList<>();
		for (String line : readData("places.txt").split("\n")) {
			if (line.trim().isEmpty() || line.startsWith("#")) {
				continue;
			}
			String[] f = line.split("\t");
			Place p = new Place();
			p.city = f[0].trim();
			p.latitude = Double.parseDouble(f[1].trim());
			p.longitude = Double.parseDouble(f[2].trim());
			String[] conditions = f[3].split(",");
			p.codes = new String[conditions.length];
			p.texts = new String[conditions.length];
			for (int i = 0; i < conditions.length; i++) {
				String[] c = conditions[i].split(":", 2);
				p.codes[i] = c[0].trim();
				p.texts[i] = c[1].trim();
			}
			p.low = Integer.parseInt(f[4].trim());
			p.high = Integer.parseInt(f[5].trim());
			places.add(p);
		}
		return places;
	}

	/**
	 * The place asked for in the YQL statement: "lat,lon" gives the nearest place, other text the
	 * place of that name.
	 */
	static Place placeFor(String yql) {
		Matcher m = PLACE_TEXT.matcher(yql);
		if (!m.find()) {
			return null;
		}
		String text = m.group(1).trim();
		List<Place> places = places();
		String[] parts = text.split(",");
		try {
			double lat = Double.parseDouble(parts[0].trim());
			double lon = Double.parseDouble(parts[1].trim());
			Place nearest = null;
			double best = Double.MAX_VALUE;
			for (Place p : places) {
				double d = distance(lat, lon, p.latitude, p.longitude);
				if (d < best) {
					best = d;
					nearest = p;
				}
			}
			return nearest;
		} catch (RuntimeException notCoordinates) {
			for (Place p : places) {
				if (p.city.equalsIgnoreCase(parts[0].trim())) {
					return p;
				}
			}
			return null;
		}
	}

	/** Central angle between two points, in radians. */
	private static double distance(double lat1, double lon1, double lat2, double lon2) {
		double p1 = Math.toRadians(lat1), p2 = Math.toRadians(lat2);
		double dl = Math.toRadians(lon2 - lon1);
		double c = Math.sin(p1) * Math.sin(p2) + Math.cos(p1) * Math.cos(p2) * Math.cos(dl);
		return Math.acos(Math.max(-1, Math.min(1, c)));
	}

	/**
	 * Yahoo weather RSS for a place on the given day: day i takes the place's i-th condition
	 * (counted from the day of the year) and its base low/high shifted by DAY_SWING; the current
	 * temperature follows the hour, lowest at 4:00 and highest at 16:00.
	 */
	static String weatherRss(Place place, Calendar now) {
		SimpleDateFormat conditionDate = new SimpleDateFormat("EEE, dd MMM yyyy h:mm a z", Locale.US);
		SimpleDateFormat forecastDate = new SimpleDateFormat("dd MMM yyyy", Locale.US);
		SimpleDateFormat dayName = new SimpleDateFormat("EEE", Locale.US);
		int dayOfYear = now.get(Calendar.DAY_OF_YEAR);

		StringBuilder forecasts = new StringBuilder();
		Calendar day = (Calendar) now.clone();
		int todayLow = 0, todayHigh = 0;
		for (int i = 0; i < FORECAST_DAYS; i++) {
			int k = dayOfYear + i;
			int low = place.low + DAY_SWING[k % DAY_SWING.length];
			int high = place.high + DAY_SWING[k % DAY_SWING.length];
			if (i == 0) {
				todayLow = low;
				todayHigh = high;
			}
			int c = k % place.codes.length;
			forecasts.append("<yweather:forecast code=\"").append(place.codes[c])
					.append("\" date=\"").append(forecastDate.format(day.getTime()))
					.append("\" day=\"").append(dayName.format(day.getTime()))
					.append("\" high=\"").append(high)
					.append("\" low=\"").append(low)
					.append("\" text=\"").append(xml(place.texts[c])).append("\"/>\n");
			day.add(Calendar.DAY_OF_MONTH, 1);
		}

		double hour = now.get(Calendar.HOUR_OF_DAY) + now.get(Calendar.MINUTE) / 60.0;
		double warmth = (1 - Math.cos(2 * Math.PI * (hour - 4) / 24)) / 2;
		long temp = Math.round(todayLow + (todayHigh - todayLow) * warmth);
		int c = dayOfYear % place.codes.length;

		// Yahoo's answer also carried yweather:wind, yweather:atmosphere and yweather:astronomy
		// elements, plus an item link and description. This body leaves them out, so code that
		// reads them finds nothing here.
		return "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n"
				+ "<query xmlns:yahoo=\"http://www.yahooapis.com/v1/base.rng\" yahoo:count=\"1\" yahoo:lang=\"en-US\">\n"
				+ "<results>\n"
				+ "<channel xmlns:yweather=\"http://xml.weather.yahoo.com/ns/rss/1.0\">\n"
				+ "<title>Yahoo! Weather - " + xml(place.city) + "</title>\n"
				+ "<yweather:location city=\"" + xml(place.city) + "\"/>\n"
				+ "<yweather:units distance=\"km\" pressure=\"mb\" speed=\"km/h\" temperature=\"C\"/>\n"
				+ "<item>\n"
				+ "<title>Conditions for " + xml(place.city) + "</title>\n"
				+ "<geo:lat xmlns:geo=\"http://www.w3.org/2003/01/geo/wgs84_pos#\">" + place.latitude + "</geo:lat>\n"
				+ "<geo:long xmlns:geo=\"http://www.w3.org/2003/01/geo/wgs84_pos#\">" + place.longitude + "</geo:long>\n"
				+ "<yweather:condition code=\"" + place.codes[c]
				+ "\" date=\"" + conditionDate.format(now.getTime())
				+ "\" temp=\"" + temp
				+ "\" text=\"" + xml(place.texts[c]) + "\"/>\n"
				+ forecasts
				+ "</item>\n"
				+ "</channel>\n"
				+ "</results>\n"
				+ "</query>\n";
	}

	private static String xml(String s) {
		return s.replace("&", "&amp;").replace("<", "&lt;").replace("\"", "&quot;");
	}
}
