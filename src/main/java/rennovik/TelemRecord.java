package rennovik;

import app.db.BaseRecord;
import app.db.DaException;
import app.db.DbConnection;
import app.db.ObservableModel;
import app.db.PropertyForwarder;
import app.db.StatementEventDispatcher;
import app.db.UpdateSqlBuilder;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.Serializable;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Types;

//-----------------------------------------------------------------------------
// CLASS : TelemRecord
// Record bound to a single row of the telem table
//-----------------------------------------------------------------------------
public class TelemRecord extends BaseRecord implements Cloneable, Serializable
{

        //! Default connection shared by all instances of this class
        private static DbConnection defaultConnection;

        //! Prefix put in front of the table name
        private static String tablePrefix = "";

       //-----------------------------------------------------
       // Fields for this table
       //-----------------------------------------------------
        private String type = null;
        private short nicon = 0;
        private String name = null;
        private String dirname = null;
        private String typelem = null;
        private String ref1 = null;
        private String ref2 = null;
        private String ref3 = null;
        private int nbcont = 0;
        private String postit = null;
        private String objet = null;
        private String modest = null;
        private String cod = null;

        //! Stores primary key for this table (PrimKey type)
        private PrimKey dataId;

        // Forwards property changes of the primary key to this object
        private transient PropertyForwarder dataIdBinder;

        //! Helper bit fields for dirty management
        boolean changed[] = new boolean[13];


        //----------------------------------------------------------
        // SQL BUILDER
        // builds UPDATE statements for the changed columns
        //----------------------------------------------------------
        static UpdateSqlBuilder tableSchema = new UpdateSqlBuilder(
        "telem",       // table name
        new String[]{"primkey"},
        new String[]{"type","nicon","name","dirname","typelem","ref1","ref2","ref3","nbcont","postit","objet","modest","cod"},
        new String[]{"primkey"},
        null
        );


        //----------------------------------------------------------
        // CONSTRUCTOR(no arg)
        //----------------------------------------------------------
        /** Default constructor
        */
        public TelemRecord()
        {
            // Call a variable argument constructor
            this((PrimKey)null, (DbConnection)null);
        }


        // ---------------------------------------------------------
        // CONSTRUCTOR  (primkey, connection)
        // ---------------------------------------------------------
        /** Variable argument constructor.
        *
        *  @param dataIdValue  New Primary key for class
        *  @param connection  Connection for new TelemRecord
        *
        */
        public TelemRecord(PrimKey dataIdValue, DbConnection connection)
        {
          // The connection may be null. The record then falls back to the class default or the
          // current connection when a command runs.
          super(connection);
            if(dataIdValue == null)
            {
                // A null key is replaced by a new PrimKey, so dataId is never null after
                // construction.
                this.dataId = new PrimKey();
            }
            else
            {
                this.dataId = dataIdValue;
            }

            // bind primkey to this object
            dataIdBinder = new PropertyForwarder(this.dataId, this);
        }

        // ---------------------------------------------------------
        // CONSTRUCTOR  (connection)
        // ---------------------------------------------------------
        /** Constructor with a connection and a new primary key
        */
        public TelemRecord(DbConnection connection)
        {
            // Chain and apply defaults
            this((PrimKey)null, connection);

        }

        /** Constructor with a primary key and no own connection
        */
        public TelemRecord(PrimKey dataId)
        {
            // Chain and apply defaults
            this(dataId, null);

        }

        /** Restores the primkey binding after the record is read back
        */
        private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException
        {
            in.defaultReadObject();
            dataIdBinder = new PropertyForwarder(this.dataId, this);
        }





        // ##################################################
        //  REMOTE ACCESS SUPPORT

        /** Dispatch call to whichever method is marked with <method> name
        */
        public void invokeMethod(String method, Object args[]) throws Exception
        {

             // Decode to an actual method call
            if (method.equals("retrieve()"))
            {
                // The method names are matched as exact strings, including the parentheses. Any
                // name not listed is ignored without error.
                retrieve();
            }
            else if (method.equals("add()"))
            {
                add();
            }
            else if (method.equals("delete()"))
            {
                delete();
            }
            else if (method.equals("updateAll()"))
            {
                updateAll();
            }
            else if (method.equals("update(dataId)"))
            {
                // This expects args to hold at least one element, a PrimKey. A shorter array or a
                // different type fails at this line.
                update((PrimKey)args[0]);
            }
            else if (method.equals("update()"))
            {
                update();
            }

        }




        //----------------------------------------------
        // ACCESSOR: getEvents
        //----------------------------------------------
        /** Get an object for registering appdb event changeSupport
        */
        protected StatementEventDispatcher getEvents()
        {
            // The dispatcher is the object through which statement events from add, delete, update
            // and retrieve reach registered changeSupport.
            return dispatcher;
        }


        //----------------------------------------------
        // ACCESSOR: getConnectionOrDefault
        //----------------------------------------------
        /** Get the static default connection of this class, or the
        *  current global connection.
        */
        protected static DbConnection getConnectionOrDefault()
        {
            // The class default takes priority over the current global connection. The instance
            // connection is not considered here.
            DbConnection use = null;
            // Try the default for this class
            if (defaultConnection != null)
            {
                use = defaultConnection;
            }
            else // Fall back to the current connection
            {
                use = DbConnection.getDefault();
            }

            return use;
        }


        //----------------------------------------------
        // ACCESSOR: setBusy
        //----------------------------------------------
                protected void setBusy(boolean isBusy)
        {
            // Every database command calls this with false in its finally block, so busy is
            // cleared even when the command fails.
            super.setBusy(isBusy);

        }


        //-----------------------------------------------------
        // MUTATOR: storeCod
        //-----------------------------------------------------
        void storeCod(String cod)
        {
            // When nobody is enabled the value is assigned without an event. These store methods
            // never touch the changed flags or the dirty state.
            if (!enabled) // Trivial if no changeSupport
            {
                this.cod = cod;
            }
            else // Do it expensive way
            {
                String oldValue = this.cod;
                this.cod = cod;

                 // Inform changeSupport of new state
                this.changeSupport.firePropertyChange("cod", oldValue, cod);
            }
        }


        //-----------------------------------------------------
        // MUTATOR: storeDirname
        //-----------------------------------------------------
        void storeDirname(String dirname)
        {
            if (!enabled) // Trivial if no changeSupport
            {
                this.dirname = dirname;
            }
            else // Do it expensive way
            {
                String oldValue = this.dirname;
                this.dirname = dirname;

                 // Inform changeSupport of new state
                this.changeSupport.firePropertyChange("dirname", oldValue, dirname);
            }
        }


        //-----------------------------------------------------
        // MUTATOR: storeModest
        //-----------------------------------------------------
        void storeModest(String modest)
        {
            if (!enabled) // Trivial if no changeSupport
            {
                this.modest = modest;
            }
            else // Do it expensive way
            {
                String oldValue = this.modest;
                this.modest = modest;

                 // Inform changeSupport of new state
                this.changeSupport.firePropertyChange("modest", oldValue, modest);
            }
        }


        //-----------------------------------------------------
        // MUTATOR: storeName
        //-----------------------------------------------------
        void storeName(String name)
        {
            if (!enabled) // Trivial if no changeSupport
            {
                this.name = name;
            }
            else // Do it expensive way
            {
                String oldValue = this.name;
                this.name = name;

                 // Inform changeSupport of new state
                this.changeSupport.firePropertyChange("name", oldValue, name);
            }
        }


        //-----------------------------------------------------
        // MUTATOR: storeNbcont
        //-----------------------------------------------------
        void storeNbcont(int nbcont)
        {
            if (!enabled) // Trivial if no changeSupport
            {
                this.nbcont = nbcont;
            }
            else // Do it expensive way
            {
                int oldValue = this.nbcont;
                this.nbcont = nbcont;

                 // Inform changeSupport of new state
                this.changeSupport.firePropertyChange("nbcont", new Integer(oldValue), new Integer(nbcont));
            }
        }


        //-----------------------------------------------------
        // MUTATOR: storeNicon
        //-----------------------------------------------------
        void storeNicon(short nicon)
        {
            if (!enabled) // Trivial if no changeSupport
            {
                this.nicon = nicon;
            }
            else // Do it expensive way
            {
                short oldValue = this.nicon;
                this.nicon = nicon;

                 // Inform changeSupport of new state
                this.changeSupport.firePropertyChange("nicon", new Short(oldValue), new Short(nicon));
            }
        }


        //-----------------------------------------------------
        // MUTATOR: storeObjet
        //-----------------------------------------------------
        void storeObjet(String objet)
        {
            if (!enabled) // Trivial if no changeSupport
            {
                this.objet = objet;
            }
            else // Do it expensive way
            {
                String oldValue = this.objet;
                this.objet = objet;

                 // Inform changeSupport of new state
                this.changeSupport.firePropertyChange("objet", oldValue, objet);
            }
        }


        //-----------------------------------------------------
        // MUTATOR: storePostit
        //-----------------------------------------------------
        void storePostit(String postit)
        {
            if (!enabled) // Trivial if no changeSupport
            {
                this.postit = postit;
            }
            else // Do it expensive way
            {
                String oldValue = this.postit;
                this.postit = postit;

                 // Inform changeSupport of new state
                this.changeSupport.firePropertyChange("postit", oldValue, postit);
            }
        }


        //-----------------------------------------------------
        // MUTATOR: setPrimkey
        //-----------------------------------------------------
        void setPrimkey(String primkey)
        {
            // Route forward to dataId
            this.dataId.setPrimKey(primkey);
        }


        //-----------------------------------------------------
        // MUTATOR: storeRef1
        //-----------------------------------------------------
        void storeRef1(String ref1)
        {
            if (!enabled) // Trivial if no changeSupport
            {
                this.ref1 = ref1;
            }
            else // Do it expensive way
            {
                String oldValue = this.ref1;
                this.ref1 = ref1;

                 // Inform changeSupport of new state
                this.changeSupport.firePropertyChange("ref1", oldValue, ref1);
            }
        }


        //-----------------------------------------------------
        // MUTATOR: storeRef2
        //-----------------------------------------------------
        void storeRef2(String ref2)
        {
            if (!enabled) // Trivial if no changeSupport
            {
                this.ref2 = ref2;
            }
            else // Do it expensive way
            {
                String oldValue = this.ref2;
                this.ref2 = ref2;

                 // Inform changeSupport of new state
                this.changeSupport.firePropertyChange("ref2", oldValue, ref2);
            }
        }


        //-----------------------------------------------------
        // MUTATOR: storeRef3
        //-----------------------------------------------------
        void storeRef3(String ref3)
        {
            if (!enabled) // Trivial if no changeSupport
            {
                this.ref3 = ref3;
            }
            else // Do it expensive way
            {
                String oldValue = this.ref3;
                this.ref3 = ref3;

                 // Inform changeSupport of new state
                this.changeSupport.firePropertyChange("ref3", oldValue, ref3);
            }
        }


        //-----------------------------------------------------
        // MUTATOR: storeType
        //-----------------------------------------------------
        void storeType(String type)
        {
            if (!enabled) // Trivial if no changeSupport
            {
                this.type = type;
            }
            else // Do it expensive way
            {
                String oldValue = this.type;
                this.type = type;

                 // Inform changeSupport of new state
                this.changeSupport.firePropertyChange("type", oldValue, type);
            }
        }


        //-----------------------------------------------------
        // MUTATOR: storeTypelem
        //-----------------------------------------------------
        void storeTypelem(String typelem)
        {
            if (!enabled) // Trivial if no changeSupport
            {
                this.typelem = typelem;
            }
            else // Do it expensive way
            {
                String oldValue = this.typelem;
                this.typelem = typelem;

                 // Inform changeSupport of new state
                this.changeSupport.firePropertyChange("typelem", oldValue, typelem);
            }
        }



    //##########################################################
    // ##########################################################
    // Database commands
    // ##########################################################
    //##########################################################
    //-----------------------------------------------------
    // Method: add
    //-----------------------------------------------------
    /** Inserts a completely new row in dataBase.
    *   Generates an exception if insert failed, or row
    *   already exists
    */
        public void add()
        throws DaException
    {

        // Should this be remoted ?
        if( !isLocal() && isRemote() )
        {
            // A command is forwarded only when the record is not local and is remote. In every
            // other combination it runs directly against the JDBC connection.
            invokeRemote("add()",new Object[] {});
            return;
        }

        // Default try/finally for method
        try   {

            // Stop if no connect available
            if( getConnection() == null )
            {
                // This fails before anything is prepared, so no statement is open when it is
                // thrown.
                throw new DaException("NO_CONNECT_EXIST");
            }

                    statement = getConnection().getJdbcConnection().prepareStatement(
                    "INSERT INTO "+ getTablePrefix() +"\"telem\" ("+
                    "                   \"primkey\","+
                    "                   \"type\","+
                    "                   \"nicon\","+
                    "                   \"name\","+
                    "                   \"dirname\","+
                    "                   \"typelem\","+
                    "                   \"ref1\","+
                    "                   \"ref2\","+
                    "                   \"ref3\","+
                    "                   \"nbcont\","+
                    "                   \"postit\","+
                    "                   \"objet\","+
                    "                   \"modest\","+
                    "                   \"cod\" )"+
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
                    "                   ?) ");

                // bind value (type String(10))
                if ( getPrimkey() == null  )
                {
                    // The NOT NULL and length limits are checked in Java before execution, so
                    // these fail as DaException codes and not as driver errors. Lengths count Java
                    // characters, so a 10-character key passes and an 11-character one fails.
                    throw new DaException("COLUMN_NOT_NULLABLE","primkey");
                }

                // Test field size
                if ( getPrimkey().length() > 10  )
                {
                    throw new DaException("INVALID_LENGTH","primkey");
                }
                statement.setObject(1,getPrimkey(),
                Types.CHAR);

                // bind value (type String(1))
                if ( getType() == null  )
                {
                    throw new DaException("COLUMN_NOT_NULLABLE","type");
                }

                // Test field size
                if ( getType().length() > 1  )
                {
                    throw new DaException("INVALID_LENGTH","type");
                }
                statement.setObject(2,getType(),
                Types.CHAR);

                // bind value (type short primitive)
                statement.setObject(3,new Integer(getNicon()),Types.INTEGER);

                // bind value (type String(255))
                if ( getName() == null  )
                {
                    throw new DaException("COLUMN_NOT_NULLABLE","name");
                }

                // Test field size
                if ( getName().length() > 255  )
                {
                    throw new DaException("INVALID_LENGTH","name");
                }
                statement.setObject(4,getName(),
                Types.VARCHAR);

                // bind value (type String(255))
                if ( getDirname() == null  )
                {
                    // Optional text columns are sent as SQL NULL when empty. type, name, modest
                    // and cod throw instead.
                    statement.setNull(5, Types.VARCHAR);
                }
                else
                {
                    // Test field size
                    if ( getDirname().length() > 255  )
                    {
                        throw new DaException("INVALID_LENGTH","dirname");
                    }
                    statement.setObject(5,getDirname(),
                    Types.VARCHAR);
                }

                // bind value (type String(40))
                if ( getTypelem() == null  )
                {
                    statement.setNull(6, Types.VARCHAR);
                }
                else
                {
                    // Test field size
                    if ( getTypelem().length() > 40  )
                    {
                        throw new DaException("INVALID_LENGTH","typelem");
                    }
                    statement.setObject(6,getTypelem(),
                    Types.VARCHAR);
                }

                // bind value (type String(40))
                if ( getRef1() == null  )
                {
                    statement.setNull(7, Types.VARCHAR);
                }
                else
                {
                    // Test field size
                    if ( getRef1().length() > 40  )
                    {
                        throw new DaException("INVALID_LENGTH","ref1");
                    }
                    statement.setObject(7,getRef1(),
                    Types.VARCHAR);
                }

                // bind value (type String(40))
                if ( getRef2() == null  )
                {
                    statement.setNull(8, Types.VARCHAR);
                }
                else
                {
                    // Test field size
                    if ( getRef2().length() > 40  )
                    {
                        throw new DaException("INVALID_LENGTH","ref2");
                    }
                    statement.setObject(8,getRef2(),
                    Types.VARCHAR);
                }

                // bind value (type String(40))
                if ( getRef3() == null  )
                {
                    statement.setNull(9, Types.VARCHAR);
                }
                else
                {
                    // Test field size
                    if ( getRef3().length() > 40  )
                    {
                        throw new DaException("INVALID_LENGTH","ref3");
                    }
                    statement.setObject(9,getRef3(),
                    Types.VARCHAR);
                }

                // bind value (type int)
                statement.setObject(10,new Integer(getNbcont()),Types.INTEGER);

                // bind value (type String(255))
                if ( getPostit() == null  )
                {
                    statement.setNull(11, Types.VARCHAR);
                }
                else
                {
                    // Test field size
                    if ( getPostit().length() > 255  )
                    {
                        throw new DaException("INVALID_LENGTH","postit");
                    }
                    statement.setObject(11,getPostit(),
                    Types.VARCHAR);
                }

                // bind value (type String(255))
                if ( getObjet() == null  )
                {
                    statement.setNull(12, Types.VARCHAR);
                }
                else
                {
                    // Test field size
                    if ( getObjet().length() > 255  )
                    {
                        throw new DaException("INVALID_LENGTH","objet");
                    }
                    statement.setObject(12,getObjet(),
                    Types.VARCHAR);
                }

                // bind value (type String(1))
                if ( getModest() == null  )
                {
                    throw new DaException("COLUMN_NOT_NULLABLE","modest");
                }

                // Test field size
                if ( getModest().length() > 1  )
                {
                    throw new DaException("INVALID_LENGTH","modest");
                }
                statement.setObject(13,getModest(),
                Types.CHAR);

                // bind value (type String(1))
                if ( getCod() == null  )
                {
                    throw new DaException("COLUMN_NOT_NULLABLE","cod");
                }

                // Test field size
                if ( getCod().length() > 1  )
                {
                    throw new DaException("INVALID_LENGTH","cod");
                }
                statement.setObject(14,getCod(),
                Types.CHAR);

                // execute DML statement & cleanup
                    int cnt = statement.executeUpdate();
                // The statement is closed here before throwing.
                if (cnt == 0)
                {
                    statement.close();
                    throw new DaException("METHOD_AFFCTD_NOROWS");
                }


                // More than one affected row on an insert is reported as an error, although the
                // row has already been written by then.
                if (cnt > 1)
                {
                    statement.close();
                    throw new DaException("METHOD_AFFCTD_MULTROWS");
                };
                statement.close();

        } // #end of Try block for method

        catch (SQLException e)
        {
            // Wrap SQL errors in a DaException
           throw new DaException("ERROR_IN_METHOD","add() ",e);
        }
        finally {
         // The reference is cleared and busy is reset on every path, success or failure.
         closeStatementQuietly();
         statement = null;
            setBusy(false);
        }  // End of try-finally block after method

        // update dirty flag
        setModified(false);
        dispatcher.fireStatement("add()",null);
    } // #End of add#

    //-------------------------------------------------------------------
    // Method: clone
    // Returns a copy of this object
    //-------------------------------------------------------------------
    public Object clone()
    {
        // The key is cloned, so the copy and the original never share a key object. The copy gets
        // a fresh changed array, all false, and the fields are assigned directly, so no change
        // events fire.
        TelemRecord copy = new TelemRecord((PrimKey)dataId.clone(), this.getOwnConnection());
        copy.type = type;
        copy.nicon = nicon;
        copy.name = name;
        copy.dirname = dirname;
        copy.typelem = typelem;
        copy.ref1 = ref1;
        copy.ref2 = ref2;
        copy.ref3 = ref3;
        copy.nbcont = nbcont;
        copy.postit = postit;
        copy.objet = objet;
        copy.modest = modest;
        copy.cod = cod;

        return copy;
    }


    //-----------------------------------------------------
    // Method: delete
    //-----------------------------------------------------
    /** Deletes an entire row based on primary key. The pk
    *  is supplied  by dataId component of this bridge
    *
    */
        public void delete()
        throws DaException
    {

        // Should this be remoted ?
        if( !isLocal() && isRemote() )
        {
            invokeRemote("delete()",new Object[] {});
            return;
        }

        // Default try/finally for method
        try   {

            // Stop if no connect available
            if( getConnection() == null )
            {
                throw new DaException("NO_CONNECT_EXIST");
            }

                    // The row is chosen by the key alone. Deleting nothing raises
                    // METHOD_AFFCTD_NOROWS, and the local fields are kept as they are.
                    statement = getConnection().getJdbcConnection().prepareStatement(
                    "DELETE FROM "+ getTablePrefix() +"\"telem\" WHERE "+
                    "             \"primkey\" = ? ");

                // bind value (type String(10))
                if ( getPrimkey() == null  )
                {
                    throw new DaException("COLUMN_NOT_NULLABLE","primkey");
                }

                // Test field size
                if ( getPrimkey().length() > 10  )
                {
                    throw new DaException("INVALID_LENGTH","primkey");
                }
                statement.setObject(1,getPrimkey(),
                Types.CHAR);

                // execute DML statement & cleanup
                    int cnt = statement.executeUpdate();
                if (cnt == 0)
                {
                    statement.close();
                    throw new DaException("METHOD_AFFCTD_NOROWS");
                }


                if (cnt > 1)
                {
                    statement.close();
                    throw new DaException("METHOD_AFFCTD_MULTROWS");
                };
                statement.close();

        } // #end of Try block for method

        catch (SQLException e)
        {
            // Wrap SQL errors in a DaException
           throw new DaException("ERROR_IN_METHOD","delete() ",e);
        }
        finally {
         closeStatementQuietly();
         statement = null;
            setBusy(false);
        }  // End of try-finally block after method

        // update dirty flag
        setModified(false);
        // After the row is deleted the record is marked clean, so an add() can write it again from
        // the same fields.
        dispatcher.fireStatement("delete()",null);
    } // #End of delete#

    //-------------------------------------------------------------------
    // Method: equals ()
    // Checks if ann object represents equivalent data
    //-------------------------------------------------------------------
    public boolean equals(Object val)
    {
        // Correct type ?
        if (!(val instanceof TelemRecord))
        {
            return false;
        }

        // Extract class
        TelemRecord other = (TelemRecord) val;

        // Test equivalance
        if (!dataId.equals(other.dataId))
        {
            return false;
        }
        // The reference test first covers both sides being null or the same object. Only a mixed
        // null then returns false before equals is called.
        if (type!= other.type)
        {
            if(type==null || other.type==null)
            {
                return false;
            }
            if (!type.equals(other.type))
            {
                return false;
            }

        }
        // Primitive columns are compared by value directly.
        if (nicon!= other.nicon)
        {
            return false;
        }
        if (name!= other.name)
        {
            if(name==null || other.name==null)
            {
                return false;
            }
            if (!name.equals(other.name))
            {
                return false;
            }

        }
        if (dirname!= other.dirname)
        {
            if(dirname==null || other.dirname==null)
            {
                return false;
            }
            if (!dirname.equals(other.dirname))
            {
                return false;
            }

        }
        if (typelem!= other.typelem)
        {
            if(typelem==null || other.typelem==null)
            {
                return false;
            }
            if (!typelem.equals(other.typelem))
            {
                return false;
            }

        }
        if (ref1!= other.ref1)
        {
            if(ref1==null || other.ref1==null)
            {
                return false;
            }
            if (!ref1.equals(other.ref1))
            {
                return false;
            }

        }
        if (ref2!= other.ref2)
        {
            if(ref2==null || other.ref2==null)
            {
                return false;
            }
            if (!ref2.equals(other.ref2))
            {
                return false;
            }

        }
        if (ref3!= other.ref3)
        {
            if(ref3==null || other.ref3==null)
            {
                return false;
            }
            if (!ref3.equals(other.ref3))
            {
                return false;
            }

        }
        if (nbcont!= other.nbcont)
        {
            return false;
        }
        if (postit!= other.postit)
        {
            if(postit==null || other.postit==null)
            {
                return false;
            }
            if (!postit.equals(other.postit))
            {
                return false;
            }

        }
        if (objet!= other.objet)
        {
            if(objet==null || other.objet==null)
            {
                return false;
            }
            if (!objet.equals(other.objet))
            {
                return false;
            }

        }
        if (modest!= other.modest)
        {
            if(modest==null || other.modest==null)
            {
                return false;
            }
            if (!modest.equals(other.modest))
            {
                return false;
            }
        }
        if (cod!= other.cod)
        {
            if(cod==null || other.cod==null)
            {
                return false;
            }
            if (!cod.equals(other.cod))
            {
                return false;
            }
        }

        // If we get to here, they are equivalent
        return true;
    }

    //-----------------------------------------------------
    // ACCESSOR::ToObjectArray
    //-----------------------------------------------------
    /** Returns contents of this object as an array of objects
    */
        public Object[] getValues()
        {
            // Provide an object to hold data
            Object[] data = new Object[14];
            // The order is the key followed by the 13 columns in changed-flag order, so array
            // index n+1 holds column n.
            data[0] = getPrimkey();
            data[1] = getType();
            // Primitives are boxed, so this array never holds a primitive value. Text columns may
            // be null.
            data[2] = new Short(getNicon());
            data[3] = getName();
            data[4] = getDirname();
            data[5] = getTypelem();
            data[6] = getRef1();
            data[7] = getRef2();
            data[8] = getRef3();
            data[9] = new Integer(getNbcont());
            data[10] = getPostit();
            data[11] = getObjet();
            data[12] = getModest();
            data[13] = getCod();
        return data;
    }


    //-----------------------------------------------------
    // ACCESSOR::ToStringArray
    //-----------------------------------------------------
    /** Returns basic fields in class as an array of strings.
    *   Null text fields stay null.
    */
        public String[] toStringArray()
        {
            // Provide an object to hold text conversions
            String[] data = new String[14];
            data[0] = getPrimkey();
            data[1] = getType();
            // Numbers always become text, for example nicon 7 becomes "7". Null text columns stay
            // null rather than "null".
            data[2] = String.valueOf(getNicon());
            data[3] = getName();
            data[4] = getDirname();
            data[5] = getTypelem();
            data[6] = getRef1();
            data[7] = getRef2();
            data[8] = getRef3();
            data[9] = String.valueOf(getNbcont());
            data[10] = getPostit();
            data[11] = getObjet();
            data[12] = getModest();
            data[13] = getCod();
        return data;
    }


    //-----------------------------------------------------
    // ACCESSOR: getCod
    //-----------------------------------------------------
    public String getCod()
    {
        return(this.cod);
    }


    //--------------------------------------------------
    // Accessor: getConnection
    //--------------------------------------------
    /** Gets the datbase connection used by this table.
    *  First looks for per-instance connection, then
    *  static table-specific connection, then global
    *  default connection.
    */
        public DbConnection getConnection()
    {
        // Try using this object's own connection
        if (getOwnConnection() != null)
        {
            // Connection lookup order: this record's own connection, then the class default, then
            // the current global connection. A null result makes every command fail with
            // NO_CONNECT_EXIST.
            return getOwnConnection();
        }
        else // Try default for table class
        {
            if (getDefaultConnection() != null)
            {
                return getDefaultConnection();
            }

          return DbConnection.getDefault();
        }
    }


    //-----------------------------------------------------
    // ACCESSOR: getDataId
    //-----------------------------------------------------
    /**  Returns primary key associated with this bean
    */
    public PrimKey getDataId()
    {

        return this.dataId;
    }


    //-----------------------------------------------------
    // ACCESSOR: getDefaultConnection
    //-----------------------------------------------------
    /** Static accessor returns default connection for this class
    */
    public static DbConnection getDefaultConnection()
    {
        // Just return default for this class
        return defaultConnection;
    }


    //-----------------------------------------------------
    // ACCESSOR: getDirname
    //-----------------------------------------------------
    public String getDirname()
    {
        return(this.dirname);
    }


    //-----------------------------------------------------
    // ACCESSOR: getModest
    //-----------------------------------------------------
    public String getModest()
    {
        return(this.modest);
    }


    //-----------------------------------------------------
    // ACCESSOR: getName
    //-----------------------------------------------------
    public String getName()
    {
        return(this.name);
    }


    //-----------------------------------------------------
    // ACCESSOR: getNbcont
    //-----------------------------------------------------
    public int getNbcont()
    {
        return(this.nbcont);
    }


    //-----------------------------------------------------
    // ACCESSOR: getNicon
    //-----------------------------------------------------
    public short getNicon()
    {
        return(this.nicon);
    }


    //-----------------------------------------------------
    // ACCESSOR: getDataIdObject
    //-----------------------------------------------------
    /**  Returns primary key associated with this bean
    */
    public ObservableModel getDataIdObject()
    {

        return this.dataId;
    }


    //-----------------------------------------------------
    // ACCESSOR: getObjet
    //-----------------------------------------------------
    public String getObjet()
    {
        return(this.objet);
    }


    //-----------------------------------------------------
    // ACCESSOR: getPostit
    //-----------------------------------------------------
    public String getPostit()
    {
        return(this.postit);
    }


    //-----------------------------------------------------
    // ACCESSOR: getPrimkey
    //-----------------------------------------------------
    /** Returns the primkey value held by dataId
    */
        public String getPrimkey()
        {
            // The key string always comes from dataId, so replacing dataId changes what getPrimkey
            // returns.
            return dataId.getPrimKey();
        }


        //------------------------------------------------
        // Accessor: getTablePrefix
        //-----------------------------------------------
        public static String getTablePrefix()
        {
          return tablePrefix;
        }


    //-----------------------------------------------------
    // ACCESSOR: getRef1
    //-----------------------------------------------------
    public String getRef1()
    {
        return(this.ref1);
    }


    //-----------------------------------------------------
    // ACCESSOR: getRef2
    //-----------------------------------------------------
    public String getRef2()
    {
        return(this.ref2);
    }


    //-----------------------------------------------------
    // ACCESSOR: getRef3
    //-----------------------------------------------------
    public String getRef3()
    {
        return(this.ref3);
    }


    //-----------------------------------------------------
    // ACCESSOR: getType
    //-----------------------------------------------------
    public String getType()
    {
        return(this.type);
    }


    //-----------------------------------------------------
    // ACCESSOR: getTypelem
    //-----------------------------------------------------
    public String getTypelem()
    {
        return(this.typelem);
    }


    //-----------------------------------------------------
    // ACCESSOR: isPersistent
    // Returns true if this bean is mapped to a
    // relational database entity
    //-----------------------------------------------------
    public boolean isPersistent()
    {
      return true;
    }


    //-----------------------------------------------------
    // ACCESSOR: isReadOnly
    //-----------------------------------------------------
    /** Is this obejct read-only ?
    */
    public boolean isReadOnly()
    {
        // Objects of this class are always writable.
        return false;
    }


    //-----------------------------------------------------
    // ACCESSOR: isEditable
    //-----------------------------------------------------
    /**  Is editable
    *
    *   This method returns true if objects of this class
    *  can be edited (all opposite of isReadOnly).
    */
        public boolean isEditable()
    {
        return true;
    }


    //-----------------------------------------------------
    // ACCESSOR: isCollection
    //-----------------------------------------------------
    /**  Always returns false (because this object is not a collection).
    */
    public boolean isCollection()
    {
      return false;
    }


    //-----------------------------------------------------
    // ACCESSOR: isModified
    //-----------------------------------------------------
    /**  Returns true if this object has changed.
    *  A TelemRecord has changed if it's primkey is
    *  changed, or any of its other normal fields are
    *  changed.
    */
        public boolean isModified()
        {
        // A change to the key alone is enough to count as changed. That lets update() run and,
        // through markAllChanged, rewrite every column.
        return (super.isModified() || dataId.getModified());
    }

    //-----------------------------------------------------
    // ACCESSOR: isTransient
    //-----------------------------------------------------
    public boolean isTransient()
    {
      return false;
    }


    //-----------------------------------------------------
    // ACCESSOR: isVirtual
    //-----------------------------------------------------
    public boolean isVirtual()
    {
      return false;
    }


    //-----------------------------------------------------
    // ACCESSOR: isLocked
    //-----------------------------------------------------
    /**  This method returns if Object is locked from Edits/
    *   updates etc.
    */
        public boolean isLocked()
    {
        // Always return false
        return false;
    }


    //-----------------------------------------------------
    // ACCESSOR: isSearchable
    // Return true if bean is searchable via
    // query
    //-----------------------------------------------------
    public boolean isSearchable()
    {
      return true;
    }


    //-----------------------------------------------------
    // ACCESSOR: isSortable
    //-----------------------------------------------------
    public boolean isSortable()
    {
      return true;
    }


    //-----------------------------------------------------
    // ACCESSOR: isNullable
    //-----------------------------------------------------
    public boolean isNullable()
    {
      return false;
    }


    //-----------------------------------------------------
    // ACCESSOR: isDeleted
    //-----------------------------------------------------
    public boolean isDeleted()
    {
      // No delete status available
      return false;
    }


    //-----------------------------------------------------
    // ACCESSOR: isSelectable
    //-----------------------------------------------------
    public boolean isSelectable()
    {
      return true;
    }


    //-----------------------------------------------------
    // ACCESSOR: isExportable
    //-----------------------------------------------------
    public boolean isExportable()
    {
      return true;
    }


    //-----------------------------------------------------
    // ACCESSOR: isAuditable
    //-----------------------------------------------------
    public boolean isAuditable()
    {
      return true;
    }


    //-----------------------------------------------------
    // ACCESSOR: isValidatable
    //-----------------------------------------------------
    public boolean isValidatable()
    {
      return true;
    }


    //-----------------------------------------------------
    // ACCESSOR: isHidden
    //-----------------------------------------------------
    public boolean isHidden()
    {
      return false;
    }


    //-----------------------------------------------------
    // Method: retrieve
    //-----------------------------------------------------
    /** Retrieves data from a single row in dataBase.
    *   Uses the primkey held by the dataId member
    *   as parameter.
    */
        public void retrieve()
        throws DaException
    {
        // Should this be remoted ?
        if( !isLocal() && isRemote() )
        {
            invokeRemote("retrieve()",new Object[] { });
            return;
        }

        // Main try for method
        try   {

            // Stop if no connect available
            if( getConnection() == null )
            {
                throw new DaException("NO_CONNECT_EXIST");
            }

                    // Create a statement for this method
                    statement = getConnection().getJdbcConnection().prepareStatement(
                    "SELECT              \"type\","+
                    "             \"nicon\","+
                    "             \"name\","+
                    "             \"dirname\","+
                    "             \"typelem\","+
                    "             \"ref1\","+
                    "             \"ref2\","+
                    "             \"ref3\","+
                    "             \"nbcont\","+
                    "             \"postit\","+
                    "             \"objet\","+
                    "             \"modest\","+
                    "             \"cod\""+
                    "         FROM "+ getTablePrefix() +"\"telem\" WHERE "+
                    "             \"primkey\" = ? ");

                // bind value (type String(10))
                if ( getPrimkey() == null  )
                {
                    throw new DaException("COLUMN_NOT_NULLABLE","primkey");
                }

                // Test field size
                if ( getPrimkey().length() > 10  )
                {
                    throw new DaException("INVALID_LENGTH","primkey");
                }
                statement.setObject(1,getPrimkey(),
                Types.CHAR);

                // execute DML statement & cleanup
                    ResultSet resultSet = statement.executeQuery();

                // Move to first row returned and get column data
                if (resultSet.next())
                {
                    // type = 1-char, text
                    // restore column data to object
                    storeType(resultSet.getString(1));

                    // Handle case of NULL data
                    if( resultSet.wasNull() )
                    {
                        // A NULL in a text column is stored again explicitly after wasNull, so the
                        // field ends up null.
                        storeType(null);
                    }

                    // nicon = short
                    // restore column data to object
                    storeNicon(resultSet.getShort(2));

                    // Handle case of NULL data
                    // field declared as nicon is a primitive

                    // name = 255-char, text
                    // restore column data to object
                    storeName(resultSet.getString(3));

                    // Handle case of NULL data
                    if( resultSet.wasNull() )
                    {
                        storeName(null);
                    }

                    // dirname = 255-char, text
                    // restore column data to object
                    storeDirname(resultSet.getString(4));

                    // Handle case of NULL data
                    if( resultSet.wasNull() )
                    {
                        storeDirname(null);
                    }

                    // typelem = 40-char, text
                    // restore column data to object
                    storeTypelem(resultSet.getString(5));

                    // Handle case of NULL data
                    if( resultSet.wasNull() )
                    {
                        storeTypelem(null);
                    }

                    // ref1 = 40-char, text
                    // restore column data to object
                    storeRef1(resultSet.getString(6));

                    // Handle case of NULL data
                    if( resultSet.wasNull() )
                    {
                        storeRef1(null);
                    }

                    // ref2 = 40-char, text
                    // restore column data to object
                    storeRef2(resultSet.getString(7));

                    // Handle case of NULL data
                    if( resultSet.wasNull() )
                    {
                        storeRef2(null);
                    }

                    // ref3 = 40-char, text
                    // restore column data to object
                    storeRef3(resultSet.getString(8));

                    // Handle case of NULL data
                    if( resultSet.wasNull() )
                    {
                        storeRef3(null);
                    }

                    // nbcont = int
                    // restore column data to object
                    storeNbcont(resultSet.getInt(9));

                    // Handle case of NULL data
                    // field declared as nbcont is a primitive

                    // postit = 255-char, text
                    // restore column data to object
                    storePostit(resultSet.getString(10));

                    // Handle case of NULL data
                    if( resultSet.wasNull() )
                    {
                        storePostit(null);
                    }

                    // objet = 255-char, text
                    // restore column data to object
                    storeObjet(resultSet.getString(11));

                    // Handle case of NULL data
                    if( resultSet.wasNull() )
                    {
                        storeObjet(null);
                    }

                    // modest = 1-char, text
                    // restore column data to object
                    storeModest(resultSet.getString(12));

                    // Handle case of NULL data
                    if( resultSet.wasNull() )
                    {
                        storeModest(null);
                    }

                    // cod = 1-char, text
                    // restore column data to object
                    storeCod(resultSet.getString(13));

                    // Handle case of NULL data
                    if( resultSet.wasNull() )
                    {
                        storeCod(null);
                    }
                }
                else  // No rows match
                {
                    // No matching key leaves the fields untouched and raises METHOD_NO_RESULTS
                    // after closing the statement. Only the first row returned is read.
                    statement.close();
                    throw new DaException("METHOD_NO_RESULTS");
                }
                statement.close();

        } // end of try block for method
        catch (SQLException e)
        {
            // Wrap SQL errors in a DaException
           throw new DaException("ERROR_IN_METHOD","retrieve() ",e);
        }
        finally {
            closeStatementQuietly();
            statement = null;
            setBusy(false);
        }  // End of try-finally block after method

        // update dirty flag
        setModified(false);
        // This fires a different dispatcher event than the write commands. After a successful read
        // the record is marked clean.
        dispatcher.fireSqlEvent("retrieve()",null);
    } // #End of retrieve#

    //-----------------------------------------------------
    // MUTATOR: markAllChanged ()
    // Set all members to "changed" because primkey
    // has been modified
    //-----------------------------------------------------
    void markAllChanged()
    {
		// The changed flags follow the order of the column array given to tableSchema: 0 type, 1
		// nicon, 2 name, 3 dirname, 4 typelem, 5 ref1, 6 ref2, 7 ref3, 8 nbcont, 9 postit, 10
		// objet, 11 modest, 12 cod. Adding a column means growing this array and keeping that
		// order everywhere.
		for (int index=0; index<changed.length; index++)
		{
			changed[index] = true;
		}
    }

    //-----------------------------------------------------
    // MUTATOR: setCod
    //-----------------------------------------------------
    /** Sets the cod property
    */
    public void setCod(String cod)
    {
        // Save old  value
        String old = this.cod;
        // The flag is raised before the value is stored and before changeSupport are told, so update()
        // sees this column as changed even if a listener throws. Setting the same value again
        // still counts as a change.
        changed[12] = true;

        // Update datamember
        this.cod = cod;

        // Update dirty flag
        setModified(true);

        // Inform changeSupport of new data
        changeSupport.firePropertyChange("cod", old, cod);
    }


    //-----------------------------------------------------
    // MUTATOR: setDataId
    //-----------------------------------------------------
    /** Sets Primary key for class
    *   @param dataIdValue is new key value
    */
    public void setDataId(PrimKey dataIdValue)
    throws DaException
    {
        // Test if key is null ?
        if (dataIdValue== null)
        {
            // The key can never be null. Other methods call dataId without a null check, and the
            // constructor also replaces a null key with a new PrimKey.
            throw new DaException("CANT_SET_DATAID_NULL");
        }

        // Save key for notification messages
        PrimKey oldDataId = this.dataId;

        // Update dataId
        this.dataId = dataIdValue;

        // Copy new primkey to binding ?
        dataIdBinder.setSource(this.dataId);

        // Mark this object as dirty
        setModified(true);

        // Mark each member of primkey dirty
		for (int index=0; index<dataId.changed.length; index++)
		{
			// Every member of the new key is flagged, so a later update treats the whole key as
			// modified.
			dataId.changed[index] = true;
		}

        // Inform changeSupport of new copy of dataId object
        firePropertyChange("dataId",oldDataId,dataIdValue);
        // Inform changeSupport new primkey is available
        firePropertyChange("primkey",oldDataId.getPrimKey(),dataIdValue.getPrimKey());
    }


    //-----------------------------------------------------
    // MUTATOR: setDefaultConnection
    //-----------------------------------------------------
    /** Static mutator that captures the connection for use by
    *   all instances of the class.
    */
    public static void setDefaultConnection(DbConnection connection)
    {
        defaultConnection = connection;
    }


    //-----------------------------------------------------
    // MUTATOR: setDirname
    //-----------------------------------------------------
    /** Sets the dirname property
    */
    public void setDirname(String dirname)
    {
        // Save old  value
        String old = this.dirname;
        changed[3] = true;

        // Update datamember
        this.dirname = dirname;

        // Update dirty flag
        setModified(true);

        // Inform changeSupport of new data
        changeSupport.firePropertyChange("dirname", old, dirname);
    }


    //-----------------------------------------------------
    // MUTATOR: setModest
    //-----------------------------------------------------
    /** Sets the modest property
    */
    public void setModest(String modest)
    {
        // Save old  value
        String old = this.modest;
        changed[11] = true;

        // Update datamember
        this.modest = modest;

        // Update dirty flag
        setModified(true);

        // Inform changeSupport of new data
        changeSupport.firePropertyChange("modest", old, modest);
    }


    //-----------------------------------------------------
    //  MUTATOR: setModified
    // Means that fields of this object have been
    // changed but the changes have not yet
    // been committed to the database
    //-----------------------------------------------------
    /**  Sets to dirty or clean-state
    * If it is marked dirty, then it will require saving
    * to the database before the changes are final
    */
    public void setModified(boolean dirty)
    {
        // If not changed, then suppress
        if (!dirty)
        {
            // Only a clean state clears the flags. setModified(true) leaves earlier flags in place,
            // so changes add up until a successful database command or a retrieve resets them.
            dataId.setModified(false);
            // The key's modified state is reset together with the column flags. After a reset,
            // isModified depends only on the base class.
            for (int indx=0; indx<changed.length; indx++)
            {
                changed[indx] = false;
            }
        }

        // forward up to dirtiable
        super.setModified(dirty);
    }

    //-----------------------------------------------------
    // MUTATOR: setName
    //-----------------------------------------------------
    /** Sets the name property
    */
    public void setName(String name)
    {
        // Save old  value
        String old = this.name;
        changed[2] = true;

        // Update datamember
        this.name = name;

        // Update dirty flag
        setModified(true);

        // Inform changeSupport of new data
        changeSupport.firePropertyChange("name", old, name);
    }


    //-----------------------------------------------------
    // MUTATOR: setNbcont
    //-----------------------------------------------------
    /** Sets the nbcont property
    */
    public void setNbcont(int nbcont)
    {
        // Save old int value
        int old = this.nbcont;
        changed[8] = true;

        // Update datamember
        this.nbcont = nbcont;

        // Update dirty flag
        setModified(true);

        // Inform changeSupport of new data
        changeSupport.firePropertyChange("nbcont",  new Integer(old),  new Integer(nbcont));
    }


    //-----------------------------------------------------
    // MUTATOR: setNicon
    //-----------------------------------------------------
    /** Sets the nicon property
    */
    public void setNicon(short nicon)
    {
        // Save old short value
        short old = this.nicon;
        changed[1] = true;

        // Update datamember
        this.nicon = nicon;

        // Update dirty flag
        setModified(true);

        // Inform changeSupport of new data
        changeSupport.firePropertyChange("nicon",  new Short(old),  new Short(nicon));
    }


    //-----------------------------------------------------
    //  MUTATOR: setDataIdFromCob
    //-----------------------------------------------------
    public void setDataIdFromCob(ObservableModel cob)
    throws DaException
    {
        // The cast fails with ClassCastException if the argument is not a PrimKey.
        setDataId((PrimKey)cob);
    }
    //-----------------------------------------------------
    // MUTATOR: setObjet
    //-----------------------------------------------------
    /** Sets the objet property
    */
    public void setObjet(String objet)
    {
        // Save old  value
        String old = this.objet;
        changed[10] = true;

        // Update datamember
        this.objet = objet;

        // Update dirty flag
        setModified(true);

        // Inform changeSupport of new data
        changeSupport.firePropertyChange("objet", old, objet);
    }


    //-----------------------------------------------------
    // MUTATOR: setPostit
    //-----------------------------------------------------
    /** Sets the postit property
    */
    public void setPostit(String postit)
    {
        // Save old  value
        String old = this.postit;
        changed[9] = true;

        // Update datamember
        this.postit = postit;

        // Update dirty flag
        setModified(true);

        // Inform changeSupport of new data
        changeSupport.firePropertyChange("postit", old, postit);
    }


    //-----------------------------------------------------
    // MUTATOR: setPrimkeyRaw
    //-----------------------------------------------------
    /** Sets the primkey value directly on the primary key object
    */
    public void setPrimkeyRaw(String primkey)
    {
        // Route forward to dataId object
        dataId.updatePrimKey(primkey);
    }


        //-----------------------------------------------
        // Mutator: setTablePrefix
        // Defines a new prefix for use with table names
        //-----------------------------------------------
        public static void setTablePrefix(String prefix)
        {

          // No prefix
          if (prefix == null)
          {
              // The prefix always either is empty or ends with a dot. For example, null gives "",
              // "sch" gives "sch.", and "sch." stays "sch.". It is put directly in front of the
              // quoted table name in every statement.
              tablePrefix = "";
          }

          // Empty prefix stays empty
          else if (prefix.equals(""))
          {
            tablePrefix = prefix;
          }

          // Append the missing dot
          else if (!prefix.endsWith("."))
          {
              tablePrefix = prefix + ".";
          }

          // Already ends with a dot
          else
          {
              tablePrefix = prefix;
          }

        }



    //-----------------------------------------------------
    // MUTATOR: setRef1
    //-----------------------------------------------------
    /** Sets the ref1 property
    */
    public void setRef1(String ref1)
    {
        // Save old  value
        String old = this.ref1;
        changed[5] = true;

        // Update datamember
        this.ref1 = ref1;

        // Update dirty flag
        setModified(true);

        // Inform changeSupport of new data
        changeSupport.firePropertyChange("ref1", old, ref1);
    }


    //-----------------------------------------------------
    // MUTATOR: setRef2
    //-----------------------------------------------------
    /** Sets the ref2 property
    */
    public void setRef2(String ref2)
    {
        // Save old  value
        String old = this.ref2;
        changed[6] = true;

        // Update datamember
        this.ref2 = ref2;

        // Update dirty flag
        setModified(true);

        // Inform changeSupport of new data
        changeSupport.firePropertyChange("ref2", old, ref2);
    }


    //-----------------------------------------------------
    // MUTATOR: setRef3
    //-----------------------------------------------------
    /** Sets the ref3 property
    */
    public void setRef3(String ref3)
    {
        // Save old  value
        String old = this.ref3;
        changed[7] = true;

        // Update datamember
        this.ref3 = ref3;

        // Update dirty flag
        setModified(true);

        // Inform changeSupport of new data
        changeSupport.firePropertyChange("ref3", old, ref3);
    }


    //-----------------------------------------------------
    // MUTATOR: setType
    //-----------------------------------------------------
    /** Sets the type property
    */
    public void setType(String type)
    {
        // Save old  value
        String old = this.type;
        changed[0] = true;

        // Update datamember
        this.type = type;

        // Update dirty flag
        setModified(true);

        // Inform changeSupport of new data
        changeSupport.firePropertyChange("type", old, type);
    }


    //-----------------------------------------------------
    // MUTATOR: setTypelem
    //-----------------------------------------------------
    /** Sets the typelem property
    */
    public void setTypelem(String typelem)
    {
        // Save old  value
        String old = this.typelem;
        changed[4] = true;

        // Update datamember
        this.typelem = typelem;

        // Update dirty flag
        setModified(true);

        // Inform changeSupport of new data
        changeSupport.firePropertyChange("typelem", old, typelem);
    }


    //-----------------------------------------------------
    // ACCESSOR::toString
    // Returns the contents of this object as a string
    //-----------------------------------------------------
    public String toString()
    {
        // Default separator is a dot
        return  joinFields(".");
    }

    //-----------------------------------------------------
    // Accessor method: joinFields
    // Returns a string that contains data from
    // multiple fields inthis record
    //-----------------------------------------------------
    public String joinFields(String separator)
    {
        // Empty string to start things going
        String result = "";

        // Add1st data field
        result = result + getPrimkey();

        // Add separator
        result = result + separator;

        // Add2nd data field
        result = result + getType();

        // Add separator
        result = result + separator;

        // Add3rd data field
        result = result + getNicon();

        // Add separator
        result = result + separator;

        // Add4th data field
        result = result + getName();

        // Add separator
        result = result + separator;

        // Add5th data field
        result = result + getDirname();

        // Add separator
        result = result + separator;

        // Add6th data field
        result = result + getTypelem();

        // Add separator
        result = result + separator;

        // Add7th data field
        result = result + getRef1();

        // Add separator
        result = result + separator;

        // Add8th data field
        result = result + getRef2();

        // Add separator
        result = result + separator;

        // Add9th data field
        result = result + getRef3();

        // Add separator
        result = result + separator;

        // Add10th data field
        result = result + getNbcont();

        // Add separator
        result = result + separator;

        // Add11th data field
        result = result + getPostit();

        // Add separator
        result = result + separator;

        // Add12th data field
        result = result + getObjet();

        // Add separator
        result = result + separator;

        // Add13th data field
        result = result + getModest();

        // Add separator
        result = result + separator;

        // Add14th data field
        result = result + getCod();

        // Return final result
        return result;
    }


    //-----------------------------------------------------
    // Method: update
    //-----------------------------------------------------
    /** Updates data in a single row in dataBase.
    *   Uses primary key as parameter.
    */
        public void update()
        throws DaException
    {

        // Should this be remoted ?
        if( !isLocal() && isRemote() )
        {
            invokeRemote("update()",null);
            return;
        }

        // Default try/finally for method
        try   {

            // Stop if no connect available
            if( getConnection() == null )
            {
                throw new DaException("NO_CONNECT_EXIST");
            }

            // Check if we've made any changes at all
            if (!isModified() )
            {
                // Nothing is sent when neither a column nor the key has changed. The caller gets
                // NO_CHANGES_MADE instead of an empty UPDATE.
                throw new DaException("NO_CHANGES_MADE");
            }


            // Test if primary key members were changed also
            // (then we need to run full update regardless
            // if what columns are marked changed)
            if ( dataId.getModified() )
            {
                   // A modified key sets every changed flag, so buildUpdateSql receives all 13
                   // columns and the binding below walks all of them.
                   markAllChanged();
            }

		// Create statement that updates ony changed columns
		statement = getConnection().getJdbcConnection().prepareStatement(
			tableSchema.buildUpdateSql(tablePrefix, changed)
		);

		// Total index of bind columns
		int bindIndex = 1;

                // bind value (type String(1))
                if (changed[0] )
                {
                    if ( getType() == null  )
                    {
                        throw new DaException("COLUMN_NOT_NULLABLE","type");
                    }

                    // Test field size
                    if ( getType().length() > 1  )
                    {
                        throw new DaException("INVALID_LENGTH","type");
                    }
                    statement.setObject(bindIndex++,getType(),
                    Types.CHAR);
                }

                // bind value (type short primitive)
                if (changed[1] )
                {
                    statement.setObject(bindIndex++,new Integer(getNicon()),Types.INTEGER);
                }

                // bind value (type String(255))
                if (changed[2] )
                {
                    if ( getName() == null  )
                    {
                        throw new DaException("COLUMN_NOT_NULLABLE","name");
                    }

                    // Test field size
                    if ( getName().length() > 255  )
                    {
                        throw new DaException("INVALID_LENGTH","name");
                    }
                    statement.setObject(bindIndex++,getName(),
                    Types.VARCHAR);
                }

                // bind value (type String(255))
                if (changed[3] )
                {
                    if ( getDirname() == null  )
                    {
                        statement.setNull(bindIndex++, Types.VARCHAR);
                    }
                    else
                    {
                        // Test field size
                        if ( getDirname().length() > 255  )
                        {
                            throw new DaException("INVALID_LENGTH","dirname");
                        }
                        statement.setObject(bindIndex++,getDirname(),
                        Types.VARCHAR);
                    }
                }

                // bind value (type String(40))
                if (changed[4] )
                {
                    if ( getTypelem() == null  )
                    {
                        statement.setNull(bindIndex++, Types.VARCHAR);
                    }
                    else
                    {
                        // Test field size
                        if ( getTypelem().length() > 40  )
                        {
                            throw new DaException("INVALID_LENGTH","typelem");
                        }
                        statement.setObject(bindIndex++,getTypelem(),
                        Types.VARCHAR);
                    }
                }

                // bind value (type String(40))
                if (changed[5] )
                {
                    if ( getRef1() == null  )
                    {
                        statement.setNull(bindIndex++, Types.VARCHAR);
                    }
                    else
                    {
                        // Test field size
                        if ( getRef1().length() > 40  )
                        {
                            throw new DaException("INVALID_LENGTH","ref1");
                        }
                        statement.setObject(bindIndex++,getRef1(),
                        Types.VARCHAR);
                    }
                }

                // bind value (type String(40))
                if (changed[6] )
                {
                    if ( getRef2() == null  )
                    {
                        statement.setNull(bindIndex++, Types.VARCHAR);
                    }
                    else
                    {
                        // Test field size
                        if ( getRef2().length() > 40  )
                        {
                            throw new DaException("INVALID_LENGTH","ref2");
                        }
                        statement.setObject(bindIndex++,getRef2(),
                        Types.VARCHAR);
                    }
                }

                // bind value (type String(40))
                if (changed[7] )
                {
                    if ( getRef3() == null  )
                    {
                        statement.setNull(bindIndex++, Types.VARCHAR);
                    }
                    else
                    {
                        // Test field size
                        if ( getRef3().length() > 40  )
                        {
                            throw new DaException("INVALID_LENGTH","ref3");
                        }
                        statement.setObject(bindIndex++,getRef3(),
                        Types.VARCHAR);
                    }
                }

                // bind value (type int)
                if (changed[8] )
                {
                    statement.setObject(bindIndex++,new Integer(getNbcont()),Types.INTEGER);
                }

                // bind value (type String(255))
                if (changed[9] )
                {
                    if ( getPostit() == null  )
                    {
                        statement.setNull(bindIndex++, Types.VARCHAR);
                    }
                    else
                    {
                        // Test field size
                        if ( getPostit().length() > 255  )
                        {
                            throw new DaException("INVALID_LENGTH","postit");
                        }
                        statement.setObject(bindIndex++,getPostit(),
                        Types.VARCHAR);
                    }
                }

                // bind value (type String(255))
                if (changed[10] )
                {
                    if ( getObjet() == null  )
                    {
                        statement.setNull(bindIndex++, Types.VARCHAR);
                    }
                    else
                    {
                        // Test field size
                        if ( getObjet().length() > 255  )
                        {
                            throw new DaException("INVALID_LENGTH","objet");
                        }
                        statement.setObject(bindIndex++,getObjet(),
                        Types.VARCHAR);
                    }
                }

                // bind value (type String(1))
                if (changed[11] )
                {
                    if ( getModest() == null  )
                    {
                        throw new DaException("COLUMN_NOT_NULLABLE","modest");
                    }

                    // Test field size
                    if ( getModest().length() > 1  )
                    {
                        throw new DaException("INVALID_LENGTH","modest");
                    }
                    statement.setObject(bindIndex++,getModest(),
                    Types.CHAR);
                }

                // bind value (type String(1))
                if (changed[12] )
                {
                    if ( getCod() == null  )
                    {
                        throw new DaException("COLUMN_NOT_NULLABLE","cod");
                    }

                    // Test field size
                    if ( getCod().length() > 1  )
                    {
                        throw new DaException("INVALID_LENGTH","cod");
                    }
                    statement.setObject(bindIndex++,getCod(),
                    Types.CHAR);
                }

 
                // The primrary key parameter is always bound
                if ( getPrimkey() == null  )
                {
                    throw new DaException("COLUMN_NOT_NULLABLE","primkey");
                }

                // Test field size
                if ( getPrimkey().length() > 10  )
                {
                    throw new DaException("INVALID_LENGTH","primkey");
                }
                statement.setObject(bindIndex++,getPrimkey(),
                Types.CHAR);

                // execute DML statement & cleanup
                    int cnt = statement.executeUpdate();
                // Unlike add, delete and updateAll, this method leaves closing to the finally
                // block, which also runs when these exceptions are thrown.
                if (cnt == 0)
                {
                    throw new DaException("METHOD_AFFCTD_NOROWS");
                }


                if (cnt > 1)
                {
                    throw new DaException("METHOD_AFFCTD_MULTROWS");
                };

        } // #end of Try block for method

        catch (SQLException e)
        {
            // Wrap SQL errors in a DaException
           throw new DaException("ERROR_IN_METHOD","update() ",e);
        }
        finally {
          // No statement exists if an error came before prepareStatement
          if (statement != null)
          {
              // A failure to close is reported as a DaException from inside finally. If an
              // exception is already in flight, this one replaces it.
              try
              {
                  statement.close();
              }
              catch(SQLException e)
              {
                throw new DaException("ERROR_IN_METHOD","update() ", e);
              }
          }
          statement = null;
            setBusy(false);
        }  // End of try-finally block after method

        // update dirty flag
        setModified(false);
        // This runs only after a successful update. Every failure exits through an exception
        // before this point, so changeSupport never see a failed statement.
        dispatcher.fireStatement("update()",null);
    } // #End of update#

    //-----------------------------------------------------
    // Method: update
    //-----------------------------------------------------
    /** Updates a single row in dataBase.
    *   Uses alternative primary key supplied as
    *  raw parameter.
    */
        public void update(PrimKey primkey)
        throws DaException
    {

        // Should this be remoted ?
        if( !isLocal() && isRemote() )
        {
            invokeRemote("update(dataId)",new Object[] {primkey});
            return;
        }

        // Default try/finally for method
        try   {

            // Stop if no connect available
            if( getConnection() == null )
            {
                // This method writes the row under the key in dataId, but the new key arrives as
                // the argument. The binding order below is fixed: the new key first, then each
                // changed column in index order, then the current key for the WHERE clause. The
                // statement text from buildFullUpdateSql must list its parameters in that same
                // order.
                throw new DaException("NO_CONNECT_EXIST");
            }

                    if (primkey == null)
                    {
                        // Refuse a null key
                        throw new DaException("CANT_SET_DATAID_NULL");
                    }

                    // Test if primary key members were changed also
                    // (then we need to run full update regardless
                    // if what columns are marked changed)
                    if ( dataId.getModified() )
                    {
                       // When the key itself was modified, every column is forced into the
                       // statement, so the row is written out in full.
                       markAllChanged();
                    }

                // The same changed flags that choose the bound columns below are passed to the SQL
                // builder, so the SET list and the bindings agree. If a flag changes between these
                // two steps, the parameter count no longer matches.
                statement = getConnection().getJdbcConnection().prepareStatement(
                    tableSchema.buildFullUpdateSql(tablePrefix, changed)
                );

                // total index of bind columns
                int bindIndex = 1;

                // The primary key arguments are always bound
                if ( primkey.getPrimKey() == null  )
                {
                    throw new DaException("COLUMN_NOT_NULLABLE","primkey");
                }

                // Test field size
                if ( primkey.getPrimKey().length() > 10  )
                {
                    throw new DaException("INVALID_LENGTH","primkey");
                }
                // This is the first placeholder, the new key value. It is checked against the same
                // rules as the stored key: not null and at most 10 characters.
                statement.setObject(bindIndex++,primkey.getPrimKey(),
                Types.CHAR);

               // did type change ?
               if (changed[0])
               {
                    // bind value (type String(1))
                    if ( getType() == null  )
                    {
                        throw new DaException("COLUMN_NOT_NULLABLE","type");
                    }

                    // Test field size
                    if ( getType().length() > 1  )
                    {
                        throw new DaException("INVALID_LENGTH","type");
                    }
                    statement.setObject(bindIndex++,getType(),
                    Types.CHAR);
                }

               // did nicon change ?
               if (changed[1])
               {
                    // bind value (type short primitive)
                    statement.setObject(bindIndex++,new Integer(getNicon()),Types.INTEGER);
                }

               // did name change ?
               if (changed[2])
               {
                    // bind value (type String(255))
                    if ( getName() == null  )
                    {
                        throw new DaException("COLUMN_NOT_NULLABLE","name");
                    }

                    // Test field size
                    if ( getName().length() > 255  )
                    {
                        throw new DaException("INVALID_LENGTH","name");
                    }
                    statement.setObject(bindIndex++,getName(),
                    Types.VARCHAR);
                }

               // did dirname change ?
               if (changed[3])
               {
                    // bind value (type String(255))
                    if ( getDirname() == null  )
                    {
                        statement.setNull(bindIndex++, Types.VARCHAR);
                    }
                    else
                    {
                        // Test field size
                        if ( getDirname().length() > 255  )
                        {
                            throw new DaException("INVALID_LENGTH","dirname");
                        }
                        statement.setObject(bindIndex++,getDirname(),
                        Types.VARCHAR);
                    }
                }

               // did typelem change ?
               if (changed[4])
               {
                    // bind value (type String(40))
                    if ( getTypelem() == null  )
                    {
                        statement.setNull(bindIndex++, Types.VARCHAR);
                    }
                    else
                    {
                        // Test field size
                        if ( getTypelem().length() > 40  )
                        {
                            throw new DaException("INVALID_LENGTH","typelem");
                        }
                        statement.setObject(bindIndex++,getTypelem(),
                        Types.VARCHAR);
                    }
                }

               // did ref1 change ?
               if (changed[5])
               {
                    // bind value (type String(40))
                    if ( getRef1() == null  )
                    {
                        statement.setNull(bindIndex++, Types.VARCHAR);
                    }
                    else
                    {
                        // Test field size
                        if ( getRef1().length() > 40  )
                        {
                            throw new DaException("INVALID_LENGTH","ref1");
                        }
                        statement.setObject(bindIndex++,getRef1(),
                        Types.VARCHAR);
                    }
                }

               // did ref2 change ?
               if (changed[6])
               {
                    // bind value (type String(40))
                    if ( getRef2() == null  )
                    {
                        statement.setNull(bindIndex++, Types.VARCHAR);
                    }
                    else
                    {
                        // Test field size
                        if ( getRef2().length() > 40  )
                        {
                            throw new DaException("INVALID_LENGTH","ref2");
                        }
                        statement.setObject(bindIndex++,getRef2(),
                        Types.VARCHAR);
                    }
                }

               // did ref3 change ?
               if (changed[7])
               {
                    // bind value (type String(40))
                    if ( getRef3() == null  )
                    {
                        statement.setNull(bindIndex++, Types.VARCHAR);
                    }
                    else
                    {
                        // Test field size
                        if ( getRef3().length() > 40  )
                        {
                            throw new DaException("INVALID_LENGTH","ref3");
                        }
                        statement.setObject(bindIndex++,getRef3(),
                        Types.VARCHAR);
                    }
                }

               // did nbcont change ?
               if (changed[8])
               {
                    // bind value (type int)
                    statement.setObject(bindIndex++,new Integer(getNbcont()),Types.INTEGER);
                }

               // did postit change ?
               if (changed[9])
               {
                    // bind value (type String(255))
                    if ( getPostit() == null  )
                    {
                        statement.setNull(bindIndex++, Types.VARCHAR);
                    }
                    else
                    {
                        // Test field size
                        if ( getPostit().length() > 255  )
                        {
                            throw new DaException("INVALID_LENGTH","postit");
                        }
                        statement.setObject(bindIndex++,getPostit(),
                        Types.VARCHAR);
                    }
                }

               // did objet change ?
               if (changed[10])
               {
                    // bind value (type String(255))
                    if ( getObjet() == null  )
                    {
                        statement.setNull(bindIndex++, Types.VARCHAR);
                    }
                    else
                    {
                        // Test field size
                        if ( getObjet().length() > 255  )
                        {
                            throw new DaException("INVALID_LENGTH","objet");
                        }
                        statement.setObject(bindIndex++,getObjet(),
                        Types.VARCHAR);
                    }
                }

               // did modest change ?
               if (changed[11])
               {
                    // bind value (type String(1))
                    if ( getModest() == null  )
                    {
                        throw new DaException("COLUMN_NOT_NULLABLE","modest");
                    }

                    // Test field size
                    if ( getModest().length() > 1  )
                    {
                        throw new DaException("INVALID_LENGTH","modest");
                    }
                    statement.setObject(bindIndex++,getModest(),
                    Types.CHAR);
                }

               // did cod change ?
               if (changed[12])
               {
                    // bind value (type String(1))
                    if ( getCod() == null  )
                    {
                        throw new DaException("COLUMN_NOT_NULLABLE","cod");
                    }

                    // Test field size
                    if ( getCod().length() > 1  )
                    {
                        throw new DaException("INVALID_LENGTH","cod");
                    }
                    statement.setObject(bindIndex++,getCod(),
                    Types.CHAR);
                }

                // The last argument is always bound
                if ( getPrimkey() == null  )
                {
                    throw new DaException("COLUMN_NOT_NULLABLE","primkey");
                }

                // Test field size
                if ( getPrimkey().length() > 10  )
                {
                    throw new DaException("INVALID_LENGTH","primkey");
                }
                // This is the last placeholder, the key currently held in dataId. It picks out the
                // row that gets rewritten, so it must be bound after every column value.
                statement.setObject(bindIndex++,getPrimkey(),
                Types.CHAR);

                // execute DML statement & cleanup
                    int cnt = statement.executeUpdate();
                if (cnt == 0)
                {
                    throw new DaException("METHOD_AFFCTD_NOROWS");
                }


                if (cnt > 1)
                {
                    throw new DaException("METHOD_AFFCTD_MULTROWS");
                };

                // Adopt new primary key
                setDataId(primkey);

             
        } // #end of Try block for method

        catch (SQLException e)
        {
            // Wrap SQL errors in a DaException
           throw new DaException("ERROR_IN_METHOD","update(dataId) ",e);
        }
        finally {
          // No statement exists if an error came before prepareStatement
          if (statement != null)
          {
              try
              {
                  statement.close();
              }
              catch(SQLException e)
              {
                throw new DaException("ERROR_IN_METHOD","update(dataId) ", e);
              }
          }
          statement = null;
            setBusy(false);
        }  // End of try-finally block after method

        // update dirty flag
        setModified(false);
        dispatcher.fireStatement("update(dataId)",null);
    } // #End of update#

    //-----------------------------------------------------
    // Method: updateAll
    //-----------------------------------------------------
    /** Updates SINGLE row in dataBase.
    *   This updater does not test which columns have
    *   changed, but forces an update of ALL columns.
    *   Contrast this with update() method, the primkey
    *   values specified by dataId member are used in the
    *   update.
    */
        public void updateAll()
        throws DaException
    {

        // Should this be remoted ?
        if( !isLocal() && isRemote() )
        {
            invokeRemote("updateAll()",new Object[] {});
            return;
        }

        // Default try/finally for method
        try   {

            // Stop if no connect available
            if( getConnection() == null )
            {
                throw new DaException("NO_CONNECT_EXIST");
            }

                    // This always writes all 13 columns and ignores the changed flags. The
                    // placeholders are fixed: 1 to 13 for the columns in flag order, 14 for the
                    // key.
                    statement = getConnection().getJdbcConnection().prepareStatement(
                    "UPDATE "+ getTablePrefix() +"\"telem\" SET "+
                    "                   \"type\" = ?, "+
                    "                   \"nicon\" = ?, "+
                    "                   \"name\" = ?, "+
                    "                   \"dirname\" = ?, "+
                    "                   \"typelem\" = ?, "+
                    "                   \"ref1\" = ?, "+
                    "                   \"ref2\" = ?, "+
                    "                   \"ref3\" = ?, "+
                    "                   \"nbcont\" = ?, "+
                    "                   \"postit\" = ?, "+
                    "                   \"objet\" = ?, "+
                    "                   \"modest\" = ?, "+
                    "                   \"cod\" = ?"+
                    "         WHERE "+
                    "             \"primkey\" = ? ");

                // bind value (type String(1))
                if ( getType() == null  )
                {
                    throw new DaException("COLUMN_NOT_NULLABLE","type");
                }

                // Test field size
                if ( getType().length() > 1  )
                {
                    throw new DaException("INVALID_LENGTH","type");
                }
                statement.setObject(1,getType(),
                Types.CHAR);

                // bind value (type short primitive)
                statement.setObject(2,new Integer(getNicon()),Types.INTEGER);

                // bind value (type String(255))
                if ( getName() == null  )
                {
                    throw new DaException("COLUMN_NOT_NULLABLE","name");
                }

                // Test field size
                if ( getName().length() > 255  )
                {
                    throw new DaException("INVALID_LENGTH","name");
                }
                statement.setObject(3,getName(),
                Types.VARCHAR);

                // bind value (type String(255))
                if ( getDirname() == null  )
                {
                    statement.setNull(4, Types.VARCHAR);
                }
                else
                {
                    // Test field size
                    if ( getDirname().length() > 255  )
                    {
                        throw new DaException("INVALID_LENGTH","dirname");
                    }
                    statement.setObject(4,getDirname(),
                    Types.VARCHAR);
                }

                // bind value (type String(40))
                if ( getTypelem() == null  )
                {
                    statement.setNull(5, Types.VARCHAR);
                }
                else
                {
                    // Test field size
                    if ( getTypelem().length() > 40  )
                    {
                        throw new DaException("INVALID_LENGTH","typelem");
                    }
                    statement.setObject(5,getTypelem(),
                    Types.VARCHAR);
                }

                // bind value (type String(40))
                if ( getRef1() == null  )
                {
                    statement.setNull(6, Types.VARCHAR);
                }
                else
                {
                    // Test field size
                    if ( getRef1().length() > 40  )
                    {
                        throw new DaException("INVALID_LENGTH","ref1");
                    }
                    statement.setObject(6,getRef1(),
                    Types.VARCHAR);
                }

                // bind value (type String(40))
                if ( getRef2() == null  )
                {
                    statement.setNull(7, Types.VARCHAR);
                }
                else
                {
                    // Test field size
                    if ( getRef2().length() > 40  )
                    {
                        throw new DaException("INVALID_LENGTH","ref2");
                    }
                    statement.setObject(7,getRef2(),
                    Types.VARCHAR);
                }

                // bind value (type String(40))
                if ( getRef3() == null  )
                {
                    statement.setNull(8, Types.VARCHAR);
                }
                else
                {
                    // Test field size
                    if ( getRef3().length() > 40  )
                    {
                        throw new DaException("INVALID_LENGTH","ref3");
                    }
                    statement.setObject(8,getRef3(),
                    Types.VARCHAR);
                }

                // bind value (type int)
                statement.setObject(9,new Integer(getNbcont()),Types.INTEGER);

                // bind value (type String(255))
                if ( getPostit() == null  )
                {
                    statement.setNull(10, Types.VARCHAR);
                }
                else
                {
                    // Test field size
                    if ( getPostit().length() > 255  )
                    {
                        throw new DaException("INVALID_LENGTH","postit");
                    }
                    statement.setObject(10,getPostit(),
                    Types.VARCHAR);
                }

                // bind value (type String(255))
                if ( getObjet() == null  )
                {
                    statement.setNull(11, Types.VARCHAR);
                }
                else
                {
                    // Test field size
                    if ( getObjet().length() > 255  )
                    {
                        throw new DaException("INVALID_LENGTH","objet");
                    }
                    statement.setObject(11,getObjet(),
                    Types.VARCHAR);
                }

                // bind value (type String(1))
                if ( getModest() == null  )
                {
                    throw new DaException("COLUMN_NOT_NULLABLE","modest");
                }

                // Test field size
                if ( getModest().length() > 1  )
                {
                    throw new DaException("INVALID_LENGTH","modest");
                }
                statement.setObject(12,getModest(),
                Types.CHAR);

                // bind value (type String(1))
                if ( getCod() == null  )
                {
                    throw new DaException("COLUMN_NOT_NULLABLE","cod");
                }

                // Test field size
                if ( getCod().length() > 1  )
                {
                    throw new DaException("INVALID_LENGTH","cod");
                }
                statement.setObject(13,getCod(),
                Types.CHAR);

                // Update clause for "updateAll" uses primary key
                if ( getPrimkey() == null  )
                {
                    throw new DaException("COLUMN_NOT_NULLABLE","primkey");
                }

                // Test field size
                if ( getPrimkey().length() > 10  )
                {
                    throw new DaException("INVALID_LENGTH","primkey");
                }
                statement.setObject(14,getPrimkey(),
                Types.CHAR);

                // execute DML statement & cleanup
                    int cnt = statement.executeUpdate();
                // The statement is closed before each throw, because this finally block does not
                // close it.
                if (cnt == 0)
                {
                    statement.close();
                    throw new DaException("METHOD_AFFCTD_NOROWS");
                }


                if (cnt > 1)
                {
                    statement.close();
                    throw new DaException("METHOD_AFFCTD_MULTROWS");
                };
                statement.close();

        } // #end of Try block for method

        catch (SQLException e)
        {
            // Wrap SQL errors in a DaException
           throw new DaException("ERROR_IN_METHOD","updateAll() ",e);
        }
        finally {
         closeStatementQuietly();
         statement = null;
            setBusy(false);
        }  // End of try-finally block after method

        // update dirty flag
        setModified(false);
        // After a successful full write the record is marked clean and every flag is cleared.
        dispatcher.fireStatement("updateAll()",null);
    } // #End of updateAll#
} // #End of Class TelemRecord#
