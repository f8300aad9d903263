// Helpers shared by the console's pages.
var monterey = {
  /** fills the body of a table from a feed answering {aaData: [[cell, ...], ...]}, again every few seconds */
  fillTable: function(table, feedUrl) {
    var load = function() {
      jQuery.getJSON(feedUrl, function(data) {
        var body = jQuery(table).find('tbody').empty();
        jQuery.each(data.aaData, function(i, row) {
          var tr = jQuery('<tr/>').appendTo(body);
          jQuery.each(row, function(j, cell) {
            jQuery('<td/>').text(cell == null ? '' : cell).appendTo(tr);
          });
        });
      });
    };
    load();
    setInterval(load, 5000);
  }
};
