/*
 * Renders XML table bodies through MxTableTag and checks the resulting HTML. Header rows become
 * header cells, and content rows get selection classes that alternate between odd and even. The
 * tests also cover the width/height scrolling div, the none, single and multi selection modes with
 * their checkbox images, and the sort links and indicators. MxTableHandleSort is checked against
 * MxTestData: after sorting, the data is dumped as XML and fed back in as a tag body. This ties
 * the request handler to the rendering.
 */
package com.hp.mx.taglibs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.io.StringReader;
import java.io.StringWriter;

import org.jdom.input.SAXBuilder;
import org.junit.Test;
import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.mock.web.MockJspWriter;

public class MxTableTagTest {
   /**
    * Row r1 is selected and its first cell has is-html, so the escaped markup is written raw as
    * <b>x</b>. Its second cell is re-escaped as numeric entities. Row r2's empty cell becomes
    * &nbsp;.
    */
   static final String TABLE =
      "<table>"
      + "<tr is-header='true'><td id='A'>a</td><td id='B'>b</td></tr>"
      + "<tr id='r1' is-selected='true'><td is-html='true'>&lt;b&gt;x&lt;/b&gt;</td><td>&lt;y&gt;</td></tr>"
      + "<tr id='r2'><td>z</td><td></td></tr>"
      + "</table>";

   /**
    * The id is fixed as 'T' so that the expected onclick strings and the table id can be written
    * literally.
    */
   static MxTableTag tag(String szStyle) {
      MxTableTag  tag   = new MxTableTag();
      tag.setId("T");
      tag.setSelectionStyle(szStyle);
      return tag;
   }

   /**
    * Writes the data's XML through a MockJspWriter into a string, so it can serve as a tag body or
    * be compared before and after a sort.
    */
   static String dumpAsXml(MxTestData data) throws Exception {
      StringWriter   out   = new StringWriter();
      data.dumpAsXml(new MockJspWriter(out));
      return out.toString();
   }

   @Test
   public void writesHeaderAndContentRows() throws Exception {
      String   szHtml   = MxTagRunner.render(tag("single"), TABLE);
      // The inner table sits inside a one-cell outer table and a div. The div only gets a style
      // when a width or height is set.
      assertTrue(szHtml.startsWith("<table border=0 cellpadding=0 cellspacing=0><tr><td>\n<div>\n<table id='T' border=0 cellpadding=0 cellspacing=0>\n"));
      assertTrue(szHtml.contains("<td class='mxtable-header'>a</td>\n<td class='mxtable-header-last'>b</td>"));
      // With no onSelectionChange set, the first argument of the onclick call is an empty string.
      assertTrue(szHtml.contains("<tr class='mxtable-sel-1' id='r1' onclick='p_MxTableOnClickSingle(\"\", \"T\", \"r1\")'>\n"
         + "<td class='mxtable-content'><b>x</b></td>\n<td class='mxtable-content'>&#60;y&#62;</td>"));
      assertTrue(szHtml.contains("<tr class='mxtable-sel-0-even' id='r2' onclick='p_MxTableOnClickSingle(\"\", \"T\", \"r2\")'>\n"
         + "<td class='mxtable-content'>z</td>\n<td class='mxtable-content'>&nbsp;</td>"));
      // Single selection without multiSelection adds no checkbox column.
      assertFalse(szHtml.contains("check_"));
   }

   @Test
   public void reusedHandlerGivesEachTableWithoutIdItsOwnId() throws Exception {
      MxTableTag  tag   = new MxTableTag();
      String   szFirst  = MxTagRunner.render(tag, TABLE).split("\n")[2];
      assertTrue(szFirst.startsWith("<table id='ID_MXTABLE_"));
      assertFalse(szFirst.equals(MxTagRunner.render(tag, TABLE).split("\n")[2]));
   }

   @Test
   public void rowsAlternateEvenAndOdd() throws Exception {
      // Counting starts at the first content row: row a is odd and row b is even.
      String   szHtml   = MxTagRunner.render(tag("single"), "<table><tr is-header='true'><td>h</td></tr><tr id='a'><td>1</td></tr><tr id='b'><td>2</td></tr></table>");
      assertTrue(szHtml.contains("<tr class='mxtable-sel-0-odd' id='a'"));
      assertTrue(szHtml.contains("<tr class='mxtable-sel-0-even' id='b'"));
   }

   @Test
   public void widthAndHeightGiveScrollingStyle() throws Exception {
      MxTableTag  tag   = tag("single");
      tag.setWidth("300px");
      // Width alone gives only width. Adding a height appends it after the width in the same
      // style.
      assertTrue(MxTagRunner.render(tag, TABLE).contains("<div style='overflow:auto;width:300px'>"));
      tag.setHeight("50px");
      assertTrue(MxTagRunner.render(tag, TABLE).contains("<div style='overflow:auto;width:300px;height:50px'>"));
   }

   @Test
   public void selectionStyles() throws Exception {
      // Selection style none writes no click handler on any row.
      assertFalse(MxTagRunner.render(tag("none"), TABLE).contains("onclick"));

      MxTableTag  tag   = tag("single");
      // With multiSelection on, the rows call p_MxTableOnClickMulti even though the style is
      // single. The header gains a select-all link, and each row gains a checkbox cell showing its
      // selection state.
      tag.setMultiSelection(true);
      tag.setOnSelectionChange("changed");
      String   szHtml   = MxTagRunner.render(tag, TABLE);
      assertTrue(szHtml.contains("<td class='mxtable-header'><a href='javascript:p_MxTableClickAll(\"changed\", \"T\")'><img border='0' src='/mxtaglibs/images/check_0.gif'></a></td>"));
      assertTrue(szHtml.contains("onclick='p_MxTableOnClickMulti(\"changed\", \"T\", \"r1\")'>\n<td class='mxtable-content'><img border='0' src='/mxtaglibs/images/check_1.gif'></td>"));
      assertTrue(szHtml.contains("onclick='p_MxTableOnClickMulti(\"changed\", \"T\", \"r2\")'>\n<td class='mxtable-content'><img border='0' src='/mxtaglibs/images/check_0.gif'></td>"));

      tag.setId("T");   // the container sets the attributes again on each use
      // Once both rows are selected, the select-all image switches to check_1; with r2 unselected
      // it was check_0.
      szHtml   = MxTagRunner.render(tag, TABLE.replace("id='r2'", "id='r2' is-selected='true'"));
      assertTrue(szHtml.contains("<a href='javascript:p_MxTableClickAll(\"changed\", \"T\")'><img border='0' src='/mxtaglibs/images/check_1.gif'></a>"));
   }

   @Test
   public void sortLinksAndIndicators() throws Exception {
      MxTableTag  tag   = tag("multi");
      tag.setOnSort("page.jsp");
      // Column A is sorted up, so its link asks for sortUp=false and it shows table_up.gif. Column
      // B is unsorted, so its link asks for sortUp=true. The selection column links with the id
      // [selection].
      String   szHtml   = MxTagRunner.render(tag, TABLE.replace("id='A'", "id='A' sorted-by='up'"));
      assertTrue(szHtml.contains("<a href='page.jsp?MxTable=true&id=[selection]&sortUp=true'><img border='0' src='/mxtaglibs/images/table_sortbysel.gif'></a>"));
      assertTrue(szHtml.contains("<a class='mxtable-anchor' href='page.jsp?MxTable=true&id=A&sortUp=false'>a</a>&nbsp;<img border='0' src='/mxtaglibs/images/table_up.gif'></td>"));
      assertTrue(szHtml.contains("<a class='mxtable-anchor' href='page.jsp?MxTable=true&id=B&sortUp=true'>b</a></td>"));

      // Sorted down flips the link to sortUp=true and shows table_down.gif. A sort-by-selection
      // value of down gives the selection link the down image.
      szHtml   = MxTagRunner.render(tag, TABLE.replace("id='A'", "id='A' sorted-by='down'").replace("<tr is-header='true'", "<tr is-header='true' sort-by-selection='down'"));
      assertTrue(szHtml.contains("href='page.jsp?MxTable=true&id=A&sortUp=true'>a</a>&nbsp;<img border='0' src='/mxtaglibs/images/table_down.gif'>"));
      assertTrue(szHtml.contains("<a href='page.jsp?MxTable=true&id=[selection]&sortUp=true'><img border='0' src='/mxtaglibs/images/table_down.gif'></a>"));
   }

   @Test
   public void handleSortSortsTestDataShownByTable() throws Exception {
      MxTestData  data      = new MxTestData();
      MockHttpServletRequest  request  = new MockHttpServletRequest();
      request.addParameter("MxTable", "true");
      request.addParameter("id", "COL0");
      request.addParameter("sortUp", "true");
      // All three parameters are present, so the handler sorts the data by COL0 with sortUp true.
      MxTableTag.MxTableHandleSort(request, data);

      MxTableTag  tag   = tag("multi");
      tag.setOnSort("index.jsp");
      String   szHtml   = MxTagRunner.render(tag, dumpAsXml(data));
      // The dumped header now marks COL0 as up, so the next click on it would ask for
      // sortUp=false.
      assertTrue(szHtml.contains("href='index.jsp?MxTable=true&id=COL0&sortUp=false'>column 0</a>&nbsp;<img border='0' src='/mxtaglibs/images/table_up.gif'>"));
      assertTrue(szHtml.indexOf(">AContents blah 0<") < szHtml.indexOf(">IContents blah 0<"));
      assertTrue(szHtml.indexOf(">IContents blah 0<") < szHtml.indexOf(">tContents blah 0<"));
   }

   @Test
   public void handleSortOrdersByColumnAndDirection() throws Exception {
      MxTestData  data      = new MxTestData();
      String      szBefore  = dumpAsXml(data);
      MockHttpServletRequest  request  = new MockHttpServletRequest();
      request.addParameter("id", "COL3");
      request.addParameter("sortUp", "false");
      // The MxTable parameter is still missing, so the handler leaves the data unchanged.
      MxTableTag.MxTableHandleSort(request, data);
      assertEquals(szBefore, dumpAsXml(data));

      request.addParameter("MxTable", "true");
      MxTableTag.MxTableHandleSort(request, data);
      String   szXml = dumpAsXml(data);
      // sortUp=false marks COL3 as down, and the rows are reordered by that column.
      assertTrue(szXml.contains("<td sorted-by=\"down\" id=\"COL3\">column 3</td>"));
      assertTrue(szXml.indexOf("<tr>\n<td>IContents") < szXml.indexOf("<tr>\n<td>telephone"));
      assertTrue(szXml.indexOf("<tr>\n<td>telephone") < szXml.indexOf("<tr>\n<td>RContents"));

      // Sorting by [selection] sets sort-by-selection on the header row and drops sorted-by from
      // every column.
      request.setParameter("id", "[selection]");
      MxTableTag.MxTableHandleSort(request, data);
      szXml = dumpAsXml(data);
      assertTrue(szXml.contains("<tr is-header=\"true\" sort-by-selection=\"down\">"));
      assertFalse(szXml.contains("sorted-by"));
   }

   @Test
   public void writeContentPrintsDocumentOrNotice() throws Exception {
      ByteArrayOutputStream   bytes = new ByteArrayOutputStream();
      // writeContent prints the parsed document to a PrintStream; the empty tr comes out as '<tr
      // />'.
      new MxTableTag().writeContent(new PrintStream(bytes, true), new SAXBuilder().build(new StringReader("<table><tr/></table>")));
      assertTrue(bytes.toString().contains("<table>"));
      assertTrue(bytes.toString().contains("<tr />"));

      bytes.reset();
      // A null document prints only the notice line.
      new MxTableTag().writeContent(new PrintStream(bytes, true), null);
      assertEquals("Document has not been set.\n", bytes.toString());
   }

   @Test
   public void headContentAndMalformedBody() throws Exception {
      MxTableTag  tag   = new MxTableTag();
      tag.setDumpHeadContent(true);
      tag.setUrlBase("/base");
      // The script comes from MxTable.jsp rather than a .js file, under the same url base as the
      // stylesheet.
      assertEquals("<link type='text/css' rel='stylesheet' href='/base/css/MxTable.css'>\n"
         + "<script type='text/javascript' language='JavaScript' src='/base/js/MxTable.jsp'></script>\n",
         MxTagRunner.head(tag));
      // The tr element is left unclosed, so nothing is written.
      assertEquals("", MxTagRunner.render(tag("single"), "<table><tr></table>"));
   }
}
