/*
 * Wraps a database connection and labels itself with a localized string fetched through the static
 * UniverLanguage.getString.
 */
package com.fenvevo.dba.data;

import com.fenvevo.anywhere.UniverLanguage;
import com.fenvevo.dba.util.DBAConnection;

public class DBLink {

  DBAConnection connection;

  public DBLink(DBAConnection connection) {
    this.connection = connection;
  }

  @Override
  public String toString() {
    return UniverLanguage.getString("DBA_DBLink_0");
  }
}
