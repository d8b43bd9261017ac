/*
 * Serializable bean for a class record with eighteen properties behind plain getters and setters;
 * two Boolean flags start as false and the rest start as null. Two instance methods derive a base
 * class id from the fund1 and isextention properties, using constants from AMGConstants. A third
 * method makes the same three-way choice from its arguments instead of the object's own fields.
 */
package com.obrirex.vo;

import com.obrirex.util.AMGConstants;

import java.io.Serializable;

public class ClassVO implements Serializable {

	private static final long serialVersionUID = -2513734417551188827L;

	private Integer baseClass;
	private Integer autoIncludeClass;
	private Integer classid;
	private String etyp;
	private String name;
	private Integer fund1;
	private Integer fund2;
	private Integer fund3;
	private Integer bitFlags;
	private Integer vieworder;
	private Integer isenabled;
	private Integer isextention;
	private Integer ispartofextention;
	private Integer vieworderext;
	private Integer issingleclass;
	private String nameclean;
	/**
	 * Unlike the other fields these start as false, so their getters return null only if a caller
	 * explicitly sets null.
	 */
	private Boolean isselected=false;
	private Boolean isactive=false;

	public Integer getBaseClass() {
		return baseClass;
	}

	public void setBaseClass(Integer baseclass) {
		this.baseClass = baseclass;
	}

	public Integer getAutoIncludeClass() {
		return autoIncludeClass;
	}

	public void setAutoIncludeClass(Integer autoincludeclass) {
		this.autoIncludeClass = autoincludeclass;
	}

	public Integer getClassid() {
		return classid;
	}

	public void setClassid(Integer classid) {
		this.classid = classid;
	}

	public String getEtyp() {
		return etyp;
	}

	public void setEtyp(String etyp) {
		this.etyp = etyp;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public Integer getFund1() {
		return fund1;
	}

	public void setFund1(Integer fund1) {
		this.fund1 = fund1;
	}

	public Integer getFund2() {
		return fund2;
	}

	public void setFund2(Integer fund2) {
		this.fund2 = fund2;
	}

	public Integer getFund3() {
		return fund3;
	}

	public void setFund3(Integer fund3) {
		this.fund3 = fund3;
	}

	public Integer getBitFlags() {
		return bitFlags;
	}

	public void setBitFlags(Integer bitFlags) {
		this.bitFlags = bitFlags;
	}

	public Integer getVieworder() {
		return vieworder;
	}

	public void setVieworder(Integer vieworder) {
		this.vieworder = vieworder;
	}

	public Integer getIsenabled() {
		return isenabled;
	}

	public void setIsenabled(Integer isenabled) {
		this.isenabled = isenabled;
	}

	public Boolean getIsselected() {
		return isselected;
	}

	public void setIsselected(Boolean isselected) {
		this.isselected = isselected;
	}

	public Boolean getIsactive() {
		return isactive;
	}

	public void setIsactive(Boolean isactive) {
		this.isactive = isactive;
	}

	public String getNameclean() {
		return nameclean;
	}

	public void setNameclean(String nameclean) {
		this.nameclean = nameclean;
	}

	public Integer getIssingleclass() {
		return issingleclass;
	}

	public void setIssingleclass(Integer issingleclass) {
		this.issingleclass = issingleclass;
	}

	public Integer getIsextention() {
		return isextention;
	}

	public void setIsextention(Integer isextention) {
		this.isextention = isextention;
	}

	public Integer getIspartofextention() {
		return ispartofextention;
	}

	public void setIspartofextention(Integer ispartofextention) {
		this.ispartofextention = ispartofextention;
	}

	public Integer getVieworderext() {
		return vieworderext;
	}

	public void setVieworderext(Integer vieworderext) {
		this.vieworderext = vieworderext;
	}

	/**
	 * Returns the same id as myBaseClassID, as a decimal string. A fund1 equal to CLASS_MOFA_ID
	 * wins even when isextention is 1. Otherwise an isextention of 1 gives CLASS_GRUND_EXT_ID, and
	 * any other value keeps the CLASS_GRUND_ID default.
	 */
	public String myBaseClassIDStr(){
	int result=AMGConstants.CLASS_GRUND_ID; 
	
		// getFund1() is dereferenced directly, so a null fund1 throws NullPointerException instead
		// of falling back to the default.
		if(getFund1().equals(AMGConstants.CLASS_MOFA_ID))
		{
			result=AMGConstants.CLASS_GRUND_MOFA_ID;
		}
		else{
			// Comparing the Integer with the int 1 unboxes it, so a null isextention throws
			// NullPointerException; this line is reached only when fund1 is not CLASS_MOFA_ID.
			if( getIsextention() ==1 )
			{
				result = AMGConstants.CLASS_GRUND_EXT_ID;
			}
		}
		
		// Concatenating with an empty string turns the int into its decimal text, e.g. 3 becomes
		// "3".
		return ""+result;

	}
	
	
	/**
	 * Int-returning twin of myBaseClassIDStr with identical branches, so a change to the selection
	 * rule has to be made in both methods to keep them in step.
	 */
	public int myBaseClassID(){
		int result=AMGConstants.CLASS_GRUND_ID; 
		
			if(getFund1().equals(AMGConstants.CLASS_MOFA_ID))
			{
				result=AMGConstants.CLASS_GRUND_MOFA_ID;
			}
			else{
				if( getIsextention() ==1 )
				{
					result = AMGConstants.CLASS_GRUND_EXT_ID;
				}
			}
			
			return result;

		}

	
	/**
	 * Makes the same choice from arguments rather than fields and reads no state of this object.
	 * The class-type test runs first, so a match ignores isExtentionClass. Otherwise
	 * isExtentionClass is unboxed, and a null value throws NullPointerException.
	 */
	public  Integer getClassGrundID(Integer examtypClass,Boolean isExtentionClass){
		
		if(examtypClass == AMGConstants.CLASS_MOFA_ID){
			return AMGConstants.CLASS_GRUND_MOFA_ID;
		}else if(isExtentionClass){
			return AMGConstants.CLASS_GRUND_EXT_ID;
		}else{
			return  AMGConstants.CLASS_GRUND_ID;
		}
	}

	
	
}
