// Stand-in for ATG's VersionRepository: the fileAsset items and their versions in memory.
package atg.adapter.version;

import atg.repository.RepositoryItemDescriptor;
import atg.repository.RepositoryPropertyDescriptor;
import atg.repository.RepositoryView;
import atg.versionmanager.Asset;
import atg.versionmanager.VersionManager;

import java.util.HashMap;
import java.util.Map;

public class VersionRepository
{
	private final String mName;
	private final RepositoryPropertyDescriptor mContent;
	private final RepositoryView mView = new RepositoryView();
	private final Map<String, Asset> mAssets = new HashMap<>();
	private final VersionManager mVersionManager = new VersionManager(mAssets);

	public VersionRepository(String pName, RepositoryPropertyDescriptor pContent)
	{
		mName = pName;
		mContent = pContent;
	}

	public void addVersion(String pId, int pVersion, Object pDbContent)
	{
		RepositoryVersionItemImpl item = new RepositoryVersionItemImpl(pId, pVersion);
		item.setPropertyValue("dbcontent", pDbContent);
		if(!mAssets.containsKey(pId))
		{
			mAssets.put(pId, new Asset());
			mView.add(item);
		}
		mAssets.get(pId).getAllVersions().add(item);
	}

	public RepositoryItemDescriptor getItemDescriptor(String pType)
	{
		return pName -> "content".equals(pName) ? mContent : null;
	}

	/**
	 * The item type is ignored in this stub, unlike ATG, where each item type has its own view.
	 */
	public RepositoryView getView(String pType)
	{
		return mView;
	}

	public VersionManager getVersionManager()
	{
		return mVersionManager;
	}

	public String getRepositoryName()
	{
		return mName;
	}
}
