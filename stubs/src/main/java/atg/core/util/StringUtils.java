// Stand-in for ATG's StringUtils.
package atg.core.util;

public class StringUtils
{
	public static boolean isBlank(String pString)
	{
		return pString == null || pString.isBlank();
	}
}
