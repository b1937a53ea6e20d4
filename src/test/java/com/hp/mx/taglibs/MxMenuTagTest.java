/*
 * Renders XML menu bodies through MxMenuTag and checks the HTML. A cascade becomes a clickable
 * header plus a hidden or shown div. A menu item becomes an indented link, or a plain anchor when
 * disabled. A separator becomes an empty div. The tests also cover id generation when no id is
 * set, the head-content stylesheet and script links, and silent failure on bad XML.
 */
package com.hp.mx.taglibs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class MxMenuTagTest {
   /**
    * Cascade c1 has no open attribute and starts hidden, while c2 sets open='true'. The one-item
    * cascades let each case be checked on its own: target and title on c1's item, disabled on c2's
    * item.
    */
   static final String MENU =
      "<menu>"
      + "<cascade id='c1'><label>Closed</label>"
      +   "<menuitem target='_top'><label>One</label><url>one.jsp</url><title>First</title></menuitem>"
      + "</cascade>"
      + "<separator/>"
      + "<cascade id='c2' open='true'><label>Open</label>"
      +   "<menuitem disabled='true'><label>Off</label><url>off.jsp</url></menuitem>"
      + "</cascade>"
      + "</menu>";

   /**
    * Sets both an id and an onChange name, so the expected onClick and div ids below can be
    * written out literally.
    */
   static String render(String szBody) throws Exception {
      MxMenuTag   tag   = new MxMenuTag();
      tag.setId("M");
      tag.setOnChange("changed");
      return MxTagRunner.render(tag, szBody);
   }

   @Test
   public void writesCascadesItemsAndSeparator() throws Exception {
      String   szHtml   = render(MENU);
      assertTrue(szHtml.startsWith("<div id='M'>"));
      // The onClick call passes the onChange name, the menu id and the cascade id, in that order,
      // followed by 0.
      assertTrue(szHtml.contains("<div class='mxmenu-cascade' id='c1' onClick='MxMenuToggle(\"changed\", \"M\", \"c1\", 0)'>"));
      // The closed cascade shows menu_open.gif and the open one shows menu_close.gif, so the icon
      // is the opposite of the current state.
      assertTrue(szHtml.contains("<img id='IMXMENU_c1' src='/mxtaglibs/images/menu_open.gif'>&nbsp;Closed</div>"));
      assertTrue(szHtml.contains("<div class='mxmenu-hide' id='MXMENU_c1'>"));
      assertTrue(szHtml.contains("<img id='IMXMENU_c2' src='/mxtaglibs/images/menu_close.gif'>&nbsp;Open</div>"));
      assertTrue(szHtml.contains("<div class='mxmenu-show' id='MXMENU_c2'>"));
      assertTrue(szHtml.contains("&nbsp;&nbsp;&nbsp;<a class='mxmenu-link' href=\"one.jsp\" title=\"First\"target='_top'>&raquo;&nbsp;One</a>"));
      assertTrue(szHtml.contains("<div class='mxmenu-separator'></div>"));
   }

   @Test
   public void reusedHandlerGivesEachMenuWithoutIdItsOwnId() throws Exception {
      MxMenuTag   tag   = new MxMenuTag();
      // No setId is called, so the tag has to generate an 'ID_MXMENU_' id; the first output line
      // holds the wrapping div with that id.
      String   szFirst  = MxTagRunner.render(tag, MENU).split("\n")[0];
      assertTrue(szFirst.startsWith("<div id='ID_MXMENU_"));
      // A second render on the same instance must produce a different id, so a generated id cannot
      // stay stored on the handler between uses.
      assertFalse(szFirst.equals(MxTagRunner.render(tag, MENU).split("\n")[0]));
   }

   @Test
   public void disabledItemHasNoHref() throws Exception {
      String   szHtml   = render(MENU);
      assertTrue(szHtml.contains("<a class='mxmenu-link-disabled'>&raquo;&nbsp;Off</a>"));
      // The disabled item's url must not appear anywhere, not only outside the href.
      assertFalse(szHtml.contains("off.jsp"));
   }

   @Test
   public void headContentLinksStylesheetAndScript() throws Exception {
      MxMenuTag   tag   = new MxMenuTag();
      tag.setDumpHeadContent(true);
      assertEquals("<link type='text/css' rel='stylesheet' href='/mxtaglibs/css/MxMenu.css'>\n"
         + "<script type='text/javascript' language='JavaScript' src='/mxtaglibs/js/MxMenu.js'></script>\n",
         MxTagRunner.head(tag));
   }

   @Test
   public void malformedBodyWritesNothing() throws Exception {
      // The cascade element is left unclosed, which makes the body unparsable.
      assertEquals("", render("<menu><cascade></menu>"));
   }
}
