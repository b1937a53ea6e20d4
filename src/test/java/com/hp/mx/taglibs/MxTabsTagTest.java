/*
 * Renders XML tab lists through MxTabsTag in its default, blue, boris and snf2 styles and checks
 * the cells and images. In the image-based styles, each tab's cell is framed by images named from
 * the selection state of the tabs on either side. A tab without a url is written as plain text
 * instead of a link. The snf2 style instead uses ids and hover handlers. The tests also cover
 * empty lists, the head-content stylesheet link and silent failure on bad XML.
 */
package com.hp.mx.taglibs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class MxTabsTagTest {
   /**
    * Tab t2 adds a target attribute, and t3 has no url, so it is written inside a font element
    * rather than an anchor.
    */
   static final String TABS =
      "<tabs>"
      + "<tab id='t1'><label>One</label><url>one.jsp</url></tab>"
      + "<tab id='t2' target='_top'><label>Two</label><url>two.jsp</url></tab>"
      + "<tab id='t3'><label>Three</label></tab>"
      + "</tabs>";

   /**
    * A null style skips setStyle, so the tag keeps its default style.
    */
   static String render(String szStyle, String szSelection, String szBody) throws Exception {
      MxTabsTag   tag   = new MxTabsTag();
      if (szStyle != null)
         tag.setStyle(szStyle);
      tag.setSelection(szSelection);
      return MxTagRunner.render(tag, szBody);
   }

   @Test
   public void defaultStyleMarksSelectedTab() throws Exception {
      String   szHtml   = render(null, "t2", TABS);
      // Image names encode selection flags. F takes the first tab's flag, each M takes the flags
      // of the tabs to its left and right, and L takes the last tab's flag. With t2 selected this
      // gives F0, M01, M10 and L0. The default style adds the suffix 'a' and uses smc- classes.
      assertTrue(szHtml.contains("<td><img src='/mxtaglibs/images/F0a.gif'></td>\n"
         + "<td nowrap class='smc-cell-0'><a href='one.jsp' class='smc-label-0'>&nbsp;One&nbsp;</a></td>\n"
         + "<td><img src='/mxtaglibs/images/M01a.gif'></td>\n"
         + "<td nowrap class='smc-cell-1'><a href='two.jsp' class='smc-label-1' target='_top'>&nbsp;Two&nbsp;</a></td>\n"
         + "<td><img src='/mxtaglibs/images/M10a.gif'></td>\n"
         + "<td nowrap class='smc-cell-0'><font class='smc-label-0'>&nbsp;Three&nbsp;</font></td>\n"
         + "<td><img src='/mxtaglibs/images/L0a.gif'></td>\n"
         + "<td width=100% class='smc-filler'>&nbsp;</td></tr>"));
      assertTrue(szHtml.contains("<tr class='smc-buffer'>"));
   }

   @Test
   public void imageNamesFollowStyleAndSelection() throws Exception {
      // Blue drops the 'a' suffix and uses tab- classes. With t1 selected this gives F1, M10, M00
      // and L0.
      String   szHtml   = render("blue", "t1", TABS);
      assertTrue(szHtml.contains("/F1.gif"));
      assertTrue(szHtml.contains("/M10.gif"));
      assertTrue(szHtml.contains("/M00.gif"));
      assertTrue(szHtml.contains("/L0.gif"));
      assertTrue(szHtml.contains("class='tab-cell-1'"));
      assertTrue(szHtml.contains("class='tab-filler'"));

      // Boris keeps the 'a' suffix and the smc- classes. With t3 selected this gives F0a, M00a,
      // M01a and L1a.
      szHtml   = render("boris", "t3", TABS);
      assertTrue(szHtml.contains("/F0a.gif"));
      assertTrue(szHtml.contains("/M00a.gif"));
      assertTrue(szHtml.contains("/M01a.gif"));
      assertTrue(szHtml.contains("/L1a.gif"));
      assertTrue(szHtml.contains("class='smc-cell-1'"));
   }

   @Test
   public void snf2HoverOnlyOnUnselectedLinkedTabs() throws Exception {
      // With t1 selected, only t2 is both unselected and linked. So it alone gets the hover
      // handlers, which switch its numbered TAB_ cell between classes 1 and 0.
      String   szHtml   = render("snf2", "t1", TABS);
      assertTrue(szHtml.startsWith("<table border='0' cellpadding='0' cellspacing='0'>\n<tr class='tab2-row'>"));
      assertTrue(szHtml.matches("(?s).*<td nowrap class='tab2-cell-1' id='TAB_\\d+'><a href='one.jsp' class='tab2-label-1'>&nbsp;One.*"));
      assertTrue(szHtml.matches("(?s).*<a href='two.jsp' class='tab2-label-0' onmouseover='javascript:document.getElementById\\(\"(TAB_\\d+)\"\\).className=\"tab2-cell-1\"' onmouseout='javascript:document.getElementById\\(\"\\1\"\\).className=\"tab2-cell-0\"'>.*"));
      assertTrue(szHtml.contains("<font class='tab2-label-0'>&nbsp;Three&nbsp;</font>"));
      // Splitting on the marker gives one more piece than there are matches, hence the
      // subtraction.
      assertEquals(1, szHtml.split("onmouseover").length - 1);
      // Three tabs give two 2px spacer cells.
      assertEquals(2, szHtml.split("<td style='width:2px'>").length - 1);
   }

   @Test
   public void noTabsWriteNothing() throws Exception {
      // An empty list writes nothing in either layout.
      assertEquals("", render(null, "", "<tabs/>"));
      assertEquals("", render("snf2", "", "<tabs/>"));
   }

   @Test
   public void headContentAndMalformedBody() throws Exception {
      MxTabsTag   tag   = new MxTabsTag();
      tag.setDumpHeadContent(true);
      assertEquals("<link type='text/css' rel='stylesheet' href='/mxtaglibs/css/MxTabs.css'>\n", MxTagRunner.head(tag));
      // The tab element is left unclosed, so nothing is written.
      assertEquals("", render(null, "", "<tabs><tab></tabs>"));
   }
}
