// Stand-in for ATG's VersionManager: finds the asset of a repository item.
package atg.versionmanager;

import atg.repository.RepositoryItem;
import atg.versionmanager.exceptions.VersionException;

import java.util.Map;

public class VersionManager
{
	private final Map<String, Asset> mAssets;

	public VersionManager(Map<String, Asset> pAssets)
	{
		mAssets = pAssets;
	}

	public Asset getAsset(RepositoryItem pItem)
		throws VersionException
	{
		Asset asset = mAssets.get(pItem.getRepositoryId());
		if(asset == null)
		{
			throw new VersionException("No asset for item " + pItem.getRepositoryId());
		}
		return asset;
	}
}
