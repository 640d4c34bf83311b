/*
 * Turns a weather XML stream into a WeatherForecast using an XmlPullParser. parseWeather walks the
 * document until the closing weather tag or the end of input, and passes each current_conditions,
 * forecast_conditions and forecast_information element to a helper. Each helper starts on its
 * element's start tag, reads the data attribute of the child tags it knows, and stops on the
 * element's end tag, so the caller's next() moves past it. Tag names are matched ignoring case.
 */
package com.caldanix.weather;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

public class WeatherParser {

	private String encoding = null;
	/**
	 * newInstance can throw XmlPullParserException, which is why the constructor declares it.
	 */
	private XmlPullParserFactory factory = XmlPullParserFactory.newInstance();

	
	public WeatherParser() throws XmlPullParserException {
	}

	public void setEncoding(String encoding) {
		this.encoding = encoding;
	}

	public WeatherForecast parse(InputStream in)
			throws XmlPullParserException, IOException {
		try {
			XmlPullParser pullParser = factory.newPullParser();
			// With no known charset, the stream is read through an InputStreamReader using the
			// platform default charset; otherwise the parser decodes the bytes with the given
			// encoding.
			if (encoding == null) {
				pullParser.setInput(new InputStreamReader(in));
			} else {
				pullParser.setInput(in, encoding);
			}

			WeatherForecast forecast = parseWeather(pullParser);
			return forecast;
		} catch (Exception e) {
			// Prints the stack trace and rethrows, so parse failures still reach the caller.
			e.printStackTrace();
			throw e;
		}
	}

	/**
	 * Null or non-numeric text gives 0, which cannot be told apart from a real reading of 0 and
	 * overwrites the 777 unset marker.
	 */
	private static int parseIntSafe(String value) {
		try {
			return Integer.parseInt(value);
		} catch (Exception e) {
			return 0;
		}
	}
	
	private CurrentConditions parseCurrentConditions(XmlPullParser xpp)
			throws IOException, XmlPullParserException {
		CurrentConditions currentConditions = new CurrentConditions();

		for (int eventType = xpp.getEventType(); XmlTags.isInsideElement("current_conditions", eventType, xpp); eventType = xpp.next()) {
			if (XmlTags.isStartTagOf("condition", eventType, xpp)) {
				currentConditions.setCondition(xpp.getAttributeValue(null, "data"));
			} else if (XmlTags.isStartTagOf("temp_f", eventType, xpp)) {
				// Fahrenheit and Celsius values are stored as received, with no conversion between
				// them.
				currentConditions.setTempFahrenheit(parseIntSafe(xpp.getAttributeValue(null, "data")));
			} else if (XmlTags.isStartTagOf("temp_c", eventType, xpp)) {
				currentConditions.setTempCelsius(parseIntSafe(xpp.getAttributeValue(null, "data")));
			} else if (XmlTags.isStartTagOf("humidity", eventType, xpp)) {
				currentConditions.setHumidity(xpp.getAttributeValue(null, "data"));
			} else if (XmlTags.isStartTagOf("icon", eventType, xpp)) {
				currentConditions.setIcon(xpp.getAttributeValue(null, "data"));
			} else if (XmlTags.isStartTagOf("wind_condition", eventType, xpp)) {
				currentConditions.setWindCondition(xpp.getAttributeValue(null, "data"));
			}
		}
		return currentConditions;
	}

	private ForecastCondition parseForecastCondition(XmlPullParser xpp, boolean useMetricUnits) throws IOException,
			XmlPullParserException {
		ForecastCondition forecastCondition = new ForecastCondition();

		for (int eventType = xpp.getEventType(); XmlTags.isInsideElement("forecast_conditions", eventType, xpp); eventType = xpp.next()) {
			if (XmlTags.isStartTagOf("condition", eventType, xpp)) {
				forecastCondition.setCondition(xpp.getAttributeValue(null, "data"));
			} else if (XmlTags.isStartTagOf("day_of_week", eventType, xpp)) {
				forecastCondition.setDayOfWeek(xpp.getAttributeValue(null, "data"));
			} else if (XmlTags.isStartTagOf("low", eventType, xpp)) {
				// Lows and highs end up in Celsius: when useMetricUnits is false, "68" becomes
				// (int)(0.5555556 × 36) = 20.
				forecastCondition.setLow(useMetricUnits ? parseIntSafe(xpp.getAttributeValue(null, "data")) : TemperatureConverter.fahrenheitToCelsius(parseIntSafe(xpp.getAttributeValue(null, "data"))));
			} else if (XmlTags.isStartTagOf("high", eventType, xpp)) {
				forecastCondition.setHigh(useMetricUnits ? parseIntSafe(xpp.getAttributeValue(null, "data")) : TemperatureConverter.fahrenheitToCelsius(parseIntSafe(xpp.getAttributeValue(null, "data"))));
			} else if (XmlTags.isStartTagOf("icon", eventType, xpp)) {
				forecastCondition.setIcon(xpp.getAttributeValue(null, "data"));
			}
		}
		return forecastCondition;
	}

	private void parseForecastInformation(WeatherForecast forecast, XmlPullParser xpp) throws IOException,
			XmlPullParserException {

		for (int eventType = xpp.getEventType(); XmlTags.isInsideElement("forecast_information", eventType, xpp); eventType = xpp.next()) {

			if (XmlTags.isStartTagOf("city", eventType, xpp)) {
				forecast.setCity(xpp.getAttributeValue(null, "data"));
			} else if (XmlTags.isStartTagOf("forecast_date", eventType, xpp)) {
				forecast.setForecastDate(xpp.getAttributeValue(null, "data"));
			} else if (XmlTags.isStartTagOf("current_date_time", eventType, xpp)) {
				forecast.setCurrentDateTime(xpp.getAttributeValue(null, "data"));
			} else if (XmlTags.isStartTagOf("unit_system", eventType, xpp)) {
				// A missing data attribute leaves metric false, because "SI".equals(null) is
				// false.
				forecast.setMetric("SI".equals(xpp.getAttributeValue(null, "data")));
			}
		}
	}

	private WeatherForecast parseWeather(XmlPullParser xpp) throws IOException, XmlPullParserException {
		WeatherForecast forecast = new WeatherForecast();

		// Starts at START_DOCUMENT, and if no weather end tag appears, the loop runs until
		// END_DOCUMENT.
		for (int eventType = xpp.getEventType(); XmlTags.isInsideElement("weather", eventType, xpp); eventType = xpp.next()) {

			if (XmlTags.isStartTagOf("current_conditions", eventType, xpp)) {
				forecast.setCurrentConditions(parseCurrentConditions(xpp));
			} else if (XmlTags.isStartTagOf("forecast_conditions", eventType, xpp)) {
				// The unit flag is read at this point, so it only applies if unit_system came
				// before this forecast_conditions element; otherwise the values are treated as
				// Fahrenheit.
				forecast.getForecastConditions().add(parseForecastCondition(xpp, forecast.getMetric()));
			} else if (XmlTags.isStartTagOf("forecast_information", eventType, xpp)) {
				parseForecastInformation(forecast, xpp);
			}
		}
		return forecast;
	}
}
