/*
 * Adds an optional name to the value and alternate value held by the parent class, and puts that
 * name into its text form.
 */
package app.db;

public class NamedValue extends AbstractValue {
  private static String copyright = "Acme(R) VisualAge(TM) for Java(TM), Version 1 and others\n - Licensed Material - Program-Property of Acme\n(C) Copyright Acme Inc. 1997 - All Rights Reserved.\nUS Government Users Restricted Rights - Use, duplication or disclosure\nrestricted by GSA ADP Schedule Contract with Acme Inc.";
	private String name;
	
public NamedValue(Object newValue) {
  this( newValue, null, null );
}
public NamedValue(Object newValue, String newName ) {
  this(newValue, newName, null );
}
public NamedValue(Object newValue, String newName, Object newAltValue ) {
  super( newValue, newAltValue );
  name = newName;
}
public String getName() {
  return name;
}
/**
 * With name "id" and value 5 this returns "id: 5". A null value gives just "id", and a null name
 * falls back to the parent's text.
 */
public String toString() {
  if ( name == null ) return super.toString();
  if ( getValue() != null ) return new String(name + ": " + getValue());
  return new String( name );
}
}
