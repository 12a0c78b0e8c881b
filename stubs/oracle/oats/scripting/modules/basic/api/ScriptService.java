// Stand-in for the host's service-field mark.
package oracle.oats.scripting.modules.basic.api;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.RUNTIME)
public @interface ScriptService
{
}
