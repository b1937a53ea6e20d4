function MxMenuToggle (szOnChange, szIdMenu, szId)
{
	var div = document.getElementById ("MXMENU_" + szId);
	var img = document.getElementById ("IMXMENU_" + szId);
	var bOpen = div.className == "mxmenu-hide";
	div.className = bOpen ? "mxmenu-show" : "mxmenu-hide";
	img.src = img.src.replace (/menu_(open|close)\.gif/, bOpen ? "menu_close.gif" : "menu_open.gif");
	if (szOnChange != "") {
		window [szOnChange] (szIdMenu, szId);
	}
}
