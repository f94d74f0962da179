// Stand-in for ATG's SecuredRepositoryObject: a secured wrapper of a repository item.
package atg.adapter.secure;

import atg.repository.RepositoryItem;

public interface SecuredRepositoryObject
{
	RepositoryItem getRepositoryItem();
}
