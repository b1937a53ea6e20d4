<%@ page contentType="text/html; charset=UTF-8" %>
<%@ taglib prefix="mx" uri="/WEB-INF/mxtaglibs.tld" %>
<jsp:useBean id="data" class="com.hp.mx.taglibs.MxTestData" scope="session"/>
<% com.hp.mx.taglibs.MxTableTag.MxTableHandleSort (request, data); %>
<html>
<head>
<title>mx tag library</title>
<mx:link dumpHeadContent="true"/>
<mx:menu dumpHeadContent="true"/>
<mx:table dumpHeadContent="true"/>
<mx:tabs dumpHeadContent="true"/>
</head>
<body>
<mx:link><link url="index.jsp" label="Home" target="_self"/></mx:link>

<mx:menu id="menu">
<menu>
  <cascade id="closed"><label>Closed cascade</label>
    <menuitem target="_self"><label>Home</label><url>index.jsp</url><title>Back to this page</title></menuitem>
  </cascade>
  <separator/>
  <cascade id="opened" open="true"><label>Open cascade</label>
    <menuitem target="_blank"><label>New window</label><url>index.jsp</url><title>This page in a new window</title></menuitem>
    <menuitem disabled="true"><label>Disabled</label></menuitem>
  </cascade>
</menu>
</mx:menu>

<mx:table id="sorted" multiSelection="true" onSort="index.jsp"><% data.dumpAsXml (out); %></mx:table>

<mx:table id="single">
<table>
  <tr is-header="true"><td>Name</td><td>Value</td></tr>
  <tr id="r1"><td>alpha</td><td>1</td></tr>
  <tr id="r2"><td>beta</td><td>2</td></tr>
  <tr id="r3"><td>gamma</td><td>3</td></tr>
</table>
</mx:table>

<mx:tabs selection="t2">
<tabs>
  <tab id="t1"><label>One</label><url>index.jsp</url></tab>
  <tab id="t2"><label>Two</label><url>index.jsp</url></tab>
  <tab id="t3"><label>Three</label><url>index.jsp</url></tab>
</tabs>
</mx:tabs>

<mx:tabs style="snf2" selection="t1">
<tabs>
  <tab id="t1"><label>One</label><url>index.jsp</url></tab>
  <tab id="t2"><label>Two</label><url>index.jsp</url></tab>
  <tab id="t3"><label>Three</label></tab>
</tabs>
</mx:tabs>
</body>
</html>
