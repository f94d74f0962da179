// Stand-in for ATG's RepositoryPropertyDescriptor.
package atg.repository;

public class RepositoryPropertyDescriptor
{
}
