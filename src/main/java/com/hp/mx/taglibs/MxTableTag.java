/*
 * Renders an HTML table from an XML tag body whose root holds tr rows of cell elements, with
 * optional row selection and server-side sort links. doAfterBody parses the buffered body, and
 * dumpTopmost wraps the table in an outer table and a div that scrolls when width or height is
 * set. It then calls dumpCells twice: the first pass writes only the first header row, and the
 * second writes every non-header row. Each row goes through dumpRowBegin, then
 * dumpSelectionBoxIfNeeded for a checkbox cell in multi mode, then dumpCell for each cell. When
 * onSort is set, dumpCell links header text to getSortUrl. MxTableHandleSort reads back the
 * MxTable, id and sortUp parameters those links carry and hands them to
 * MxTableDataIfc.MxTableSort.
 */
package com.hp.mx.taglibs;

import java.io.IOException;
import java.io.PrintStream;
import java.util.List;
import java.util.ListIterator;

import javax.servlet.ServletRequest;
import javax.servlet.jsp.JspTagException;
import javax.servlet.jsp.JspWriter;
import javax.servlet.jsp.tagext.BodyTagSupport;

import org.jdom.Document;
import org.jdom.Element;
import org.jdom.input.SAXBuilder;
import org.jdom.output.XMLOutputter;

public class MxTableTag
	extends BodyTagSupport
{
	/**
	 * Sort-link id used when the element has no id attribute, as for the header's selection
	 * column; MxTableHandleSort passes it on to MxTableSort unchanged.
	 */
	public static final String ID_SELECTION_ROW = "[selection]";
	
	/**
	 * Passed to dumpCells so the two passes read as header and not-header.
	 */
	protected static final boolean IS_HEADER_ROW = true;

	protected static final String STYLE_NONE = "none";
	protected static final String STYLE_SINGLE = "single";
	protected static final String STYLE_MULTI = "multi";
	
	protected boolean m_bDumpHeadContent = false;
	protected String m_szUrlBase = "/mxtaglibs";
	protected String m_szIdTable = "ID_MXTABLE_" + MxTagUtil . getRandom ();
	protected String m_szWidth = null;
	protected String m_szHeight = null;
	protected String m_szOnSelectionChange = "";
	/**
	 * Always one of STYLE_NONE, STYLE_SINGLE or STYLE_MULTI, since setSelectionStyle ignores any
	 * other value.
	 */
	protected String m_szSelectionStyle = STYLE_SINGLE;
	/**
	 * The page URL that sort links point to; null turns sorting off, as isSorting checks.
	 */
	protected String m_szOnSort = null;
	protected Document m_doc = null;
	protected JspWriter m_out = null;

	/////////////////////////////////////////////////////////////
	public void setDumpHeadContent (boolean bDumpHeadContent)
	{
		m_bDumpHeadContent = bDumpHeadContent;
	}

	/////////////////////////////////////////////////////////////
	public void setUrlBase (String szUrlBase)
	{
		m_szUrlBase = szUrlBase;
	}

	/////////////////////////////////////////////////////////////
	public void setId (String szIdTable)
	{
		m_szIdTable = szIdTable;
	}

	/////////////////////////////////////////////////////////////
	public void setWidth (String szWidth)
	{
		m_szWidth = szWidth;
	}

	/////////////////////////////////////////////////////////////
	public void setHeight (String szHeight)
	{
		m_szHeight = szHeight;
	}

	/////////////////////////////////////////////////////////////
	public void setOnSelectionChange (String szOnSelectionChange)
	{
		m_szOnSelectionChange = szOnSelectionChange;
	}
	
	/////////////////////////////////////////////////////////////
	public void setMultiSelection (boolean bMultiSelection)
	{
		// false maps to single, not none, so this setter cannot turn selection off.
		setSelectionStyle (bMultiSelection ? STYLE_MULTI : STYLE_SINGLE);
	}
	
	/////////////////////////////////////////////////////////////
	public void setSelectionStyle (String szStyle)
	{
		// Only the three known names are stored; any other string leaves the previous style in
		// place.
		if (szStyle . equals(STYLE_NONE)) {
			m_szSelectionStyle = szStyle;
		}
		if (szStyle . equals(STYLE_SINGLE)) {
			m_szSelectionStyle = szStyle;
		}
		if (szStyle . equals(STYLE_MULTI)) {
			m_szSelectionStyle = szStyle;
		}
	}
	
	/////////////////////////////////////////////////////////////
	public boolean isSelectable ()
	{
		return !m_szSelectionStyle . equals(STYLE_NONE);
	}
	
	/////////////////////////////////////////////////////////////
	public boolean isMultiSelectable ()
	{
		return m_szSelectionStyle . equals(STYLE_MULTI);
	}

	/////////////////////////////////////////////////////////////
	public void setOnSort (String szOnSort)
	{
		m_szOnSort = szOnSort;
	}

	/////////////////////////////////////////////////////////////
	public boolean isSorting ()
	{
		return m_szOnSort != null;
	}
	
	/////////////////////////////////////////////////////////////
	public int doStartTag ()
		throws JspTagException
	{
		int i = EVAL_BODY_BUFFERED;
		if (m_bDumpHeadContent) {
			i = SKIP_BODY;
			try {
				dumpHeadContent ();
			}
			catch (Exception e) {
				throw new JspTagException (e . toString ());
			}
		}
		return i;
	}

	/////////////////////////////////////////////////////////////
	public int doAfterBody ()
		throws JspTagException
	{
		try {
			m_out = getBodyContent () . getEnclosingWriter ();
			m_doc = new SAXBuilder () . build (getBodyContent () . getReader ());

			dumpTable ();
		}
		catch (Exception e) {
			// Failures are printed, not rethrown, so the page keeps rendering with whatever table
			// markup was already written.
			System . out . println ("MxTableTag : " + e);
		}
		// a pooled handler is reused without setId when the next table has no id
		m_szIdTable = "ID_MXTABLE_" + MxTagUtil . getRandom ();
		return SKIP_BODY;
	}

	//////////////////////////////////////////////////////////
	//          main main main main main main main main main
	//////////////////////////////////////////////////////////

	/////////////////////////////////////////////////////////
	protected void dumpTable ()
		throws IOException
	{
		dumpTopmost ();
	}

	/////////////////////////////////////////////////////////
	protected void dumpHeadContent ()
		throws IOException
	{
		JspWriter out = pageContext . getOut ();
		out . println ("<link type='text/css' rel='stylesheet' href='" + m_szUrlBase + "/css/MxTable.css'>");
		out . println ("<script type='text/javascript' language='JavaScript' src='" + m_szUrlBase + "/js/MxTable.jsp'></script>");
	}

	/////////////////////////////////////////////////////////
	protected void dumpTopmost ()
		throws IOException
	{
		// The outer one-cell table holds the div, which carries the width, height and scrolling
		// style.
		m_out . println ("<table border=0 cellpadding=0 cellspacing=0><tr><td>");
		m_out . println ("<div" + buildTableDivStyle () + ">");
		m_out . println ("<table id='" + m_szIdTable + "' border=0 cellpadding=0 cellspacing=0>");
		{
			// Headers are written first, so the header row comes before the data rows wherever it
			// sits in the document. Only the last header cell gets the -last class; content cells
			// use one class for all.
			dumpCells (IS_HEADER_ROW, "mxtable-header", "mxtable-header-last");
			dumpCells (!IS_HEADER_ROW, "mxtable-content", "mxtable-content");
		}
		m_out . println ("</table>");
		m_out . println ("</div>");
		m_out . println ("</td></tr></table>");
	}

	/////////////////////////////////////////////////////////
	protected String buildTableDivStyle ()
	{
		// Example: width 300px and height 200px give "
		// style='overflow:auto;width:300px;height:200px'". Height alone gives
		// overflow:auto;height:200px. With neither set the result is empty, and the div neither
		// sizes nor scrolls.
		String szStyle = "";
		if (m_szWidth != null) {
			szStyle = "width:" + m_szWidth;
		}
		if (m_szHeight != null) {
			if (!szStyle . equals ("")) {
				szStyle += ";";
			}
			szStyle += "height:" + m_szHeight;
		}
		if (!szStyle . equals ("")) {
			szStyle = " style='overflow:auto;" + szStyle + "'";
		}
		return szStyle;
	}

	/////////////////////////////////////////////////////////
	protected static boolean isHeaderRow (Element rowElement)
	{
		return MxTagUtil . xmlCheckBooleanAttr (rowElement, "is-header");
	}
	
	/////////////////////////////////////////////////////////
	protected static boolean isSortedBySelection (Element element)
	{
		return MxTagUtil . xmlCheckForAttr (element, "sort-by-selection");
	}
	
	/////////////////////////////////////////////////////////
	protected static boolean isSortedBy (Element element)
	{
		return MxTagUtil . xmlCheckForAttr (element, "sorted-by");
	}

	/////////////////////////////////////////////////////////
	protected static boolean getCurrentSortUp (Element element)
	{
		// Reports the current direction: true only for the value up, or when neither attribute is
		// present. sorted-by is checked last, so it wins when both are set.
		boolean bUp = true;
		if (isSortedBySelection (element)) {
			bUp = MxTagUtil . xmlGetAttr (element, "sort-by-selection", "up") . equals ("up");
		}
		if (isSortedBy (element)) {
			bUp = MxTagUtil . xmlGetAttr (element, "sorted-by", "up") . equals ("up");
		}
		return bUp;
	}
	
	/////////////////////////////////////////////////////////
	protected static boolean getShouldSortUp (Element element)
	{
		// The direction the next click should request, the reverse of the current one:
		// sorted-by="down" gives true, "up" gives false, and an unsorted column gives true, so its
		// first click asks for up.
		boolean bUp = true;
		if (isSortedBySelection (element)) {
			bUp = MxTagUtil . xmlGetAttr (element, "sort-by-selection", "up") . equals ("down");
		}
		if (isSortedBy (element)) {
			bUp = MxTagUtil . xmlGetAttr (element, "sorted-by", "up") . equals ("down");
		}
		return bUp;
	}

	/////////////////////////////////////////////////////////
	protected Element getHeaderRow ()
	{
		// Looks only at the first tr child; when that row is not flagged is-header, the result is
		// null.
		Element row = m_doc . getRootElement () . getChild ("tr");
		return MxTableTag . isHeaderRow (row) ? row : null;
	}
	
	/////////////////////////////////////////////////////////
	protected boolean areAllPreselected ()
	{
		boolean bAllSelected = true;
		List rowList = m_doc . getRootElement () . getChildren ();
		ListIterator iterRows = rowList . listIterator ();
		while (iterRows . hasNext ()) {
			Element rowElement = (Element)iterRows . next ();
			if (!MxTableTag . isHeaderRow (rowElement) && !MxTagUtil . xmlCheckBooleanAttr (rowElement, "is-selected")) {
				bAllSelected = false;
				break;
			}
		}
		// Any non-header row without is-selected makes this false. The root must also have more
		// than one child, header included, so a lone header or lone row never counts; a header
		// plus one selected row gives true.
		return rowList . size () > 1 ? bAllSelected : false;
	}

	/////////////////////////////////////////////////////////
	protected String getSortUrl (Element element)
	{
		String szId = MxTagUtil . xmlGetAttr (element, "id", ID_SELECTION_ROW);
		// Example: onSort list.jsp and sorted-by="up" on a cell with id name give
		// list.jsp?MxTable=true&id=name&sortUp=false.
		String szSortUrl = m_szOnSort + "?MxTable=true&id=" + szId + "&sortUp=" + getShouldSortUp (element);
		return szSortUrl;
	}

	/////////////////////////////////////////////////////////
	protected String getSortIndicator (boolean bIsSelectionRow, Element element)
	{
		String szSortIndicator = "";
		boolean bLink = false;
		// Sorted elements show the up or down arrow. Only the selection column wraps that arrow in
		// a link, while a sorted data column gets a leading space and relies on dumpCell linking
		// its text. An unsorted selection column gets the sort-by-selection image as its link, and
		// an unsorted data column gets nothing.
		if (isSortedBySelection (element) || isSortedBy (element)) {
			// has indicator on sorted cells
			if (getCurrentSortUp (element)) {
				szSortIndicator = "<img border='0' src='" + m_szUrlBase + "/images/table_up.gif'>";
			}
			else {
				szSortIndicator = "<img border='0' src='" + m_szUrlBase + "/images/table_down.gif'>";
			}
			if (isSortedBySelection (element)) {
				bLink = true;
			}
			if (isSortedBy (element)) {
				szSortIndicator = "&nbsp;" + szSortIndicator;
			}
		}
		else if (bIsSelectionRow) {
			// has indicator on selection row only
			szSortIndicator = "<img border='0' src='" + m_szUrlBase + "/images/table_sortbysel.gif'>";
			bLink = true;
		}
		if (bLink) {
			szSortIndicator =
				"<span style='width:2'></span><a href='" + getSortUrl (element) + "'>" + szSortIndicator + "</a>";
		}
		return szSortIndicator;
	}

	/////////////////////////////////////////////////////////
	protected void dumpSelectionBoxIfNeeded (boolean bIsHeaderRow, Element rowElement, int nRow, String szClass)
		throws IOException
	{
		// The check runs for header and data rows alike, so both gain or lose this column
		// together.
		if (!isMultiSelectable()) return;
		
		String szSortIndicator = "";
		if (bIsHeaderRow && isSorting ()) {
			szSortIndicator = getSortIndicator (true, rowElement);
		}
		// get 0/1 image
		String szSelImage = "<img border='0' src='" + m_szUrlBase + "/images/check_0.gif'>";
		// nRow counts root children in document order, so row 0 is the header when it comes first;
		// it shows checked when every data row is preselected.
		if (MxTagUtil . xmlCheckBooleanAttr (rowElement, "is-selected") || (nRow == 0 && areAllPreselected ())) {
			szSelImage = "<img border='0' src='" + m_szUrlBase + "/images/check_1.gif'>";
		}
		// 0/1 additional cell
		String szClickAll = "p_MxTableClickAll(\"" + m_szOnSelectionChange + "\", \"" + m_szIdTable + "\")";
		if (MxTableTag . isHeaderRow (rowElement)) {
			// Only the header checkbox is a link, firing p_MxTableClickAll with the handler and
			// table id. dumpCell gets false as the header flag, so this cell's content is not
			// wrapped in a sort link.
			szSelImage = "<a href='javascript:" + szClickAll + "'>" + szSelImage + "</a>";
		}
		dumpCell (false, rowElement, szClass, szSelImage + szSortIndicator);
	}

	/////////////////////////////////////////////////////////
	protected void dumpCells (boolean bIsHeaderRow, String szClassRegular, String szClassLast)
		throws IOException
	{
		int nRow = 0;
		List rowList = m_doc . getRootElement () . getChildren ();
		ListIterator iterRows = rowList . listIterator ();
		while (iterRows . hasNext ()) {
			Element rowElement = (Element)iterRows . next ();
			// whether to dump the row or not
			if (MxTableTag . isHeaderRow (rowElement) == bIsHeaderRow) {
				dumpRowBegin (rowElement, nRow);
				List cellList = rowElement . getChildren ();
				// Dump selection Cell if needed
				dumpSelectionBoxIfNeeded (bIsHeaderRow, rowElement, nRow, cellList . size () > 0 ? szClassRegular : szClassLast);
				ListIterator iterCells = cellList . listIterator ();
				while (iterCells . hasNext ()) {
					Element cellElement = (Element)iterCells . next ();
					// use <td> style for regular or last <td>
					String szClassCell = iterCells . hasNext () ? szClassRegular : szClassLast;
					// cell text to be dumped
					String szCellText = encodeCell (cellElement, cellElement . getTextTrim ());
					// dump the <td>
					dumpCell (bIsHeaderRow, cellElement, szClassCell, szCellText);
				}
				dumpRowEnd ();
				// Only the first header row is written; later header rows are dropped in both
				// passes.
				if (bIsHeaderRow) {
					break;
				}
			}
			// nRow advances for skipped rows too, so with the header first, the first data row has
			// nRow 1 and gets the odd class.
			++nRow;
		}
	}

	/////////////////////////////////////////////////////////
	protected String dumpRowBegin (Element rowElement, int nRow)
		throws IOException
	{
		// Rows without an id get a random TR_ id; the same id goes into the onclick call and is
		// returned.
		String szId = MxTagUtil . xmlGetAttr (rowElement, "id", "TR_" + MxTagUtil . getRandom ());
		String szIdArg = " id='" + szId + "'";
		String szOnClick = "";
		// Header rows and tables in none mode get no click handler; otherwise the function name
		// picks multi or single behaviour.
		if (!MxTableTag . isHeaderRow (rowElement) && isSelectable ()) {
			String szFuncOnClick = isMultiSelectable () ?
				"p_MxTableOnClickMulti" : "p_MxTableOnClickSingle";
			szOnClick = " onclick='" + szFuncOnClick + "(\"" + m_szOnSelectionChange + "\", "
				+ "\"" + m_szIdTable + "\", \""
				+ szId + "\")'";
		}
		String szClassRegular = (nRow % 2 == 0) ? "mxtable-sel-0-even" : "mxtable-sel-0-odd";
		if (MxTagUtil . xmlCheckBooleanAttr (rowElement, "is-selected")) {
			szClassRegular = "mxtable-sel-1";
		}
		String szClassArg = " class='" + szClassRegular + "'";
		m_out . println ("<tr" + szClassArg + szIdArg + szOnClick + ">");
		return szId;
	}

	/////////////////////////////////////////////////////////
	protected void dumpRowEnd ()
		throws IOException
	{
		m_out . println ("</tr>");
	}
	
	/////////////////////////////////////////////////////////
	protected String encodeCell (Element cellElement, String strCell)
	{
		// Cell text is entity-encoded unless the cell sets is-html, in which case it is written as
		// markup.
		return MxTagUtil . xmlCheckBooleanAttr (cellElement, "is-html") ? strCell : MxTagUtil . encodeHtmlEntities (strCell);
	}

	/////////////////////////////////////////////////////////
	protected void dumpCell (boolean bIsHeaderRow, Element cellElement, String szClass, String szValue)
		throws IOException
	{
		m_out . print ("<td class='" + szClass + "'>");
		// Empty or null text becomes &nbsp;, so such a header cell gets no sort link or indicator.
		if (szValue == null || szValue . length () <= 0) {
			m_out . print ("&nbsp;");
		}
		else {
			if (bIsHeaderRow && isSorting ()) {
				m_out . print ("<a class='mxtable-anchor' href='" + getSortUrl (cellElement) + "'>");
			}
			m_out . print (szValue);
			if (bIsHeaderRow && isSorting ()) {
				m_out . print ("</a>");
				m_out . print (getSortIndicator (false, cellElement));
			}
		}
		m_out . println ("</td>");
	}

	//////////////////////////////////////////////////////////
	public static void MxTableHandleSort (ServletRequest request, MxTableDataIfc ifcData)
	{
		String szTable = request . getParameter ("MxTable");
		// Returns without sorting unless all three parameters are present, so ordinary requests
		// pass through untouched.
		if (szTable == null) return;
		//
	 	String szId = request . getParameter ("id");
		String szSortData = request . getParameter ("sortUp");
		boolean bSortUp;
		if (szId == null || szSortData == null) {
			return;
		}
		// Only the exact string true means ascending; any other value passes false.
		bSortUp = szSortData . equals ("true") ? true : false;
		//
		ifcData . MxTableSort (szId, bSortUp);
	}

	//////////////////////////////////////////////////////////
	//          debugging debugging debugging debugging debugging
	//////////////////////////////////////////////////////////
	
	//////////////////////////////////////////////////////////
	public void writeContent (PrintStream out, Document doc)
	{
		// Debug helper that prints the document with two-space indentation; exceptions during
		// output are caught and ignored.
		if (doc == null) {
			out . println ("Document has not been set.");
			return;
		}
        try {
			XMLOutputter serializer = new XMLOutputter ();
			serializer . setIndentSize (2);
            serializer . output (doc, out);
			serializer = null;
		}
		catch (Exception e) {}
	}
}
