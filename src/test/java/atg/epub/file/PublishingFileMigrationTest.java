/*
 * Drives the file migration end to end: each test writes version files into a temporary asset
 * folder, then starts the stub Dynamo over them on a free port. Each test then either posts the
 * migration's admin form over HTTP or calls migrate directly on the Nucleus component. Results are
 * checked by reading the files written under the store folder and, in one test, the checksum
 * property of every version item. The page tests check the HTML the admin servlet returns,
 * including the escaped name of a missing repository and the form shown after an empty list.
 */
package atg.epub.file;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import atg.adapter.version.RepositoryVersionItem;
import atg.adapter.version.VersionRepository;
import atg.nucleus.Dynamo;
import atg.nucleus.Nucleus;
import atg.repository.RepositoryItem;
import atg.versionmanager.AssetVersion;
import atg.vfs.FileChecksum;

import java.io.File;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.file.Files;

import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.server.ServerConnector;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class PublishingFileMigrationTest
{
	private static final String REPOSITORY = "/atg/epub/file/PublishingFileRepository";

	@Rule
	public TemporaryFolder mFolder = new TemporaryFolder();

	private Server mServer = new Server(0);
	private Nucleus mNucleus;
	private File mStore;

	@Before
	public void setUp() throws Exception
	{
		File assets = mFolder.newFolder("assets");
		// Each pair is asset id/version, then content: three assets, with 1001 holding two
		// versions and 1003 holding empty content, to check that an empty file is still written.
		String[][] versions = {{"1001/1", "first"}, {"1001/2", "second"}, {"1002/1", "other"}, {"1003/1", ""}};
		for(String[] version : versions)
		{
			File file = new File(assets, version[0]);
			file.getParentFile().mkdirs();
			Files.writeString(file.toPath(), version[1]);
		}
		mStore = new File(mFolder.getRoot(), "store");
		// The store folder is only named here; the migration is what writes into it.
		mNucleus = Dynamo.start(assets, mStore, mServer);
	}

	@After
	public void tearDown() throws Exception
	{
		mServer.stop();
	}

	private String adminPage(String pForm) throws IOException
	{
		// Port 0 lets the system pick a free port, so the real port is read back from the first
		// connector.
		int port = ((ServerConnector) mServer.getConnectors()[0]).getLocalPort();
		HttpURLConnection connection = (HttpURLConnection) new URL("http://localhost:" + port + "/dyn/admin/nucleus/atg/epub/file/PublishingFileMigration/").openConnection();
		if(pForm != null)
		{
			connection.setDoOutput(true);
			// Writing a body makes the connection send a POST; a null form gives a GET that only
			// shows the page.
			connection.getOutputStream().write(pForm.getBytes());
		}
		return new String(connection.getInputStream().readAllBytes());
	}

	private byte[] stored(String pName) throws IOException
	{
		// This is the path FileAssetUtils builds: the repository name PublishingFiles, then
		// id#version, so the second version of asset 1001 is PublishingFiles/1001#2.
		return Files.readAllBytes(new File(mStore, "PublishingFiles/" + pName).toPath());
	}

	@Test
	public void adminPageShowsTheFormWithTheDefaultRepository() throws IOException
	{
		String page = adminPage(null);
		assertTrue(page, page.contains("<form action=\"/dyn/admin/nucleus/atg/epub/file/PublishingFileMigration/\" method=POST>"));
		assertTrue(page, page.contains("name='fileReps' value='" + REPOSITORY + "'"));
	}

	@Test
	public void postingTheFormWritesEveryVersionAndSaysItIsComplete() throws IOException
	{
		String page = adminPage("migrate=1&fileReps=" + REPOSITORY);
		assertTrue(page, page.contains("<p><b>File migration from the database to the file system is complete.</b></p>"));
		assertEquals("first", new String(stored("1001#1")));
		assertEquals("second", new String(stored("1001#2")));
		assertEquals("other", new String(stored("1002#1")));
		assertEquals("", new String(stored("1003#1")));
	}

	@Test
	public void batchesSmallerThanTheAssetsWriteEveryVersionAndSetItsChecksum() throws Exception
	{
		PublishingFileMigration migration = (PublishingFileMigration) mNucleus.resolveName("/atg/epub/file/PublishingFileMigration");
		// Three assets with a batch size of 2 need a second batch.
		migration.setBatchSize(2);
		migration.migrate(REPOSITORY);
		VersionRepository repository = (VersionRepository) mNucleus.resolveName(REPOSITORY);
		int count = 0;
		for(RepositoryItem item : repository.getView("fileAsset"))
		{
			for(AssetVersion version : repository.getVersionManager().getAsset(item).getAllVersions())
			{
				RepositoryVersionItem versionItem = (RepositoryVersionItem) version.getRepositoryItem();
				byte[] bytes = stored(item.getRepositoryId() + "#" + versionItem.getVersion());
				assertEquals(FileChecksum.calculateChecksum(bytes), versionItem.getPropertyValue("checksum"));
				count++;
			}
		}
		// One for each entry written in setUp.
		assertEquals(4, count);
	}

	@Test
	public void aNameThatIsNoRepositoryIsAnsweredWithItsEscapedName() throws IOException
	{
		String page = adminPage("migrate=1&fileReps=%3Cnone%3E");
		assertTrue(page, page.contains("<p><b>&lt;none&gt; is not a versioned repository.</b></p>"));
	}

	@Test
	public void anEmptyListLeavesTheFormForALaterMigration() throws IOException
	{
		String page = adminPage("migrate=1&fileReps=");
		assertTrue(page, page.contains("name='fileReps'"));
		assertTrue(adminPage("migrate=1&fileReps=" + REPOSITORY).contains("is complete."));
	}
}
