<html>
<head>
<title>Monterey networks</title>
<meta name="layout" content="main"/>
</head>
<body>
<h1>Monterey networks</h1>
<ul>
<% montereyNetworks.each { nw -> %>
<li>${nw.displayName} (${nw.id}):
<a href="${createLink(controller: 'list', params: [nwid: nw.id])}">actors</a>,
<a href="${createLink(controller: 'graph', params: [nwid: nw.id])}">graph</a></li>
<% } %>
</ul>
<p>
<a href="${createLink(action: 'startSampleMonterey')}">Start a sample network</a> |
<a href="${createLink(action: 'clear')}">Clear the selected network</a>
</p>
</body>
</html>
