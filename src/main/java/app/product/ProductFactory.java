/*
 * Picks a product-specific person class from the database product in use and declares, as abstract
 * methods, the person fields and row movement that every such class must supply. createProduct
 * builds one instance bound to the session's connection and a user id. collectProductNames passes
 * a whole vector to the static wrapping routines of the same classes. When no product matches,
 * createProduct shows an error message and returns null.
 */
package app.product;

import app.support.ProductType;
import app.support.Messages;

import store.DatabaseException;
import store.DbSession;

public abstract class ProductFactory implements ProductFields
{

   /**
    * Tests the products in a fixed order and returns on the first match, so at most one object is
    * built; product must be non-null, and the session's connection is read only in the matching
    * branch. Each returned class has to extend ProductFactory for this to compile.
    */
   public static ProductFactory createProduct( ProductType product,DbSession session, String usesrId )
   { /* reference the versioned files of the required  product and instatiate the required classes */
     if ( product.sameAs( ProductType.HSQL ))
      { 
       return new app.person6.PersonBean( session.getConnection(),usesrId );
       }
     if ( product.sameAs( ProductType.POSTGRESQL ))
       { 
       return new app.person4.PersonBean( session.getConnection(),usesrId );
       }
     if ( product.sameAs( ProductType.INSTANTDB ))
       { 
       return new app.person3.PersonWrapper( session.getConnection(),usesrId );
       }
     if ( product.sameAs( ProductType.MYSQL ))
       { 
       return new td.PersonWrapper( session.getConnection(),usesrId );
       }
     if ( product.sameAs( ProductType.SQL_SERVER ))
       { 
       return new app.person2.PersonWrapper( session.getConnection(),usesrId );
       }
     if ( product.sameAs( ProductType.ORACLE ))
       { 
       return new app.person5.PersonBean( session.getConnection(),usesrId );
       }
     if ( product.sameAs( ProductType.DB2 ))
       { 
       return new app.person.PersonWrapper( session.getConnection(),usesrId );
       }
       /* db type not installed */
       Messages.showMessage(null,true,"PRODUCT","INVDBASE","","ERROR" );
       // Reached only when no product matched, after the error message is shown; callers must
       // check for null.
       return null;
   }

  /**
   * Unlike createProduct, these tests are not joined by else or return, so every branch whose
   * product matches runs; with no match the vector is left as it is.
   */
  public static void collectProductNames( java.util.Vector productList, ProductType product )
   { /* reference the versioned files of the required  product and let them wrap the rows of the vector */
     if ( product.sameAs( ProductType.HSQL ))
       { 
        app.person6.PersonBean.wrapAll(productList );
       }
     if ( product.sameAs( ProductType.POSTGRESQL ))
       { 
        app.person4.PersonBean.wrapAll(productList );
       }
     if ( product.sameAs( ProductType.INSTANTDB ))
       { 
        app.person3.PersonWrapper.wrapAll(productList );
       }
     if ( product.sameAs( ProductType.MYSQL ))
       { 
        td.PersonWrapper.wrapAll(productList );
       }
     if ( product.sameAs( ProductType.SQL_SERVER ))
       { 
       app.person2.PersonWrapper.wrapAll(productList );
       }
     if ( product.sameAs( ProductType.ORACLE ))
       { 
        app.person5.PersonBean.wrapAll(productList );
       }
     if ( product.sameAs( ProductType.DB2 ))
       { 
        app.person.PersonWrapper.wrapRows(productList );
       }
   }

/**
 * The abstract members restate ProductFields, so each product-specific subclass must implement the
 * full set of fields and movement methods.
 */
public abstract void previous()
   throws DatabaseException
   ;
public abstract void next()
   throws DatabaseException
   ;
public abstract void first()
   throws DatabaseException
   ;
public abstract void last()
   throws DatabaseException
   ;
   public abstract boolean isModified() ;
   public abstract DbSession getMetaData()  ;
   public abstract void setZipcode(String ZIPCODE )  ;
   public abstract void setAdstate(String ADSTATE )  ;
   public abstract void setExtension(String EXTENSION )  ;
   public abstract void setFax(String FAX )  ;
   public abstract void setEmail(String EMAIL )  ;
   public abstract void setTel2(String TEL2 )  ;
   public abstract void setTel1(String TEL1 )  ;
   public abstract void setCountry(String COUNTRY )  ;
   public abstract void setType(String TYPE )  ;
   public abstract void setFonction(String FONCTION )  ;
   public abstract void setStreetAddress(String STREETADDRESS )  ;
   public abstract void setCompany(String COMPANY )  ;
   public abstract void setCity(String CITY )  ;
   public abstract void setName(String NAME )  ;
   public abstract void setFirstname(String FIRSTNAME )  ;
   public abstract String getZipcode(  )  ;
   public abstract String getType(  )  ;
   public abstract String getTel2(  )  ;
   public abstract String getTel1(  )  ;
   public abstract String getStreetAddress(  )  ;
   public abstract String getName(  )  ;
   public abstract String getFonction(  )  ;
   public abstract String getFirstname(  )  ;
   public abstract String getFax(  )  ;
   public abstract String getExtension(  )  ;
   public abstract String getEmail(  )  ;
   public abstract String getCountry(  )  ;
   public abstract String getCompany(  )  ;
   public abstract String getCity(  )  ;
   public abstract String getAdstate(  )  ;
}
