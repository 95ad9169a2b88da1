package com.fenvevo.dba.data;

/**
 * <p>Description: Basic data information of a package</p>
 * 
 */

public class PackageData {
  long packOID ;
  String packageName ;
  String packageDefine;
  String packageBodyName;
  String packageBodyDefine;
  String packageNS;
  /**
   * Argument order is namespace, OID, name, header definition, body name, body definition; it
   * differs from the field order.
   */
  public PackageData(String _packageNS, long _packOId,String _packageName,String _packageDefine,String _packageBodyName,String _packageBodyDefine) {
	  packageNS = _packageNS;
	  packageName = _packageName;
	  packOID = _packOId;
	  packageDefine = _packageDefine;
	  packageBodyName = _packageBodyName;
	  packageBodyDefine = _packageBodyDefine;

  }

  /**
   * @return Returns the packageDefine.
   */
  public String getPackageDefine() {
    return packageDefine;
  }
  /**
   * @param packageDefine The packageDefine to set.
   */
  public void setPackageDefine(String packageDefine) {
    this.packageDefine = packageDefine;
  }
  /**
   * @return Returns the packageBodyName.
   */
  public String getPackageBodyName() {
    return packageBodyName;
  }
  /**
   * @param packageBodyName The packageBodyName to set.
   */
  public void setPackageBodyName(String packageBodyName) {
    this.packageBodyName = packageBodyName;
  }
  /**
   * @return Returns the packageBodyDefine.
   */
  public String getPackageBodyDefine() {
    return packageBodyDefine;
  }
  /**
   * @param packageBodyDefine The packageBodyDefine to set.
   */
  public void setPackageBodyDefine(String packageBodyDefine) {
    this.packageBodyDefine = packageBodyDefine;
  }
  
  
  
  public void setPackOID(long packOID) {
    this.packOID = packOID;
  }
  public void setPackageName(String packageName) {
	  this.packageName = packageName;
  }
  public void setPackageNS(String packageNS) {
	  this.packageNS = packageNS;
  }

  /**
   * @return Returns the packOID.
   */
  public Long getPackOID() {
    // Autoboxes the primitive field, so the result is never null.
    return packOID;
  }
  public String getPackageName() {
	  return packageName;
  }
  public String getPackageNS() {
	  return packageNS;
  }
  
  public String toString() {
    return packageName;
  }
}
