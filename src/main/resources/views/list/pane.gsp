<table id="actors" class="list">
<thead><tr><% headers.each { header -> %><th>${header}</th><% } %></tr></thead>
<tbody></tbody>
</table>
<script type="text/javascript">
monterey.fillTable('#actors', '${createLink(action: 'feed', params: [nwid: nwid])}');
</script>
