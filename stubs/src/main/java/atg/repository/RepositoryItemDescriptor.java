// Stand-in for ATG's RepositoryItemDescriptor.
package atg.repository;

public interface RepositoryItemDescriptor
{
	RepositoryPropertyDescriptor getPropertyDescriptor(String pName);
}
