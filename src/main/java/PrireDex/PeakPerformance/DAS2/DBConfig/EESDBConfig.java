/*
 * Builds the configuration of one database from an XML element. parse has XMLParser flatten the
 * element's attributes into Properties and merges them into any already held, with new keys
 * winning. It then builds a JDBCSpec from the four JDBC keys. The typed getters read those
 * properties and turn any missing or malformed value into an IllegalArgumentException. Two configs
 * are equal when their names match.
 */
package PrireDex.PeakPerformance.DAS2.DBConfig;

import PrireDex.PeakPerformance.DAS2.Util.DASDefine;
import PrireDex.PeakPerformance.Utility.Xml.XmlReader;

import java.util.Enumeration;
import java.util.Properties;
import java.util.StringTokenizer;
import java.util.Vector;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.xml.sax.SAXException;

public class EESDBConfig
{
    /**
     * Keys have the form element_attribute as produced by XMLParser; the field is null until parse
     * first succeeds.
     */
    private Properties properties;
    private String dbName;
    
	private JDBCSpec jdbcSpec;
    
    public EESDBConfig(Node node) throws java.lang.Exception 
    {
    	dbName = ((Element)node).getAttribute("name");
    	
    	if(dbName==null){
    		throw new java.lang.Exception("invalid db name.[null]");
    	}
    	
    	this.parse(node);
    	
    	// parse only logs a parse failure, so a config built from an unreadable node is refused here.
    	if(jdbcSpec==null){
    		throw new java.lang.Exception("invalid db config.[" + dbName + "]");
    	}
    }
    
    /**
     * With this constructor, properties and jdbcSpec stay null until parse is called, so every
     * getter throws IllegalArgumentException before then.
     */
    public EESDBConfig(String dbName) throws java.lang.Exception 
    {    	
    	if(dbName==null){
    		throw new java.lang.Exception("invalid db name.[null]");
    	}
    	
    	this.dbName = dbName;
    }
    
    public String getDbName(){
    	return dbName;
    }
    
    /**
     * A missing JDBC key makes getString throw IllegalArgumentException. The SAXException handler
     * does not catch it, so it leaves parse and the node constructor. A SAX failure, by contrast,
     * is only logged.
     */
    public void parse(Node node) 
    {
        XMLParser  parser = null;
        
        try 
        {
            parser = new XMLParser();
            Properties prop = parser.getProperties(XmlReader.toString((Element) node));
            
            // On the first parse the freshly parsed Properties object is adopted as is; on later
            // parses it is merged key by key.
            if(properties == null || properties.isEmpty()){
            	properties = prop;
            }
            else{
	            String key = null;
	            
	            Enumeration keys = prop.keys();
	            
	            while(keys.hasMoreElements()){
	            	key = (String)keys.nextElement();
	            	
	            	// A key present in both overwrites the old value; keys only in the earlier set
	            	// are kept.
	            	properties.put(key, prop.get(key));
	            }
            }
            
			// The keys come from XMLParser's naming, so an element <connect jdbc_url="..."/>
			// supplies the value for connect_jdbc_url.
			jdbcSpec = new JDBCSpec(
					getString(Key.JDBC_DRIVER),
					getString(Key.JDBC_URL),
					getString(Key.JDBC_USER),
					getString(Key.JDBC_PASSWD)
			);      
        }
        catch (SAXException e) 
        {
        	DASDefine.writeErrorLog("", e);
        }
    }
    
	public JDBCSpec getJDBCSpec()
	{
		return this.jdbcSpec;
	}

    public String get(String key) {
        return  getString(key);
    }
    /**
     * Missing or non-numeric values throw, so "42" gives 42 while "4x" throws; the initial -1 is
     * never returned.
     */
    public int getInt(String key) {
        int value = -1;
        try {
            value =  Integer.parseInt(properties.getProperty(key));
        }
        catch(java.lang.Exception e) {
            throw new IllegalArgumentException("Illegal Integer Key : " + key);
        }
        return value;
    }
    
    /**
     * Boolean parsing yields true only for "true" in any case. Every other value, a missing key
     * included, yields false; the exception arises only when properties is still null.
     */
    public boolean getBoolean(String key) {
        boolean value = false;
        try {
            value = new Boolean(properties.getProperty(key)).booleanValue();
        }
        catch(java.lang.Exception e) {
            throw new IllegalArgumentException("Illegal Boolean Key : " + key);
        }
        return value;
    }
    
    /**
     * Unlike getBoolean, a missing key throws here instead of producing a default.
     */
    public String getString(String key) {
        String value = null;
        try {
            value = properties.getProperty(key);
            
            if(value==null)
            	throw new java.lang.Exception("Value of key(" + key + ") is null");
        }
        catch(java.lang.Exception e) {
            throw new IllegalArgumentException("Illegal String Key : " + key);
        }
        return value;
    }
    
    /**
     * StringTokenizer skips empty tokens and keeps spaces, so "a,,b" gives [a, b] and "a, b" gives
     * ["a", " b"].
     */
    public Vector getVector(String key) {
        Vector list = null;
        
        try {
        	String value = properties.getProperty(key);
        	
        	if(value==null)
        		throw new java.lang.Exception("Value of key(" + key + ") is null");
        	
            StringTokenizer tokenizer = 
                new StringTokenizer(value,",");
            
            list = new Vector();
            
            while(tokenizer.hasMoreTokens()) {
                list.addElement(tokenizer.nextToken());
            }
        }
        catch(java.lang.Exception e) {
            throw new IllegalArgumentException("Illegal String Key : " + key);
        }
        return  list;
    }
    
    /**
     * Returns the held object itself, so changes made through it affect later getter calls.
     */
    public Properties getProperties(){
    	return properties;
    }
    
    /**
     * Only the names are compared; properties and jdbcSpec play no part.
     */
    public boolean equals(Object obj){
    	if(!(obj instanceof EESDBConfig))
    		return false;
    	
    	EESDBConfig key = (EESDBConfig)obj;
    	
    	if(!dbName.equals(key.dbName)){
    		return false;
    	}
    	
    	return true;
    }
    
    /**
     * Hashes the name alone, matching equals, so a config can be found in a table by any config
     * with the same name.
     */
    public int hashCode(){
    	return dbName.hashCode();
    }
}
