// Stand-in for ATG's VersionItemUtils.
package atg.adapter.version;

import atg.repository.MutableRepositoryItem;

public class VersionItemUtils
{
	public static MutableRepositoryItem getVersionItem(RepositoryVersionItemImpl pItem)
	{
		return pItem;
	}
}
