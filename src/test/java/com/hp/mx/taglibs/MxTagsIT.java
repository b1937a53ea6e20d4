/*
 * Loads index.jsp over HTTP with HtmlUnit, which runs the page's scripts. The tests check that
 * every linked stylesheet, script and image returns status 200. They also check that a menu
 * cascade toggles its class and icon, that multi and single row selection update classes and
 * checkbox images, and that clicking a column header returns a page with the rows sorted,
 * reversing on a second click. A fresh client and page are opened before each test and closed
 * after it, so clicks in one test never carry over to another.
 */
package com.hp.mx.taglibs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.htmlunit.WebClient;
import org.htmlunit.WebRequest;
import org.htmlunit.html.DomElement;
import org.htmlunit.html.HtmlElement;
import org.htmlunit.html.HtmlPage;
import org.htmlunit.html.HtmlTable;
import org.htmlunit.html.HtmlTableRow;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/** Opens index.jsp, served by the jetty-maven-plugin, as a visitor would.
*/
public class MxTagsIT {
   protected WebClient  m_client;
   protected HtmlPage   m_page;

   @Before
   public void open() throws Exception {
      m_client = new WebClient();
      // The server has to be listening on localhost port 8080 with the page under /mxtaglibs
      // before the tests run.
      m_page   = m_client.getPage("http://localhost:8080/mxtaglibs/index.jsp");
   }

   @After
   public void close() {
      m_client.close();
   }

   static String classOf(DomElement element)   { return element.getAttribute("class"); }
   /**
    * Takes the first img below the element, and fails if there is none.
    */
   static String imageOf(DomElement element)   { return element.getElementsByTagName("img").get(0).getAttribute("src"); }

   @Test
   public void linkedFilesAnswer() throws Exception {
      // Counts every resource checked. Requiring more than 20 stops the test from passing when the
      // page renders without its tags.
      int   c  = 0;
      for (String szTag : new String[] { "link:href", "script:src", "img:src" }) {
         String[] vTag  = szTag.split(":");
         for (DomElement element : m_page.getElementsByTagName(vTag[0])) {
            // Attribute values may be relative, so each one is resolved against the page URL
            // before it is fetched.
            WebRequest  request  = new WebRequest(m_page.getFullyQualifiedUrl(element.getAttribute(vTag[1])));
            // The URL is the assertion message, so a failure names the missing file.
            assertEquals(element.getAttribute(vTag[1]), 200, m_client.loadWebResponse(request).getStatusCode());
            c++;
         }
      }
      assertTrue(c > 20);
   }

   @Test
   public void cascadeOpensAndCloses() throws Exception {
      // The cascade with id closed starts hidden. Each click runs the page script, which flips
      // both its div class and its icon.
      HtmlElement cascade  = m_page.getHtmlElementById("closed");
      cascade.click();
      assertEquals("mxmenu-show", classOf(m_page.getHtmlElementById("MXMENU_closed")));
      assertTrue(imageOf(cascade).endsWith("/mxtaglibs/images/menu_close.gif"));
      cascade.click();
      assertEquals("mxmenu-hide", classOf(m_page.getHtmlElementById("MXMENU_closed")));
      assertTrue(imageOf(cascade).endsWith("/mxtaglibs/images/menu_open.gif"));
   }

   @Test
   public void multiSelectionTogglesRowsAndAll() throws Exception {
      HtmlTable      table = m_page.getHtmlElementById("sorted");
      HtmlTableRow   row   = table.getRow(1);
      row.click();
      assertEquals("mxtable-sel-1", classOf(row));
      assertTrue(imageOf(row).endsWith("/check_1.gif"));
      row.click();
      // Row 1 is the first content row, so deselecting it restores the odd class.
      assertEquals("mxtable-sel-0-odd", classOf(row));
      assertTrue(imageOf(row).endsWith("/check_0.gif"));

      // The select-all link sits in the header row, row 0.
      HtmlElement    all   = table.getRow(0).getElementsByTagName("a").get(0);
      all.click();
      assertTrue(imageOf(all).endsWith("/check_1.gif"));
      for (int i = 1; i < table.getRowCount(); i++) {
         assertEquals("mxtable-sel-1", classOf(table.getRow(i)));
         assertTrue(imageOf(table.getRow(i)).endsWith("/check_1.gif"));
      }
      all.click();
      assertTrue(imageOf(all).endsWith("/check_0.gif"));
      for (int i = 1; i < table.getRowCount(); i++) {
         // Rows with an even index get the even class and the others get the odd class; for
         // example, row 2 gets mxtable-sel-0-even.
         assertEquals(i % 2 == 0 ? "mxtable-sel-0-even" : "mxtable-sel-0-odd", classOf(table.getRow(i)));
         assertTrue(imageOf(table.getRow(i)).endsWith("/check_0.gif"));
      }
   }

   @Test
   public void singleSelectionKeepsOneRow() throws Exception {
      ((HtmlElement) m_page.getHtmlElementById("r1")).click();
      ((HtmlElement) m_page.getHtmlElementById("r2")).click();
      assertEquals("mxtable-sel-0-odd", classOf(m_page.getHtmlElementById("r1")));
      assertEquals("mxtable-sel-1", classOf(m_page.getHtmlElementById("r2")));
   }

   @Test
   public void headerClickSortsRows() throws Exception {
      // Clicking the header link loads a new page, and the assertions read that returned page
      // rather than m_page.
      HtmlPage    page  = m_page.getAnchorByText("column 0").click();
      HtmlTable   table = page.getHtmlElementById("sorted");
      // Column 0 holds the checkboxes, so the text of data column 0 is in cell column 1.
      assertEquals("AContents blah 0", table.getCellAt(1, 1).asNormalizedText());
      assertEquals("tContents blah 0", table.getCellAt(12, 1).asNormalizedText());
      assertEquals("telephone Contents 0", table.getCellAt(13, 1).asNormalizedText());

      // The second click on the same header reverses the order, so the row that was last is now
      // first.
      page  = page.getAnchorByText("column 0").click();
      assertEquals("telephone Contents 0", ((HtmlTable) page.getHtmlElementById("sorted")).getCellAt(1, 1).asNormalizedText());
   }
}
