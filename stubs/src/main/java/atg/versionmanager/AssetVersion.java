// Stand-in for ATG's AssetVersion.
package atg.versionmanager;

import atg.repository.RepositoryItem;

public interface AssetVersion
{
	RepositoryItem getRepositoryItem();
}
