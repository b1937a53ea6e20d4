/*
 * Checks the HTML that MxLinkTag writes when driven through MxTagRunner. It covers an anchor built
 * from the url, label and target attributes, the defaults of '#' and an empty label when the
 * attributes are absent, a stylesheet link under the url base in head mode, and empty output for a
 * body that does not parse.
 */
package com.hp.mx.taglibs;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class MxLinkTagTest {
   @Test
   public void writesLinkWithLabelUrlAndTarget() throws Exception {
      assertEquals("<a class='mxlink' href='a.jsp'target='_top'>&raquo;&nbsp;Home</a>\n",
         MxTagRunner.render(new MxLinkTag(), "<link url='a.jsp' label='Home' target='_top'/>"));
   }

   @Test
   public void missingAttributesGiveDefaults() throws Exception {
      assertEquals("<a class='mxlink' href='#'>&raquo;&nbsp;</a>\n", MxTagRunner.render(new MxLinkTag(), "<link/>"));
   }

   @Test
   public void headContentLinksStylesheetUnderUrlBase() throws Exception {
      MxLinkTag   tag   = new MxLinkTag();
      tag.setDumpHeadContent(true);
      tag.setUrlBase("/base");
      assertEquals("<link type='text/css' rel='stylesheet' href='/base/css/MxLink.css'>\n", MxTagRunner.head(tag));
   }

   @Test
   public void malformedBodyWritesNothing() throws Exception {
      // The unclosed element still lets the runner see SKIP_BODY, so the parse failure yields no
      // output rather than an exception.
      assertEquals("", MxTagRunner.render(new MxLinkTag(), "<link"));
   }
}
