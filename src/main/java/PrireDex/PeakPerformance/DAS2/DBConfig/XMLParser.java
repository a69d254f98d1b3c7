/*
 * SAX handler that turns the attributes of every element in a document into Properties entries
 * named element_attribute. Text content and nesting are ignored. Each instance parses once and
 * caches the result, so later getProperties calls return the first result whatever input they get.
 * External general and parameter entities are switched off before the parser is created.
 */
package PrireDex.PeakPerformance.DAS2.DBConfig;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.net.URL;
import java.util.Properties;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.Attributes;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class XMLParser extends DefaultHandler
{
	/**
	 * Set at the start of the first getProperties call and returned by every later call.
	 */
	private Properties properties;
	private SAXParser saxParser;

	/**
	 * A ParserConfigurationException is rethrown as a SAXException, so callers handle a single
	 * exception type.
	 */
	public XMLParser() throws SAXException
	{
		SAXParserFactory factory = SAXParserFactory.newInstance();
		try
		{
			// Do not resolve external entities
			factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
			factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			saxParser = factory.newSAXParser();
		}
		catch( ParserConfigurationException ex )
		{
			throw new SAXException(ex.getMessage());
		}
		catch( SAXException ex1 )
		{
			throw ex1;
		}
	}

	public Properties getProperties(String xmlString)
			throws SAXException
	{
		// A second call with a different string returns the first document's properties;
		// EESDBConfig.parse creates a new parser each time for this reason.
		if (properties != null) return properties;

		try
		{
			// Created before parsing so startElement can fill it. If parsing then throws, the
			// partly filled object stays cached and later calls return it.
			properties = new Properties();

			InputSource inputSource =
					new InputSource( new ByteArrayInputStream(xmlString.getBytes()) );

			saxParser.parse( inputSource, this );
		}
		catch( IOException ie )
		{
			throw new SAXException(ie.getMessage());
		}
		catch( SAXException ex1 )
		{
			throw ex1;
		}
		return properties;
	}

	public Properties getProperties(URL fileURL)
			throws SAXException
	{
		if (properties != null) return properties;

		try
		{
			properties = new Properties();

			// The path and query part of the URL is used as a local file name as given, without
			// percent-decoding.
			saxParser.parse( new File(fileURL.getFile()), this );
		}
		catch( IOException ie )
		{
			throw new SAXException(ie.getMessage());
		}
		catch( SAXException ex1 )
		{
			throw ex1;
		}
		return properties;
	}




	public void startDocument ()  throws SAXException
	{}

	public void endDocument ()  throws SAXException
	{}

	/**
	 * Keys use the qualified name plus the attribute name, so <connect jdbc_url="x"/> gives
	 * connect_jdbc_url. Elements at any depth share one flat namespace, and a repeated
	 * element/attribute pair keeps the last value.
	 */
	public void startElement (String nsURI, String localName, String qualifiedName
			, Attributes attributes)
			throws SAXException
	{
		String elementName = localName;

		if ( elementName.equals("") )
		{
			elementName = qualifiedName;
		}

		if ( attributes != null )
		{
			for ( int i =0; i < attributes.getLength(); i++ )
			{
				String attrName = attributes.getLocalName(i);
				// The local name is empty when the parser is not namespace-aware, so the qualified
				// name is used then.
				if ( attrName.equals("") )
				{
					attrName = attributes.getQName(i);
				}

				attrName = qualifiedName + "_" + attrName;

				properties.put(attrName, attributes.getValue(i));
			}
		}
	}

	public void endElement (String nsURI, String localName
			, String qualifiedName)
			throws SAXException
	{}

	/**
	 * Text is discarded, so only attributes ever become properties.
	 */
	public void characters (char[] buf, int offset, int len)
			throws SAXException
	{}
}
