// Stand-in for ATG's LangLicense: the licensed locale is this machine's default.
package atg.service.dynamo;

import java.util.Locale;

public class LangLicense
{
	public static Locale getLicensedDefault()
	{
		return Locale.getDefault();
	}
}
