/*
 * Copies the database-held content of every version of each file asset in one or more versioned
 * repositories onto the file system, and records a checksum for each version. migrate resolves
 * each comma-separated component name to a VersionRepository, then pages through its fileAsset
 * items in batches, one transaction per batch, writing one file per asset version under the
 * content property's path prefix. The mRunning flag and the mMessage text are shared with the
 * inner admin servlet, whose form posts back to requestAction, which calls migrate on the request
 * thread.
 */
package atg.epub.file;

import atg.adapter.secure.SecuredRepositoryObject;
import atg.adapter.version.RepositoryVersionItem;
import atg.adapter.version.RepositoryVersionItemImpl;
import atg.adapter.version.VersionItemUtils;
import atg.adapter.version.VersionRepository;
import atg.core.util.StringUtils;
import atg.dtm.TransactionDemarcation;
import atg.dtm.TransactionDemarcationException;
import atg.nucleus.GenericService;
import atg.nucleus.Nucleus;
import atg.nucleus.ServiceAdminServlet;
import atg.repository.MutableRepositoryItem;
import atg.repository.RepositoryException;
import atg.repository.RepositoryItem;
import atg.repository.rql.RqlStatement;
import atg.service.dynamo.LangLicense;
import atg.versionmanager.Asset;
import atg.versionmanager.AssetVersion;
import atg.versionmanager.exceptions.VersionException;
import atg.vfs.FileChecksum;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Iterator;
import java.util.ResourceBundle;
import java.util.StringTokenizer;

import javax.servlet.Servlet;
import javax.servlet.ServletException;
import javax.servlet.ServletOutputStream;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.transaction.TransactionManager;

/**
 * This component is a component that will process all the existing Publishing file repository items
 * and create files on the file system for migrated DB items.
 * 
 * atg.epub.file.PublishingFileMigration
 */
public class PublishingFileMigration
	extends GenericService
{
	/**
	 * Class version string
	 */
	public static String CLASS_VERSION = "$Id: //product/Publishing/version/10.0.3/DBFileMigration/classes/atg/epub/file/PublishingFileMigration.java#2 $$Change: 651448 $";

	//-------------------------------------
	// Constants and Static Properties
	//-------------------------------------


	static final String RESOURCE_NAME =
			"atg.epub.file.MigrationResources";

	private static ResourceBundle sResourceBundle =
			ResourceBundle.getBundle(RESOURCE_NAME,LangLicense.getLicensedDefault());

	//-------------------------------------
	// Member Variables
	//-------------------------------------

	private boolean mRunning = false;
	/**
	 * Status text for the admin page: set by migrate, printed once by printAdminInfo and then
	 * cleared there.
	 */
	private String mMessage = null;

	//-------------------------------------
	// Properties
	//-------------------------------------

	//-------------------------------------
	/** 
	 * A property field to hold the TransactionManager for the PublishingFileMigration.
	 */
	public TransactionManager getTransactionManager() {
		return mTransactionManager;
	}
	
	public void setTransactionManager(TransactionManager pTransactionManager) {
		mTransactionManager = pTransactionManager;
	}
			
	/**
	 * Used to begin a separate transaction for each batch in migrate.
	 */
	private TransactionManager mTransactionManager = null;
	
	//-------------------------------------
	/** 
	 * Number of file assets read per transaction
	 */
	public int getBatchSize()
	{
		return mBatchSize;
	}
	
	public void setBatchSize(int pBatchSize)
	{
		mBatchSize = pBatchSize;
	}
			
	/**
	 * Used as the RANGE size of each batch query; a batch returning fewer items than this marks
	 * the last page of a repository.
	 */
	private int mBatchSize = 100;

//----------------------------------------
// Public Methods
//----------------------------------------

	//-------------------------------------
	/**
	 * This method will migrate the database migrated file assets to file system.
	 * @param pFileReps ,delimited list of file repository paths to migrate
	 */
	public void migrate(String pFileReps)
	{
		// Only one migration runs at a time: a call made while one is in progress returns at once,
		// without setting a message.
		synchronized(this)
			{
			if(mRunning)
			{
				return;
			}
			else
			{
				mRunning = true;
			}
		}
		
		// Delimiters are not returned as tokens and consecutive commas yield no empty token, so
		// "/a,,/b" gives two names.
		StringTokenizer st = new StringTokenizer(pFileReps,",",false);
		String reps[] = new String[st.countTokens()];
		for(int i=0;st.hasMoreTokens();i++)
		{
			reps[i]=st.nextToken();
		}
		st = null;
		
		// Every name is resolved before any file is written; if one does not resolve to a
		// VersionRepository the whole run stops, and the name is HTML-escaped because the admin
		// page prints mMessage without escaping.
		VersionRepository versionedFileReps[] = new VersionRepository[reps.length];
		for(int g=0;g<reps.length;g++)
		{
			Object o = resolveName(reps[g]);
			if(o != null && o instanceof VersionRepository)
			{
				versionedFileReps[g] = (VersionRepository) o;
			}
			else
			{
				mMessage = escapeHtml(reps[g]) + Messages.getString("PublishingFileMigration.3");
				mRunning = false;
				return;	
			}
		}
		reps = null;
		
		for(int g=0;g<versionedFileReps.length;g++)
		{
			VersionRepository fileRep = versionedFileReps[g];
				
			VersionFilePropertyDescriptor pd = null;	
			// Paging state is reset for each repository.
			int start = 0;
			int count = this.getBatchSize();	
			int totalCount = 0;
			int totalFileCount = 0;
			boolean done = false;	
			
			try 
			{
				// The content property descriptor supplies the directory prefix; the total count
				// is used only in the progress log line.
				pd = (VersionFilePropertyDescriptor)fileRep.getItemDescriptor("fileAsset").getPropertyDescriptor("content");
				RqlStatement countStatement = RqlStatement.parseRqlStatement("ALL",false);
				totalFileCount = countStatement.executeCountQuery(fileRep.getView("fileAsset"),new Object[]{});
			} 
			catch (RepositoryException e) 
			{
				if(isLoggingDebug()){
					logDebug(e);
				}
				mRunning = false;
				return;
			}
			
			// Root directory for all written files, created if it does not exist yet.
			File versionStore = new File(pd.getPathPrefix());
			if(!versionStore.exists())
			{
				versionStore.mkdirs();
			}
			
			while(!done)
				{
					TransactionDemarcation td = new TransactionDemarcation();
					// Stays true until every version in the batch has been written, so the finally
					// block rolls the batch back on any exception.
					boolean rollback = true;
					try{
							td.begin(getTransactionManager());
							
							// Fetches items start to start+count-1, e.g. start=200 and count=100
							// gives items 200 to 299.
							RqlStatement statement = RqlStatement.parseRqlStatement("ALL RANGE "+start+"+"+count,true);
							RepositoryItem items[] = statement.executeQuery(fileRep.getView("fileAsset"),new Object[]{});
							
							// With 250 assets and a batch size of 100, the pages hold 100, 100 and
							// 50 items, and the third ends the loop; with exactly 200, a third
							// query returns no items and ends it.
							if(items != null &&  items.length < count)
							{
								done = true;
							}
							
							if(items == null)
							{
								break;
							}
							totalCount+=items.length;
														
							for(int h=0;h<items.length;h++)
							{
								// Every version of the asset is written, not only the current one.
								Asset asset = fileRep.getVersionManager().getAsset(items[h]);
								Iterator iter = asset.getAllVersions().iterator();
								while(iter.hasNext())
								{
									AssetVersion av = (AssetVersion) iter.next();
									
									RepositoryVersionItem repositoryItem = (RepositoryVersionItem) av.getRepositoryItem();
									
									// unwrap secured items to reach the underlying version item
									if(repositoryItem instanceof SecuredRepositoryObject)
									{ 
										repositoryItem = (RepositoryVersionItemImpl)((SecuredRepositoryObject)repositoryItem).getRepositoryItem();
									}
									
									// A null value produces an empty file, and a String is encoded
									// with the platform default charset.
									Object o = repositoryItem.getPropertyValue("dbcontent");
									byte bytes[] = null;
									
									if(o == null)
									{
										bytes = new byte[0];
									}
									else
									if(o instanceof byte[])
									{
										bytes = (byte[])o;
									}
									else 
									if(o instanceof String)
									{
										bytes = ((String)o).getBytes();
									}
									
									// The checksum is computed from the same bytes written to disk
									// below, so the stored value matches the file.
									MutableRepositoryItem mutItem = VersionItemUtils.getVersionItem((RepositoryVersionItemImpl) repositoryItem);
									mutItem.setPropertyValue("checksum",new Long(FileChecksum.calculateChecksum(bytes)));
									
									// Path is relative to versionStore and built from the
									// repository name, the item and its version number, so each
									// version gets its own file.
									String pathName = FileAssetUtils.generateFileAssetFilePath(fileRep.getRepositoryName(), repositoryItem, repositoryItem.getVersion().toString());
									File file = new File(versionStore,pathName);
									// An existing file is deleted and recreated, so rerunning the
									// migration replaces its content.
									if(file.exists())
									{
										file.delete();
									}
									File parentFile = file.getParentFile();
									if(!parentFile.exists())
									{
										parentFile.mkdirs();
									}
									file.createNewFile();
									FileOutputStream fos = new FileOutputStream(file);
									fos.write(bytes);
									fos.flush();
									fos.close();
									
									fos=null;
									file = null;
									pathName = null;
									bytes = null;
									o = null;
								}
							}
							// Reached only when every version in the batch was written, so the
							// batch commits.
							rollback = false;
							
							if(isLoggingInfo())
							{
								// Logs items processed so far against the total counted before
								// paging started.
								logInfo(Messages.getString("PublishingFileMigration.10")+totalCount+Messages.getString("PublishingFileMigration.11")+totalFileCount);
							}
					}
					catch(IOException ioe)
					{
						if(isLoggingError())
							{
								logError(Messages.getString("PublishingFileMigration.12"), ioe);
							}
							// Any failure ends the whole migration; batches committed before it
							// stay committed, and the finally block still runs.
							return;
					}
					catch(RepositoryException re)
					{
						if (isLoggingError())
						{
							logError(Messages.getString("PublishingFileMigration.13"), re);
						}
					return;
					}
					catch(TransactionDemarcationException tde)
					{
						if (isLoggingError())
						{
							logError(Messages.getString("PublishingFileMigration.14"), tde);
						}					
						return;
					}
					catch(VersionException ve)
					{
						if (isLoggingError())
						{
							logError(Messages.getString("PublishingFileMigration.15")+versionStore.getAbsolutePath()+Messages.getString("PublishingFileMigration.16"), ve);
						}					
						return;
					}
					finally
				
					{
						// Runs after every batch, including the catch returns and the break above,
						// so the transaction is always ended and the paging offset advanced.
						td.end(rollback);
						start+=count;
						mMessage = Messages.getString("PublishingFileMigration.17");
						mRunning = false;
					}
				}
		}
		// Cleared once all repositories have been processed.
		mRunning = false;
	}
	

	
	/**
	 * Replaces the five HTML-special characters with entities, e.g. "a<b" becomes "a&lt;b"; null
	 * yields null.
	 */
	private static String escapeHtml(String pText)
	{
		if(pText == null)
		{
			return null;
		}
		StringBuilder sb = new StringBuilder(pText.length());
		for(int i=0;i<pText.length();i++)
		{
			char c = pText.charAt(i);
			switch(c)
			{
				case '<': sb.append("&lt;"); break;
				case '>': sb.append("&gt;"); break;
				case '&': sb.append("&amp;"); break;
				case '"': sb.append("&quot;"); break;
				case '\'': sb.append("&#39;"); break;
				default: sb.append(c);
			}
		}
		return sb.toString();
	}
	
	/**
	 * Replaces the default admin page with one that can start a migration.
	 */
	protected Servlet createAdminServlet()
	{
		return new PublishingFileMigrationAdminServlet(this, getNucleus());
	}
	
	/**
	 * Being an inner class, it reads and clears the enclosing service's mRunning and mMessage
	 * directly.
	 */
	class PublishingFileMigrationAdminServlet
		extends ServiceAdminServlet
	{
		public PublishingFileMigrationAdminServlet(PublishingFileMigration pService, Nucleus pNucleus) {
			super(pService, pNucleus);
		}

		/**
		 * The requested action runs first and migrate runs synchronously within it, so the status
		 * shown below reflects the finished run rather than one in progress.
		 */
		protected void printAdmin(HttpServletRequest pRequest, HttpServletResponse pResponse,
				ServletOutputStream pOut) throws ServletException, IOException 
		{
			PublishingFileMigration migration = (PublishingFileMigration) mService;
			requestAction(pRequest, pOut, migration);
			printAdminInfo(pRequest, pOut, migration);
			super.printAdmin(pRequest, pResponse, pOut);
		}
		
		/**
		 * While no migration is running, shows any pending message once and then the form;
		 * otherwise shows only a running notice.
		 */
		protected void printAdminInfo(HttpServletRequest pRequest, ServletOutputStream pOut, PublishingFileMigration pMigration) 
			throws ServletException, IOException {

			if(!mRunning)
			{
				if(mMessage != null)	
				{
					pOut.println("<p><b>"+mMessage+"</b></p>");
					mMessage = null;
				}
				pOut.println(Messages.getString("PublishingFileMigration.20"));
				pOut.print("<form action=\"");
				pOut.print(formatServiceName(pRequest.getPathInfo(), pRequest));
				pOut.println("\" method=POST>");
				pOut.println("  <input type='HIDDEN' name='migrate' value='1'>");
				// Pre-filled with a default repository path; several paths may be entered
				// separated by commas.
				pOut.println("  <input type='text' name='fileReps' value='/atg/epub/file/PublishingFileRepository' size='60'>");
				pOut.println("  <input type='submit' name='submit' value='Migrate'>");
				pOut.println("</form></p>");
			}
			else
			{
				pOut.println("<b>File migration from the database to the file system is currently running.</b>");
			}
		}
		
		 /**
		  * A migration starts only when the hidden migrate field is present and not blank;
		  * fileReps is passed through unchanged.
		  */
		 protected synchronized void requestAction(HttpServletRequest pRequest, ServletOutputStream pOut, PublishingFileMigration pService) 
		    throws ServletException, IOException
		   {
		      String migrate = pRequest.getParameter("migrate");
		      String fileReps = pRequest.getParameter("fileReps");
		      
		      if (!StringUtils.isBlank(migrate))
		      {
		    	  PublishingFileMigration.this.migrate(fileReps);
		      }
		   }
	}
}
