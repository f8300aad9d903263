<html>
<head>
<title>Venue workrate</title>
<meta name="layout" content="main"/>
<script type="text/javascript" src="${resource(dir: 'js/jquery', file: 'jquery.js')}"></script>
</head>
<body>
<h1>Venue workrate</h1>
<p>Messages received by the actors of each venue.</p>
<div id="venues"></div>
<script type="text/javascript">
function showWorkrate() {
  jQuery.getJSON('${createLink(controller: 'api', action: 'getAttributeOfAllActorsByVenue', params: [attribute: 'totalMessagesReceived'])}', function(venues) {
    var html = '';
    jQuery.each(venues, function(venue, actors) {
      var total = 0, rows = '';
      jQuery.each(actors, function(actor, value) {
        total += value || 0;
        rows += '<li>' + actor + ': ' + value + '</li>';
      });
      html += '<h2>' + venue + ': ' + total + '</h2><ul>' + rows + '</ul>';
    });
    jQuery('#venues').html(html);
  });
}
showWorkrate();
setInterval(showWorkrate, 5000);
</script>
</body>
</html>
