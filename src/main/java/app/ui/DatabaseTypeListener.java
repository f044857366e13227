/*
 * Rewrites ProfileDialog's connection fields when a database product is chosen. The event's action
 * command is compared with each product name held by the dialog. A matching branch first sets
 * driverKey, urlKey and qualifierKey from Messages. If the chosen product equals
 * dialog.savedDbType, it then restores the saved driver class, URL, password and user; otherwise
 * it loads that product's default driver and URL text from Messages. The listener only writes
 * dialog fields and makes no UI calls itself.
 */
package app.ui;

import app.support.ProductType;
import app.support.Messages;
import store.AppContext;

class DatabaseTypeListener implements java.awt.event.ActionListener {
  final ProfileDialog dialog;
  DatabaseTypeListener(ProfileDialog adaptee) {
    dialog = adaptee;
  }
  /**
   * The product checks are separate ifs rather than an else chain, so every comparison runs on
   * each event; when the names differ at most one branch matches, and if two names were equal the
   * later branch's values would win.
   */
  public void actionPerformed(java.awt.event.ActionEvent ev) {
      if (ev.getActionCommand().equals(dialog.db2Name))
      {
         dialog.driverKey = Messages.messages.getMessage("DRDB2EX");
         dialog.urlKey = Messages.messages.getMessage("URLDB2EX");
         dialog.qualifierKey = Messages.messages.getMessage("QUALIFIEREX");
         // Switching back to the saved product restores the saved values, so going to another
         // product and back does not lose them; any other product gets defaults and an empty user
         // and password.
         if (dialog.savedDbType.sameAs(ProductType.DB2))
         {
            dialog.driverClass = dialog.savedDriverClass;
            dialog.url = dialog.savedUrl;
            dialog.password = dialog.savedPassword;
            dialog.user = dialog.savedUser;
         }
         else
         {
            dialog.driverClass = Messages.messages.getMessage("DB2DRV");
            dialog.url = Messages.messages.getMessage("DB2URL");
            dialog.password = "";
            dialog.user = "";
         }
      }
      if (ev.getActionCommand().equals(dialog.oracleName))
      {
         dialog.driverKey = Messages.messages.getMessage("DRORACLEEX");
         dialog.urlKey = Messages.messages.getMessage("URLORACLEEX");
         dialog.qualifierKey = Messages.messages.getMessage("QUALIFIEREX");
         if (dialog.savedDbType.sameAs(ProductType.ORACLE))
         {
            dialog.driverClass = dialog.savedDriverClass;
            dialog.url = dialog.savedUrl;
            dialog.password = dialog.savedPassword;
            dialog.user = dialog.savedUser;
         }
         else
         {
            dialog.driverClass = Messages.messages.getMessage("ORACLEDRV");
            dialog.url = Messages.messages.getMessage("ORACLEURL");
            dialog.password = "";
            dialog.user = "";
         }
      }
      if (ev.getActionCommand().equals(dialog.mysqlName))
      {
         dialog.driverKey = Messages.messages.getMessage("DRMYSQLEX");
         dialog.urlKey = Messages.messages.getMessage("URLMYSQLEX");
         // MySQL uses its own qualifier message instead of the QUALIFIEREX text shared by DB2,
         // Oracle and SQL Server.
         dialog.qualifierKey = Messages.messages.getMessage("QUALIFIERMYSQL");
         if (dialog.savedDbType.sameAs(ProductType.MYSQL))
         {
            dialog.driverClass = dialog.savedDriverClass;
            dialog.url = dialog.savedUrl;
            dialog.password = dialog.savedPassword;
            dialog.user = dialog.savedUser;
         }
         else
         {
            dialog.driverClass = Messages.messages.getMessage("MYSQLDRV");
            dialog.url = Messages.messages.getMessage("MYSQLURL");
            dialog.password = "";
            dialog.user = "";
         }
      }
      if (ev.getActionCommand().equals(dialog.hsqlName))
      {
         dialog.driverKey = Messages.messages.getMessage("DRHSQLEX");
         dialog.urlKey = Messages.messages.getMessage("URLHSQLEX");
         dialog.qualifierKey = Messages.messages.getMessage("QUALIFIERHSQL");

         if (dialog.savedDbType.sameAs(ProductType.HSQL))
         {
            dialog.driverClass = dialog.savedDriverClass;
            dialog.url = dialog.savedUrl;
            dialog.password = dialog.savedPassword;
            dialog.user = dialog.savedUser;
         }
         else
         {
            dialog.driverClass = Messages.messages.getMessage("HSQLDRV");
            // For HSQL the default URL is built from the message prefix, then AppContext.appDir,
            // then the message path parts joined by AppContext.fileSeparator.
            dialog.url = Messages.messages.getMessage("HSQLURL")+ AppContext.appDir +
                    AppContext.fileSeparator + Messages.messages.getMessage("URLHSQL") +
                    AppContext.fileSeparator + Messages.messages.getMessage("URLHSQL1") ;
            dialog.password = "";
            // HSQL is the only product whose default user is not empty: it becomes "sa" with an
            // empty password.
            dialog.user = "sa";

         }
      }
      if (ev.getActionCommand().equals(dialog.sqlServerName))
      {
         dialog.driverKey = Messages.messages.getMessage("DRSQLSERVEREX");
         dialog.urlKey = Messages.messages.getMessage("URLSQLSERVEREX");
         dialog.qualifierKey = Messages.messages.getMessage("QUALIFIEREX");
         if (dialog.savedDbType.sameAs(ProductType.SQL_SERVER))
         {
            dialog.driverClass = dialog.savedDriverClass;
            dialog.url = dialog.savedUrl;
            dialog.password = dialog.savedPassword;
            dialog.user = dialog.savedUser;
         }
         else
         {
            // Only the driver class and URL are replaced here; dialog.password and dialog.user
            // keep whatever values they had before the switch, unlike the other products' default
            // paths.
            dialog.driverClass = Messages.messages.getMessage("SQLSERVERDRV");
            dialog.url = Messages.messages.getMessage("SQLSERVERURL");
         }
      }

      if (ev.getActionCommand().equals(dialog.postgresName))
      {
         dialog.driverKey = Messages.messages.getMessage("DRPOSTGRESQLEX");
         dialog.urlKey = Messages.messages.getMessage("URLPOSTGRESQLEX");
         // PostgreSQL and InstantDB share the QUALIFIERACC qualifier text.
         dialog.qualifierKey = Messages.messages.getMessage("QUALIFIERACC");
         if (dialog.savedDbType.sameAs(ProductType.POSTGRESQL))
         {
            dialog.driverClass = dialog.savedDriverClass;
            dialog.url = dialog.savedUrl;
            dialog.password = dialog.savedPassword;
            dialog.user = dialog.savedUser;
         }
         else
         {
            dialog.driverClass = Messages.messages.getMessage("POSTGRESQLDRV");
            dialog.url = Messages.messages.getMessage("POSTGRESQLURL");
            dialog.password = "";
            dialog.user = "";
         }
      }
      if (ev.getActionCommand().equals(dialog.instantDbName))
      {
         dialog.driverKey = Messages.messages.getMessage("DRINSTANTDBEX");
         dialog.urlKey = Messages.messages.getMessage("URLINSTANTDBEX");
         dialog.qualifierKey = Messages.messages.getMessage("QUALIFIERACC");
         if (dialog.savedDbType.sameAs(ProductType.INSTANTDB))
         {
            dialog.driverClass = dialog.savedDriverClass;
            dialog.url = dialog.savedUrl;
            dialog.password = dialog.savedPassword;
            dialog.user = dialog.savedUser;
         }
         else
         {
            dialog.driverClass = Messages.messages.getMessage("INSTANTDBDRV");
            // The InstantDB default URL has a fixed "idb" path segment between AppContext.appDir
            // and the URLIDB message part.
            dialog.url = Messages.messages.getMessage("INSTANTDBURL")+ AppContext.appDir +
                   AppContext.fileSeparator + "idb" + AppContext.fileSeparator +
                   Messages.messages.getMessage("URLIDB");
            dialog.password = "";
            dialog.user = "";
        }
      }
  }
}
