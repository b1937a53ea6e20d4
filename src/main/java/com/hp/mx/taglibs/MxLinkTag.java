/*
 * Emits one styled anchor described by an XML tag body, in one of two modes. With dumpHeadContent
 * set, doStartTag writes only the stylesheet link under the URL base and skips the body. Otherwise
 * the body is buffered, and doAfterBody parses it into m_doc and stores the enclosing writer in
 * m_out. dumpLink then reads the root's url, target and label attributes to write the anchor, so
 * it depends on doAfterBody having set both fields first.
 */
package com.hp.mx.taglibs;

import java.io.IOException;

import javax.servlet.jsp.JspTagException;
import javax.servlet.jsp.JspWriter;
import javax.servlet.jsp.tagext.BodyTagSupport;

import org.jdom.Document;
import org.jdom.Element;
import org.jdom.input.SAXBuilder;

public class MxLinkTag
	extends BodyTagSupport
{
	protected String m_szUrlBase = "/mxtaglibs";
	protected boolean m_bDumpHeadContent = false;
	protected Document m_doc = null;
	protected JspWriter m_out = null;

	/////////////////////////////////////////////////////////////
	public void setUrlBase (String szUrlBase)
	{
		m_szUrlBase = szUrlBase;
	}

	/////////////////////////////////////////////////////////////
	public void setDumpHeadContent (boolean bDumpHeadContent)
	{
		m_bDumpHeadContent = bDumpHeadContent;
	}

	/////////////////////////////////////////////////////////////
	public int doStartTag ()
		throws JspTagException
	{
		// Buffering the body is what lets doAfterBody read it back as XML; head-content mode needs
		// no body.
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
            dumpLink ();
        }
        catch (Exception e) {
			// Parse or write failures are only printed to standard output, so the page keeps
			// rendering without the link.
			System . out . println ("MxLinkTag : " + e);
        }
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
		out . println ("<link type='text/css' rel='stylesheet' href='" + m_szUrlBase + "/css/MxLink.css'>");
	}

	/////////////////////////////////////////////////////////
	protected void dumpLink ()
		throws IOException
	{
		Element root = m_doc . getRootElement ();
		String szTarget = MxTagUtil . xmlGetAttr (root, "target", null);
		String szTargetArg;
		// Null is passed as the fallback, so a null result means no target and no target attribute
		// is emitted.
		if (szTarget == null) {
			szTargetArg = "";
		}
		else {
			szTargetArg = "target='" + szTarget + "'";
		}
		m_out . print ("<a class='mxlink' href='" + MxTagUtil . xmlGetAttr (root, "url", "#") + "'" + szTargetArg + ">");
		m_out . print ("&raquo;&nbsp;");
		m_out . print (MxTagUtil . xmlGetAttr (root, "label", ""));
		m_out . println ("</a>");
	}
}
