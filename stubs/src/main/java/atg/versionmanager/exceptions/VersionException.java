// Stand-in for ATG's VersionException.
package atg.versionmanager.exceptions;

public class VersionException
	extends Exception
{
	public VersionException(String pMessage)
	{
		super(pMessage);
	}
}
