<!DOCTYPE html>
<html>
<head>
${head}
</head>
<body>
<p class="nav">
<a href="${createLink(controller: 'main')}">Networks</a> |
<a href="${createLink(controller: 'list')}">Actors</a> |
<a href="${createLink(controller: 'graph')}">Graph</a> |
<a href="${createLink(controller: 'venueWorkrate')}">Venue workrate</a>
</p>
${body}
</body>
</html>
