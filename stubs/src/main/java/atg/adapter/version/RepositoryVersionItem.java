// Stand-in for ATG's RepositoryVersionItem: one version of a versioned item.
package atg.adapter.version;

import atg.repository.RepositoryItem;

public interface RepositoryVersionItem
	extends RepositoryItem
{
	Integer getVersion();
}
