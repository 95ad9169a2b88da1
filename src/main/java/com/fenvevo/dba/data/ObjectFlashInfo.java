/*
 * Tree node holding a connection, whose displayed label from toString is a localized string looked
 * up statically through UniverLanguage.
 */
package com.fenvevo.dba.data;

import com.fenvevo.anywhere.UniverLanguage;
import com.fenvevo.dba.util.DBAConnection;

import java.util.Vector;

public class ObjectFlashInfo {
  private Vector DataVector;
  private DBAConnection dbaConnection = null;
  public ObjectFlashInfo(DBAConnection dbaConnection) {
    this.dbaConnection = dbaConnection;
  }
  public String toString() {
    return UniverLanguage.getString("DBA_DBAFRAMEUTIL_19");
  }
}
