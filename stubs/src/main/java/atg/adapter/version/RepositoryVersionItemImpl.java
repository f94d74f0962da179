// Stand-in for ATG's RepositoryVersionItemImpl: a version item held in memory.
package atg.adapter.version;

import atg.repository.MutableRepositoryItem;
import atg.repository.RepositoryItem;
import atg.versionmanager.AssetVersion;

import java.util.HashMap;
import java.util.Map;

public class RepositoryVersionItemImpl
	implements RepositoryVersionItem, MutableRepositoryItem, AssetVersion
{
	private final String mId;
	private final Integer mVersion;
	private final Map<String, Object> mProperties = new HashMap<>();

	RepositoryVersionItemImpl(String pId, Integer pVersion)
	{
		mId = pId;
		mVersion = pVersion;
	}

	public String getRepositoryId()
	{
		return mId;
	}

	public Integer getVersion()
	{
		return mVersion;
	}

	public Object getPropertyValue(String pName)
	{
		return mProperties.get(pName);
	}

	public void setPropertyValue(String pName, Object pValue)
	{
		mProperties.put(pName, pValue);
	}

	public RepositoryItem getRepositoryItem()
	{
		return this;
	}
}
