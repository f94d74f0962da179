// Stand-in for the Dynamo server: fills a Nucleus from an asset folder and serves the migration's admin page.
package atg.nucleus;

import atg.adapter.version.VersionRepository;
import atg.epub.file.PublishingFileMigration;
import atg.epub.file.VersionFilePropertyDescriptor;

import java.io.File;
import java.nio.file.Files;

import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.server.ServerConnector;
import org.eclipse.jetty.servlet.ServletContextHandler;
import org.eclipse.jetty.servlet.ServletHolder;

public class Dynamo
{
	static final String ADMIN = "/dyn/admin/nucleus/atg/epub/file/PublishingFileMigration/";

	public static void main(String[] pArgs)
		throws Exception
	{
		Server server = new Server(pArgs.length > 2 ? Integer.parseInt(pArgs[2]) : 8080);
		start(new File(pArgs[0]), new File(pArgs[1]), server);
		System.out.println("http://localhost:" + ((ServerConnector) server.getConnectors()[0]).getLocalPort() + ADMIN);
		server.join();
	}

	public static Nucleus start(File pAssetFolder, File pVersionFileStore, Server pServer)
		throws Exception
	{
		VersionFilePropertyDescriptor content = new VersionFilePropertyDescriptor();
		content.setPathPrefix(pVersionFileStore.getPath());
		VersionRepository repository = new VersionRepository("PublishingFiles", content);
		for(File asset : pAssetFolder.listFiles())
		{
			for(File version : asset.listFiles())
			{
				repository.addVersion(asset.getName(), Integer.parseInt(version.getName()), Files.readAllBytes(version.toPath()));
			}
		}
		Nucleus nucleus = new Nucleus();
		nucleus.addComponent("/atg/epub/file/PublishingFileRepository", repository);
		PublishingFileMigration migration = new PublishingFileMigration();
		nucleus.addComponent("/atg/epub/file/PublishingFileMigration", migration);
		ServletContextHandler handler = new ServletContextHandler();
		handler.addServlet(new ServletHolder(migration.getAdminServlet()), ADMIN + "*");
		pServer.setHandler(handler);
		pServer.start();
		return nucleus;
	}
}
