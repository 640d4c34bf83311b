package com.caldanix.weather;

import org.xml.sax.Attributes;
import org.xml.sax.helpers.DefaultHandler;

/**
 * SAX handler that builds a WeatherForecast from elements whose values sit in a "data" attribute;
 * element text is never read.
 */
public class WeatherSaxHandler extends DefaultHandler {

	private WeatherForecast forecast = null;
	private boolean inForecastInformation = false;
	private boolean inCurrentConditions = false;
	private boolean inForecastConditions = false;
	/**
	 * Stays false unless a unit_system element with data "SI" appears before the low and high
	 * elements it affects.
	 */
	private boolean useMetric = false;

	/** Get the current weather forecast. */
	public WeatherForecast getForecast() {
		return forecast;
	}

	@Override
	public void startDocument() {
		// Each parse starts a fresh forecast and unit system, so one handler can be reused across
		// documents.
		forecast = new WeatherForecast();
		useMetric = false;
	}

	@Override
	public void endDocument() {
		// Nothing to do
	}

	/**
	 * Gets be called on opening tags like:
	 * <tag>
	 * Can provide attribute(s), when xml is used like:
	 * <tag attribute="attributeValue">
	 * 
	 * @param namespaceURI
	 * @param localName
	 *            The local name (without prefix), or the empty string if
	 *            Namespace processing is not being performed.
	 * @param qName
	 *            The qualified name (with prefix), or the empty string if
	 *            qualified names are not available.
	 * @param attributes
	 *            The attributes attached to the element. If there are no
	 *            attributes, it shall be an empty Attributes object.
	 */
	@Override
	public void startElement(String namespaceURI, String localName,
			String qName, Attributes attributes) {
		if (localName.equals("forecast_information")) {
			inForecastInformation = true;
		} else if (localName.equals("current_conditions")) {
			// Child elements such as temp_f assume this object exists; a temp_f before
			// current_conditions throws a NullPointerException.
			forecast.setCurrentConditions(new CurrentConditions());
			inCurrentConditions = true;
		} else if (localName.equals("forecast_conditions")) {
			// Children write to the last list entry, so each forecast_conditions block must be
			// added before its elements are read.
			forecast.getForecastConditions().add(new ForecastCondition());
			inForecastConditions = true;
		} else {
			// Null when the element has no data attribute; unit_system and the numeric tags then
			// throw.
			String data = attributes.getValue("data");
			if (localName.equals("city")) {
				forecast.setCity(data);
			} else if (localName.equals("postal_code")) {
				// Ignore
			} else if (localName.equals("forecast_date")) {
				forecast.setForecastDate(data);
			} else if (localName.equals("current_date_time")) {
				forecast.setCurrentDateTime(data);
			} else if (localName.equals("unit_system")) {
				if (data.equals("SI")) {
					useMetric = true; // Set to SI units
				}
			} else if (localName.equals("latitude_e6")) {
				// Ignore
			} else if (localName.equals("longitude_e6")) {
				// Ignore
			} else if (localName.equals("day_of_week")) {
				// The same tag names occur in both sections, so the open-section flags decide
				// which object is updated.
				if (inCurrentConditions) {
					forecast.getCurrentConditions().setDayOfWeek(data);
				} else if (inForecastConditions) {
					forecast.getLastForecastCondition().setDayOfWeek(data);
				}
			} else if (localName.equals("icon")) {
				if (inCurrentConditions) {
					forecast.getCurrentConditions().setIcon(data);
				} else if (inForecastConditions) {
					forecast.getLastForecastCondition().setIcon(data);
				}
			} else if (localName.equals("condition")) {
				if (inCurrentConditions) {
					forecast.getCurrentConditions().setCondition(data);
				} else if (inForecastConditions) {
					forecast.getLastForecastCondition().setCondition(data);
				}
			} else if (localName.equals("temp_f")) {
				// Integer.parseInt throws NumberFormatException on an empty or non-numeric value,
				// which aborts the parse.
				forecast.getCurrentConditions().setTempFahrenheit(Integer.parseInt(data));
			} else if (localName.equals("temp_c")) {
				forecast.getCurrentConditions().setTempCelsius(Integer.parseInt(data));
			} else if (localName.equals("humidity")) {
				forecast.getCurrentConditions().setHumidity(data);
			} else if (localName.equals("wind_condition")) {
				forecast.getCurrentConditions().setWindCondition(data);
			} else if (localName.equals("low")) {
				int lowValue = Integer.parseInt(data);
				if (useMetric) {
					forecast.getLastForecastCondition().setLow(lowValue);
				} else {
					// Forecast temperatures are stored in Celsius either way; for example 50 F
					// becomes 10.
					forecast.getLastForecastCondition().setLow(TemperatureConverter.fahrenheitToCelsius(lowValue));
				}
			} else if (localName.equals("high")) {
				int highValue = Integer.parseInt(data);
				if (useMetric) {
					forecast.getLastForecastCondition().setHigh(highValue);
				} else {
					forecast.getLastForecastCondition().setHigh(TemperatureConverter.fahrenheitToCelsius(highValue));
				}
			}
		}
	}

	/** Gets be called on closing tags like: </tag> */
	@Override
	public void endElement(String namespaceURI, String localName, String qName) {
		// Only the section flags are cleared; useMetric persists for the rest of the document.
		if (localName.equals("forecast_information")) {
			inForecastInformation = false;
		} else if (localName.equals("current_conditions")) {
			inCurrentConditions = false;
		} else if (localName.equals("forecast_conditions")) {
			inForecastConditions = false;
		}
	}

	/**
	 * Gets be called on the following structure: <tag>characters</tag>
	 * 
	 * @param ch
	 *            The characters.
	 * @param start
	 *            The start position in the character array.
	 * @param length
	 *            The number of characters to use from the character array.
	 */
	@Override
	public void characters(char[] ch, int start, int length) {
		// Nothing to do
	}
}
