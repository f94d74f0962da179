// Stand-in for ATG's RepositoryItem.
package atg.repository;

public interface RepositoryItem
{
	String getRepositoryId();

	Object getPropertyValue(String pName);
}
