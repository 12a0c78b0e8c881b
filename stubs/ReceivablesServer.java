// Stand-in for the Receivables server and its sign-on.
import com.sun.net.httpserver.HttpServer;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.UUID;

/**
 * Imitates the receipts work area and its sign-on on localhost: a first visit issues a one-use
 * _afrLoop token, presenting it redirects to login unless the session cookie is known, and args
 * lists accepted userid=password pairs.
 */
public class ReceivablesServer
{
	public static void main(String[] args) throws Exception
	{
		var tokens = new HashSet<String>();
		var sessions = new HashSet<String>();
		var server = HttpServer.create(new InetSocketAddress("localhost", Integer.parseInt(args[0])), 0);
		server.createContext("/", exchange ->
		{
			var params = new HashMap<String, String>();
			for (String pair : (exchange.getRequestURI().getRawQuery() + "&" + new String(exchange.getRequestBody().readAllBytes())).split("&"))
				if (pair.contains("="))
					params.put(pair.split("=")[0], URLDecoder.decode(pair.split("=", 2)[1], "UTF-8"));
			String request = exchange.getRequestMethod() + " " + exchange.getRequestURI().getPath(), token = params.get("_afrLoop"), fresh = UUID.randomUUID().toString(), body = "";
			boolean workArea = request.equals("GET /receivables/faces/ReceiptsWorkArea"), taken = workArea && tokens.remove(token), signedIn = sessions.contains(exchange.getRequestHeaders().getFirst("Cookie"));
			var headers = exchange.getResponseHeaders();
			int status = 200;
			if (workArea && token == null)
			{
				tokens.add(fresh);
				body = "<script>(\"_afrLoop\", \"" + fresh + "\")</script>";
			}
			else if (taken && signedIn)
				body = "<iframe name='afr::PushIframe' src='/receivables/afr/blank.html'>";
			else if (taken)
			{
				status = 302;
				headers.add("Location", "http://localhost:" + args[0] + "/oam/server/obrareq.cgi");
			}
			else if (request.equals("GET /oam/server/obrareq.cgi"))
				body = "<form name='loginForm' action='/oam/server/login'>";
			else if (request.equals("POST /oam/server/login") && List.of(args).contains(params.get("userid") + "=" + params.get("password")))
			{
				sessions.add("session=" + fresh);
				headers.add("Set-Cookie", "session=" + fresh + "; Path=/");
				status = 302;
				headers.add("Location", "/receivables/faces/ReceiptsWorkArea");
			}
			else if (!request.equals("GET /receivables/afr/blank.html") || !signedIn)
				status = 401;
			exchange.sendResponseHeaders(status, 0);
			exchange.getResponseBody().write(body.getBytes());
			exchange.close();
		});
		server.start();
	}
}
