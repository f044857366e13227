package app.person3;

import app.db.BaseRecord;
import app.db.DaException;
import app.db.DbConnection;
import app.db.ObservableModel;
import app.db.PropertyForwarder;
import app.db.StatementEventDispatcher;
import app.db.UpdateSqlBuilder;

import java.io.Serializable;
import java.sql.ResultSet;
import java.sql.SQLException;

/**
 * A Data Record Class for table tperson.
 * 
 * Primary Key:
 * <ul>
 * <li> name</li>
 * <li> firstname</li>
 * </ul>
 */
public class PersonRecord extends BaseRecord implements Cloneable,
		Serializable {

	/**
	 * Default database connection for class shared by all instances.
	 */
	private static DbConnection defaultConnection; 
	/** data container */
	private Person data;

	/** property forwarding facility */
	private transient PropertyForwarder binder;

	/**
	 * The thirteen non-key column fields below correspond, in this order, to indices 0 to 12 of
	 * the changed array and to the non-key column list of tableSpec; a new column must keep all
	 * three in step.
	 */
	private String type = null; 

	private String fonction = null; 

	private String company = null; 

	private String streetaddress = null; 

	private String zipcode = null; 

	private String city = null; 

	private String adstate = null; 

	private String country = null; 

	private String email = null; 

	private String tel1 = null; 

	private String tel2 = null; 

	private String fax = null; 

	private String extension = null; 

	/**
	 * Change tracking array
	 * 
	 * @see app.db.UpdateSqlBuilder
	 */
	boolean[] changed = { false, false, false, false, false, false, false,
			false, false, false, false, false, false };

	/**
	 * @see app.db.UpdateSqlBuilder
	 */
	static UpdateSqlBuilder tableSpec = new UpdateSqlBuilder("tperson", 
			new String[] { "name", "firstname" }, new String[] { "type", "fonction", "company", 
					"streetaddress", "zipcode", "city", "adstate", "country", 
					"e_mail", "tel1", "tel2", "fax", "extension" }, new String[] {
					"name", "firstname" }, null);

	/** String to prefix to the table name. By default it is "" */
	private static String schemaPrefix = ""; 
    
	// constructors

	/**
	 * Create a new PersonRecord with new Person data.
	 */
	public PersonRecord() {
		// A null data argument makes the main constructor create an empty Person, so data is never
		// null after construction.
		this(null, null);
	}

	/**
	 * Create a new PersonRecord with new Person data.
	 * 
	 * @param con
	 *            DbConnection
	 */
	public PersonRecord(DbConnection con) {
		this(null, con);
	}

	/**
	 * Create a new PersonRecord with identifier data of type
	 * Person.
	 * 
	 * @param data
	 *            Person
	 */
	public PersonRecord(Person data) {
		this(data, null);
	}

	/**
	 * Create a new PersonRecord with identifier data of type
	 * Person. 
	 * 
	 * @param data
	 *            Person
	 * @param con
	 *            database connection used to retrieve/update data
	 */
	public PersonRecord(Person data, DbConnection con) {
		// The connection is handed to the base record; a null connection is allowed and is
		// resolved later by getConnection().
		super(con);
		// if no DataId object given in constructor then create one.
		if (data == null) {
			this.data = new Person();
		} else {
			this.data = data;
		}
		// The forwarder links the data object's properties to this record; setDataTracked must
		// repoint it whenever data is replaced, or events would keep coming from the old object.
		binder = new PropertyForwarder(this.data, this);
	}

	private void readObject(java.io.ObjectInputStream in)
			throws java.io.IOException, ClassNotFoundException {
		in.defaultReadObject();
		binder = new PropertyForwarder(this.data, this);
	}

	/**
	 * Dispatches a call to the database method of the given name.
	 */
	public void invokeMethod(String name, Object[] args) throws Exception {
		// The names match the strings the database methods pass to invokeRemote, so a proxied call
		// can be replayed here. A name that matches none of them is ignored without error.
		if (name.equals("retrieve()")) {
			retrieve();
		} else if (name.equals("add()")) {
			insert();
		} else if (name.equals("delete()")) {
			remove();
		} else if (name.equals("updateAll()")) {
			updateAll();
		} else if (name.equals("update(dataId)")) {
			// For "update(dataId)" args[0] must be a Person; any other type fails the cast with a
			// ClassCastException.
			update((Person) args[0]);
		} else if (name.equals("update()")) {
			update();
		}
	}

	/**
	 * Get the event dispatcher. For internal use only.
	 */
	protected StatementEventDispatcher getEventDispatcher() {
		// dispatcher is inherited from BaseRecord.
		return dispatcher;
	}

	/**
	 * @return DbConnection static
	 */
	protected static DbConnection getDefaultConnection() {
		// the static connection
		if (defaultConnection != null) {
			// A connection set with setDefaultConnection takes precedence; without one the global
			// default of DbConnection is used.
			return defaultConnection;
		}
		// the static connection of DbConnection
		return DbConnection.getDefault();
	}
 
	/**
	 * Sets new adstate and fires changes.
	 */
	void setAdstate(String adstate) {
		// These plain setters are used when loading from the database: they never touch the
		// changed flags or the modified state, and they fire a change event only while enabled
		// is on.
		if (enabled) {
			String oldVal = this.adstate;
			this.adstate = adstate;
			changeSupport.firePropertyChange("adstate", oldVal, adstate);
		} else {
			this.adstate = adstate;
		}
	}


	/**
	 * @see app.db.BaseRecord#setBusy(boolean)
	 */
	protected void setBusy(boolean b) {
		// Only delegates; every database method calls it with false in its finally block, so the
		// processing state is reset on success and failure alike.
		super.setBusy(b);
	}


	/**
	 * Sets new city and fires changes.
	 */
	void setCity(String city) {
		if (enabled) {
			String oldVal = this.city;
			this.city = city;
			changeSupport.firePropertyChange("city", oldVal, city);
		} else {
			this.city = city;
		}
	}


	/**
	 * Sets new company and fires changes.
	 */
	void setCompany(String company) {
		if (enabled) {
			String oldVal = this.company;
			this.company = company;
			changeSupport.firePropertyChange("company", oldVal, company);
		} else {
			this.company = company;
		}
	}


	/**
	 * Sets new country and fires changes.
	 */
	void setCountry(String country) {
		if (enabled) {
			String oldVal = this.country;
			this.country = country;
			changeSupport.firePropertyChange("country", oldVal, country);
		} else {
			this.country = country;
		}
	}


	/**
	 * Sets new email and fires changes.
	 */
	void setEmail(String email) {
		if (enabled) {
			String oldVal = this.email;
			this.email = email;
			// Listeners receive the database column name e_mail rather than the field name email,
			// the same as in setEmailTracked.
			changeSupport.firePropertyChange("e_mail", oldVal, email);
		} else {
			this.email = email;
		}
	}


	/**
	 * Sets new extension and fires changes.
	 */
	void setExtension(String extension) {
		if (enabled) {
			String oldVal = this.extension;
			this.extension = extension;
			changeSupport.firePropertyChange("extension", oldVal, extension);
		} else {
			this.extension = extension;
		}
	}


	/**
	 * Sets new fax and fires changes.
	 */
	void setFax(String fax) {
		if (enabled) {
			String oldVal = this.fax;
			this.fax = fax;
			changeSupport.firePropertyChange("fax", oldVal, fax);
		} else {
			this.fax = fax;
		}
	}

	/**
	 * Sets new data.firstname.
	 * <p>
	 * This is a setter to be used by the {@link PropertyForwarder}.
	 * 
	 * @param firstname
	 *            The new firstname.
	 */
	void setFirstname(String firstname) {
		// The key columns live in the Person data object, not in this record, so the setter
		// delegates to it.
		data.setFirstnameTracked(firstname);
	}

	/**
	 * Sets new fonction and fires changes.
	 */
	void setFonction(String fonction) {
		if (enabled) {
			String oldVal = this.fonction;
			this.fonction = fonction;
			changeSupport.firePropertyChange("fonction", oldVal, fonction);
		} else {
			this.fonction = fonction;
		}
	}

	/**
	 * Sets new data.name.
	 * <p>
	 * This is a setter to be used by the {@link PropertyForwarder}.
	 * 
	 * @param name
	 *            The new name.
	 */
	void setName(String name) {
		data.setNameTracked(name);
	}

	/**
	 * Sets new streetaddress and fires changes.
	 */
	void setStreetaddress(String streetaddress) {
		if (enabled) {
			String oldVal = this.streetaddress;
			this.streetaddress = streetaddress;
			changeSupport.firePropertyChange("streetaddress", oldVal, streetaddress);
		} else {
			this.streetaddress = streetaddress;
		}
	}


	/**
	 * Sets new tel1 and fires changes.
	 */
	void setTel1(String tel1) {
		if (enabled) {
			String oldVal = this.tel1;
			this.tel1 = tel1;
			changeSupport.firePropertyChange("tel1", oldVal, tel1);
		} else {
			this.tel1 = tel1;
		}
	}


	/**
	 * Sets new tel2 and fires changes.
	 */
	void setTel2(String tel2) {
		if (enabled) {
			String oldVal = this.tel2;
			this.tel2 = tel2;
			changeSupport.firePropertyChange("tel2", oldVal, tel2);
		} else {
			this.tel2 = tel2;
		}
	}


	/**
	 * Sets new type and fires changes.
	 */
	void setType(String type) {
		if (enabled) {
			String oldVal = this.type;
			this.type = type;
			changeSupport.firePropertyChange("type", oldVal, type);
		} else {
			this.type = type;
		}
	}


	/**
	 * Sets new zipcode and fires changes.
	 */
	void setZipcode(String zipcode) {
		if (enabled) {
			String oldVal = this.zipcode;
			this.zipcode = zipcode;
			changeSupport.firePropertyChange("zipcode", oldVal, zipcode);
		} else {
			this.zipcode = zipcode;
		}
	}

	/**
	 * Insert a new row into database.
	 * 
	 * @fires add()
	 */
	public void insert() throws DaException {
		// When this is a proxied local record the call is forwarded and the method returns at
		// once, skipping the local statement, the clearing of modified flags and the completion
		// event.
		if (!isLocal() && isRemote()) {
			invokeRemote("add()", new Object[0]);
			return;
		}
		try {
			// The connection is checked before the statement is prepared; getConnection() falls
			// back to the class connection and then to the global default.
			if (getConnection() == null) {
				throw new DaException("NO_CONNECT_EXIST"); 
			}
			// Every column is written. The placeholder order is type, name, firstname, then the
			// remaining columns, and the bind indices 1 to 15 below must follow this list exactly.
			statement = getConnection().getJdbcConnection().prepareStatement("INSERT INTO "+getSchemaPrefix() +"\"tperson\" ("+
                    "                   \"type\","+
                    "                   \"name\","+
                    "                   \"firstname\","+
                    "                   \"fonction\","+
                    "                   \"company\","+
                    "                   \"streetaddress\","+
                    "                   \"zipcode\","+
                    "                   \"city\","+
                    "                   \"adstate\","+
                    "                   \"country\","+
                    "                   \"e_mail\","+
                    "                   \"tel1\","+
                    "                   \"tel2\","+
                    "                   \"fax\","+
                    "                   \"extension\" )"+
                    "           VALUES (?,"+
                    "                   ?,"+
                    "                   ?,"+
                    "                   ?,"+
                    "                   ?,"+
                    "                   ?,"+
                    "                   ?,"+
                    "                   ?,"+
                    "                   ?,"+
                    "                   ?,"+
                    "                   ?,"+
                    "                   ?,"+
                    "                   ?,"+
                    "                   ?,"+
                    "                   ?) ");
            // bind type
            if (getType() == null) {
                // A null type is bound as SQL NULL of type CHAR; the length check below applies
                // only to non-null values.
                statement.setNull(1, java.sql.Types.CHAR);
            } else {
                // throw an error if string is too long
                if (getType().length() > 1) { 
                    throw new DaException("INVALID_LENGTH", "type"); 
                }
                statement.setObject(1, getType(), java.sql.Types.CHAR);
            }
            // bind name
            if (getName() == null) { 
                // Name is part of the primary key, so null is rejected rather than bound as SQL
                // NULL.
                throw new DaException("COLUMN_NOT_NULLABLE", "name"); // a primary or NOT NULL key column?
            }
            // throw an error if string is too long
            if (getName().length() > 40) {
                throw new DaException("INVALID_LENGTH", "name");
            }
            statement.setObject(2, getName(), java.sql.Types.VARCHAR);
            // bind firstname
            if (getFirstname() == null) {
                throw new DaException("COLUMN_NOT_NULLABLE", "firstname"); // a primary or NOT NULL key column?
            } 
            // throw an error if string is too long
            if (getFirstname().length() > 30) {
                throw new DaException("INVALID_LENGTH", "firstname"); 
            }
            statement.setObject(3, getFirstname(), java.sql.Types.VARCHAR);
            // bind fonction
            if (getFonction() == null) {
                statement.setNull(4, java.sql.Types.VARCHAR);
            } else {
                // throw an error if string is too long
                if (getFonction().length() > 60) {
                    throw new DaException("INVALID_LENGTH", "fonction");
                }
                statement.setObject(4, getFonction(), java.sql.Types.VARCHAR);
            }
            // bind company
            if (getCompany() == null) {
                statement.setNull(5, java.sql.Types.VARCHAR);
            } else {
                // throw an error if string is too long
                if (getCompany().length() > 60) {
                    throw new DaException("INVALID_LENGTH", "company");
                }
                statement.setObject(5, getCompany(), java.sql.Types.VARCHAR);
            }
            // bind streetaddress
            if (getStreetaddress() == null) {
                statement.setNull(6, java.sql.Types.VARCHAR);
            } else {
                // throw an error if string is too long
                if (getStreetaddress().length() > 70) {
                    throw new DaException("INVALID_LENGTH", "streetaddress");
                }
                statement.setObject(6, getStreetaddress(), java.sql.Types.VARCHAR);
            }
            // bind zipcode
            if (getZipcode() == null) {
                statement.setNull(7, java.sql.Types.VARCHAR);
            } else {
                // throw an error if string is too long
                if (getZipcode().length() > 10) {
                    throw new DaException("INVALID_LENGTH", "zipcode");
                }
                statement.setObject(7, getZipcode(), java.sql.Types.VARCHAR);
            }
            // bind city
            if (getCity() == null) {
                statement.setNull(8, java.sql.Types.VARCHAR);
            } else {
                // throw an error if string is too long
                if (getCity().length() > 30) {
                    throw new DaException("INVALID_LENGTH", "city");
                }
                statement.setObject(8, getCity(), java.sql.Types.VARCHAR);
            }
            // bind adstate
            if (getAdstate() == null) {
                statement.setNull(9, java.sql.Types.VARCHAR);
            } else {
                // throw an error if string is too long
                if (getAdstate().length() > 30) {
                    throw new DaException("INVALID_LENGTH", "adstate");
                }
                statement.setObject(9, getAdstate(), java.sql.Types.VARCHAR);
            }
            // bind country
            if (getCountry() == null) {
                statement.setNull(10, java.sql.Types.VARCHAR);
            } else {
                // throw an error if string is too long
                if (getCountry().length() > 30) {
                    throw new DaException("INVALID_LENGTH", "country");
                }
                statement.setObject(10, getCountry(), java.sql.Types.VARCHAR);
            }
            // bind email
            if (getEmail() == null) {
                statement.setNull(11, java.sql.Types.VARCHAR);
            } else {
                // throw an error if string is too long
                if (getEmail().length() > 70) {
                    throw new DaException("INVALID_LENGTH", "e_mail");
                }
                statement.setObject(11, getEmail(), java.sql.Types.VARCHAR);
            }
            // bind tel1
            if (getTel1() == null) {
                statement.setNull(12, java.sql.Types.VARCHAR);
            } else {
                // throw an error if string is too long
                if (getTel1().length() > 20) {
                    throw new DaException("INVALID_LENGTH", "tel1");
                }
                statement.setObject(12, getTel1(), java.sql.Types.VARCHAR);
            }
            // bind tel2
            if (getTel2() == null) {
                statement.setNull(13, java.sql.Types.VARCHAR);
            } else {
                // throw an error if string is too long
                if (getTel2().length() > 20) {
                    throw new DaException("INVALID_LENGTH", "tel2");
                }
                statement.setObject(13, getTel2(), java.sql.Types.VARCHAR);
            }
            // bind fax
            if (getFax() == null) {
                statement.setNull(14, java.sql.Types.VARCHAR);
            } else {
                // throw an error if string is too long
                if (getFax().length() > 20) {
                    throw new DaException("INVALID_LENGTH", "fax");
                }
                statement.setObject(14, getFax(), java.sql.Types.VARCHAR);
            }
            // bind extension
            if (getExtension() == null) {
                statement.setNull(15, java.sql.Types.VARCHAR);
            } else {
                // throw an error if string is too long
                if (getExtension().length() > 6) {
                    throw new DaException("INVALID_LENGTH", "extension");
                }
                statement.setObject(15, getExtension(), java.sql.Types.VARCHAR);
            }

			// execute
			int rows = statement.executeUpdate();
			// Exactly one row must be affected; zero or several rows are each reported with their
			// own error code.
			if (rows == 0) {
				statement.close();
				throw new DaException("METHOD_AFFCTD_NOROWS");
			}
			if (rows > 1) {
				statement.close();
				throw new DaException("METHOD_AFFCTD_MULTROWS");
			}
			statement.close();
		} catch (SQLException sqle) {
			// Any SQLException, including one from prepare or bind, is wrapped with the method
			// name "add() " for the caller.
			throw new DaException("ERROR_IN_METHOD", "add() ", sqle);
		} finally {
			closeStatementQuietly();
			statement = null;
			// Runs on both success and failure; the statement reference is dropped so later calls
			// start with none.
			setBusy(false);
		}
		// clear changed values from record
        setModified(false);
		// fire method completion event
        dispatcher.fireStatement("add()", null);
	}

	/**
	 * Create a clone of this record object with a cloned data object.
	 */
	public Object clone() {
		// The data object is cloned and only the local connection is passed on, so the clone still
		// resolves a shared or default connection through getConnection(). The changed array is
		// not copied, so every flag of the clone starts false.
		PersonRecord clone = new PersonRecord((Person) data.clone(),
				getOwnConnection());
		clone.type = type;
		clone.fonction = fonction;
		clone.company = company;
		clone.streetaddress = streetaddress;
		clone.zipcode = zipcode;
		clone.city = city;
		clone.adstate = adstate;
		clone.country = country;
		clone.email = email;
		clone.tel1 = tel1;
		clone.tel2 = tel2;
		clone.fax = fax;
		clone.extension = extension;
		return clone;
	}

	/**
	 * Delete the row of this person from database.
	 * 
	 * @fires delete()
	 */
	public void remove() throws DaException {
		// Same proxy forwarding as insert(); the remote name is "delete()" to match invokeMethod.
		if (!isLocal() && isRemote()) {
			invokeRemote("delete()", new Object[0]);
			return;
		}
		try {
			if (getConnection() == null) {
				throw new DaException("NO_CONNECT_EXIST"); 
			}
			// Deletes by the full primary key name and firstname, taken from the current data
			// object.
			statement = getConnection().getJdbcConnection().prepareStatement("DELETE FROM "+getSchemaPrefix() +"\"tperson\" WHERE "+
                    "             \"name\" = ? AND "+
                    "             \"firstname\" = ? ");
            // bind name
            if (getName() == null) { 
                throw new DaException("COLUMN_NOT_NULLABLE", "name"); // a primary or NOT NULL key column?
            }
            // throw an error if string is too long
            if (getName().length() > 40) {
                throw new DaException("INVALID_LENGTH", "name");
            }
            statement.setObject(1, getName(), java.sql.Types.VARCHAR);
            // bind firstname
            if (getFirstname() == null) {
                throw new DaException("COLUMN_NOT_NULLABLE", "firstname"); // a primary or NOT NULL key column?
            } 
            // throw an error if string is too long
            if (getFirstname().length() > 30) {
                throw new DaException("INVALID_LENGTH", "firstname"); 
            }
            statement.setObject(2, getFirstname(), java.sql.Types.VARCHAR);

			int rows = statement.executeUpdate();

			// Zero rows means no row with this key existed; the error is raised and
			// setModified(false) and the event are skipped.
			if (rows == 0) {
				statement.close();
				throw new DaException("METHOD_AFFCTD_NOROWS");
			}
			if (rows > 1) {
				statement.close();
				throw new DaException("METHOD_AFFCTD_MULTROWS");
			}
			statement.close();

		} catch (SQLException sqle) {
			throw new DaException("ERROR_IN_METHOD", "delete() ", sqle);
		} finally {
			closeStatementQuietly();
			statement = null;
			setBusy(false);
		}
		// clear changed values from record
        setModified(false);
		// fire method completion event
        dispatcher.fireStatement("delete()", null);
	}

	/**
	 * Compares the data object and all column values.
	 * 
	 * @return true, if the <tt>Object</tt> reference is a PersonRecord
	 *         and its data and all its column values match.
	 */
	public boolean equals(Object obj) {

		// The instanceof test also returns false for a null argument.
		if (!(obj instanceof PersonRecord)) {
			return false;
		}
		PersonRecord other = (PersonRecord) obj;

		// The key data object is compared first; the column fields follow, and two nulls count as
		// equal.
		if (!data.equals(other.data)) {
			return false;
		}
		// The reference test covers both being null or the same instance; otherwise a single null
		// means unequal and two non-null strings are compared with equals.
		if (type != other.type) {
			if (type == null || other.type == null) {
				return false;
			} else if (!type.equals(other.type)) {
				return false;
			}
		}
		if (fonction != other.fonction) {
			if (fonction == null || other.fonction == null) {
				return false;
			} else if (!fonction.equals(other.fonction)) {
				return false;
			}
		}
		if (company != other.company) {
			if (company == null || other.company == null) {
				return false;
			} else if (!company.equals(other.company)) {
				return false;
			}
		}
		if (streetaddress != other.streetaddress) {
			if (streetaddress == null || other.streetaddress == null) {
				return false;
			} else if (!streetaddress.equals(other.streetaddress)) {
				return false;
			}
		}
		if (zipcode != other.zipcode) {
			if (zipcode == null || other.zipcode == null) {
				return false;
			} else if (!zipcode.equals(other.zipcode)) {
				return false;
			}
		}
		if (city != other.city) {
			if (city == null || other.city == null) {
				return false;
			} else if (!city.equals(other.city)) {
				return false;
			}
		}
		if (adstate != other.adstate) {
			if (adstate == null || other.adstate == null) {
				return false;
			} else if (!adstate.equals(other.adstate)) {
				return false;
			}
		}
		if (country != other.country) {
			if (country == null || other.country == null) {
				return false;
			} else if (!country.equals(other.country)) {
				return false;
			}
		}
		if (email != other.email) {
			if (email == null || other.email == null) {
				return false;
			} else if (!email.equals(other.email)) {
				return false;
			}
		}
		if (tel1 != other.tel1) {
			if (tel1 == null || other.tel1 == null) {
				return false;
			} else if (!tel1.equals(other.tel1)) {
				return false;
			}
		}
		if (tel2 != other.tel2) {
			if (tel2 == null || other.tel2 == null) {
				return false;
			} else if (!tel2.equals(other.tel2)) {
				return false;
			}
		}
		if (fax != other.fax) {
			if (fax == null || other.fax == null) {
				return false;
			} else if (!fax.equals(other.fax)) {
				return false;
			}
		}
		if (extension != other.extension) {
			if (extension == null || other.extension == null) {
				return false;
			} else if (!extension.equals(other.extension)) {
				return false;
			}
		}
		return true;
	}

	/** 
	 * Get the value in column adstate.
     * @return String
	 */
	public String getAdstate() {
		return adstate;
	}
	
	
	/** Get the values in field order. */
	public Object[] getValues() {
		// The order is type, name, firstname, then the remaining columns, the same as the INSERT
		// column list and joinValues.
		Object[] values = new Object[] { 
				getType(), 
				getName(), 
				getFirstname(), 
				getFonction(), 
				getCompany(), 
				getStreetaddress(), 
				getZipcode(), 
				getCity(), 
				getAdstate(), 
				getCountry(), 
				getEmail(), 
				getTel1(), 
				getTel2(), 
				getFax(), 
				getExtension(), 
			};
		return values;
	}

	/** Get the values as Strings in field order. */
	public String[] getValueStrings() {
		// Every column is already a String, so this array holds the same values as getValues() in
		// the same order; null values stay null.
		String[] values = new String[] { 
				getType(), 
				getName(), 
				getFirstname(), 
				getFonction(), 
				getCompany(), 
				getStreetaddress(), 
				getZipcode(), 
				getCity(), 
				getAdstate(), 
				getCountry(), 
				getEmail(), 
				getTel1(), 
				getTel2(), 
				getFax(), 
				getExtension(), 
		};
		return values;
	}

	/** 
	 * Get the value in column city.
     * @return String
	 */
	public String getCity() {
		return city;
	}
	
	
	/** 
	 * Get the value in column company.
     * @return String
	 */
	public String getCompany() {
		return company;
	}
	
	
	/** 
	 * Get the value in column country.
     * @return String
	 */
	public String getCountry() {
		return country;
	}
	
	
	/**
	 * Return the connection to the database: the local connection if set,
	 * otherwise the shared connection of this class, otherwise the default
	 * connection of DbConnection.
	 * 
	 * @return DbConnection
	 */
	public DbConnection getConnection() {
		// Precedence is local connection of this instance, then the class connection set by
		// setDefaultConnection, then DbConnection.getDefault(). The result can still be null,
		// which the database methods report as NO_CONNECT_EXIST.
		if (getOwnConnection() != null) {
			return getOwnConnection();
		}
		if (getSharedConnection() != null) {
			return getSharedConnection();
		}

		// as last chance use the default connection of DbConnection
		return DbConnection.getDefault();
	}

	public Person getData() {
		return data;
	}

    /**
     * Get the default connection for class.
     * @return The default connection or null
     */
    public static DbConnection getSharedConnection(){
        // Returns only the class connection and, unlike getDefaultConnection, never falls back to
        // DbConnection.getDefault(), so it may return null.
        return defaultConnection;
    }

	public String getEmail() {
		return email;
	}

	public String getExtension() {
		return extension;
	}

	public String getFax() {
		return fax;
	}

	public String getFirstname() {
		// The key values are read from the data object and are not kept in fields of this record.
		return data.getFirstname();
	}

	public String getFonction() {
		return fonction;
	}

	public String getName() {
		return data.getName();
	}

	/**
	 * Returns the same object as getData(), typed as ObservableModel.
	 */
	public ObservableModel getDataObject() {
		return data;
	}

	/** 
	 * Get the schemaPrefix.
	 */
	public static String getSchemaPrefix() {
		return schemaPrefix;
	}

	/** 
	 * Get the value in column streetaddress.
     * @return String
	 */
	public String getStreetaddress() {
		return streetaddress;
	}
	
	
	/** 
	 * Get the value in column tel1.
     * @return String
	 */
	public String getTel1() {
		return tel1;
	}
	
	
	/** 
	 * Get the value in column tel2.
     * @return String
	 */
	public String getTel2() {
		return tel2;
	}
	
	
	/** 
	 * Get the value in column type.
     * @return String
	 */
	public String getType() {
		return type;
	}
	
	
	/** 
	 * Get the value in column zipcode.
     * @return String
	 */
	public String getZipcode() {
		return zipcode;
	}
	
	
	public boolean allowsInsert(){
		return true;
	}
	
	public boolean allowsDelete(){
		return true;
	}
	
	public boolean allowsSelect(){
		return true;
	}
	
	public boolean allowsUpdate(){
		return true;
	}
	
	public boolean allowsUpdateAll(){
		return true;
	}
	
	public boolean allowsUpdateById(){
		return true;
	}

	public boolean allowsBatch(){
		return true;
	}
	
    public boolean allowsRefresh(){
        return true;
    }

    public boolean isReadOnly(){
		return false;
	}
	
	public boolean hasKey(){
		return true;
	}
	
	
	public boolean isModified(){
        // A change to the key in the data object counts as a change of the record even when no
        // column field was set.
        return super.isModified() || data.getModified();
    }
	
	public boolean isSorted(){
		return false;
	}
	
	public boolean isVirtual(){
		return false;
	}
	
	public boolean allowsCopy(){
		return true;
	}
	
	public boolean allowsSearch(){
        return true;
    }
	
	public boolean allowsExport(){
        return true;
    }
	
	public boolean allowsImport(){
        return true;
    }
	
    public boolean allowsFilter(){
        return true;
    }
    
    /** 
	 * get the data from the data base and fill this object with it.
	 */
	public void retrieve() throws DaException {
		// Same proxy forwarding as insert(); the remote name is "retrieve()".
		if (!isLocal() && isRemote()) {
			invokeRemote("retrieve()", new Object[0]);
			return;
		}
		try {
			if (getConnection() == null) {
				throw new DaException("NO_CONNECT_EXIST"); 
			}
            // Only the non-key columns are selected; the key binds the WHERE clause and is left
            // unchanged in the data object.
            statement = getConnection().getJdbcConnection().prepareStatement("SELECT"+
"              \"type\","+
"             \"fonction\","+
"             \"company\","+
"             \"streetaddress\","+
"             \"zipcode\","+
"             \"city\","+
"             \"adstate\","+
"             \"country\","+
"             \"e_mail\","+
"             \"tel1\","+
"             \"tel2\","+
"             \"fax\","+
"             \"extension\""+
"         FROM "+getSchemaPrefix() +"\"tperson\" WHERE "+
"             \"name\" = ? AND "+
"             \"firstname\" = ? ");
            // bind name
			if (getName() == null) {
				throw new DaException("COLUMN_NOT_NULLABLE", "name");
			}
            // throw an error if string is too long
            if (getName().length() > 40) {
                throw new DaException("INVALID_LENGTH", "name");
            }
			statement.setObject(1, getName(), java.sql.Types.VARCHAR);
            // bind firstname
            if (getFirstname() == null) {
                throw new DaException("COLUMN_NOT_NULLABLE", "firstname");
			}
            // throw an error if string is too long
            if (getFirstname().length() > 30) {
                throw new DaException("INVALID_LENGTH", "firstname");
            }
            statement.setObject(2, getFirstname(), java.sql.Types.VARCHAR);
            // execute query
            ResultSet rset = statement.executeQuery();
			// Only the first row is read, which is sufficient because the full primary key is
			// bound.
			if (rset.next()) {

				// Result columns are read by position 1 to 13, in the same order as the SELECT
				// list. The plain setters are used, so loading marks nothing as changed.
				setType(rset.getString(1));
				// fix null values
				if (rset.wasNull()) {
					setType(null);
				} 

				setFonction(rset.getString(2));
				// fix null values
				if (rset.wasNull()) {
					setFonction(null);
				} 

				setCompany(rset.getString(3));
				// fix null values
				if (rset.wasNull()) {
					setCompany(null);
				} 

				setStreetaddress(rset.getString(4));
				// fix null values
				if (rset.wasNull()) {
					setStreetaddress(null);
				} 

				setZipcode(rset.getString(5));
				// fix null values
				if (rset.wasNull()) {
					setZipcode(null);
				} 

				setCity(rset.getString(6));
				// fix null values
				if (rset.wasNull()) {
					setCity(null);
				} 

				setAdstate(rset.getString(7));
				// fix null values
				if (rset.wasNull()) {
					setAdstate(null);
				} 

				setCountry(rset.getString(8));
				// fix null values
				if (rset.wasNull()) {
					setCountry(null);
				} 

				setEmail(rset.getString(9));
				// fix null values
				if (rset.wasNull()) {
					setEmail(null);
				} 

				setTel1(rset.getString(10));
				// fix null values
				if (rset.wasNull()) {
					setTel1(null);
				} 

				setTel2(rset.getString(11));
				// fix null values
				if (rset.wasNull()) {
					setTel2(null);
				} 

				setFax(rset.getString(12));
				// fix null values
				if (rset.wasNull()) {
					setFax(null);
				} 

				setExtension(rset.getString(13));
				// fix null values
				if (rset.wasNull()) {
					setExtension(null);
				} 

				rset.close();
				statement.close();
			} else {
				statement.close();
				// No row for this key: the statement is closed and METHOD_NO_RESULTS is raised, so
				// the fields keep their earlier values.
				throw new DaException("METHOD_NO_RESULTS");
			}

		} catch (SQLException sqle) {
			throw new DaException("ERROR_IN_METHOD", "retrieve() ", sqle);
		} finally {
			closeStatementQuietly();
			statement = null;
			setBusy(false);
		}
		// clear changed values from record
        setModified(false);
		// fire method completion event
        dispatcher.fireSqlEvent("retrieve()", null);
    }

	public void setAdstateTracked(String adstate) {
		String oldVal = this.adstate;
		// Index 6 is adstate in the changed array; every tracked setter sets its own flag before
		// storing the value so that update() will include the column.
		changed[6] = true;
		this.adstate = adstate;
		// The event is always fired, without checking enabled as the plain setters do.
		setModified(true);
        changeSupport.firePropertyChange("adstate", oldVal, adstate);
	}
	/**
	 * Marks every tracked field as changed.
	 */
	void markAllChanged() {
		// Used when the key in the data object has changed, so that update() writes every non-key
		// column and not just the edited ones.
		for (int i = 0; i < changed.length; i++) {
			changed[i] = true;
		}
	}

	public void setCityTracked(String city) {
		String oldVal = this.city;
		changed[5] = true;
		this.city = city;
		setModified(true);
        changeSupport.firePropertyChange("city", oldVal, city);
	}
	
	public void setCompanyTracked(String company) {
		String oldVal = this.company;
		changed[2] = true;
		this.company = company;
		setModified(true);
        changeSupport.firePropertyChange("company", oldVal, company);
	}
	
	public void setCountryTracked(String country) {
		String oldVal = this.country;
		changed[7] = true;
		this.country = country;
		setModified(true);
        changeSupport.firePropertyChange("country", oldVal, country);
	}
	
	
	/**
	 * Set new data.
     * @param newData
     * @throws DaException if the data is null.  
	 */
	public void setDataTracked(Person newData) throws DaException {
		// Null is rejected because the record depends on a non-null data object for its key and
		// for event forwarding.
		if (newData == null) {
			throw new DaException("CANT_SET_DATAID_NULL");
		}
		Person oldData = this.data;
		this.data = newData;
		// The forwarder is repointed before any event fires, so changeSupport attached through it
		// observe the new data object.
		this.binder.setSource(this.data);
		setModified(true);
		// mark every field of the data object as changed
		for(int i = 0; i < this.data.modified4.length; ++i){
		    this.data.modified4[i] = true;
		}
		// fire changes of the data object and its key properties
		this.firePropertyChange("dataId", oldData, newData);
		// The key properties are fired separately with the old and new values, since changeSupport of
		// name and firstname do not see the data object swap.
		this.firePropertyChange("name", oldData.getName(), newData.getName());
		this.firePropertyChange("firstname", oldData.getFirstname(), newData.getFirstname());
	}
    
    /**
     * Set the default connection for class. This connection is then used as
     * preferred during connection determination. Local connection assigned to instances is preferred before this one.
     * @param defaultConnection The new default connection.
     */
    public static void setDefaultConnection(DbConnection defaultConnection){
        // This is static and shared by all PersonRecord instances; passing null falls back to
        // DbConnection.getDefault().
        PersonRecord.defaultConnection = defaultConnection;
    }
			
	public void setEmailTracked(String email) {
		String oldVal = this.email;
		changed[8] = true;
		this.email = email;
		setModified(true);
        // The event uses the column name e_mail, matching setEmail.
        changeSupport.firePropertyChange("e_mail", oldVal, email);
	}
	
	public void setExtensionTracked(String extension) {
		String oldVal = this.extension;
		changed[12] = true;
		this.extension = extension;
		setModified(true);
        changeSupport.firePropertyChange("extension", oldVal, extension);
	}

	
	public void setFaxTracked(String fax) {
		String oldVal = this.fax;
		changed[11] = true;
		this.fax = fax;
		setModified(true);
        changeSupport.firePropertyChange("fax", oldVal, fax);
	}
	
	/**
	 * Set data.firstname.
	 * <p>
	 * This is just a setter to make the {@link PropertyForwarder} work.
     * @param firstname
	 */
	public void setFirstnameOnData(String firstname) {
		// Unlike setFirstname this calls the data object's untracked setter.
		this.data.setFirstname(firstname);
	}
	
	public void setFonctionTracked(String fonction) {
		String oldVal = this.fonction;
		changed[1] = true;
		this.fonction = fonction;
		setModified(true);
        changeSupport.firePropertyChange("fonction", oldVal, fonction);
	}
	
	/**
     * Set the modified flag. Clearing it also clears the flags of the
     * contained data and the change tracking array.
     */
	public void setModified(boolean value) {
		// Only false resets the flags: setModified(true) leaves the changed array as it is, so
		// true alone does not cause any column to be written by update().
		if (!value) {
			data.setModified(false);
			for (int i = 0; i < changed.length; i++) {
				changed[i] = false;
			}
		} 
		// The base flag is set last, after the data object and the change flags are cleared.
		super.setModified(value);
	}
	
	/**
	 * Set data.name.
	 * <p>
	 * This is just a setter to make the {@link PropertyForwarder} work.
     * @param name
	 */
	public void setNameOnData(String name) {
		// Like setFirstnameOnData, this goes through the data object's untracked setter.
		this.data.setName(name);
	}
	
	/**
	 * Set new data.
     * @param newData
     * @throws DaException if the data is null.  
	 */
	public void setDataObject(ObservableModel newData) 
		throws DaException{
		// The cast throws ClassCastException for any ObservableModel that is not a Person.
		setDataTracked((Person) newData);
	}
    
    /** 
     * Set the schema that is a prefix to each table name.
     */
    public static void setSchema(String newSchemaPrefix){
        // The prefix is normalised to end with "." unless empty: null gives "", "sales" gives
        // "sales.", and "sales." is kept unchanged.
        if (newSchemaPrefix == null) {
            PersonRecord.schemaPrefix = "";
        } else if (newSchemaPrefix.equals("")) {
            PersonRecord.schemaPrefix = newSchemaPrefix;
        } else if (!newSchemaPrefix.endsWith(".")){
            PersonRecord.schemaPrefix = newSchemaPrefix+".";
        } else {
            PersonRecord.schemaPrefix = newSchemaPrefix;
        }
    }
	public void setStreetaddressTracked(String streetaddress) {
		String oldVal = this.streetaddress;
		changed[3] = true;
		this.streetaddress = streetaddress;
		setModified(true);
        changeSupport.firePropertyChange("streetaddress", oldVal, streetaddress);
	}
	
	public void setTel1Tracked(String tel1) {
		String oldVal = this.tel1;
		changed[9] = true;
		this.tel1 = tel1;
		setModified(true);
        changeSupport.firePropertyChange("tel1", oldVal, tel1);
	}
	
	public void setTel2Tracked(String tel2) {
		String oldVal = this.tel2;
		changed[10] = true;
		this.tel2 = tel2;
		setModified(true);
        changeSupport.firePropertyChange("tel2", oldVal, tel2);
	}
	
	public void setTypeTracked(String type) {
		String oldVal = this.type;
		changed[0] = true;
		this.type = type;
		setModified(true);
        changeSupport.firePropertyChange("type", oldVal, type);
	}
	
	public void setZipcodeTracked(String zipcode) {
		String oldVal = this.zipcode;
		changed[4] = true;
		this.zipcode = zipcode;
		setModified(true);
        changeSupport.firePropertyChange("zipcode", oldVal, zipcode);
	}
	
	/**
	 * Get the column values as a String concatenated by '.'.
	 */
	public String toString() {
		// For example, type "A", name "Doe", firstname "John" and all other columns null give
		// "A.Doe.John.null.null.null.null.null.null.null.null.null.null.null.null".
		return joinValues(".");
	}

	/**
	 * This method is like toString but provides the possibility to change the
	 * delimiter.
	 * 
	 * @param delim
	 *            The delimiter to separate the values by.
	 * @return The joined values 
	 */
	public String joinValues(String delim) {
		// Null values come out as the text "null" through string concatenation, and the delimiter
		// is not escaped inside the values.
		return getType() + delim + getName() + delim + getFirstname() + delim + getFonction() + delim + getCompany() + delim + getStreetaddress() + delim + getZipcode() + delim + getCity() + delim + getAdstate() + delim + getCountry() + delim + getEmail() + delim + getTel1() + delim + getTel2() + delim + getFax() + delim + getExtension();
}

	/** 
	 * dump the changed data to the data base.
	 */
	public void update() throws DaException {
		if (!isLocal() && isRemote()) {
			// Here null is sent as the argument array, whereas the other methods send an empty
			// array.
			invokeRemote("update()", null);
			return;
		}
		try {
			if (getConnection() == null) {
				throw new DaException("NO_CONNECT_EXIST"); 
			}
			// Calling update() with nothing changed raises NO_CHANGES_MADE rather than executing
			// an empty statement.
			if (!isModified()) {
				throw new DaException("NO_CHANGES_MADE"); 
			}

			// if the data part was changed then mark all updated
			if (data.getModified()) {
				markAllChanged();
			}

			// create statement
			statement = getConnection().getJdbcConnection().prepareStatement(
					tableSpec.buildUpdateSql(getSchemaPrefix(), changed));
			// The bind index counts upward over the flagged columns only; with only city (5) and
			// fax (11) changed, city binds to 1, fax to 2, name to 3 and firstname to 4.
			int i = 1;
			// set modified type
            if(changed[0]){
                // bind type
                if (getType() == null) {
                    statement.setNull(i++, java.sql.Types.CHAR);
                } else {
                    // throw an error if string is too long
                    if (getType().length() > 1) { 
                        throw new DaException("INVALID_LENGTH", "type"); 
                    }
                    statement.setObject(i++, getType(), java.sql.Types.CHAR);
                }
            }
            // set modified fonction
            if(changed[1]){
                // bind fonction
                if (getFonction() == null) {
                    statement.setNull(i++, java.sql.Types.VARCHAR);
                } else {
                    // throw an error if string is too long
                    if (getFonction().length() > 60) {
                        throw new DaException("INVALID_LENGTH", "fonction");
                    }
                    statement.setObject(i++, getFonction(), java.sql.Types.VARCHAR);
                }
            }
            // set modified company
            if(changed[2]){
                // bind company
                if (getCompany() == null) {
                    statement.setNull(i++, java.sql.Types.VARCHAR);
                } else {
                    // throw an error if string is too long
                    if (getCompany().length() > 60) {
                        throw new DaException("INVALID_LENGTH", "company");
                    }
                    statement.setObject(i++, getCompany(), java.sql.Types.VARCHAR);
                }
            }
            // set modified streetaddress
            if(changed[3]){
                // bind streetaddress
                if (getStreetaddress() == null) {
                    statement.setNull(i++, java.sql.Types.VARCHAR);
                } else {
                    // throw an error if string is too long
                    if (getStreetaddress().length() > 70) {
                        throw new DaException("INVALID_LENGTH", "streetaddress");
                    }
                    statement.setObject(i++, getStreetaddress(), java.sql.Types.VARCHAR);
                }
            }
            // set modified zipcode
            if(changed[4]){
                // bind zipcode
                if (getZipcode() == null) {
                    statement.setNull(i++, java.sql.Types.VARCHAR);
                } else {
                    // throw an error if string is too long
                    if (getZipcode().length() > 10) {
                        throw new DaException("INVALID_LENGTH", "zipcode");
                    }
                    statement.setObject(i++, getZipcode(), java.sql.Types.VARCHAR);
                }
            }
            // set modified city
            if(changed[5]){
                // bind city
                if (getCity() == null) {
                    statement.setNull(i++, java.sql.Types.VARCHAR);
                } else {
                    // throw an error if string is too long
                    if (getCity().length() > 30) {
                        throw new DaException("INVALID_LENGTH", "city");
                    }
                    statement.setObject(i++, getCity(), java.sql.Types.VARCHAR);
                }
            }
            // set modified adstate
            if(changed[6]){
                // bind adstate
                if (getAdstate() == null) {
                    statement.setNull(i++, java.sql.Types.VARCHAR);
                } else {
                    // throw an error if string is too long
                    if (getAdstate().length() > 30) {
                        throw new DaException("INVALID_LENGTH", "adstate");
                    }
                    statement.setObject(i++, getAdstate(), java.sql.Types.VARCHAR);
                }
            }
            // set modified country
            if(changed[7]){
                // bind country
                if (getCountry() == null) {
                    statement.setNull(i++, java.sql.Types.VARCHAR);
                } else {
                    // throw an error if string is too long
                    if (getCountry().length() > 30) {
                        throw new DaException("INVALID_LENGTH", "country");
                    }
                    statement.setObject(i++, getCountry(), java.sql.Types.VARCHAR);
                }
            }
            // set modified email
            if(changed[8]){
                // bind email
                if (getEmail() == null) {
                    statement.setNull(i++, java.sql.Types.VARCHAR);
                } else {
                    // throw an error if string is too long
                    if (getEmail().length() > 70) {
                        throw new DaException("INVALID_LENGTH", "e_mail");
                    }
                    statement.setObject(i++, getEmail(), java.sql.Types.VARCHAR);
                }
            }
            // set modified tel1
            if(changed[9]){
                // bind tel1
                if (getTel1() == null) {
                    statement.setNull(i++, java.sql.Types.VARCHAR);
                } else {
                    // throw an error if string is too long
                    if (getTel1().length() > 20) {
                        throw new DaException("INVALID_LENGTH", "tel1");
                    }
                    statement.setObject(i++, getTel1(), java.sql.Types.VARCHAR);
                }
            }
            // set modified tel2
            if(changed[10]){
                // bind tel2
                if (getTel2() == null) {
                    statement.setNull(i++, java.sql.Types.VARCHAR);
                } else {
                    // throw an error if string is too long
                    if (getTel2().length() > 20) {
                        throw new DaException("INVALID_LENGTH", "tel2");
                    }
                    statement.setObject(i++, getTel2(), java.sql.Types.VARCHAR);
                }
            }
            // set modified fax
            if(changed[11]){
                // bind fax
                if (getFax() == null) {
                    statement.setNull(i++, java.sql.Types.VARCHAR);
                } else {
                    // throw an error if string is too long
                    if (getFax().length() > 20) {
                        throw new DaException("INVALID_LENGTH", "fax");
                    }
                    statement.setObject(i++, getFax(), java.sql.Types.VARCHAR);
                }
            }
            // set modified extension
            if(changed[12]){
                // bind extension
                if (getExtension() == null) {
                    statement.setNull(i++, java.sql.Types.VARCHAR);
                } else {
                    // throw an error if string is too long
                    if (getExtension().length() > 6) {
                        throw new DaException("INVALID_LENGTH", "extension");
                    }
                    statement.setObject(i++, getExtension(), java.sql.Types.VARCHAR);
                }
            }
            // set constraints
            // bind name
            if (getName() == null) { 
                throw new DaException("COLUMN_NOT_NULLABLE", "name"); // a primary or NOT NULL key column?
            }
            // throw an error if string is too long
            if (getName().length() > 40) {
                throw new DaException("INVALID_LENGTH", "name");
            }
            statement.setObject(i++, getName(), java.sql.Types.VARCHAR);
            // bind firstname
            if (getFirstname() == null) {
                throw new DaException("COLUMN_NOT_NULLABLE", "firstname"); // a primary or NOT NULL key column?
            } 
            // throw an error if string is too long
            if (getFirstname().length() > 30) {
                throw new DaException("INVALID_LENGTH", "firstname"); 
            }
            statement.setObject(i++, getFirstname(), java.sql.Types.VARCHAR);

			// execute
			int rows = statement.executeUpdate();
			// Zero or several affected rows raise an error; the finally block then closes the
			// statement, and the flags stay set so the changes are not lost.
			if (rows == 0) {
				throw new DaException("METHOD_AFFCTD_NOROWS");
			} else if (rows > 1) {
				throw new DaException("METHOD_AFFCTD_MULTROWS");
			}
		} catch (SQLException sqle) {
			throw new DaException("ERROR_IN_METHOD", "update() ", sqle);
		} finally {
			// Closing happens here rather than on each path, so a failed length check or row count
			// still releases the statement.
			try {
				// the statement is not yet prepared when a check failed early
				if (statement != null) {
					statement.close();
				}
			} catch (SQLException sqle) {
				// A failure while closing replaces any exception already thrown in the try block.
				throw new DaException("ERROR_IN_METHOD", "update() ", sqle);
			}
			statement = null;
			setBusy(false);
		}
		// clear changed flags
        setModified(false);
		// fire method completion event
        dispatcher.fireStatement("update()", null);
    }

	/** 
	 * dump the data to the data base, replacing the row of the given key.
     * @param key
	 */
	public void update(Person key) throws DaException {
		if (!isLocal() && isRemote()) {
			// Forwarded under the name "update(dataId)", which invokeMethod maps back to this
			// method with key as args[0].
			invokeRemote("update(dataId)", new Object[] { key });
			return;
		}
		try {
			if (getConnection() == null) {
				throw new DaException("NO_CONNECT_EXIST"); 
			}
			// The key is checked after the connection, so a missing connection is reported first.
			if (key == null) {
				throw new DaException("CANT_SET_DATAID_NULL");
			}
			// if the data part was changed then mark all updated
			if (data.getModified()) {
				markAllChanged();
			}
			// create statement
			statement = getConnection().getJdbcConnection().prepareStatement(
					tableSpec.buildFullUpdateSql(getSchemaPrefix(), changed));
			int i = 1;
            // bind name
            if (key.getName() == null) {
                throw new DaException("COLUMN_NOT_NULLABLE", "name");
            }
            if (key.getName().length() > 40) {
                throw new DaException("INVALID_LENGTH", "name");
            }
            statement.setObject(i++, key.getName(), java.sql.Types.VARCHAR);
            // bind firstname
            if (key.getFirstname() == null) {
                throw new DaException("COLUMN_NOT_NULLABLE", "firstname");
            }
            if (key.getFirstname().length() > 30) {
                throw new DaException("INVALID_LENGTH", "firstname");
            }
            statement.setObject(i++, key.getFirstname(), java.sql.Types.VARCHAR);
            // set modified type
            if(changed[0]){
                // bind type
                if (getType() == null) {
                    statement.setNull(i++, java.sql.Types.CHAR);
                } else {
                    // throw an error if string is too long
                    if (getType().length() > 1) { 
                        throw new DaException("INVALID_LENGTH", "type"); 
                    }
                    statement.setObject(i++, getType(), java.sql.Types.CHAR);
                }
            }
            // set modified fonction
            if(changed[1]){
                // bind fonction
                if (getFonction() == null) {
                    statement.setNull(i++, java.sql.Types.VARCHAR);
                } else {
                    // throw an error if string is too long
                    if (getFonction().length() > 60) {
                        throw new DaException("INVALID_LENGTH", "fonction");
                    }
                    statement.setObject(i++, getFonction(), java.sql.Types.VARCHAR);
                }
            }
            // set modified company
            if(changed[2]){
                // bind company
                if (getCompany() == null) {
                    statement.setNull(i++, java.sql.Types.VARCHAR);
                } else {
                    // throw an error if string is too long
                    if (getCompany().length() > 60) {
                        throw new DaException("INVALID_LENGTH", "company");
                    }
                    statement.setObject(i++, getCompany(), java.sql.Types.VARCHAR);
                }
            }
            // set modified streetaddress
            if(changed[3]){
                // bind streetaddress
                if (getStreetaddress() == null) {
                    statement.setNull(i++, java.sql.Types.VARCHAR);
                } else {
                    // throw an error if string is too long
                    if (getStreetaddress().length() > 70) {
                        throw new DaException("INVALID_LENGTH", "streetaddress");
                    }
                    statement.setObject(i++, getStreetaddress(), java.sql.Types.VARCHAR);
                }
            }
            // set modified zipcode
            if(changed[4]){
                // bind zipcode
                if (getZipcode() == null) {
                    statement.setNull(i++, java.sql.Types.VARCHAR);
                } else {
                    // throw an error if string is too long
                    if (getZipcode().length() > 10) {
                        throw new DaException("INVALID_LENGTH", "zipcode");
                    }
                    statement.setObject(i++, getZipcode(), java.sql.Types.VARCHAR);
                }
            }
            // set modified city
            if(changed[5]){
                // bind city
                if (getCity() == null) {
                    statement.setNull(i++, java.sql.Types.VARCHAR);
                } else {
                    // throw an error if string is too long
                    if (getCity().length() > 30) {
                        throw new DaException("INVALID_LENGTH", "city");
                    }
                    statement.setObject(i++, getCity(), java.sql.Types.VARCHAR);
                }
            }
            // set modified adstate
            if(changed[6]){
                // bind adstate
                if (getAdstate() == null) {
                    statement.setNull(i++, java.sql.Types.VARCHAR);
                } else {
                    // throw an error if string is too long
                    if (getAdstate().length() > 30) {
                        throw new DaException("INVALID_LENGTH", "adstate");
                    }
                    statement.setObject(i++, getAdstate(), java.sql.Types.VARCHAR);
                }
            }
            // set modified country
            if(changed[7]){
                // bind country
                if (getCountry() == null) {
                    statement.setNull(i++, java.sql.Types.VARCHAR);
                } else {
                    // throw an error if string is too long
                    if (getCountry().length() > 30) {
                        throw new DaException("INVALID_LENGTH", "country");
                    }
                    statement.setObject(i++, getCountry(), java.sql.Types.VARCHAR);
                }
            }
            // set modified email
            if(changed[8]){
                // bind email
                if (getEmail() == null) {
                    statement.setNull(i++, java.sql.Types.VARCHAR);
                } else {
                    // throw an error if string is too long
                    if (getEmail().length() > 70) {
                        throw new DaException("INVALID_LENGTH", "e_mail");
                    }
                    statement.setObject(i++, getEmail(), java.sql.Types.VARCHAR);
                }
            }
            // set modified tel1
            if(changed[9]){
                // bind tel1
                if (getTel1() == null) {
                    statement.setNull(i++, java.sql.Types.VARCHAR);
                } else {
                    // throw an error if string is too long
                    if (getTel1().length() > 20) {
                        throw new DaException("INVALID_LENGTH", "tel1");
                    }
                    statement.setObject(i++, getTel1(), java.sql.Types.VARCHAR);
                }
            }
            // set modified tel2
            if(changed[10]){
                // bind tel2
                if (getTel2() == null) {
                    statement.setNull(i++, java.sql.Types.VARCHAR);
                } else {
                    // throw an error if string is too long
                    if (getTel2().length() > 20) {
                        throw new DaException("INVALID_LENGTH", "tel2");
                    }
                    statement.setObject(i++, getTel2(), java.sql.Types.VARCHAR);
                }
            }
            // set modified fax
            if(changed[11]){
                // bind fax
                if (getFax() == null) {
                    statement.setNull(i++, java.sql.Types.VARCHAR);
                } else {
                    // throw an error if string is too long
                    if (getFax().length() > 20) {
                        throw new DaException("INVALID_LENGTH", "fax");
                    }
                    statement.setObject(i++, getFax(), java.sql.Types.VARCHAR);
                }
            }
            // set modified extension
            if(changed[12]){
                // bind extension
                if (getExtension() == null) {
                    statement.setNull(i++, java.sql.Types.VARCHAR);
                } else {
                    // throw an error if string is too long
                    if (getExtension().length() > 6) {
                        throw new DaException("INVALID_LENGTH", "extension");
                    }
                    statement.setObject(i++, getExtension(), java.sql.Types.VARCHAR);
                }
            }
            // set constraints
            // bind name
            if (getName() == null) { 
                throw new DaException("COLUMN_NOT_NULLABLE", "name"); // a primary or NOT NULL key column?
            }
            // throw an error if string is too long
            if (getName().length() > 40) {
                throw new DaException("INVALID_LENGTH", "name");
            }
            statement.setObject(i++, getName(), java.sql.Types.VARCHAR);
            // bind firstname
            if (getFirstname() == null) {
                throw new DaException("COLUMN_NOT_NULLABLE", "firstname"); // a primary or NOT NULL key column?
            } 
            // throw an error if string is too long
            if (getFirstname().length() > 30) {
                throw new DaException("INVALID_LENGTH", "firstname"); 
            }
            statement.setObject(i++, getFirstname(), java.sql.Types.VARCHAR);
			// execute
			int rows = statement.executeUpdate();
			if (rows == 0) {
				throw new DaException("METHOD_AFFCTD_NOROWS");
			} else if (rows > 1) {
				throw new DaException("METHOD_AFFCTD_MULTROWS");
			}
			// set references
			setDataTracked(key);
		} catch (SQLException sqle) {
			// A DaException thrown by setDataTracked is not caught here and reaches the caller
			// directly.
			throw new DaException("ERROR_IN_METHOD", "update(dataId) ", sqle);
		} finally {
			try {
				// the statement is not yet prepared when a check failed early
				if (statement != null) {
					statement.close();
				}
			} catch (SQLException sqle) {
				throw new DaException("ERROR_IN_METHOD", "update(dataId) ", sqle);
			}
			statement = null;
			setBusy(false);
		}
		// clear changed flags
        setModified(false);
		// fire method completion event
        dispatcher.fireStatement("update(dataId)", null);
    }

	/** 
	 * Update all columns in the record's data row.
	 */
	public void updateAll() throws DaException {
		// Forwarded under the name "updateAll()", the same pattern as the other methods.
		if (!isLocal() && isRemote()) {
			invokeRemote("updateAll()", new Object[0]);
			return;
		}
		try {
			if (getConnection() == null) {
				throw new DaException("NO_CONNECT_EXIST"); 
			}
			// All thirteen non-key columns are written whatever the changed flags hold. Bind
			// positions are fixed: 1 to 13 for the columns and 14 and 15 for name and firstname in
			// the WHERE clause.
			statement = getConnection().getJdbcConnection().prepareStatement("UPDATE "+getSchemaPrefix() +"\"tperson\" SET "+
                    "                   \"type\" = ?, "+
                    "                   \"fonction\" = ?, "+
                    "                   \"company\" = ?, "+
                    "                   \"streetaddress\" = ?, "+
                    "                   \"zipcode\" = ?, "+
                    "                   \"city\" = ?, "+
                    "                   \"adstate\" = ?, "+
                    "                   \"country\" = ?, "+
                    "                   \"e_mail\" = ?, "+
                    "                   \"tel1\" = ?, "+
                    "                   \"tel2\" = ?, "+
                    "                   \"fax\" = ?, "+
                    "                   \"extension\" = ?"+
                    "         WHERE "+
                    "             \"name\" = ? AND "+
                    "             \"firstname\" = ? ");
            // bind type
            if (getType() == null) {
                statement.setNull(1, java.sql.Types.CHAR);
            } else {
                // throw an error if string is too long
                if (getType().length() > 1) { 
                    throw new DaException("INVALID_LENGTH", "type"); 
                }
                statement.setObject(1, getType(), java.sql.Types.CHAR);
            }
            // bind fonction
            if (getFonction() == null) {
                statement.setNull(2, java.sql.Types.VARCHAR);
            } else {
                // throw an error if string is too long
                if (getFonction().length() > 60) {
                    throw new DaException("INVALID_LENGTH", "fonction");
                }
                statement.setObject(2, getFonction(), java.sql.Types.VARCHAR);
            }
            // bind company
            if (getCompany() == null) {
                statement.setNull(3, java.sql.Types.VARCHAR);
            } else {
                // throw an error if string is too long
                if (getCompany().length() > 60) {
                    throw new DaException("INVALID_LENGTH", "company");
                }
                statement.setObject(3, getCompany(), java.sql.Types.VARCHAR);
            }
            // bind streetaddress
            if (getStreetaddress() == null) {
                statement.setNull(4, java.sql.Types.VARCHAR);
            } else {
                // throw an error if string is too long
                if (getStreetaddress().length() > 70) {
                    throw new DaException("INVALID_LENGTH", "streetaddress");
                }
                statement.setObject(4, getStreetaddress(), java.sql.Types.VARCHAR);
            }
            // bind zipcode
            if (getZipcode() == null) {
                statement.setNull(5, java.sql.Types.VARCHAR);
            } else {
                // throw an error if string is too long
                if (getZipcode().length() > 10) {
                    throw new DaException("INVALID_LENGTH", "zipcode");
                }
                statement.setObject(5, getZipcode(), java.sql.Types.VARCHAR);
            }
            // bind city
            if (getCity() == null) {
                statement.setNull(6, java.sql.Types.VARCHAR);
            } else {
                // throw an error if string is too long
                if (getCity().length() > 30) {
                    throw new DaException("INVALID_LENGTH", "city");
                }
                statement.setObject(6, getCity(), java.sql.Types.VARCHAR);
            }
            // bind adstate
            if (getAdstate() == null) {
                statement.setNull(7, java.sql.Types.VARCHAR);
            } else {
                // throw an error if string is too long
                if (getAdstate().length() > 30) {
                    throw new DaException("INVALID_LENGTH", "adstate");
                }
                statement.setObject(7, getAdstate(), java.sql.Types.VARCHAR);
            }
            // bind country
            if (getCountry() == null) {
                statement.setNull(8, java.sql.Types.VARCHAR);
            } else {
                // throw an error if string is too long
                if (getCountry().length() > 30) {
                    throw new DaException("INVALID_LENGTH", "country");
                }
                statement.setObject(8, getCountry(), java.sql.Types.VARCHAR);
            }
            // bind email
            if (getEmail() == null) {
                statement.setNull(9, java.sql.Types.VARCHAR);
            } else {
                // throw an error if string is too long
                if (getEmail().length() > 70) {
                    throw new DaException("INVALID_LENGTH", "e_mail");
                }
                statement.setObject(9, getEmail(), java.sql.Types.VARCHAR);
            }
            // bind tel1
            if (getTel1() == null) {
                statement.setNull(10, java.sql.Types.VARCHAR);
            } else {
                // throw an error if string is too long
                if (getTel1().length() > 20) {
                    throw new DaException("INVALID_LENGTH", "tel1");
                }
                statement.setObject(10, getTel1(), java.sql.Types.VARCHAR);
            }
            // bind tel2
            if (getTel2() == null) {
                statement.setNull(11, java.sql.Types.VARCHAR);
            } else {
                // throw an error if string is too long
                if (getTel2().length() > 20) {
                    throw new DaException("INVALID_LENGTH", "tel2");
                }
                statement.setObject(11, getTel2(), java.sql.Types.VARCHAR);
            }
            // bind fax
            if (getFax() == null) {
                statement.setNull(12, java.sql.Types.VARCHAR);
            } else {
                // throw an error if string is too long
                if (getFax().length() > 20) {
                    throw new DaException("INVALID_LENGTH", "fax");
                }
                statement.setObject(12, getFax(), java.sql.Types.VARCHAR);
            }
            // bind extension
            if (getExtension() == null) {
                statement.setNull(13, java.sql.Types.VARCHAR);
            } else {
                // throw an error if string is too long
                if (getExtension().length() > 6) {
                    throw new DaException("INVALID_LENGTH", "extension");
                }
                statement.setObject(13, getExtension(), java.sql.Types.VARCHAR);
            }
            // bind name
            if (getName() == null) { 
                throw new DaException("COLUMN_NOT_NULLABLE", "name"); // a primary or NOT NULL key column?
            }
            // throw an error if string is too long
            if (getName().length() > 40) {
                throw new DaException("INVALID_LENGTH", "name");
            }
            statement.setObject(14, getName(), java.sql.Types.VARCHAR);
            // bind firstname
            if (getFirstname() == null) {
                throw new DaException("COLUMN_NOT_NULLABLE", "firstname"); // a primary or NOT NULL key column?
            } 
            // throw an error if string is too long
            if (getFirstname().length() > 30) {
                throw new DaException("INVALID_LENGTH", "firstname"); 
            }
            statement.setObject(15, getFirstname(), java.sql.Types.VARCHAR);

			int rows = statement.executeUpdate();

			// As in update(), zero or several affected rows are errors; here the statement is
			// closed before the error is thrown.
			if (rows == 0) {
				statement.close();
				throw new DaException("METHOD_AFFCTD_NOROWS");
			}
			if (rows > 1) {
				statement.close();
				throw new DaException("METHOD_AFFCTD_MULTROWS");
			}
			statement.close();
		} catch (SQLException sqle) {
			throw new DaException("ERROR_IN_METHOD", "updateAll() ", sqle);
		} finally {
			closeStatementQuietly();
			statement = null;
			setBusy(false);
		}
		// clear changed values from record
        setModified(false);
		// fire method completion event
        dispatcher.fireStatement("updateAll()", null);
    }
	
	
}
