package com.hp.mx.taglibs;

import java.io.IOException;
import java.util.List;

import javax.servlet.jsp.JspTagException;
import javax.servlet.jsp.JspWriter;
import javax.servlet.jsp.tagext.BodyTagSupport;

import org.jdom.Document;
import org.jdom.Element;
import org.jdom.input.SAXBuilder;

/** Display a collection of tabs.
*/
public class MxTabsTag extends BodyTagSupport {
   /**
    * Matched against each tab's id attribute, where a missing id counts as "", so with the default
    * "" the first tab without an id is the selected one.
    */
   protected String  m_szSelection    = "";    //  ID of the selected tab
   protected boolean m_bDumpHeadContent = false;  //  true iff the head content needs to be output

   protected String  m_szUrlBase      = "/mxtaglibs";  //  url of folder stuff
   protected String  m_szStyle        = "SMC"; // "snf2" selects the second layout, anything else the first

   protected Document m_doc           = null;
   protected JspWriter m_out  = null;

   public MxTabsTag() { }

   //  props ======================================================================================

   public void setSelection(String sz)          { m_szSelection     = sz; }
   public void setDumpHeadContent(boolean b)    { m_bDumpHeadContent = b;   }
   public void setUrlBase(String sz)            { m_szUrlBase       = sz;   }
   public void setStyle(String sz)              { m_szStyle         = sz;
                                                  // sz must not be null since equals is called on it;
                                                  // "boris" is stored as "SMC", so it gets the SMC
                                                  // images and classes.
                                                  if(sz.equals("boris")) m_szStyle = "SMC"; }

   //  methods ====================================================================================

   public int doStartTag() throws JspTagException {
      // In head-content mode the tag writes only the stylesheet link and skips its body; otherwise
      // the body is buffered so doAfterBody can parse it as XML.
      if ( m_bDumpHeadContent) {
         try {
            dumpHeadContent();
         } catch (Exception e) {
            // doStartTag may only throw JspTagException, so any failure is rewrapped with its
            // text.
            throw new JspTagException(e.toString());
         }
         return SKIP_BODY;
      }
      else {
         return EVAL_BODY_BUFFERED;
      }
   }

   /**
    * The buffered body must be one XML document whose root's child elements are the tabs, in
    * display order. Output goes to the enclosing writer so it reaches the page instead of the
    * discarded body buffer. A parse or write failure is printed to standard output and the tag
    * renders nothing.
    */
   public int doAfterBody() throws JspTagException {
      try {
         //  load the body into JDOM
         m_out  = this.getBodyContent().getEnclosingWriter();
         SAXBuilder         builder = new SAXBuilder();
         //  don't resolve external entities from the body
         builder.setFeature("http://xml.org/sax/features/external-general-entities", false);
         builder.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
         // Must be set before dumpTabs, since the index lookup and both layouts read the tabs from
         // m_doc.
         m_doc = builder.build(getBodyContent().getReader());

         //  dump the tabs out
         dumpTabs();
      } catch (Exception e) {
         System.out.println("MxTabsTag : " + e);
      }

      //  we're done, don't evaluate the body again.
      return SKIP_BODY;
   }

   //  private methods ============================================================================

   /**  dumps the guts to stream
   */
   protected void dumpTabs() throws IOException  {
      // Only the exact string "snf2" picks the plain layout; "SMC" and every other style use the
      // image layout.
      if ( m_szStyle.equals("snf2") )
         dumpTabs2();
      else
         dumpTabs1();
   }

   /**  output the <link> header that's needed
   */
   protected void dumpHeadContent() throws IOException {
      // With the default base this writes href '/mxtaglibs/css/MxTabs.css'.
      pageContext.getOut().println("<link type='text/css' rel='stylesheet' href='" + m_szUrlBase + "/css/MxTabs.css'>");
   }


   /**  returns true iff the given element is a menu item (convenience)
   */
   static protected boolean xmlIsMenuItem(Element element)  {
      return element.getName().equals("menuitem");
   }

   /**  returns true iff the given element is a cascade (convenience)
   */
   static protected boolean xmlIsCascade(Element element)  {
      return element.getName().equals("cascade");
   }

   /**  returns true iff the given element is a menu item or a cascade (convenience)
   */
   static protected boolean xmlIsMenuOrCascade(Element element)  {
      return ( xmlIsMenuItem(element) || xmlIsCascade(element) );
   }

   /**  returns the index of the selected tab.  tries to use the ID attributes to detect.  returns -1 for no selection.
   */
   protected int xmlGetSelectedIndex()  {
      // Walks the same child list the layouts iterate, so the returned position lines up with
      // their loop index. With duplicate ids the earliest match wins.
      List           list     = m_doc.getRootElement().getChildren();
      Element        element  = null;
      int            i;

      for (i = 0; i < list.size(); i++) {
         element  = (Element) list.get(i);
         if ( MxTagUtil.xmlGetAttr(element, "id", "").equals(m_szSelection) )  {
            return i;
         }
      }

      return -1;
   }

   /**  returns true iff the given index is the LAST item on the menu bar.  this is convenient to know in our line drawing
    @param c the number of tabs on the toolbar
    @param i    the current item index
    @return true iff (i == c - 1)
   */
   static protected boolean isLast(int c, int i)  {
      // For c <= 0 only index 0 counts as last. With c = 3, only i = 2 returns true.
      boolean  b  = true;

      if (c > 0)  {
         b  = (i == (c - 1));
      } else {
         b  = (i == 0);
      }

      return b;
   }

   /**  given the index of this image and the index of the selected item, this method figures out which of the M* images we want from the mxtaglibs directory.
   */
   protected String getMiddleImage(int index, int selIndex)  {
      // Picks the separator between tab index and tab index+1: "10" when the left tab is selected,
      // "01" when the right one is, "00" otherwise; SMC adds "a". With selIndex 2 and index 1
      // under SMC this gives "M01a.gif". Both flags cannot be true at once.
      String      filename = "M";
      boolean     bSelected      = false;
      boolean     bNextSelected  = false;

      bSelected         = (index == selIndex);
      bNextSelected     = ( (index+1) == selIndex);

      if ( m_szStyle.equals("SMC") )
         filename += "00a.gif";
      else
         filename += "00.gif";

      if ( bSelected && !bNextSelected) {
         if ( m_szStyle.equals("SMC") )
            filename = "M10a.gif";
         else
            filename = "M10.gif";
      }
      else if ( !bSelected && bNextSelected) {
         if ( m_szStyle.equals("SMC") )
            filename = "M01a.gif";
         else
            filename = "M01.gif";
      }

      return filename;
   }

   /**  dumps the <td><image></td> that includes the image associated with the current index.
   */
   protected void dumpMiddleImage(int index, int selIndex) throws IOException {
      m_out.print("<td>");
      m_out.print("<img src='" + m_szUrlBase + "/images/" + getMiddleImage(index, selIndex) + "'>") ;
      m_out.println("</td>");
   }

   /**  dumps the image that's first.
   */
   protected void dumpFirstImage(int selIndex) throws IOException  {
      // F1 when the first tab is selected, F0 otherwise; SMC appends "a", giving e.g. "F1a.gif".
      String szName = "";

      if ( m_szStyle.equals("SMC") )
         szName   = "a";

      m_out.print("<td>");
      if ( selIndex == 0 )
         m_out.print("<img src='" + m_szUrlBase + "/images/F1" + szName + ".gif'>");
      else
         m_out.print("<img src='" + m_szUrlBase + "/images/F0" + szName + ".gif'>");
      m_out.println("</td>");
   }

   /**  dumps the last image.
   */
   protected void dumpLastImage(int c, int selIndex) throws IOException  {
      String szName = "";

      if ( m_szStyle.equals("SMC") )
         szName   = "a";

      m_out.print("<td>");
      // L1 only when the last tab, index c-1, is selected.
      if ( selIndex == (c-1) )
         m_out.print("<img src='" + m_szUrlBase + "/images/L1" + szName + ".gif'>");
      else
         m_out.print("<img src='" + m_szUrlBase + "/images/L0" + szName + ".gif'>");
      m_out.println("</td>");
   }

   /**  get our choice of tab background CSS class, given whether or not we are the selected tab.
   */
   protected String getClassBg(boolean bIsSelected)  {
      String   szClass  = "";

      if ( m_szStyle.equals("SMC") )   {
         if ( bIsSelected )
            szClass  = "smc-cell-1";
         else
            szClass  = "smc-cell-0";
      }
      else  {
         if ( bIsSelected )
            szClass  = "tab-cell-1";
         else
            szClass  = "tab-cell-0";
      }

      return szClass;
   }

   /**  get our choice of tab text CSS class, given whether or not we are the selected tab.
   */
   protected String getClassClass(boolean bIsSelected)  {
      String   szClass  = "";

      if ( m_szStyle.equals("SMC") )   {
         if ( bIsSelected )
            szClass  = "smc-label-1";
         else
            szClass  = "smc-label-0";
      }
      else  {
         if ( bIsSelected )
            szClass  = "tab-label-1";
         else
            szClass  = "tab-label-0";
      }

      return szClass;
   }

   /**  dumps a filler at the end of the other tabs.
   */
   protected void dumpFiller() throws IOException  {
      // The 100% width takes up the rest of the row, so the tabs stay packed at the left.
      m_out.print("<td width=100% class='" + (  m_szStyle.equals("SMC") ? "smc" : "tab" ) + "-filler'>&nbsp;</td>");
   }

   /**  dumps the buffer table row that's needed to keep the line drawn correctly.
   */
   protected void dumpBuffer() throws IOException  {
      // A 4-pixel-high row under the tab strip.
      m_out.println("<tr class='" + (  m_szStyle.equals("SMC") ? "smc" : "tab" ) + "-buffer'><td height=4><img src='" + m_szUrlBase + "/images/spacer.gif'></td></tr>");
   }

   /**  dumps the tab strip using the image-based layout.
   */
   protected void dumpTabs1() throws IOException {
      // Row layout: first image, then each tab cell followed by a middle image except after the
      // last tab, then the last image and the filler. Three tabs give F, T0, M, T1, M, T2, L,
      // filler: 8 cells. With no selection (-1) every image is its unselected variant and no cell
      // gets the selected class.
      int            selIndex    = xmlGetSelectedIndex();
      List           list        = m_doc.getRootElement().getChildren();
      Element        element     = null;
      int            c           = list.size();
      int            i;

      //  return if there's nothing to dump
      if (c == 0)
         return;

      m_out.println("<table width=100% border=0 cellpadding=0 cellspacing=0>");
      m_out.println("<tr><td>");
      m_out.println("<table border=0 cellpadding=0 cellspacing=0>");

      m_out.println("<tr>");
      dumpFirstImage(selIndex);
      for (i = 0; i < c; i++) {
         //  extract the JDOM element
         element  = (Element) list.get(i);

         //  get the attributes and such
         String   szLabel     = MxTagUtil.xmlGetChild(element, "label", "");
         String   szUrl       = MxTagUtil.xmlGetChild(element, "url", "");
         boolean  bIsSelected = (i == selIndex);

         //  check for the target
         String   szTarget    = "";
         {
            // The target attribute is written only when present on the element; an empty value
            // still yields target=''.
            String szTmp      = MxTagUtil.xmlGetAttr(element, "target", null);
            if ( szTmp != null )
               szTarget       = " target='" + szTmp + "'";
         }

         //  get our choice of CSS classes
         String   szClassBg   = getClassBg(bIsSelected);
         String   szClassText = getClassClass(bIsSelected);

         //  dump the text and the cell
         m_out.print("<td nowrap class='" + szClassBg + "'>");
         // Without a url the label is plain text, not a link. The child text is trimmed, so a url
         // element holding only whitespace also means no link.
         if ( szUrl.equals("") )
            m_out.print("<font class='"+ szClassText + "'>");
         else
            m_out.print("<a href='"+ szUrl + "' class='"+ szClassText + "'" + szTarget + ">");
         m_out.print("&nbsp;" + szLabel + "&nbsp;");
         if ( szUrl.equals("") )
            m_out.print("</font>");
         else
            m_out.print("</a>");
         m_out.println("</td>");

         //  dump the middle image if needed
         if ( ! isLast(c, i) )   {
            dumpMiddleImage(i, selIndex);
         }
      }

      dumpLastImage(c, selIndex);

      dumpFiller();

      m_out.println("</tr>");

      m_out.println("</table>");
      m_out.println("</td></tr>");

      dumpBuffer();

      m_out.println("</table>");
   }

   protected void dumpTabs2() throws IOException {
      // Plain layout with no images: tab cells separated by 2px spacer cells, so c tabs give 2c-1
      // cells. With no tabs nothing is written.
      int            selIndex    = xmlGetSelectedIndex();
      List           list        = m_doc.getRootElement().getChildren();
      Element        element     = null;
      int            c           = list.size();
      int            i;

      //  return if there's nothing to dump
      if (c == 0)
         return;

      m_out.println("<table border='0' cellpadding='0' cellspacing='0'>");
      m_out.println("<tr class='tab2-row'>");
      for (i = 0; i < c; i++) {
         //  extract the JDOM element
         element  = (Element) list.get(i);

         //  get the attributes and such
         String   szLabel     = MxTagUtil.xmlGetChild(element, "label", "");
         String   szUrl       = MxTagUtil.xmlGetChild(element, "url", "");
         boolean  bIsSelected = (i == selIndex);


         //  get our choice of CSS classes
         String   szClassBg   = ( bIsSelected ? "tab2-cell-1" : "tab2-cell-0" );
         String   szClassText = ( bIsSelected ? "tab2-label-1" : "tab2-label-0" );

         //  make an ID for this toolbar item
         String   szItemId    = "TAB_"+MxTagUtil.getRandom();

         //  dump the text and the cell
         m_out.print("<td nowrap class='" + szClassBg + "' id='" + szItemId + "'>");
         // The random cell id lets the mouse handlers find this cell. Hovering swaps it to the
         // selected look and back. Only unselected linked tabs get handlers, so the selected tab
         // keeps tab2-cell-1.
         if ( szUrl.equals("") == false )  {
            String   szOnMouseOver  = "javascript:document.getElementById(\""+szItemId+"\").className=\"tab2-cell-1\"";
            String   szOnMouseOut   = "javascript:document.getElementById(\""+szItemId+"\").className=\"tab2-cell-0\"";

            String   szOnMouseStuff = "";

            if (bIsSelected == false) {
               szOnMouseStuff += " onmouseover='"+szOnMouseOver+"'";
               szOnMouseStuff += " onmouseout='" +szOnMouseOut +"'";
            }

            m_out.print("<a href='"+ szUrl + "' class='" + szClassText + "'" + szOnMouseStuff + ">");
         }
         else  {
            m_out.print("<font class='"+ szClassText + "'>");
         }
         m_out.print("&nbsp;" + szLabel + "&nbsp;");
         if ( szUrl.equals("") == false  )
            m_out.print("</a>");
         else
            m_out.print("</font>");
         m_out.println("</td>");

         //  dump a narrow spacer cell between tabs
         if ( (i+1) < c )   {
            // Spacers go only between tabs, never after the last one.
            m_out.print("<td style='width:2px'>");
            m_out.println("</td>");
         }
      }

      m_out.println("</tr>");
      m_out.println("</table>");

   }
}
