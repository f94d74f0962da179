package atg.epub.file;

import atg.repository.RepositoryItem;

/**
 * Helpers for the files of file assets.
 */
public class FileAssetUtils
{
	/**
	 * Returns the path of a file asset version in the version file store.
	 * @return <repository name>/<repository id>#<version>
	 */
	public static String generateFileAssetFilePath(String pRepositoryName, RepositoryItem pItem, String pVersion)
	{
		// Repository PublishingFiles, item 1001 and version 2 give PublishingFiles/1001#2.
		return pRepositoryName + "/" + pItem.getRepositoryId() + "#" + pVersion;
	}
}
