/*
 * Builds all database configs from the DBAPIs element and serves them by name, together with the
 * pool check interval from that element's check_interval attribute. A lookup that misses rereads
 * the whole file and tries once more. Each load builds a fresh table and only then replaces the
 * current one.
 */
package PrireDex.PeakPerformance.DAS2.DBConfig;

import PrireDex.PeakPerformance.Utility.Xml.XmlReader;

import java.util.Hashtable;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Single shared holder of all database configs, read from the file named by the
 * PrireDex.PeakPerformance.Config system property.
 */
public class EESDBConfigMgr
{
    /**
     * Created when the class loads, which also creates configList through the private constructor,
     * so the table is never null.
     */
    private static EESDBConfigMgr instance = new EESDBConfigMgr();
    private static Hashtable configList;
    /**
     * Stays 0 until loadConfiguration has run.
     */
    private static int poolCheckTime;
    
    private EESDBConfigMgr() {
        configList = new Hashtable();
    }

    public static synchronized EESDBConfigMgr getInstance() {
        return instance;
    }

    /**
     * Every miss rereads the whole file, so a name that is not configured costs a full reload on
     * each call and still returns null.
     */
    public EESDBConfig getDBConfig(String dbName) 
    {
        EESDBConfig config = (EESDBConfig) configList.get(dbName);
        
        if(config == null)
        {
        	reload();
        	
        	config = (EESDBConfig) configList.get(dbName);
        }
        
        return config;
    }
    
    public void loadConfiguration()
    {
    	Hashtable newConfigList = new Hashtable();
		XmlReader reader = new XmlReader();
		reader.parse(System.getProperty("PrireDex.PeakPerformance.Config"));
		 
		Node dbApisNode =  reader.getNode("/PeakPerformance/DBAPIs");
		
		// A missing or non-numeric check_interval throws here, before the swap, so the previous
		// table stays in place.
		poolCheckTime =Integer.parseInt(dbApisNode.getAttributes().getNamedItem("check_interval").getNodeValue());
		
		NodeList nodeList = dbApisNode.getChildNodes();
		
		for(int i=0;i<nodeList.getLength();i++){
			Node node = nodeList.item(i);
			
			// Skips whitespace text, comments and other non-element children.
			if(node.getNodeType() != Node.ELEMENT_NODE)	continue;
			
			try {				
				
				EESDBConfig config = new EESDBConfig(node);
				// If two elements have the same name, the later one replaces the earlier.
				newConfigList.put(config.getDbName(), config);
				
			}
			catch (java.lang.Exception e) {
				// An element whose EESDBConfig constructor throws is left out without any log.
				continue;
			}
		}
		
		// Locks the table being replaced and then points configList at the new one. Callers still
		// holding the old table keep seeing its contents.
		synchronized(configList){
			configList = newConfigList;
		}
    }
    
    public void reload(){
    	loadConfiguration();
    }
    
    /**
     * Returns the table current at call time; a later reload does not change a reference already
     * obtained.
     */
    public Hashtable getConfigList(){
    	return configList;
    }
    
    public int getPoolCheckTime(){
    	return poolCheckTime;
    }
}
