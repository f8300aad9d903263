<html>
<head>
<title>Monterey graph</title>
<meta name="layout" content="main"/>
</head>
<body>
<p>
<% networks.each { nw -> %><a href="${createLink(params: [nwid: nw.id])}">${nw.displayName}</a> | <% } %>
<a href="${createLink(action: 'random')}">Random graph</a> |
<a href="${createLink(action: 'reset')}">Reset</a>
</p>
<iframe src="${createLink(action: 'pane', params: [graphid: graph?.uid, nwid: graph?.nwid])}" width="840" height="700"></iframe>
</body>
</html>
