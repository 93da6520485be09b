/*
 * Registers the Cerner web services data source provider and loads its single configuration when
 * an instance is built. Each construction loads the stored configuration under a class-wide lock
 * and re-stores it if any credential was read as clear text. It then puts the result in a static
 * field that every instance shares. main writes a default configuration to storage when none can
 * be loaded.
 */
package gov.va.med.imaging.cerner.datasource.webservices;

import gov.va.med.imaging.cm.configuration.CMWebServicesDataSourceConfiguration;
import gov.va.med.imaging.datasource.Provider;
import gov.va.med.imaging.datasource.ProviderConfiguration;
import gov.va.med.imaging.datasource.ProviderService;

import java.io.IOException;
import java.util.Collections;
import java.util.SortedSet;
import java.util.TreeSet;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Provider for the Cerner web services datasource; loads the web services
 * datasource configuration.
 */
@Deprecated
public class CernerWebServicesDataSourceProvider
extends Provider
{
	private static final long serialVersionUID = 2197512460926488604L;

	/**
	 * The name, version and info text are passed to Provider through the three-argument
	 * constructor.
	 */
	private static final String PROVIDER_NAME = "CMWebServicesDataSourceProvider";
	private static final double PROVIDER_VERSION = 1.0;
	private static final String PROVIDER_INFO = 
		"Implements: \n" +
		"Web Services DataSource SPI \n" +
		" backed by Cerner Imaging.";

	/**
	 * Static, so it is shared by every instance, and each successful construction replaces it.
	 */
	private static CMWebServicesDataSourceConfiguration cmWebServicesDataSourceConfiguration = null;
	
	/**
	 * Created empty by the constructor; callers only see it through the read-only view from
	 * getServices.
	 */
	private final SortedSet<ProviderService> services;

	/**
	 * Delegates through this() first, which loads the stored configuration, and then replaces the
	 * shared value with the given one; main uses this to install a default.
	 */
	private CernerWebServicesDataSourceProvider(CMWebServicesDataSourceConfiguration cmWebServicesDataSourceConfiguration)
	{
		this();
		CernerWebServicesDataSourceProvider.cmWebServicesDataSourceConfiguration = cmWebServicesDataSourceConfiguration;
	}
	
	public CernerWebServicesDataSourceProvider()
	{
		this(PROVIDER_NAME, PROVIDER_VERSION, PROVIDER_INFO);
	}

	/**
	 * Returns the shared static configuration, which is null if no construction has loaded one
	 * yet.
	 */
	@Override
	protected CMWebServicesDataSourceConfiguration getInstanceConfiguration() 
	{
		return cmWebServicesDataSourceConfiguration;
	}

	protected void setConfiguration(CMWebServicesDataSourceConfiguration config) 
	{
		cmWebServicesDataSourceConfiguration = config;
	}

	private static final Logger logger = LogManager.getLogger(CernerWebServicesDataSourceProvider.class);
	/**
	 * Loads the configuration as part of construction.
	 * 
	 * @param name
	 * @param version
	 * @param info
	 */
	private CernerWebServicesDataSourceProvider(String name, double version, String info) 
	{
		super(name, version, info);
		services = new TreeSet<ProviderService>();
		
		// Locks on the class object so that concurrent constructions do not interleave the load,
		// store and set of the shared configuration.
		synchronized(CernerWebServicesDataSourceProvider.class)
		{
			// load the single configuration that this provider supports
			try 
			{
				logger.debug("Load CM Web Services DataSource Configuration.");
				ProviderConfiguration cmWSProviderConfiguration = 
					new ProviderConfiguration("cmWebServicesDataSourceConfiguration", 1.0);
				CMWebServicesDataSourceConfiguration cmWebServicesDataSourceConfiguration = (CMWebServicesDataSourceConfiguration)cmWSProviderConfiguration.loadConfiguration();
				
				// if any of the credentials were read in as clear text,
				// store the configuration so that they are persisted encrypted
				if((cmWebServicesDataSourceConfiguration.getCernerServicePhrase().isEncrypted() == false)
						|| (cmWebServicesDataSourceConfiguration.getCernerServiceUser().isEncrypted() == false)
						|| (cmWebServicesDataSourceConfiguration.getKeystorePhrase().isEncrypted() == false)
						|| (cmWebServicesDataSourceConfiguration.getTruststorePhrase().isEncrypted() == false))
					cmWSProviderConfiguration.store(cmWebServicesDataSourceConfiguration);
	
				// Reached only when loading succeeded; otherwise the shared field keeps its
				// previous value, which starts as null.
				setConfiguration(cmWebServicesDataSourceConfiguration);
			} 
			catch (ClassCastException ccX) 
			{
				logger.error("CernerWebServicesDataSourceProvider configuration NOT loaded.", ccX);
			} catch (IOException ioX) 
			{
				logger.error("CernerWebServicesDataSourceProvider configuration NOT loaded.", ioX);
			}
		}
	}

	/**
	 * The view blocks callers from changing the set, but it still reflects the live contents.
	 */
	public SortedSet<ProviderService> getServices() 
	{
		return Collections.unmodifiableSortedSet(services);
	}
	
	/**
	 * If loadConfiguration returns null, main builds a default configuration, passes it to a
	 * second provider whose constructor also tries the load first, and stores the result.
	 */
	public static void main(String [] args)
	{
		CernerWebServicesDataSourceProvider provider = new CernerWebServicesDataSourceProvider();
		if(provider.loadConfiguration() == null)
		{
			// create a base configuration that we can start with
			CMWebServicesDataSourceConfiguration config = CMWebServicesDataSourceConfiguration.createDefaultConfiguration();
			
			// load the provider with a newly created configuration 
			CernerWebServicesDataSourceProvider defProvider = 
				new CernerWebServicesDataSourceProvider(config);
			
			// store the newly configured provider
			defProvider.storeConfiguration();
		}
	}

}
