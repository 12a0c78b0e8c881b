// Stand-in for the host's HTTP module.
package oracle.oats.scripting.modules.http.api;

import static oracle.oats.scripting.modules.basic.api.IteratingVUserScript.variables;

import java.io.StringReader;
import java.net.*;
import java.util.*;
import java.util.regex.*;
import javax.xml.xpath.*;
import org.cyberneko.html.parsers.DOMParser;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

public class HTTPService
{
	public enum Source
	{
		Html, ResponseHeader
	}
	public enum EncodeOptions
	{
		None
	}
	public record Param(String name, String value)
	{
	}
	Map<String, String> requestHeaders = new HashMap<>();
	String responseBody, responseHeaders;
	public void setUserAgent(String value)
	{
		requestHeaders.put("User-Agent", value);
	}
	public void setAcceptLanguage(String value)
	{
		requestHeaders.put("Accept-Language", value);
	}
	public Param param(String name, String value)
	{
		return new Param(name, value);
	}
	public String querystring(Param[] params) throws Exception
	{
		String text = "";
		for (Param param : params)
			text += "&" + param.name() + "=" + URLEncoder.encode(fill(param.value()), "UTF-8");
		return text.replaceFirst("&", "");
	}
	public String postdata(Param[] params) throws Exception
	{
		return querystring(params);
	}
	String fill(String text)
	{
		return Pattern.compile("\\{\\{(.+?),(.*?)}}").matcher(text).replaceAll(match -> Matcher.quoteReplacement(variables.getOrDefault(match.group(1), match.group(2))));
	}
	public void get(int id, String url, String query, String headers, boolean redirect, String requestCharset, String responseCharset) throws Exception
	{
		post(id, url, query, null, headers, redirect, requestCharset, responseCharset);
	}
	/**
	 * The headers argument is never applied in this stub, so only the User-Agent and
	 * Accept-Language values set earlier are sent, unlike the OpenScript host, which adds the
	 * given headers to the request.
	 */
	public void post(int id, String url, String query, String data, String headers, boolean redirect, String requestCharset, String responseCharset) throws Exception
	{
		URL target = new URL(fill(url) + (query == null ? "" : "?" + query));
		responseHeaders = "";
		while (true)
		{
			var connection = (HttpURLConnection) target.openConnection();
			connection.setInstanceFollowRedirects(false);
			requestHeaders.forEach(connection::setRequestProperty);
			if (data != null)
			{
				connection.setDoOutput(true);
				connection.getOutputStream().write(data.getBytes(requestCharset));
			}
			for (int i = 1; connection.getHeaderField(i) != null; i++)
				responseHeaders += connection.getHeaderFieldKey(i) + ": " + connection.getHeaderField(i) + "\n";
			if (!redirect || connection.getResponseCode() / 100 != 3)
			{
				responseBody = new String(connection.getInputStream().readAllBytes(), responseCharset);
				return;
			}
			target = new URL(target, connection.getHeaderField("Location"));
			data = null;
		}
	}
	public void solve(String name, String pattern, String errorMessage, boolean optional, Source source, int index, EncodeOptions encode) throws Exception
	{
		var match = Pattern.compile(pattern).matcher(source == Source.Html ? responseBody : responseHeaders).results().skip(index).findFirst();
		if (match.isPresent())
			variables.put(name, match.get().group(1));
		else if (!optional)
			throw new Exception(name + ": " + errorMessage);
	}
	public void solveXPath(String name, String path, String recordedValue, int index, EncodeOptions encode) throws Exception
	{
		var parser = new DOMParser();
		parser.parse(new InputSource(new StringReader(responseBody)));
		var nodes = (NodeList) XPathFactory.newInstance().newXPath().evaluate(path, parser.getDocument(), XPathConstants.NODESET);
		if (nodes.getLength() > index)
			variables.put(name, nodes.item(index).getNodeValue());
	}
}
