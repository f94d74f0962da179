// Stand-in for ATG's MutableRepositoryItem.
package atg.repository;

public interface MutableRepositoryItem
	extends RepositoryItem
{
	void setPropertyValue(String pName, Object pValue);
}
