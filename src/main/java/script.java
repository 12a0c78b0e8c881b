/*
 * Drives one user's HTTP session as a repeated load-test iteration: signs in through a login form
 * and then opens the receipts work area and its push frame. initialize() sets request headers
 * once. Each run() takes a new databank record and passes values from each response into later
 * requests. Those values are regex or XPath captures saved under names and read back through
 * {{name,...}} placeholders, so the requests must run in the order shown.
 */
import oracle.oats.scripting.modules.adfload.api.AdfLoadService;
import oracle.oats.scripting.modules.basic.api.IteratingVUserScript;
import oracle.oats.scripting.modules.basic.api.ScriptService;
import oracle.oats.scripting.modules.http.api.HTTPService;

public class script extends IteratingVUserScript
{
	@ScriptService HTTPService http;
	@ScriptService AdfLoadService adfload;
	public void initialize() throws Exception
	{
beginStep("No Title",0);
// The user agent and accept language are set once here, so every request in every iteration sends
// them.
http.setUserAgent("Mozilla/5.0 (Windows NT 5.2; WOW64; rv:10.0) Gecko/20100101 Firefox/10.0");
endStep();
http.setAcceptLanguage("en-us,en;q=0.5");

	}
	public void run() throws Exception
	{
		// The next record is fetched before any request, so every
		// {{db.ReceivablesAvailabilityTxnDataBank...}} value in this iteration comes from the same
		// row.
		getDatabank("ReceivablesAvailabilityTxnDataBank").getNextDatabankRecord();
beginStep("Sign In",0);
http.get(2,"{{db.ReceivablesAvailabilityTxnDataBank.UrlContextRoot,protocol://host:port}}/receivables/faces/ReceiptsWorkArea",null,null,true,"UTF8","UTF8");
// Captures the _afrLoop token from the page's HTML, and the next GET sends it back as its _afrLoop
// query parameter.
http.solve("js_afrLoop","\"_afrLoop\", \"(.+?)\"","",true,HTTPService.Source.Html,0,HTTPService.EncodeOptions.None);
http.get(7,"{{db.ReceivablesAvailabilityTxnDataBank.UrlContextRoot,protocol://host:port}}/receivables/faces/ReceiptsWorkArea",http.querystring(new HTTPService.Param[]{http.param("_afrLoop","{{js_afrLoop,699168366031000}}"),http.param("_afrWindowMode","0"),http.param("_afrWindowId","null"),http.param("_adf.ctrl-state","1d5nae5oa_1")}),null,true,"UTF8","UTF8");
// The login form's action and hidden fields are read from the page returned by the second GET,
// then sent back as fields of the sign-in POST.
http.solveXPath("web.formaction.loginForm",".//FORM[@name='loginForm']/@action","/oam/server/auth_cred_submit",0,HTTPService.EncodeOptions.None);
http.solveXPath("web.input.requestid",".//INPUT[@name='request_id']/@value","352212477561724194",0,HTTPService.EncodeOptions.None);
http.solveXPath("web.input.oammt",".//INPUT[@name='oam_mt']/@value","null",0,HTTPService.EncodeOptions.None);
http.solveXPath("web.input.ovm",".//INPUT[@name='ovm']/@value","null",0,HTTPService.EncodeOptions.None);
http.solveXPath("web.input.cloud",".//INPUT[@name='cloud']/@value","null",0,HTTPService.EncodeOptions.None);
http.solveXPath("web.link.ForgotPassword",".//A[text()='Forgot Password']/@href","",0,HTTPService.EncodeOptions.None);
http.solveXPath("web.input.registrationUrl",".//INPUT[@name='registrationUrl']/@value","",0,HTTPService.EncodeOptions.None);
http.solveXPath("web.input.trackRegistrationUrl",".//INPUT[@name='trackRegistrationUrl']/@value","",0,HTTPService.EncodeOptions.None);
// Takes the scheme and host from the Location response header, up to "/oam/", and uses it as the
// base of the POST URL.
http.solve("web.login.url","Location: (.+?)/oam/","",false,HTTPService.Source.ResponseHeader,0,HTTPService.EncodeOptions.None);
http.post(15,"{{web.login.url,protocol://authHost:authPort}}{{web.formaction.loginForm,/oam/server/auth_cred_submit}}", null, http.postdata( new HTTPService.Param[] { http.param("userid","{{db.ReceivablesAvailabilityTxnDataBank.UserName,AR_MGR_OPERATIONS}}"), http.param("password","{{db.ReceivablesAvailabilityTxnDataBank.Password,PASSWORD_PLACEHOLDER}}"), http.param("request_id","{{web.input.requestid,352212477561724194}}"), http.param("oam_mt","{{web.input.oammt,null}}"), http.param("ovm","{{web.input.ovm,null}}"), http.param("cloud","{{web.input.cloud,null}}"), http.param("forgotPasswordUrl","{{web.link.ForgotPassword,}}"), http.param("registrationUrl","{{web.input.registrationUrl,}}"), http.param("trackRegistrationUrl","{{web.input.trackRegistrationUrl,}}"), http.param("buttonAction","local"), http.param("Languages","en-us") } ), null, true, "UTF8", "UTF8");
// The sign-in response supplies a fresh _afrLoop token for the first request of the next step.
http.solve("js_afrLoop_1","\"_afrLoop\", \"(.+?)\"","",true,HTTPService.Source.Html,0,HTTPService.EncodeOptions.None);
endStep();
beginStep("Receivables Balances",1000);
http.get(25,"{{db.ReceivablesAvailabilityTxnDataBank.UrlContextRoot,protocol://host:port}}/receivables/faces/ReceiptsWorkArea",http.querystring(new HTTPService.Param[]{http.param("_adf.no-new-window-redirect","true"),http.param("_adf.ctrl-state","1d5nae5oa_5"),http.param("_afrLoop","{{js_afrLoop_1,699183693962000}}"),http.param("_afrWindowMode","2"),http.param("_afrWindowId","null")}),null,true,"UTF8","UTF8");
// Reads the push iframe's src from the work-area page, and the next GET fetches that path on the
// same host.
http.solveXPath("web.framesrc.afrPushIframe",".//IFRAME[@name='afr::PushIframe']/@src","/receivables/afr/blank.html",0,HTTPService.EncodeOptions.None);
http.get(29,"{{db.ReceivablesAvailabilityTxnDataBank.UrlContextRoot,protocol://host:port}}{{web.framesrc.afrPushIframe,/receivables/afr/blank.html}}",null,null,true,"UTF8","ASCII");
endStep();
	}
	public void finish() throws Exception
	{
	}
}
