package vig.core.configure;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;

/**
 * The store of vig_config.xml and the community files: a set or delete is in the file, seen by a
 * fresh load.
 */
public class XMLPropertiesTest {

	@Test
	public void setAndDeleteAreSeenAfterAFreshLoad() throws Exception {
		File file = File.createTempFile("vig", ".xml");
		file.deleteOnExit();
		Files.write(file.toPath(), "<vig><initparam><server><port>8080</port></server></initparam></vig>".getBytes("UTF-8"));

		new XMLProperties(file.getPath()).setProperty("initparam.path.tempdir", "/tmp/vig");
		XMLProperties loaded = new XMLProperties(file.getPath());
		assertEquals("/tmp/vig", loaded.getProperty("initparam.path.tempdir"));
		assertEquals("8080", loaded.getProperty("initparam.server.port"));

		loaded.deleteProperty("initparam.server.port");
		assertNull(new XMLProperties(file.getPath()).getProperty("initparam.server.port"));
		assertEquals("/tmp/vig", new XMLProperties(file.getPath()).getProperty("initparam.path.tempdir"));
	}
}
