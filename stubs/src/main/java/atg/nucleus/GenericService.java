// Stand-in for ATG's GenericService: a Nucleus component that logs to the console.
package atg.nucleus;

import javax.servlet.Servlet;

public class GenericService
{
	Nucleus mNucleus;

	public Nucleus getNucleus()
	{
		return mNucleus;
	}

	public Object resolveName(String pName)
	{
		return mNucleus.resolveName(pName);
	}

	/**
	 * Always false in this stub, unlike ATG, where loggingDebug is a settable property.
	 */
	public boolean isLoggingDebug()
	{
		return false;
	}

	public boolean isLoggingInfo()
	{
		return true;
	}

	public boolean isLoggingError()
	{
		return true;
	}

	public void logDebug(Throwable pThrowable)
	{
		pThrowable.printStackTrace();
	}

	public void logInfo(String pMessage)
	{
		System.out.println("**** info\t" + pMessage);
	}

	public void logError(String pMessage, Throwable pThrowable)
	{
		System.err.println("**** Error\t" + pMessage);
		pThrowable.printStackTrace();
	}

	public Servlet getAdminServlet()
	{
		return createAdminServlet();
	}

	protected Servlet createAdminServlet()
	{
		return null;
	}
}
