// Stand-in for the load-testing host.
package oracle.oats.scripting.modules.basic.api;

import java.net.CookieHandler;
import java.net.CookieManager;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.Map;

public abstract class IteratingVUserScript
{
	public static final Map<String, String> variables = new HashMap<>();
	static int row;
	public interface Databank
	{
		void getNextDatabankRecord() throws Exception;
	}
	public abstract void initialize() throws Exception;
	public abstract void run() throws Exception;
	public abstract void finish() throws Exception;
	/**
	 * The thinkTime argument is ignored in this stub, so steps run back to back, unlike OpenScript
	 * playback, which waits that think time.
	 */
	public void beginStep(String name, int thinkTime)
	{
		System.out.println(name);
	}
	public void endStep()
	{
	}
	public Databank getDatabank(String name)
	{
		return () ->
		{
			var lines = Files.readAllLines(Path.of("databank", name + ".csv"));
			String[] columns = lines.get(0).split(","), values = lines.get(1 + row++ % (lines.size() - 1)).split(",");
			for (int i = 0; i < columns.length; i++)
				variables.put("db." + name + "." + columns[i], values[i]);
		};
	}
	public static void main(String[] args) throws Exception
	{
		var script = (IteratingVUserScript) Class.forName(args[0]).getConstructor().newInstance();
		for (var field : script.getClass().getDeclaredFields())
			if (field.isAnnotationPresent(ScriptService.class))
			{
				field.setAccessible(true);
				field.set(script, field.getType().getConstructor().newInstance());
			}
		script.initialize();
		for (int i = 0; i < Integer.parseInt(args[1]); i++)
		{
			CookieHandler.setDefault(new CookieManager());
			script.run();
		}
		script.finish();
	}
}
