// Stand-in for ATG's Asset: the versions of one asset.
package atg.versionmanager;

import java.util.ArrayList;
import java.util.List;

public class Asset
{
	private final List<AssetVersion> mVersions = new ArrayList<>();

	public List<AssetVersion> getAllVersions()
	{
		return mVersions;
	}
}
