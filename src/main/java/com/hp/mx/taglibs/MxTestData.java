/*
 * Supplies a fixed table of four columns and thirteen rows of strings, and writes it as table
 * markup that marks which column, if any, it is sorted by. init fills the column labels, the
 * column ids and the rows. MxTableSort records a sort id and a direction, then reorders the rows
 * with this object's own compare, which reads those two fields, so they are set before sorting
 * starts. dumpAsXml reads the same fields to tag the header row or the sorted column with "up" or
 * "down".
 */
package com.hp.mx.taglibs;

import java.io.IOException;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;
import java.util.Vector;

import javax.servlet.jsp.JspWriter;

public class MxTestData implements MxTableDataIfc, Comparator {
   /**
    * Null means unsorted, "[selection]" means sorted by selection, and any other value is matched
    * against the ids in m_colIds.
    */
   public String m_szSortId   = null;
   public boolean m_bSortUp   = true;

   /**
    * m_cols and m_colIds are parallel: entry i of each describes column i.
    */
   protected List m_cols      = new Vector();
   protected List m_colIds    = new Vector();
   /**
    * Each element is a List of four Strings, one per column, in the order of m_colIds.
    */
   protected List m_data      = new Vector();

   //  methods

   public MxTestData() { init(); }

   /**
    * Every list is cleared first, so a second call resets the rows to their starting order;
    * m_szSortId and m_bSortUp are left as they were.
    */
   public void init() {
	  List           list  = null;

	  m_cols.clear();
	  m_cols.add("column 0");
	  m_cols.add("column 1");
	  m_cols.add("column 2");
	  m_cols.add("column 3");

	  m_colIds.clear();
	  m_colIds.add("COL0");
	  m_colIds.add("COL1");
	  m_colIds.add("COL2");
	  m_colIds.add("COL3");

	  m_data.clear();

	  list = new Vector();
		list.add("Contents 0");
		list.add("Contents 1");
		list.add("Contents 2");
		list.add("Contents 3");
	  m_data.add(list);

	  list = new Vector();
		list.add("Contents blah 0");
		list.add("Contents yadda 1");
		list.add("Contents 2");
		list.add("Contents pokey 3");
	  m_data.add(list);

	  list = new Vector();
		list.add("telephone Contents 0");
		list.add("antidisestablishmentarianism Contents 1");
		list.add("Contents 2");
		list.add("JBuilder Contents 3");
	  m_data.add(list);

	  list = new Vector();
		list.add("AContents blah 0");
		list.add("XContents yadda 1");
		list.add("JContents 2");
		list.add("KContents pokey 3");
	  m_data.add(list);

	  list = new Vector();
		list.add("IContents blah 0");
		list.add("YContents yadda 1");
		list.add("RContents 2");
		list.add("WContents pokey 3");
	  m_data.add(list);

	  list = new Vector();
		list.add("PContents blah 0");
		list.add("UContents yadda 1");
		list.add("HContents 2");
		list.add("KContents pokey 3");
	  m_data.add(list);

	  list = new Vector();
		list.add("RContents blah 0");
		list.add("FContents yadda 1");
		list.add("DContents 2");
		list.add("9Contents pokey 3");
	  m_data.add(list);

	  list = new Vector();
		list.add("tContents blah 0");
		list.add("gContents yadda 1");
		list.add("hContents 2");
		list.add("oContents pokey 3");
	  m_data.add(list);

	  list = new Vector();
		list.add("Contents blah 0");
		list.add("Contents yadda 1");
		list.add("Contents 2");
		list.add("Contents pokey 3");
	  m_data.add(list);

	  list = new Vector();
		list.add("Contents blah 0");
		list.add("Contents yadda 1");
		list.add("Contents 2");
		list.add("Contents pokey 3");
	  m_data.add(list);

	  list = new Vector();
		list.add("Contents blah 0");
		list.add("Contents yadda 1");
		list.add("Contents 2");
		list.add("Contents pokey 3");
	  m_data.add(list);

	  list = new Vector();
		list.add("Contents blah 0");
		list.add("Contents yadda 1");
		list.add("Contents 2");
		list.add("Contents pokey 3");
	  m_data.add(list);

	  list = new Vector();
		list.add("Contents blah 0");
		list.add("Contents yadda 1");
		list.add("Contents 2");
		list.add("Contents pokey 3");
	  m_data.add(list);
   }

   public void dumpAsXml(JspWriter w) throws IOException  {
	  int         i;

	  //  header

	  w.println("<table>");

	  // The header row gets sort-by-selection only when the sort id is exactly "[selection]";
	  // otherwise at most one column cell gets sorted-by.
	  if (isSortedBySelection() == true) {
		w.println("<tr is-header=\"true\" sort-by-selection=\"" + getSortString()+ "\">");
	  }
	  else  {
		w.println("<tr is-header=\"true\">");
	  }

	  // The loop is bounded by m_cols but also indexes m_colIds, so both lists must stay the same
	  // length.
	  for (i = 0; i < m_cols.size(); i++) {
		String	szId	= (String) m_colIds.get(i);
		if (isSortedBy(szId) == true) {
		  w.println("<td sorted-by=\"" + getSortString() + "\" id=\"" + szId + "\">" + m_cols.get(i) + "</td>");
		}
		else  {
		  w.println("<td id=\"" + szId + "\">" + m_cols.get(i) + "</td>");
		}
	  }

	  w.println("</tr>");

	  //  rows

	  for (i = 0; i < m_data.size(); i++) {
		List	listRow   = (List) m_data.get(i);
		w.println("<tr>");
		for (int j = 0; j < listRow.size(); j++) {
		  w.println("<td>" + listRow.get(j) + "</td>");
		}
		w.println("</tr>");
	  }

	  //  footer

	  w.println("</table>");
   }

   //  interface

   public boolean isSortedBySelection() {
	  // "[selection]" is not among the column ids, so compare returns 0 for it and MxTableSort
	  // leaves the row order unchanged.
	  if (m_szSortId != null)    return (m_szSortId.equals("[selection]"));
	  else                 return false;
   }
   public boolean isSortedBy(String szColId) {
	  if (m_szSortId != null)    return (m_szSortId.equals(szColId));
	  else                 return false;
   }
   public String getSortString()           { return (m_bSortUp ? "up" : "down"); }
   public void MxTableSort(String szColId, boolean bSortUp) {
	  m_szSortId   = szColId;
	  m_bSortUp    = bSortUp;
	  // Object sorting with Arrays.sort is stable, so equal rows keep their order; a sort id that
	  // names no column compares every pair as 0 and leaves the order unchanged.
	  Object[]       array = m_data.toArray();
	  Arrays.sort(array, this);
	  m_data   = new Vector(Arrays.asList(array));
   }

   //  comparator

   public boolean equals(Object o)        { return false; }
   public int compare(Object o1, Object o2) {
	  int               nResult  = 0;
	  // With sort id "COL2", nIndex is 2, so rows are compared by their third cell.
	  int               nIndex   = m_colIds.indexOf(m_szSortId);

	  //  don't sort if we can't find the indicated sort field
	  if (nIndex < 0)    return 0;

	  List              left     = (List) o1;
	  List              right    = (List) o2;
	  String            szLeft   = (String) left.get(nIndex);
	  String            szRight  = (String) right.get(nIndex);

	  //  compare
	  nResult                    = szLeft.compareToIgnoreCase(szRight);
	  // For a descending sort the sign is flipped, which reverses the order of every pair that is
	  // not equal.
	  if (m_bSortUp == false) {
		nResult                   *= -1;
	  }
	  return nResult;
   }
}
