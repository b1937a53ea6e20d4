/*
 * Declares a single callback, MxTableSort, which takes a column id and a sort-direction flag.
 */
package com.hp.mx.taglibs;

public interface MxTableDataIfc
{
	/////////////////////////////////////////////////////////////
	public void MxTableSort (String szId, boolean bSortUp);
}
