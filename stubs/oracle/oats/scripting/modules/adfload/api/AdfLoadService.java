// Stand-in for the host's ADF module.
package oracle.oats.scripting.modules.adfload.api;

public class AdfLoadService
{
}
