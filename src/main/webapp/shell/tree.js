// The tree that shell/tree.jsp writes: ShellFront and ShellDeploy give each entry as
// new URLEntry(name, id, target, type, actlist, app, var, attributes, info, color, image, sort)
// and hang it under its parent with parent.addURLEntry(entry).
// An entry with an app is a link to the app; the id goes with it as the channel, or as the
// systemaddress when the app names its channel already.

function URLEntry(name, id, target, type, actlist, app, variable, attributes, info, color, image, sort) {
	this.name = name;
	this.id = id;
	this.app = app;
	this.info = info;
	this.image = image;
	this.entries = [];
}

URLEntry.prototype.addURLEntry = function (entry) {
	this.entries.push(entry);
};

URLEntry.prototype.toHTML = function () {
	var html = "";
	if (this.image)
		html += '<img src="../images/' + this.image + '.gif"> ';
	if (this.app) {
		var url = this.app;
		if (this.id)
			url += (url.indexOf("?") < 0 ? "?" : "&") + (url.indexOf("channel=") < 0 ? "channel=" : "systemaddress=")
				+ encodeURIComponent(this.id);
		html += '<a href="' + url + '" target="main" title="' + (this.info || "") + '">' + this.name + '</a>';
	} else {
		html += this.name;
	}
	if (this.entries.length > 0) {
		html += "<ul>";
		for (var i = 0; i < this.entries.length; i++)
			html += "<li>" + this.entries[i].toHTML() + "</li>";
		html += "</ul>";
	}
	return html;
};

function writeURLTree(roots) {
	var html = "<ul>";
	for (var i = 0; i < roots.length; i++)
		html += "<li>" + roots[i].toHTML() + "</li>";
	document.write(html + "</ul>");
}
