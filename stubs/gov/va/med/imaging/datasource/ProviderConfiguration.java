// Stand-in for the host's class: one configuration object stored as XML (java.beans) in the file
// NAME-VERSION.xml of the folder that the system property cm.configuration.dir names (default: ./config).
package gov.va.med.imaging.datasource;

import java.beans.XMLDecoder;
import java.beans.XMLEncoder;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class ProviderConfiguration {
	public static final String FOLDER_SETTING = "cm.configuration.dir";
	private final File file;

	public ProviderConfiguration(String name, double version) {
		file = new File(System.getProperty(FOLDER_SETTING, "config"), name + "-" + version + ".xml");
	}

	/** The name a configuration of this class is stored under: CMWebServicesX gives cmWebServicesX. */
	public static String nameOf(Class<?> configurationClass) {
		String name = configurationClass.getSimpleName();
		int capitals = 0;
		while (capitals < name.length() && Character.isUpperCase(name.charAt(capitals)))
			capitals++;
		int lowered = capitals > 1 && capitals < name.length() ? capitals - 1 : capitals;
		return name.substring(0, lowered).toLowerCase() + name.substring(lowered);
	}

	public Object loadConfiguration() throws IOException {
		if (!file.isFile())
			throw new FileNotFoundException("No configuration is stored at " + file.getAbsolutePath());
		List<Exception> failures = new ArrayList<>();
		try (XMLDecoder decoder = new XMLDecoder(new FileInputStream(file), null, failures::add)) {
			Object configuration = decoder.readObject();
			if (!failures.isEmpty())
				throw new IOException("The configuration at " + file + " cannot be read", failures.get(0));
			return configuration;
		} catch (ArrayIndexOutOfBoundsException noObject) {
			throw new IOException("The configuration at " + file + " holds no object", failures.isEmpty() ? noObject : failures.get(0));
		}
	}

	public void store(Object configuration) throws IOException {
		file.getAbsoluteFile().getParentFile().mkdirs();
		List<Exception> failures = new ArrayList<>();
		try (XMLEncoder encoder = new XMLEncoder(new FileOutputStream(file))) {
			encoder.setExceptionListener(failures::add);
			encoder.writeObject(configuration);
		}
		if (!failures.isEmpty())
			throw new IOException("The configuration could not be written to " + file, failures.get(0));
	}
}
