// Stand-in for ATG's RepositoryView: the items of one item type.
package atg.repository;

import java.util.ArrayList;

public class RepositoryView
	extends ArrayList<RepositoryItem>
{
}
