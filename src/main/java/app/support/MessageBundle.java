/*
 * Reads key/value messages from a properties stream and looks them up by key, using the key itself
 * when lookup fails. The PRODUCT text also gets the application version appended.
 */
package app.support;

import store.AppContext;

import java.io.IOException;
import java.text.MessageFormat;

/**
 *
 * * message bundle
 *
 */

public class MessageBundle extends java.util.PropertyResourceBundle {

	public MessageBundle(java.io.FileInputStream fl) throws IOException {
		super(fl);

	}
     public String getMessage(String message){
	String value=null;
	try{	
	 value=super.getString(message);
	 if ( message.equals("PRODUCT")) {
	     value+=" " +AppContext.getVersion(); 
	 	}
	}

	catch(Exception e){
		value=message;
	}
	return value;
}
 

     public String getFormattedMessage(String prop,String subst){
		String value=getMessage(prop);
		MessageFormat f=new MessageFormat(value);
		// The message is a MessageFormat pattern whose {0} is replaced by subst; a null subst
		// throws at the new String call.
		return  (f.format(new Object[] { new String(subst) }));
  }
}
