package com.hp.mx.taglibs;

import static org.junit.Assert.assertEquals;

import java.io.StringWriter;

import javax.servlet.jsp.tagext.BodyTag;
import javax.servlet.jsp.tagext.BodyTagSupport;

import org.springframework.mock.web.MockBodyContent;
import org.springframework.mock.web.MockHttpServletResponse;
import org.springframework.mock.web.MockPageContext;

/** Drives a tag as the JSP container does and returns what it wrote to the page.
*/
class MxTagRunner {
   /** runs the tag over the given body and returns what it wrote to the enclosing writer.
   */
   static String render(BodyTagSupport tag, String szBody) throws Exception {
      tag.setPageContext(new MockPageContext());
      assertEquals(BodyTag.EVAL_BODY_BUFFERED, tag.doStartTag());
      StringWriter   out   = new StringWriter();
      tag.setBodyContent(new MockBodyContent(szBody, out));
      assertEquals(BodyTag.SKIP_BODY, tag.doAfterBody());
      return out.toString();
   }

   /** runs a tag whose dumpHeadContent is set and returns what it wrote to the page.
   */
   static String head(BodyTagSupport tag) throws Exception {
      MockPageContext   pageContext = new MockPageContext();
      tag.setPageContext(pageContext);
      assertEquals(BodyTag.SKIP_BODY, tag.doStartTag());
      return ((MockHttpServletResponse) pageContext.getResponse()).getContentAsString();
   }
}
