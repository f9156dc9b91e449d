/*
 * Holds per-instance settings: the XmlWriter class to instantiate and the SAXParserFactory to use,
 * which is created lazily unless one is set. Creation failures become XmlManagerException with
 * their own codes.
 */
package com.fenrerio.xmlman.in;

import com.fenrerio.xmlman.XmlManagerException;

import javax.xml.parsers.SAXParserFactory;

import org.jostraca.util.Internal;

/**
 * Per-instance store of configuration attributes.
 *
 * @package com.fenrerio.xmlman.in
 */
public class XmlManagerStore extends XmlManagerStoreBase {


  /**
   * Each call builds a new writer through the class's no-argument constructor; any failure,
   * including a class that is not an XmlWriter, becomes CODE_new_xmlwrtr.
   */
  public XmlWriter newXmlWriter() {
    XmlWriter result = null;
    try {
      result = (XmlWriter)xmlWriterClass.newInstance();
    } catch( Exception exc ) {
      throw new XmlManagerException( XmlManagerException.CODE_new_xmlwrtr,
                                     new String[]{strings[1],String.valueOf(xmlWriterClass.getName()),strings[0],exc.getMessage()} );
    }
    return result; 
  }

  public void setXmlWriterClass( Class xmlWriterClass ) {
    this.xmlWriterClass = (Class)Internal.null_arg(xmlWriterClass);
  }

  /**
   * The first call creates and caches a factory; later calls return the same one until a setter
   * replaces it.
   */
  public SAXParserFactory getSAXParserFactory() { 
    if( saxParserFactory == null ) {

			try {
				saxParserFactory = SAXParserFactory.newInstance(); 
			} catch(Exception exc ) {
	      throw new XmlManagerException( XmlManagerException.CODE_new_saxpf, 
				                               new String[]{strings[3],String.valueOf(SAXParserFactory.class.getName()),strings[0],exc.getMessage()} );
			}

		}

    return saxParserFactory; 
  }

  public void setSAXParserFactory( SAXParserFactory saxParserFactory ) {
    this.saxParserFactory = (SAXParserFactory)Internal.null_arg(saxParserFactory); 
  }


	/**
	 * Static and package-visible, so all stores share it; initDefaults sets it to XmlWriter.class
	 * only while it is still null.
	 */
	static Class defaultXmlWriterClass = null;
	private Class xmlWriterClass;
	private SAXParserFactory saxParserFactory;


  private void initDefaults() { 

    if( null == defaultXmlWriterClass ) {

      defaultXmlWriterClass = XmlWriter.class;
    }
    xmlWriterClass    =                  defaultXmlWriterClass;
		saxParserFactory  =						     null;
	}


  public XmlManagerStore() { 
    super();
    initDefaults(); 
  }

  private static String[] strings = new String[] { 
"",
"",
"",
"",
"",
  };
}
