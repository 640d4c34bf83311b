/*
 * Turns a Yahoo weather RSS stream into a WeatherForecast. parse sets up a fresh pull parser and
 * hands it to parseChannel, which walks the channel element. On each condition, forecast or
 * location start tag, parseChannel passes the same parser to a helper that reads that element's
 * attributes and steps through it. Condition codes become icon names through the shared
 * conditionCodes table, falling back to the element's text.
 */
package com.caldanix.weather;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.HashMap;
import java.util.Map;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

public class YahooWeatherParser
{
	/**
	 * Built when the parser object is created; newInstance can throw XmlPullParserException, which
	 * is why the constructor declares it.
	 */
	private XmlPullParserFactory parserFactory = XmlPullParserFactory.newInstance();

	/**
	 * Keys are the code attribute as a string and values are icon names; filled once by the static
	 * block below and read by mapConditionCode.
	 */
	public final static Map conditionCodes = new HashMap();
	
	/**
	 * Null means the stream is read through an InputStreamReader using the platform default
	 * charset.
	 */
	private String encoding = null;

	// Yahoo weather condition codes mapped to icon names
	static {
		conditionCodes.put("0", "storm");
		conditionCodes.put("1", "storm");
		conditionCodes.put("2", "storm");
		conditionCodes.put("3", "storm");
		conditionCodes.put("4", "storm");
		conditionCodes.put("5", "rainsnow");
		conditionCodes.put("6", "rainsnow");
		conditionCodes.put("7", "rainsnow");
		conditionCodes.put("8", "rainsnow");
		conditionCodes.put("9", "mist");
		conditionCodes.put("10", "rainsnow");
		conditionCodes.put("11", "rain");
		conditionCodes.put("12", "rain");
		conditionCodes.put("13", "snow");
		conditionCodes.put("14", "snow");
		conditionCodes.put("15", "snow");
		conditionCodes.put("16", "snow");
		conditionCodes.put("17", "rainsnow");
		conditionCodes.put("18", "sleet");
		conditionCodes.put("19", "dust");
		conditionCodes.put("20", "fog");
		conditionCodes.put("21", "haze");
		conditionCodes.put("22", "smoke");
		conditionCodes.put("23", "windy");
		conditionCodes.put("24", "windy");
		conditionCodes.put("25", "windy");
		conditionCodes.put("26", "cloudy");
		conditionCodes.put("27", "cloudy");
		conditionCodes.put("28", "cloudy");
		conditionCodes.put("29", "partlycloudy");
		conditionCodes.put("30", "partlycloudy");
		conditionCodes.put("31", "clear");
		conditionCodes.put("32", "clear");
		conditionCodes.put("33", "partlycloudy");
		conditionCodes.put("34", "partlycloudy");
		conditionCodes.put("35", "rainsnow");
		conditionCodes.put("36", "clear");
		conditionCodes.put("37", "chance_of_storm");
		conditionCodes.put("38", "chance_of_storm");
		conditionCodes.put("39", "chance_of_storm");
		conditionCodes.put("40", "chance_of_storm");
		conditionCodes.put("41", "snow");
		conditionCodes.put("42", "snow");
		conditionCodes.put("43", "snow");
		conditionCodes.put("44", "partlycloudy");
		conditionCodes.put("45", "storm");
		conditionCodes.put("46", "snow");
		conditionCodes.put("47", "storm");
		conditionCodes.put("3200", "unknown");
	}

	public YahooWeatherParser() throws XmlPullParserException {
	}
	
	/**
	 * Takes effect only for later parse calls; a non-null value is passed to the pull parser as
	 * the charset name.
	 */
	public void setEncoding(final String encoding) {
		this.encoding = encoding;
	}

	/**
	 * Each call creates its own pull parser, so no parser state carries over between calls. Any
	 * failure is printed and then rethrown unchanged.
	 */
	public WeatherForecast parse(InputStream xmlStream) throws IOException, XmlPullParserException {
		try {
			XmlPullParser parser = parserFactory.newPullParser();
			if ( encoding == null) {
				parser.setInput(new InputStreamReader(xmlStream));
			}
			else {
				parser.setInput(xmlStream, encoding );
			}
			return parseChannel(parser);
		} catch ( Exception e ) {
			e.printStackTrace();
			throw e;
		}
	}

	/**
	 * A null, non-numeric or out-of-int-range value such as "12.5" or null yields 0 instead of
	 * throwing; "23" yields 23.
	 */
	private static int parseIntOrZero( final String intNumber )
	{
		try { return Integer.parseInt( intNumber ); }
		catch( Exception e ) { return 0; }
	}

	/**
	 * Starts on the condition start tag and reads its attributes there; the date goes straight
	 * onto the result rather than onto the returned object.
	 */
	private CurrentConditions parseCondition( final XmlPullParser parser,
	                                          final WeatherForecast result )
	throws IOException, XmlPullParserException
	{
		CurrentConditions condition = new CurrentConditions();
		// Steps through events for as long as XmlTags.isInsideElement reports being inside the
		// element, so the caller resumes after it.
		for ( int event = parser.getEventType(); XmlTags.isInsideElement("yweather:condition", event, parser); event = parser.next() ) {
			if ( XmlTags.isStartTagOf( "yweather:condition", event, parser ))
			{
				condition.setCondition( parser.getAttributeValue(null, "text") );
				condition.setIcon( mapConditionCode( parser.getAttributeValue(null, "code" ) , condition.getCondition() ));
				condition.setTempCelsius( parseIntOrZero( parser.getAttributeValue(null, "temp" ) ));
				result.setCurrentDateTime(parser.getAttributeValue(null, "date"));
			}
		}
		return condition;
	}

	/**
	 * Same pattern as parseCondition, for one forecast day; low and high fall back to 0 when they
	 * are missing or not numbers.
	 */
	private ForecastCondition parseForecast( final XmlPullParser parser, final boolean metricSystem )
	throws IOException, XmlPullParserException
	{
		ForecastCondition forecast = new ForecastCondition();
		for ( int event = parser.getEventType(); XmlTags.isInsideElement("yweather:forecast", event, parser); event = parser.next() ) {
			if ( XmlTags.isStartTagOf( "yweather:forecast", event, parser )) {
				forecast.setCondition(parser.getAttributeValue(null, "text"));
				forecast.setIcon(mapConditionCode(parser.getAttributeValue(null,"code"),forecast.getCondition()));
				forecast.setDayOfWeek(parser.getAttributeValue(null, "day"));
				forecast.setLow(parseIntOrZero(parser.getAttributeValue(null, "low")));
				forecast.setHigh(parseIntOrZero(parser.getAttributeValue(null,"high")));
			}
		}
		return forecast;
	}

	/**
	 * Only the city attribute is kept from the location element.
	 */
	private void parseLocation(final WeatherForecast forecast, final XmlPullParser parser) throws IOException, XmlPullParserException {
		for ( int event = parser.getEventType(); XmlTags.isInsideElement("yweather:location", event, parser); event = parser.next() ) {
			if ( XmlTags.isStartTagOf( "yweather:location", event, parser )) {
				forecast.setCity(parser.getAttributeValue(null, "city"));
			}
		}
	}

	/**
	 * Forecast elements are appended in document order, so the list follows the order of days in
	 * the feed.
	 */
	private WeatherForecast parseChannel( final XmlPullParser parser )
	throws IOException, XmlPullParserException
	{
		WeatherForecast result = new WeatherForecast();
		for ( int event = parser.getEventType(); XmlTags.isInsideElement("channel", event, parser); event = parser.next() ) {
			if ( XmlTags.isStartTagOf("yweather:condition", event, parser )) {
				result.setCurrentConditions(parseCondition( parser, result));
			} else if ( XmlTags.isStartTagOf("yweather:forecast", event, parser )) {
				result.getForecastConditions().add(parseForecast( parser, result.getMetric()));
			} else if ( XmlTags.isStartTagOf("yweather:location", event, parser )) {
				parseLocation(result, parser);
			}
		}
		return result;
	}

	/**
	 * Looks the code up in conditionCodes. For example "32" gives "clear", while an unlisted code
	 * such as "99", or a null code, gives defaultCondition, which callers pass as the element's
	 * text attribute.
	 */
	private static String mapConditionCode(String weatherCode, String defaultCondition)
	{
		String result = null;
		try
		{
			result = (String)conditionCodes.get(weatherCode);
		}
		catch (Exception e)
		{
			result = defaultCondition;
		}
		return result != null ? result : defaultCondition;
	}
}
