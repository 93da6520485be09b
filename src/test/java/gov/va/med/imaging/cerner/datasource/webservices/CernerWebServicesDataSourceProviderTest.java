/*
 * Checks how the provider writes, reads and re-stores its configuration file. Each test points the
 * configuration folder setting at its own temporary folder and watches the one file that the name
 * and version map to.
 */
package gov.va.med.imaging.cerner.datasource.webservices;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import gov.va.med.imaging.cm.configuration.CMWebServicesDataSourceConfiguration;
import gov.va.med.imaging.datasource.ProviderConfiguration;

import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class CernerWebServicesDataSourceProviderTest
{
	private static final String NAME = "cmWebServicesDataSourceConfiguration";

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	private Path stored;

	@Before
	public void useFolder()
	{
		System.setProperty(ProviderConfiguration.FOLDER_SETTING, folder.getRoot().getPath());
		// The name plus the version give the file name, here
		// cmWebServicesDataSourceConfiguration-1.0.xml.
		stored = folder.getRoot().toPath().resolve(NAME + "-1.0.xml");
	}

	@Test
	public void mainWritesTheDefaultOnceAndAClearPhraseIsStoredEncrypted() throws Exception
	{
		CernerWebServicesDataSourceProvider.main(new String[0]);
		String written = Files.readString(stored);
		assertTrue(written.contains("<string>localhost</string>"));
		// A second call to main leaves the file exactly the same, so the default is written only
		// when none is stored.
		CernerWebServicesDataSourceProvider.main(new String[0]);
		assertEquals(written, Files.readString(stored));

		// a person writes a clear phrase into the file
		Files.writeString(stored, written.replaceFirst(
			"(?s)(cernerServicePhrase\">.*?<void property=\")encryptedValue(\">\\s*<string>)[^<]*", "$1value$2clear-phrase"));
		// The regex above renamed the phrase's encryptedValue property to value. Loading through
		// the provider must then give the clear text and rewrite the file without it.
		CMWebServicesDataSourceConfiguration loaded =
			(CMWebServicesDataSourceConfiguration) new CernerWebServicesDataSourceProvider().loadConfiguration();
		assertEquals("clear-phrase", loaded.getCernerServicePhrase().getValue());
		assertFalse(Files.readString(stored).contains("clear-phrase"));

		CMWebServicesDataSourceConfiguration reread =
			(CMWebServicesDataSourceConfiguration) new ProviderConfiguration(NAME, 1.0).loadConfiguration();
		// Read without the provider, the stored phrase is now encrypted and still decrypts to the
		// same text.
		assertTrue(reread.getCernerServicePhrase().isEncrypted());
		assertEquals("clear-phrase", reread.getCernerServicePhrase().getValue());
	}

	@Test
	public void aConfigurationOfAnotherTypeIsLoggedAndLeftAsItIs() throws Exception
	{
		new ProviderConfiguration(NAME, 1.0).store("not a configuration");
		String written = Files.readString(stored);
		// Construction alone must load the stored object of another type and leave it untouched.
		new CernerWebServicesDataSourceProvider();
		assertEquals(written, Files.readString(stored));
	}
}
