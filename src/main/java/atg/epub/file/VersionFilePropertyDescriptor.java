package atg.epub.file;

import atg.repository.RepositoryPropertyDescriptor;

/**
 * The content property of a file asset, whose versions are kept in the version file store.
 */
public class VersionFilePropertyDescriptor
	extends RepositoryPropertyDescriptor
{
	//-------------------------------------
	/** 
	 * The folder of the version file store.
	 */
	public String getPathPrefix()
	{
		// Null until set; versions land beneath it, as <prefix>/PublishingFiles/1001#2 in the
		// test.
		return mPathPrefix;
	}
	
	public void setPathPrefix(String pPathPrefix)
	{
		mPathPrefix = pPathPrefix;
	}
			
	private String mPathPrefix = null;
}
