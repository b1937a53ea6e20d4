/*
 * Renders a collapsible, indented menu from an XML tag body whose root children are cascade,
 * menuitem and separator elements. In dumpHeadContent mode, doStartTag writes only the stylesheet
 * and script includes and skips the body. Otherwise doAfterBody parses the buffered body, and
 * dumpMenu walks the root's children, calling dumpOneMenu at depth 0. dumpOneMenu recurses into
 * each cascade at depth plus one. Each cascade header calls the client function MxMenuToggle with
 * the onChange handler, the menu wrapper id and the cascade id. m_szId names the wrapper div and
 * is regenerated after every render.
 */
package com.hp.mx.taglibs;

import java.io.IOException;
import java.util.List;

import javax.servlet.jsp.JspTagException;
import javax.servlet.jsp.JspWriter;
import javax.servlet.jsp.tagext.BodyTagSupport;

import org.jdom.Document;
import org.jdom.Element;
import org.jdom.input.SAXBuilder;

public class MxMenuTag
	extends BodyTagSupport
{
	protected boolean m_bDumpHeadContent = false;
	protected String m_szUrlBase = "/mxtaglibs";
	/**
	 * Default wrapper id; every cascade header passes this same value to MxMenuToggle, tying all
	 * toggles to one menu.
	 */
	protected String m_szId = "ID_MXMENU_" + MxTagUtil . getRandom ();
	/**
	 * Written verbatim as the first MxMenuToggle argument; it is empty when no handler is set.
	 */
	protected String m_szOnChange = "";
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
	public void setId (String szId)
	{
		m_szId = szId;
	}

	/////////////////////////////////////////////////////////////
	public void setOnChange (String szOnChange)
	{
		m_szOnChange = szOnChange;
	}

	/////////////////////////////////////////////////////////////
	public int doStartTag ()
		throws JspTagException
	{
		// Buffering lets doAfterBody parse the body as XML; head-content mode writes the includes
		// and skips the body.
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
			dumpMenu ();
        }
        catch (Exception e) {
			// Failures are printed, not rethrown, so a malformed body leaves whatever menu markup
			// was already written.
			System . out . println ("MxMenuTag : " + e);
        }
		// a pooled handler is reused without setId when the next menu has no id
		m_szId = "ID_MXMENU_" + MxTagUtil . getRandom ();
		return SKIP_BODY;
	}

	//////////////////////////////////////////////////////////
	//          main main main main main main main main main
	//////////////////////////////////////////////////////////

	/////////////////////////////////////////////////////////
	protected void dumpHeadContent ()
		throws IOException
	{
		JspWriter out = pageContext . getOut ();
		out . println ("<link type='text/css' rel='stylesheet' href='" + m_szUrlBase + "/css/MxMenu.css'>");
		out . println ("<script type='text/javascript' language='JavaScript' src='" + m_szUrlBase + "/js/MxMenu.js'></script>");
	}
		
	/////////////////////////////////////////////////////////
	protected static boolean xmlIsMenuItem (Element item)
	{
		return item . getName () . equals ("menuitem");
	}

	/////////////////////////////////////////////////////////
	protected static boolean xmlIsCascade (Element item)
	{
		return item . getName () . equals ("cascade");
	}

	/////////////////////////////////////////////////////////
	protected static boolean xmlIsSeparator (Element item)
	{
		return item . getName () . equals ("separator");
	}

	/////////////////////////////////////////////////////////
	protected static boolean xmlIsMenuOrCascade (Element item)
	{
		return xmlIsMenuItem (item) || xmlIsCascade (item);
	}

	/////////////////////////////////////////////////////////
	protected void dumpIndent (int nDepth)
		throws IOException
	{
		// Writes three non-breaking spaces per level, so depth 2 writes six.
		for (int i = 0; i < nDepth; ++i) {
			m_out . print ("&nbsp;&nbsp;&nbsp;");
		}
	}

	/////////////////////////////////////////////////////////
	protected void dumpOneMenu (int nDepth, Element item)
		throws IOException
	{
		// get the id, if there is no id, generate a random one
		String szId = MxTagUtil . xmlGetAttr (item, "id", "A" + MxTagUtil . getRandom ());
		// get the label
		String szLabel = MxTagUtil . xmlGetChild (item, "label", "");
		//
		if (xmlIsCascade (item)) {
			// The open attribute sets the initial state: an open cascade gets the menu_close image
			// and the mxmenu-show class, and a closed one gets menu_open and mxmenu-hide.
			boolean bOpened = MxTagUtil . xmlCheckBooleanAttr (item, "open");
			// the open/close image
			String szImageSrc = m_szUrlBase + "/images/" + (bOpened ? "menu_close.gif" : "menu_open.gif");
			String szClass = bOpened ? "mxmenu-show" : "mxmenu-hide";
			// dump a div with the label
			m_out . println ("<div class='mxmenu-cascade' id='" + szId + "' onClick='MxMenuToggle(\"" + m_szOnChange + "\", " + "\"" + m_szId + "\", \"" + szId + "\", 0)'>");
			{
				dumpIndent (nDepth);
				// The image id (IMXMENU_ prefix) and the container id (MXMENU_ prefix) are both
				// built from szId, so the header, its image and its child container share one key.
				m_out . print ("<img id='IMXMENU_" + szId + "' src='" + szImageSrc + "'>");
				m_out . print ("&nbsp;");
				m_out . print (szLabel);
			}
			m_out . println ("</div>");
			// open a div for this cascade
			m_out . println ("<div class='" + szClass + "' id='MXMENU_" + szId +"'>");
			// dump each menu item or cascade
			List vList = item . getChildren ();
			for (int i = 0; i < vList . size (); ++i) {
				Element child = (Element)vList . get (i);
				// Only menuitem and cascade children are recursed into, so a separator inside a
				// cascade writes nothing; separators are drawn only at the top level, through
				// dumpMenu.
				if (xmlIsMenuOrCascade (child)) {
					dumpOneMenu (nDepth + 1, child);
				}
			}
			m_out . println ("</div>");
		}
		//
		if (xmlIsMenuItem (item)) {
			// href
			String szTarget = MxTagUtil . xmlGetAttr (item, "target", null);
			String szTargetArg;
			if (szTarget == null) {
				szTargetArg = "";
			}
			else {
				szTargetArg = "target='" + szTarget + "'";
			}
			// A disabled item keeps its label but gets the disabled class and no href at all.
			boolean bDisabled = MxTagUtil . xmlCheckBooleanAttr (item, "disabled");
			String szClassArg = " class='" + (bDisabled ? "mxmenu-link-disabled'" : "mxmenu-link'");
			// url and title come from child elements through xmlGetChild, whereas target comes
			// from an attribute.
			String szUrlArg = (bDisabled ? "" : " href=\"" + MxTagUtil . xmlGetChild (item, "url", "#") + "\"");
			// title
			String szTitle = MxTagUtil . xmlGetChild (item, "title", null);
			String szTitleArg;
			if (szTitle != null) {
				szTitleArg = " title=\"" + szTitle + "\"";
			}
			else {
				szTitleArg = "";
			}
			m_out . println ("<div>");
			dumpIndent (nDepth);
			m_out . print ("<a" + szClassArg + szUrlArg + szTitleArg + szTargetArg + ">");
			m_out . print ("&raquo;&nbsp;" + szLabel);
			m_out . print ("</a>");
			m_out . println ("</div>");
		}
		////////
		if (xmlIsSeparator (item)) {
			// Names are matched exactly, so an element that is none of these three writes nothing.
			m_out . println ("<div class='mxmenu-separator'></div>");
		}
	}

	/////////////////////////////////////////////////////////
	protected void dumpMenu ()
		throws IOException
	{
		m_out . println ("<div id='" + m_szId + "'>");
		// dump out the cascades and menu items
		Element root = m_doc . getRootElement ();
		List vList = root . getChildren ();
		// Every root child goes to dumpOneMenu, including separators, which is how top-level
		// separators get drawn.
		for (int i = 0; i < vList . size (); ++i) {
			Element child = (Element)vList . get (i);
			dumpOneMenu (0, child);
		}
		m_out . println ("</div>");
	}
}
