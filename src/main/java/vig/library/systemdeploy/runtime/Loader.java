/*
 * Contract for components initialized and refreshed from an XML path.
 */
package vig.library.systemdeploy.runtime;

public abstract class Loader 
{
	public abstract void init(String xmlpath);
	public abstract void fresh(String xmlpath);
}
