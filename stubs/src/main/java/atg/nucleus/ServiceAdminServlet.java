// Stand-in for ATG's ServiceAdminServlet: the admin page of a component.
package atg.nucleus;

import java.io.IOException;

import javax.servlet.ServletException;
import javax.servlet.ServletOutputStream;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class ServiceAdminServlet
	extends HttpServlet
{
	protected Object mService;

	public ServiceAdminServlet(Object pService, Nucleus pNucleus)
	{
		mService = pService;
	}

	protected void service(HttpServletRequest pRequest, HttpServletResponse pResponse)
		throws ServletException, IOException
	{
		pResponse.setContentType("text/html");
		ServletOutputStream out = pResponse.getOutputStream();
		out.println("<html><body>");
		printAdmin(pRequest, pResponse, out);
		out.println("</body></html>");
	}

	/**
	 * Prints nothing in this stub, unlike ATG's ServiceAdminServlet, which lists the component's
	 * properties.
	 */
	protected void printAdmin(HttpServletRequest pRequest, HttpServletResponse pResponse,
			ServletOutputStream pOut) throws ServletException, IOException
	{
	}

	protected String formatServiceName(String pPathInfo, HttpServletRequest pRequest)
	{
		return pRequest.getRequestURI();
	}
}
