/*
 * Declares the contract for a person record: string getters and setters for each name, address and
 * contact field, a modified flag, a DbSession accessor called getMetaData, and movement among rows
 * that can fail with DatabaseException. ProductFactory implements it, so every product-specific
 * class returned by its createProduct meets this contract.
 */
package app.product;

import store.DatabaseException;
import store.DbSession;

public interface ProductFields
{

   public String getAdstate(  )  ;
   public String getCity(  )  ;
   public String getCompany(  )  ;
   public String getCountry(  )  ;
   public String getEmail(  )  ;
   public String getExtension(  )  ;
   public String getFax(  )  ;
   public String getFirstname(  )  ;
   public String getFonction(  )  ;
   public String getName(  )  ;
   public String getStreetAddress(  )  ;
   public String getTel1(  )  ;
   public String getTel2(  )  ;
   public String getType(  )  ;
   public String getZipcode(  )  ;
   public void setFirstname(String FIRSTNAME )  ;
   public void setName(String NAME )  ;
   public void setCity(String CITY )  ;
   public void setCompany(String COMPANY )  ;
   public void setStreetAddress(String STREETADDRESS )  ;
   public void setFonction(String FONCTION )  ;
   public void setType(String TYPE )  ;
   public void setCountry(String COUNTRY )  ;
   public void setTel1(String TEL1 )  ;
   public void setTel2(String TEL2 )  ;
   public void setEmail(String EMAIL )  ;
   public void setFax(String FAX )  ;
   public void setExtension(String EXTENSION )  ;
   public void setAdstate(String ADSTATE )  ;
   public void setZipcode(String ZIPCODE )  ;
   /**
    * Returns a DbSession, so callers get the session that the record uses.
    */
   public DbSession getMetaData()  ;
   public boolean isModified() ;
   /**
    * Moves to the last, first, next and previous row in turn; each of the four may throw store's
    * DatabaseException.
    */
   public void last()
   throws DatabaseException
   ;
   public void first()
   throws DatabaseException
   ;
   public void next()
   throws DatabaseException
   ;
   public void previous()
   throws DatabaseException
   ;
}
