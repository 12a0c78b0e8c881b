/*
 * Starts the stub server with one accepted sign-on, then expects one run of the class named script
 * to succeed and a second run in the same JVM to fail with IOException.
 */
import static org.junit.Assert.assertThrows;

import java.io.IOException;
import oracle.oats.scripting.modules.basic.api.IteratingVUserScript;
import org.junit.Test;

public class ScriptTest
{
	@Test
	public void signsInWithEachRowInTurn() throws Exception
	{
		ReceivablesServer.main(new String[] {"7101", "AR_MGR_OPERATIONS=Welcome1"});
		IteratingVUserScript.main(new String[] {"script", "1"});
		assertThrows(IOException.class, () -> IteratingVUserScript.main(new String[] {"script", "1"}));
	}
}
