package tdm.mgmt.util;

import java.text.MessageFormat;
import java.util.ResourceBundle;

/**
 * Wraps one resource bundle for the shared locale. Lookups never throw: a missing key falls back
 * to "(null)" or to the value the caller supplies.
 */
public class NCMSProperties {
    private ResourceBundle res;
    private String fileName;

    /**
     * Default to the special "ncms" applications properties file.
     **/
    public NCMSProperties() {
	res = ResourceBundle.getBundle ("ncms", SharedInstance.getLocale());
	if (res == null) {
	    System.err.println ("ncms:  Resource file for application not found.");
	}
	makeFileName ("ncms");
    } //constructor (no params)
    
    /**
     * Accepts a resource (property) file name.
     **/
    public NCMSProperties (String app) {
	res = ResourceBundle.getBundle (app, SharedInstance.getLocale());
	if (res == null) {
	    System.err.println (app + ": Resource file for application not found.");
	}
	makeFileName (app);
    } //constructor(1)

    /**
     * Example: name "ncms" with locale fr_FR gives "ncms_fr_FR.properties". Any locale whose
     * country is US gives "ncms.properties", whatever its language.
     */
    private void makeFileName (String name) {
	String country = SharedInstance.getLocale().getCountry();
	if (country.equals ("US")) {
	    fileName = name + ".properties";
	} else {
	    String lang = SharedInstance.getLocale().getLanguage();
	    fileName = name + "_" + lang + "_" + country + ".properties";
	}
    } //makeFileName

    /**
     * Accepts a resource key.  Returns the value of the resource or "(null)".
     **/
    public String getResource (String key) {
	String item;
	try {
	    // getString throws for an unknown key; the exception is caught below and replaced with
	    // "(null)".
	    item = res.getString (key);
	} catch (Exception e) {
	    System.err.println (key + ": Could not find this resource");
	    item  = "(null)";
	}
	return (item);
    } //getResource(1)

    /**
     * Accepts a resource key.  Returns the value of the resource or the
     * alternate value passed.
     **/
    public String getResource (String key, String alternate) {
	String item;
	try {
	    // Any exception here, such as a missing key or a value that is not a string, yields
	    // alternate without printing a message.
	    item = res.getString (key);
	} catch (Exception e) {
	    item = alternate;
	}
	return (item);
    } //getResource(2)

    /**
     * Returns a translated string with a format string filled from the
     * arguments provided.
     **/
    public String getResource(String key, String alternate, Object[] argList) {
    	// The locale is set before the pattern is applied so that number and date arguments are
    	// formatted for the shared locale. Example: "{0} of {1}" with {3, 10} gives "3 of 10".
    	MessageFormat formatter = new MessageFormat("");
	formatter.setLocale(SharedInstance.getLocale());
	formatter.applyPattern(getResource(key, alternate));
	String item = formatter.format(argList);
	return item;
    } //getResource(3)

    /**
     * Returns the file's name in locale format.
     **/
    public String getFileName() {
	return fileName;
    } //getFileName
} //NCMSProperties
