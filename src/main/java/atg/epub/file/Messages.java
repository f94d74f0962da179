package atg.epub.file;

import atg.service.dynamo.LangLicense;

import java.util.ResourceBundle;

/**
 * The messages of the file migration, read from its resource bundle.
 */
class Messages
{
	/**
	 * Loaded once in the licensed locale; a missing bundle fails class initialisation.
	 */
	private static ResourceBundle sResourceBundle =
			ResourceBundle.getBundle(PublishingFileMigration.RESOURCE_NAME,LangLicense.getLicensedDefault());

	/**
	 * Returns the message under a key of the bundle.
	 */
	static String getString(String pKey)
	{
		return sResourceBundle.getString(pKey);
	}
}
