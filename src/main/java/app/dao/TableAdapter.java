/*
 * Abstract base for RowAccessor implementations, with two static dispatchers keyed on ProductType.
 * create picks one concrete adapter class per database product and builds it from the session's
 * connection and the given string. registerTypes hands a Vector to the static helper of that same
 * product's class. Subclasses supply every accessor and persistence method, since all of
 * RowAccessor is redeclared abstract here.
 */
package app.dao;

import store.DbSession;
import store.DatabaseException;

import accessright.AccessRight;


import java.sql.Date;
import java.sql.Time;
import java.util.Vector;


import accessright2.AccessRightView;

import app.support.Messages;
import app.support.ProductType;

import app.access6.AccessRightForm;


import app.access7.AccessRecordBean;

public abstract class TableAdapter implements RowAccessor {
	
	/**
	 * Package-private state for subclasses in this package; nothing in this class assigns either
	 * field.
	 */
	DbSession session;
	String tableName;
	

	// Picks the adapter for the database product; an unknown product shows an error and yields null.
	public static TableAdapter create(ProductType productType,
			DbSession paramDbSession, String paramString) {



		TableAdapter adapter = null;

		
		if (productType.sameAs(ProductType.HSQL)) {
			// Only the matching branch calls getConnection, so for an unrecognised product the
			// session is never touched.
			adapter = new AccessRightView(paramDbSession.getConnection(), paramString);
		} else

		if (productType.sameAs(ProductType.POSTGRESQL)) {
			adapter = new AccessRecordBean(paramDbSession.getConnection(), paramString);
		} else

		if (productType.sameAs(ProductType.INSTANTDB)) {
			adapter = new AccessRight(paramDbSession.getConnection(), paramString);
		} else

		if (productType.sameAs(ProductType.POSTGRESQL)) {
			adapter = new AccessRecordBean(paramDbSession.getConnection(), paramString);
		}

		else

		if (productType.sameAs(ProductType.MYSQL)) {
			adapter = new app.access4.AccessRightBean(paramDbSession.getConnection(),
					paramString);
		} else

		if (productType.sameAs(ProductType.SQL_SERVER)) {
			adapter = new AccessRightForm(paramDbSession.getConnection(), paramString);
		} else

		if (productType.sameAs(ProductType.ORACLE)) {
			adapter = new app.accessright.AccessRightBean(paramDbSession.getConnection(), paramString);
		} else

		if (productType.sameAs(ProductType.DB2)) {
			// ORACLE and DB2 use two different AccessRightBean classes from separate packages,
			// hence the fully qualified names.
			adapter = new app.accessright2.AccessRightBean(paramDbSession
					.getConnection(), paramString);
		} else

		if (true) {
			Messages.showMessage(null, true, "PRODUCT",
					"INVDBASE", "", "ERROR");
		}

		return adapter;

	}


	
	/**
	 * Unlike create, these checks are separate ifs rather than an else-if chain, so every product
	 * test runs. The vector goes to the static method of each class whose product matches, and an
	 * unmatched product leaves it untouched with no message.
	 */
	public static void registerTypes(Vector paramVector, ProductType productType) {

		if (productType.sameAs(ProductType.HSQL)) {

			AccessRightView.wrapRecords(paramVector);

		}

		if (productType.sameAs(ProductType.POSTGRESQL)) {

			AccessRecordBean.wrapRecords(paramVector);

		}

		if (productType.sameAs(ProductType.INSTANTDB)) {

			AccessRight.wrapRows(paramVector);

		}

		if (productType.sameAs(ProductType.MYSQL)) {

			app.access4.AccessRightBean.wrapRows(paramVector);

		}

		if (productType.sameAs(ProductType.SQL_SERVER)) {

			AccessRightForm.wrapRows(paramVector);

		}

		if (productType.sameAs(ProductType.ORACLE)) {

			app.accessright.AccessRightBean.wrapAll(paramVector);

		}

		if (productType.sameAs(ProductType.DB2)) {

			app.accessright2.AccessRightBean.wrapAll(paramVector);

		}

	}

	
	/**
	 * Redeclares each RowAccessor method as abstract, so a concrete adapter must implement the
	 * whole contract itself.
	 */
	public abstract void setOwner(String owner);
	
	
	public abstract String getNote();
	
	public abstract String getCode();
	
	public abstract void setNote(String note);
	
	public abstract void setCode(String code);
	
	public abstract void setTitle(String title);
	
	public abstract String getOwner();
	
	public abstract String getTitle();
	
	public abstract String getLabel();
	
	public abstract void setLabel(String label);

	public abstract void setDueTime(Time dueTime);
	
	public abstract Time getDueTime();
	
	public abstract void setDueDate(Date dueDate);
	
	public abstract Date getDueDate();

	public abstract void setSession(DbSession dbSession);

	public abstract DbSession getSession();
	

	/**
	 * The four persistence calls declare DatabaseException, so callers of any adapter must handle
	 * database failures.
	 */
	public abstract void refresh() throws DatabaseException;
	
	public abstract void delete() throws DatabaseException;
	
	public abstract void update() throws DatabaseException;

	public abstract void insert() throws DatabaseException;

}
