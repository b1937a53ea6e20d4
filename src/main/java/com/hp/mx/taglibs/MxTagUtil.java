package com.hp.mx.taglibs;

import java.util.Random;

import org.jdom.Attribute;
import org.jdom.Element;

/** Utility methods involving XML.
*/
public class MxTagUtil {
   /**
    * One generator is shared by every getRandom call.
    */
   static protected  Random   random = new Random();

   /**  returns the contents of the FIRST element with that tag name. returns the default value otherwise
   */
   static public String xmlGetChild(Element element, String szTagName, String szDefault) {
      // Whitespace is trimmed. Only a missing child yields the default; a present but empty child
      // yields "".
      String   szResult = element.getChildTextTrim(szTagName);

      if (szResult == null)   //  no such child
         szResult = szDefault;

      return szResult;
   }

   /**  returns the value of a given attribute.  uses the given default value if this attribute isn't there.
   */
   static public String xmlGetAttr(Element element, String szAttrName, String szDefault) {
      String   szResult = "";
      // A present attribute with an empty value returns "", not the default. Passing null as the
      // default lets callers test whether the attribute exists.
      Attribute attribute = element.getAttribute(szAttrName);

      if (attribute != null)  {
         szResult = attribute.getValue();
      }
      else  {  //  attrib doesn't exist
         szResult = szDefault;
      }

      return szResult;
   }

   /**  returns true iff the attribute is "true" (boolean, convenience)
   */
   static public boolean xmlCheckBooleanAttr(Element element, String szAttrName) {
      boolean bResult   = false;

      if ( element != null) {
         // Only the exact lowercase "true" counts; "TRUE" and a null element give false.
         bResult  = xmlGetAttr(element, szAttrName, "false").equals("true");
      }

      return bResult;
   }

   /**  returns true iff the element HAS the given attribute (any value is fine (even "blah" "" or "false" will return true), this is just a convenience)
   */
   static public boolean xmlCheckForAttr(Element element, String szAttrName) {
      boolean  bResult  = false;

      if (element != null)
         bResult  = ( xmlGetAttr(element, szAttrName, null) != null  );

      return  bResult;
   }

   /**  returns a random number as a string
   */
   static public String getRandom()    { return "" + Math.abs(random.nextInt()); }


   /**  converts the given string into the HTML-encoded equivalent.
   */
   static public String encodeHtmlEntities(String szInput)  {
      // Only & " < > are replaced, each by its decimal character reference, e.g. '<' becomes
      // "&#60;" and '&' becomes "&#38;"; every other character is copied as is.
      StringBuffer   buffer   = new StringBuffer();

      for (int i = 0; i < szInput.length(); i++) {
         char     c        = szInput.charAt(i);

         if (c == '&' || c == '\"' || c == '<' || c == '>')  {
            buffer.append("&#");
            buffer.append((int) c);
            buffer.append(";");
         }
         else  {
            buffer.append(c);
         }
      }

      return  buffer.toString();
   }
}
