<%@ page contentType="text/javascript" %>
function p_MxTableRows (szIdTable)
{
	var vRows = [];
	var table = document.getElementById (szIdTable);
	for (var i = 0; i < table.rows.length; ++i) {
		if (table.rows [i].onclick) {
			vRows.push (table.rows [i]);
		}
	}
	return vRows;
}

function p_MxTableSelect (row, bSelected)
{
	row.className = bSelected ? "mxtable-sel-1" : (row.rowIndex % 2 == 0 ? "mxtable-sel-0-even" : "mxtable-sel-0-odd");
	var img = row.cells [0].getElementsByTagName ("img") [0];
	if (img) {
		img.src = img.src.replace (/check_[01]\.gif/, bSelected ? "check_1.gif" : "check_0.gif");
	}
}

function p_MxTableOnClickSingle (szOnSelectionChange, szIdTable, szIdRow)
{
	var vRows = p_MxTableRows (szIdTable);
	for (var i = 0; i < vRows.length; ++i) {
		p_MxTableSelect (vRows [i], vRows [i].id == szIdRow);
	}
	if (szOnSelectionChange != "") {
		window [szOnSelectionChange] (szIdTable, szIdRow);
	}
}

function p_MxTableOnClickMulti (szOnSelectionChange, szIdTable, szIdRow)
{
	var row = document.getElementById (szIdRow);
	p_MxTableSelect (row, row.className != "mxtable-sel-1");
	if (szOnSelectionChange != "") {
		window [szOnSelectionChange] (szIdTable, szIdRow);
	}
}

function p_MxTableClickAll (szOnSelectionChange, szIdTable)
{
	var img = document.getElementById (szIdTable).rows [0].cells [0].getElementsByTagName ("img") [0];
	var bAll = img.src.indexOf ("check_0.gif") >= 0;
	var vRows = p_MxTableRows (szIdTable);
	for (var i = 0; i < vRows.length; ++i) {
		p_MxTableSelect (vRows [i], bAll);
	}
	img.src = img.src.replace (/check_[01]\.gif/, bAll ? "check_1.gif" : "check_0.gif");
	if (szOnSelectionChange != "") {
		window [szOnSelectionChange] (szIdTable);
	}
}
