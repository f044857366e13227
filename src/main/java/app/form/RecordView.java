/*
 * Adapts a UserConfig row to PersRecord, with each getter and setter passing straight to the
 * wrapped config. Three constructors build a fresh config, set the tenant shared by all UserConfig
 * instances, and seed the zip and the reference. The fourth wraps an existing config untouched.
 * wrapAll converts a vector of loaded rows into views. The persistence methods forward to the
 * config and rethrow DaException as DatabaseException, so callers deal only with the store's
 * exception type.
 */
package app.form;

import app.model.AbstractPersRecord;
import app.model.PersRecord;

import store.AppContext;
import store.DatabaseException;
import store.DbSession;

import app.db.DaException;
import app.db.DbConnection;

import java.util.Vector;

import app.support.Messages;

public class RecordView extends AbstractPersRecord
	  implements PersRecord {

	/**
	 * Set by every constructor and never reassigned, so all field reads, writes and persistence
	 * calls of this view act on this one row.
	 */
	private UserConfig config;

	public RecordView() {
		config = new UserConfig();
		// setTenant is static on UserConfig, so it changes the tenant for every UserConfig, not
		// just this one. Each later constructor call that sets it overwrites the value.
		UserConfig.setTenant(AppContext.instance.getSchemaPrefix());
		// New records start with the BCASEKEY value from Messages.getZeros(), and the reference
		// from the context default.
		config.setZip(Messages.getZeros());
		config.setReference(AppContext.getDefaultReference());
	}

	/**
	 * Wraps an existing UserConfig without touching tenant, BCASEKEY or reference, so loaded values
	 * stay as read.
	 */
	public RecordView(UserConfig rs) {
		config = rs;
	}

	/**
	 * Builds the row from a name and connection, then applies the same tenant, zip and reference
	 * defaults as the no-argument constructor.
	 */
	public RecordView(PersonName name, DbConnection conn) {
		config = new UserConfig(name, conn);
		UserConfig.setTenant(AppContext.instance.getSchemaPrefix());
		config.setZip(Messages.getZeros());
		config.setReference(AppContext.getDefaultReference());
	}

	/**
	 * A null tenant falls back to the context's schema prefix; any other value, empty included,
	 * is used as given.
	 */
	public RecordView(DbConnection conn, String tenant) {
		config = new UserConfig(conn);
		// The tenant is set before the zip and reference, matching the order in the other building
		// constructors.
		if (tenant == null)
			UserConfig.setTenant(AppContext.instance.getSchemaPrefix());
		else
			UserConfig.setTenant(tenant);
		config.setZip(Messages.getZeros());
		config.setReference(AppContext.getDefaultReference());
	}

	/**
	 * Replaces each slot with a view of the row that was there, keeping size and order. Three
	 * UserConfig rows give three RecordViews at indices 0 to 2, and an empty vector is left
	 * unchanged. Every element must be a UserConfig, otherwise the cast throws ClassCastException.
	 * That includes a vector already wrapped by an earlier call.
	 */
	static public void wrapAll(Vector vector) {
		int i, count;
		UserConfig rs;
		RecordView el;

		count=vector.size();
		for (i=0; i<count; i++) {
			rs = (UserConfig) vector.elementAt(i);
			el = new RecordView(rs);
			vector.setElementAt(el, i);
		}
	}

	public String getStreet() {
		return config.getStreet();
	}

	public String getCity() {
		return config.getCity();
	}

	/**
	 * For a newly built view this holds the value from Messages.getZeros() until setZip or a load
	 * changes it.
	 */
	public String getZip() {
		return config.getZip();
	}

	public String getPhone() {
		return config.getPhone();
	}

	public String getFax() {
		return config.getFax();
	}

	public String getEmail() {
		return config.getEmail();
	}

	public String getMobile() {
		return config.getMobile();
	}

	public String getCountry() {
		return config.getCountry();
	}

	public String getRegion() {
		return config.getRegion();
	}

	public String getNote() {
		return config.getNote();
	}

	public String getTitle() {
		return config.getTitle();
	}

	public String getSalutation() {
		return config.getSalutation();
	}

	public String getDepartment() {
		return config.getDepartment();
	}

	public String getRoom() {
		return config.getRoom();
	}

	public String getFloor() {
		return config.getFloor();
	}

	public String getBuilding() {
		return config.getBuilding();
	}

	public String getPostcode() {
		return config.getPostcode();
	}

	public String getCompany() {
		return config.getCompany();
	}

	public String getLanguage() {
		return config.getLanguage();
	}

	public String getLocation() {
		return config.getLocation();
	}

	public String getCurrency() {
		return config.getCurrency();
	}

	public String getCreator() {
		return config.getCreator();
	}

	public String getModifier() {
		return config.getModifier();
	}

	public String getCreatedDate() {
		return config.getCreatedDate();
	}

	public String getModifiedDate() {
		return config.getModifiedDate();
	}

	public String getStatus() {
		return config.getStatus();
	}

	public String getPriority() {
		return config.getPriority();
	}

	public String getComment() {
		return config.getComment();
	}

	public String getReference() {
		return config.getReference();
	}

	public String getCategory() {
		return config.getCategory();
	}

	public String getSource() {
		return config.getSource();
	}

	public String getTarget() {
		return config.getTarget();
	}
	/**
	 * The only numeric field, returned as an int rather than a String.
	 */
	public int getCount() {
		return config.getCount();
	}

	public void setStreet(String s) {
		config.setStreet(s);
	}

	public void setCity(String s) {
		config.setCity(s);
	}

	public void setZip(String s) {
		config.setZip(s);
	}

	public void setFax(String s) {
		config.setFax(s);
	}

	public void setEmail(String s) {
		config.setEmail(s);
	}

	public void setMobile(String s) {
		config.setMobile(s);
	}

	public void setCountry(String s) {
		config.setCountry(s);
	}

	public void setRegion(String s) {
		config.setRegion(s);
	}

	public void setPhone(String s) {
		config.setPhone(s);
	}

	public void setNote(String s) {
		config.setNote(s);
	}

	public void setTitle(String s) {
		config.setTitle(s);
	}

	public void setSalutation(String s) {
		config.setSalutation(s);
	}

	public void setDepartment(String s) {
		config.setDepartment(s);
	}

	public void setRoom(String s) {
		config.setRoom(s);
	}

	public void setFloor(String s) {
		config.setFloor(s);
	}

	public void setBuilding(String s) {
		config.setBuilding(s);
	}

	public void setPostcode(String s) {
		config.setPostcode(s);
	}

	public void setCompany(String s) {
		config.setCompany(s);
	}

	public void setLanguage(String s) {
		config.setLanguage(s);
	}

	public void setLocation(String s) {
		config.setLocation(s);
	}

	public void setCreator(String s) {
		config.setCreator(s);
	}

	public void setModifier(String s) {
		config.setModifier(s);
	}

	public void setCreatedDate(String s) {
		config.setCreatedDate(s);
	}

	public void setModifiedDate(String s) {
		config.setModifiedDate(s);
	}

	public void setStatus(String s) {
		config.setStatus(s);
	}

	public void setPriority(String s) {
		config.setPriority(s);
	}

	public void setComment(String s) {
		config.setComment(s);
	}

	public void setReference(String s) {
		config.setReference(s);
	}

	public void setCategory(String s) {
		config.setCategory(s);
	}

	public void setSource(String s) {
		config.setSource(s);
	}

	public void setTarget(String s) {
		config.setTarget(s);
	}

	public void setCount(int count) {
		config.setCount(count);
	}


	public void setCurrency(String s) {
		config.setCurrency(s);
	}

	/**
	 * Read-only here: there is no matching setter, so the value comes only from the config.
	 */
	public boolean isActive() {
		return config.isActive();
	}

	/**
	 * save maps to config.updateAll, while update below maps to config.update. The two go through
	 * different config operations.
	 */
	public void save() throws DatabaseException {
		try {
			config.updateAll();
		} catch (DaException e) {
			// The original DaException is passed as the cause, so its details stay reachable from
			// the DatabaseException.
			throw new DatabaseException(e);
		}
	}

	public void update() throws DatabaseException {
		try {
			config.update();
		} catch (DaException e) {
			throw new DatabaseException(e);
		}
	}

	/**
	 * insert corresponds to config.add.
	 */
	public void insert() throws DatabaseException {
		try {
			config.add();
		} catch (DaException e) {
			throw new DatabaseException(e);
		}
	}

	public void delete() throws DatabaseException {
		try {
			config.delete();
		} catch (DaException e) {
			throw new DatabaseException(e);
		}
	}

	/**
	 * Each call builds a new DbSession around the config's current connection. Two calls return
	 * different session objects over the same connection.
	 */
	public DbSession getDetails() {
		return new DbSession(config.getConnection());
	}

	public void setDetails(DbSession details) {
		// Sets the class-wide connection on UserConfig, which touches all configs rather than only
		// this view's row. The details argument must not be null.
		UserConfig.setClassConnection(details.getConnection());
	}
}
